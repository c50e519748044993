/*
 * Hands moves entered by the user to the game: getMove blocks in wait until setMove supplies a
 * move the game accepts, then consumes it so it is used once.
 */
package go.player.system;

import go.game.Board;
import go.game.Game;
import go.game.Move;
import go.player.ErrorHandler;
import go.player.Play;
import go.player.Player;

final class HumanPlayer
implements Player, Play {
	
	private Move move = null;
	
	public synchronized void reset() {
		move = null;
	}

	public synchronized Move getMove(final Game game)
	throws InterruptedException {
		// An invalid move stays stored but is skipped; the loop waits again until the next setMove
		// replaces it.
		while (move == null || !game.isValidMove(move)) {
			wait();
		}
		final Move returnMove = move;
		move = null;
		return returnMove;
	}

	public synchronized void setMove(final Move move) {
		this.move = move;
		notify();
	}

	public Board getEndOffer()
	throws InterruptedException {
		return null;
	}


	public Board getWinTerritory(final Game game) {
		return null;
	}


	public synchronized void showFieldInfo(final int x, final int y) {
	}


	public Play getPlayInterface() {
		return this;
	}

	public void setErrorHandler(final ErrorHandler errorHandler) {
		// no errors to report
	}

}

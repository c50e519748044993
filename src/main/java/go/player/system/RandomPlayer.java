/*
 * Plays random legal moves, passing after a fixed number of rejected tries.
 */
package go.player.system;

import go.game.Board;
import go.game.Game;
import go.game.Move;
import go.game.impl.MoveFactory;
import go.player.ErrorHandler;
import go.player.Play;
import go.player.Player;

class RandomPlayer
implements Player {
	
	/**
	 * Upper bound on random picks per move; after 20 rejections getMove passes.
	 */
	final int MAX_TRIES = 20;
	
	public void reset() {
	}

	public Move getMove(final Game game) {
		if (game == null) {
			return null;
		}
		Move move = null;
		for (int i = 0; i < MAX_TRIES; i++) {
			// Math.random() is below 1, so x and y fall in 0 to size - 1, e.g. 0 to 8 on a 9x9
			// board.
			final int x = (int) (Math.random() * game.getSize());
			final int y = (int) (Math.random() * game.getSize());
			move = MoveFactory.getMove(x, y);
			if (game.isValidMove(move)) {
				return move;
			}
		}
		return MoveFactory.getPass();
	}

	public Board getEndOffer()
	throws InterruptedException {
		return null;
	}

	public Board getWinTerritory(final Game game) {
		return null;
	}

	public void showFieldInfo(final int x, final int y) {
	}

	public Play getPlayInterface() {
		return null;
	}

	public void setErrorHandler(final ErrorHandler errorHandler) {
	}

}

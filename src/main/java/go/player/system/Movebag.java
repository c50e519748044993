/*
 * Keeps a growable list of moves and tests whether they open a game's move sequence.
 */
package go.player.system;

import go.game.Game;
import go.game.Move;

class Movebag {
	
	static final int INCREASE = 200;
	
	private Move[] moves = new Move[INCREASE];
	private int moveCount;
	
	void clear() {
		moveCount = 0;
	}
	
	void add(final Move m) {
		if (moves.length <= moveCount) {
			// Grows by 200 slots at a time, e.g. the 201st add raises capacity from 200 to 400.
			final Move newMoves[] = new Move[moves.length + INCREASE];
			System.arraycopy(moves, 0, newMoves, 0, moves.length);
			moves = newMoves;
		}
		moves[moveCount++] = m;
	}
	
	/**
	 * True only for a non-empty bag whose moves equal, by identity, the game's moves at indices 0
	 * to moveCount - 1.
	 */
	boolean isPartOf(final Game game) {
		if (moveCount > game.getBoardCount()) {
			return false;
		}
		if (moveCount <= 0) {
			return false;
		}
		for (int i = 0; i < moveCount; i++) {
			if (moves[i] != game.getMove(i)) {
				return false;
			}
		}
		return true;
	}
	
	public int getMoveCount() {

		return moveCount;
	}
}

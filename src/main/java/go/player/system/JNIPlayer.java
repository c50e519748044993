/*
 * Asks a native engine, through JNIPlayerInterface's static methods, for moves on 9x9 boards. Each
 * getMove call rebuilds the engine's state from scratch: init with size, komi and side to move,
 * then every field of the starting board, then every move played so far, before requesting the
 * reply. Fields are numbered y * size + x on both sides of the boundary. getEndOffer reads back
 * the engine's board and relies on the size stored by the last getMove.
 */
package go.player.system;

import go.game.Board;
import go.game.BoardEdit;
import go.game.Game;
import go.game.Move;
import go.game.impl.GameFactory;
import go.game.impl.MoveFactory;
import go.player.ErrorHandler;
import go.player.Play;
import go.player.Player;

final class JNIPlayer
implements Player {
	
	/**
	 * Board size of the last getMove that passed the size check; stays 0 until then.
	 */
	private int size;
	private boolean warningReported = false;
	private ErrorHandler errorHandler;

	public synchronized Move getMove(final Game game)
	throws InterruptedException {
		if (game.isFinished()) {
			return null;
		}
		// Only 9x9 is handled; any other size returns null and triggers the one-time warning.
		if (game.getSize() != 9) {
			reportWarning();
			return null;
		}
		// Side to move is taken from the starting board's info at index 0.
		final int startColor =
			game.getBoardInfo(0).blackIsNext() ? JNIPlayerInterface.BLACK : JNIPlayerInterface.WHITE;
		size = game.getSize();
		JNIPlayerInterface.init(size, game.getKomi(), startColor);
		sendStartBoard(game.getBoard(0));
		sendMoves(game);
		final int jniMove = JNIPlayerInterface.getMove();
		final Move move = intToMove(size, jniMove);
		// A move the game rejects is replaced by a pass.
		if (game.isValidMove(move)) {
			return move;
		}
		return MoveFactory.getPass();
	}

	public Board getEndOffer()
	throws InterruptedException {
		final BoardEdit board = GameFactory.createBoardEdit(size);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				final int color = JNIPlayerInterface.getEndOffer(y * size + x);
				if (color == JNIPlayerInterface.BLACK) {
					board.setBlack(x, y);
				} else if (color == JNIPlayerInterface.WHITE) {
					board.setWhite(x, y);
				} else if (color == JNIPlayerInterface.EMPTY) {
					board.setEmpty(x, y);
				} else {
					// Any color code other than empty, black or white makes the whole offer null.
					return null;
				}
			}
		}
		return board;
	}

	public Play getPlayInterface() {
		return null;
	}

	public Board getWinTerritory(final Game game)
	throws InterruptedException {
		return null;
	}

	public void reset() {
	}

	public void setErrorHandler(final ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	public void showFieldInfo(final int x, final int y) {
	}

	
	
	/**
	 * For example x 3, y 2 on size 9 gives 2 * 9 + 3 = 21; intToMove reverses it with 21 % 9 = 3
	 * and 21 / 9 = 2.
	 */
	private int moveToInt(final int size, final Move move) {
		if (move.pass()) {
			return JNIPlayerInterface.PASS;
		}
		return move.getY() * size + move.getX();
	}
	
	private Move intToMove(final int size, final int jniMove) {
		if (jniMove == JNIPlayerInterface.PASS) {
			return MoveFactory.getPass();
		}
		final int x = jniMove % size;
		final int y = jniMove / size;
		return MoveFactory.getMove(x, y);
	}
	
	private void sendStartBoard(final Board board) {
		final int size = board.getSize();
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				final int field = y * size + x;
				if (board.isBlack(x, y)) {
					JNIPlayerInterface.setStartBoard(field, JNIPlayerInterface.BLACK);
				} else if (board.isWhite(x, y)) {
					JNIPlayerInterface.setStartBoard(field, JNIPlayerInterface.WHITE);
				} else {
					JNIPlayerInterface.setStartBoard(field, JNIPlayerInterface.EMPTY);
				}
			}
		}
	}
	
    private void sendMoves(final Game game) {
    	// Starts at 1 because board 0 is sent by sendStartBoard; moves 1 up to getBoardCount() - 1
    	// are replayed in order.
    	for (int i = 1; i < game.getBoardCount(); i++) {
    		final int pos = moveToInt(game.getSize(), game.getMove(i));
    		JNIPlayerInterface.setMove(pos);
    	}
    }
    
	/**
	 * Shows the warning at most once per player, and only if an error handler has been set.
	 */
	private void reportWarning() {
		if (errorHandler == null) {
			return;
		}
		if (warningReported) {
			return;
		}
		errorHandler.reportError("SamuraiWarningTitle", "SamuraiWarningMessage");
		warningReported = true;
	}
}

package go.game.impl;

import go.game.Atari;
import go.game.Board;
import go.game.BoardEdit;
import go.game.Game;
import go.lib.system.Factory;

/**
 * Game factory.
 * This factory returns the created object as an interfance
 * to prevent the program accessing the class and method member of the objects.
 * Creation of Group and AtariImpl objects is not supported directly.
 * @see Group
 * @see AtariImpl
 */
public final class GameFactory extends Factory {

	/**
	 * The default komi.
	 */
	public static final float DEFAULTKOMI = 7.5f;

	
	/**
	 * Creates a start board and game object.
	 * @param size the size of the board(length of one side)
	 * @param komi the number of points that white plays more
	 * @param handicap the number of extra black stones to begin (max=9)
	 * @return the complete game object newly initialized
	 */
	public static Game createGame(int size, float komi, int handicap) {
		// Handicap stones are placed only up to the number of positions listed for this board
		// size. Sizes with no listed positions get none.
		return new GameImpl(size, komi, handicap);
	}
	
	
	/**
	 * Creates a game from a start board.
	 * @param startBoard
	 * @param blackBegins
	 * @param komi
	 * @return
	 */
	public static Game createGame(Board startBoard, 
			boolean blackBegins, float komi) {
		// The start board is passed through getLegalBoard, so groups without a liberty are removed
		// before play begins.
		return new GameImpl(startBoard, blackBegins, komi);
	}
		
	
	/**
	 * Creates a board instance.
	 * @param size the size of the board(length of one side)
	 * @param boardString the string containing the board (rows vertically, no delimiters)
	 * @return the board interface
	 */
	public static Board createBoard(int size, String boardString) {
		return new BoardImpl(size, boardString);
	}
	
	public static Board createBoard(int size) {
		return new BoardImpl(size);
	}

	/**
	 * Creates a board editing instance
	 */
	public static BoardEdit createBoardEdit(int size) {
		// The same implementation is handed out under the Board and the BoardEdit interfaces.
		return new BoardImpl(size);
	}
	
	/**
	 * Creates a board editing instance from a board.
	 */
	public static BoardEdit createBoardEdit(Board newBoard) {
		return new BoardImpl(newBoard);
	}
	
	/**
	 * Creates a territory instance from a board object.
	 * @param board The board for which the territory
	 * is calculated.
	 * @return the territory board
	 */
	public static Board createTerritory(Board board) {
		// The territory is derived from the given board.
		return new Territory(board);
	}
	
	/**
	 * Creates an atari informarmation instance for a board.
	 */
	public static Atari createAtariInfo(Board board) {
		return new AtariImpl(board);
	}
}

package go.game.impl;

import go.game.Board;
import go.game.Color;
import go.game.Move;

/**
 * Methods for working with board arrays.
 */
final class BoardUtil {
	
	/**
	 * For a certain color and a given board returns null, 
	 * if the position is occupied or the move would be suicide, 
	 * or the board after the move if the move is valid.
	 * If the move accepts the end of the game, the board is returned.
	 * If the pass-move is given, the current board is returned.
	 * @param board the current board
	 * @param move the new move 
	 * @param color the color of the new move
	 * @return null for an invalid move, the old board for a pass-move,
	 * and the new board for a valid move. 
	 */
	static Color[] getNextBoard(Color[] board, Move move,
			Color color) {

		// Only BLACK or WHITE is valid here: the capture checks use its opponent, and the suicide
		// check uses the color itself.
		assert (color == Color.BLACK) || (color == Color.WHITE);

		//positions of a pass-move. The board doesn't change.
		if (move.pass()) return board;

		//positions of a acceptEnd-move. The board doesn't change.
		if (move.acceptEnd()) return board;

		//check normal position
		int size = (int) Math.sqrt(board.length);
		// Boards are row-major, and size comes from the array length, so the length must be a
		// perfect square. On a 9x9 board, x=3, y=2 gives 2*9+3 = 21.
		int movePos = move.getY() * size + move.getX();
		// An occupied point is rejected before anything is copied.
		if (board[movePos] != Color.EMPTY) return null;
		
		//place the stone and remove captured stones
		Color[] newBoard = new Color[board.length];
		// The caller's board is never modified. clearDeadStones writes into this copy.
		System.arraycopy(board, 0, newBoard, 0, board.length);
		newBoard[movePos] = color;
		Color[] deadBoard;

		//check stones left
		deadBoard = getDeadStones(newBoard, move.getX() - 1, move.getY(), 
		color.getOpponent(), new Color[board.length]);
		// A neighbour that is off the board, empty or of the mover's color gives a deadBoard with
		// no entries set, so nothing is cleared. Each later neighbour is checked on the board with
		// earlier captures already removed.
		newBoard = clearDeadStones(newBoard, deadBoard);

		//check stones right
		deadBoard = getDeadStones(newBoard, move.getX() + 1, move.getY(), 
		color.getOpponent(), new Color[board.length]);
		newBoard = clearDeadStones(newBoard, deadBoard);

		//check stones top
		deadBoard = getDeadStones(newBoard, move.getX(), move.getY() - 1, 
		color.getOpponent(), new Color[board.length]);
		newBoard = clearDeadStones(newBoard, deadBoard);

		//check stones bottom
		deadBoard = getDeadStones(newBoard, move.getX(), move.getY() + 1, 
		color.getOpponent(), new Color[board.length]);
		newBoard = clearDeadStones(newBoard, deadBoard);

		//check myself
		deadBoard = getDeadStones(newBoard, move.getX(), move.getY(), color, 
				new Color[board.length]);
		// The suicide check must come after the captures. A move that fills its last liberty but
		// captures is then accepted; checking first would reject it.
		if (deadBoard != null) return null;

		return newBoard;
	}
	
	/**
	 * Collects the group of the given color starting at (x, y) in deadBoard.
	 * If the group has no liberty, deadBoard with the group's fields set is returned.
	 * If the group touches an empty position, null is returned.
	 * Note: The recursion through the board is done left -> right -> top -> bottom
	 * @param board the current board
	 * @param x the x position to check the group on
	 * @param y the y position to check the group on
	 * @param color the color of the current group
	 * @param deadBoard board filled with a group of stones
	 * @return the deadBoard with its fields set or null
	 */
	private static Color[] getDeadStones(Color[] board, int x, int y, Color color,
			Color[] deadBoard) {

		//a liberty was already found
		if (deadBoard == null) return null;

		//check position
		int size = (int) Math.sqrt(board.length);
		// Off-board points are neither a liberty nor part of the group.
		if (x < 0 || x >= size) return deadBoard;
		if (y < 0 || y >= size) return deadBoard;
		int pos = y * size + x;

		//empty position - the group has a liberty
		if (board[pos] == Color.EMPTY) return null;

		//different color.
		if (board[pos] != color) return deadBoard;

		//already checked -> break recursion
		if (deadBoard[pos] == color) return deadBoard;

		// Marking before recursing stops the flood from revisiting stones of the same group.
		// Recursion depth grows with the group's size.
		deadBoard[pos] = color;
		// Once one branch finds a liberty and returns null, every later call returns null at once,
		// so null reaches the caller.
		deadBoard = getDeadStones(board, x - 1, y, color, deadBoard);
		deadBoard = getDeadStones(board, x + 1, y, color, deadBoard);
		deadBoard = getDeadStones(board, x, y - 1, color, deadBoard);
		deadBoard = getDeadStones(board, x, y + 1, color, deadBoard);

		return deadBoard;
	}
	
	/**
	 * Clears the dead stones on the current board.
	 * Does nothing if deadBoard is null.
	 * @param board the current board
	 * @param deadBoard the board marking the dead stones
	 * @return the board excluding all dead stones.
	 */
	private static Color[] clearDeadStones(Color[] board, Color[] deadBoard) {

		// nothing to clear
		if (deadBoard == null) return board;

		for (int i = 0; i < board.length; i++) {
			// Any non-null entry marks a captured stone. The board passed in is changed in place.
			if (deadBoard[i] != null) board[i] = Color.EMPTY;
		}

		return board;
	}
	
	/**
	 * Returns the Chinese-rule territory of the board.
	 * HACK: Territory of stones of a dead group is WRONG
	 * @param board the current board
	 * @return the territory of the given board
	 */
	static Color[] getTerritory(Color[] board) {

		int size = (int) Math.sqrt(board.length);
		Color[] territory = new Color[board.length];
		Color[] blackTerritory = new Color[board.length];
		Color[] whiteTerritory = new Color[board.length];

		//find black and white territory
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				// Each stone floods through empty points and stones of its own color, stopping
				// only at the opponent. The stones themselves are therefore counted as area.
				if (board[y * size + x] == Color.BLACK) {
					expandTerritory(board, x, y, Color.BLACK, 
							blackTerritory);
				} else if (board[y * size + x] == Color.WHITE) {
					expandTerritory(board, x, y, Color.WHITE, 
							whiteTerritory);
				}
			}
		}

		//territory is territory for either black or white color
		for (int i = 0; i < board.length; i++) {
			// A point belongs to a color only if that color's flood reached it and the other's did
			// not. Points reached by both or by neither become EMPTY.
			if (blackTerritory[i] == Color.BLACK && 
					whiteTerritory[i] != Color.WHITE) {
				territory[i] = Color.BLACK;
			} else if (blackTerritory[i] != Color.BLACK && 
					whiteTerritory[i] == Color.WHITE){
				territory[i] = Color.WHITE;
			} else {
				territory[i] = Color.EMPTY;
			}
		}

		return territory;
	}
	
	/**
	 * Colors the territory of one color.
	 * Terminates when either an opposite color or a previously colored pos is
	 * found.
	 */
	private static void expandTerritory(Color[] board, int x, int y, 
			Color color, Color[] territory) {

		int size = (int) Math.sqrt(board.length);
		if (x < 0 || x >= size) return;
		if (y < 0 || y >= size) return;
		int pos = y * size + x;

		//found oposite stone
		if (board[pos] == color.getOpponent()) return;

		//already set -> break recursion
		if (territory[pos] == color) return;

		// Marking before recursing stops the flood from revisiting a point.
		territory[pos] = color;
		expandTerritory(board, x - 1, y, color, territory);
		expandTerritory(board, x + 1, y, color, territory);
		expandTerritory(board, x, y - 1, color, territory);
		expandTerritory(board, x, y + 1, color, territory);

	}
	
	/**
	 * This methods checks the legality of a board.
	 * It accepts and returns Color[] instead of Board 
	 * (Board does not give direct access on the sub boards)
	 * @param board
	 * @return
	 */
	static Color[] getLegalBoard(Color[] board) {

		//calculate territory - colored areas for each color
		//=floadEmpty => stones have opposite color
		Color[] emptyBlack = floadEmpty(board, Color.BLACK);
		// Both maps are computed from the input board. Removing stones of one color therefore
		// never gives liberties to groups of the other color.
		Color[] emptyWhite = floadEmpty(board, Color.WHITE);

		//colored stones in oposite empty areas are removed
		board = removeNonEmpty(board, emptyBlack, Color.BLACK);
		// Stones of the color that are still set in its map could not be reached from any empty
		// point, so they have no liberty and are removed.
		board = removeNonEmpty(board, emptyWhite, Color.WHITE);

		return board;
	}
	
	/**
	 * Remove stones in oposite empty areas
	 * @param board
	 * @param boardEmpty
	 * @param color
	 * @return
	 */
	private static Color[] removeNonEmpty(Color[] board, Color[] boardEmpty, Color color) {

		assert board.length == boardEmpty.length;

		// A new array is returned, and the input board is left as it is.
		Color[] survivor = new Color[board.length];

		for (int i = 0; i < survivor.length; i++) {
			if (board[i] == color && boardEmpty[i] == color) {
				survivor[i] = Color.EMPTY;
			} else {
				survivor[i] = board[i];
			}
		}

		return survivor;
	}
	
	/**
	 * Each Stone is surrounded by stones of the same color or empty positions.
	 * Empty positions with only stones of the same color around are empty.
	 * Recursion is not done via stones for optimum speed.
	 * @param board the board that contains empty areas
	 * @param color the color to be checked for filling these areas
	 * @return boardEmpty the result board that contains empty areas
	 * only for the given color.
	 */
	private static Color[] floadEmpty(Color[] board, Color color) {

		int size = (int) Math.sqrt(board.length);
		Color[] visited = new Color[board.length];
		Color[] boardEmpty = new Color[board.length];
		// This copy is overwritten with EMPTY wherever the flood reaches. visited keeps the record
		// of what has already been handled.
		System.arraycopy(board, 0, boardEmpty, 0, board.length);

		//expand every empty area
		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				// Floods start only from points that are empty on the input board.
				if (board[y * size + x] == Color.EMPTY) {
					expandEmpty(boardEmpty, visited, x, y, color);
				}
			}
		}

		return boardEmpty;
	}
	
	private static void expandEmpty(Color[] boardEmpty, Color[] visited,
			int x, int y, Color color) {

		int size = (int) Math.sqrt(boardEmpty.length);
		if (x < 0 || x >= size) return;
		if (y < 0 || y >= size) return;
		int pos = y * size + x;

		//already visited -> break recursion
		if (visited[pos] == Color.EMPTY) return;

		//found empty border
		if (boardEmpty[pos] == color.getOpponent()) return;

		// Points of the checked color that connect to an empty point become EMPTY, so only groups
		// without a liberty keep their color.
		visited[pos] = Color.EMPTY;
		boardEmpty[pos] = Color.EMPTY;

		expandEmpty(boardEmpty, visited, x - 1, y, color);
		expandEmpty(boardEmpty, visited, x + 1, y, color);
		expandEmpty(boardEmpty, visited, x, y - 1, color);
		expandEmpty(boardEmpty, visited, x, y + 1, color);
	}
	
	/**
	 * Counts the stones of a certain color.
	 * Empty or non-empty is also provided.
	 * @param board the board
	 * @param color the color to count.
	 * @return the count
	 */
	static int count(Color[] board, Color color) {

		int c = 0;

		for (int i = 0; i < board.length; i++) {
			// Compares by identity, so passing EMPTY counts the empty points.
			if (board[i] == color) c++;
		}

		return c;
	}
	
	/**
	 * Removes all stones lying in the territory of the opposite color.
	 * @param board
	 * @param territory
	 * @return the board excluding all dead stones
	 */
	static Color[] survivor(Color[] board, Color[] territory) {

		assert board.length == territory.length;

		Color[] survivor = new Color[board.length];

		for (int i = 0; i < survivor.length; i++) {
			// A stone standing in the opponent's territory is removed. Stones in EMPTY or own
			// territory stay.
			if (board[i] == Color.BLACK && territory[i] == Color.WHITE) {
				survivor[i] = Color.EMPTY;
			} else if (board[i] == Color.WHITE && territory[i] == Color.BLACK) {
				survivor[i] = Color.EMPTY;
			} else {
				survivor[i] = board[i];
			}
		}

		return survivor;
	}
	
	/**
	 * Returns a territory board,
	 * where all stones are surrounded by their own color (are enclosed).
	 * @param board
	 * @param territory
	 * @return joined territory
	 */
	static Color[] joinTerritory(Color[] board, Color[] territory) {

		assert board.length == territory.length;

		Color[] join = new Color[board.length];

		for (int i = 0; i < join.length; i++) {

			//stone is surrouned by oposite stones?
			if (board[i] == Color.BLACK && territory[i] != Color.WHITE) {
				// Stones keep their color unless they lie in the opponent's territory. For
				// example, a black stone in white territory becomes WHITE.
				join[i] = Color.BLACK;
			} else if (board[i] == Color.WHITE && territory[i] != Color.BLACK) {
				join[i] = Color.WHITE;

				//set territory
			} else if (territory[i] == Color.WHITE) {
				join[i] = Color.WHITE;
			} else if (territory[i] == Color.BLACK) {
				join[i] = Color.BLACK;

				//no territory
			} else {
				join[i] = Color.EMPTY;
			}
		}

		return join;
	}
	
	/**
	 * Converts a square board to a one dimension vector board.
	 * @param board the old style board to be converted
	 * @return the input board without line breaks
	 */
	static Color[] board2color(Board board) {

		int size = board.getSize();
		Color[] cBoard = new Color[(size * size)];

		for (int x = 0; x < size; x++) {
			for (int y = 0; y < size; y++) {
				if (board.isBlack(x,y)) {
					// Uses the same row-major layout as the other methods.
					cBoard[y * size + x] = Color.BLACK;
				} else if (board.isWhite(x,y)) {
					cBoard[y * size + x] = Color.WHITE;
				} else if (board.isEmpty(x,y)) {
					cBoard[y * size + x] = Color.EMPTY;
				} else {
					assert false : "invalid input board";
				}
			}
		}

		return cBoard;
	}
	
	/**
	 * Converts a board string to a color array.
	 * @param boardSize the size of the board
	 * @param boardString the string to be converted
	 * @return the color array
	 */
	public static Color[] string2color(int boardSize, String boardString) {

		Color[] board = new Color[(boardSize * boardSize)];

		for (int i = 0; i < (boardSize * boardSize); i++) {
			// Characters are read in row-major order. The string needs at least
			// boardSize*boardSize characters, or charAt throws, and extra characters are ignored.
			if (boardString.charAt(i) == Color.BLACK.getChar()) {
				board[i] = Color.BLACK;
			} else if (boardString.charAt(i) == Color.WHITE.getChar()) {
				board[i] = Color.WHITE;
			} else if (boardString.charAt(i) == Color.EMPTY.getChar()) {
				board[i] = Color.EMPTY;
			} else {
				assert false : "invalid character in board string";
			}
		}

		return board;
	}
	
	/**
	 * Converts a board to a String containing every field.
	 * @param board
	 * @return
	 */
	static String board2string(Board board) {

		StringBuffer strbuf = new StringBuffer();

		int size = board.getSize();

		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				if (board.isBlack(x,y)) {
					// Rows are written top to bottom, and each row ends with a newline.
					strbuf.append("X");
				} else if (board.isWhite(x,y)) {
					strbuf.append("O");
				} else if (board.isEmpty(x,y)) {
					strbuf.append(".");
				} else {
					assert false : "invalid input board";
				}
			}
			strbuf.append("\n");
		}

		return strbuf.toString();
	}
	
	/**
	 * Compares two boards.
	 * @see java.lang.Object.equals()
	 */
	public static boolean equals(Board board, Object obj) {
		if (!(obj instanceof Board)) return false;
		Board other = (Board) obj;
		if (board.getSize() != other.getSize()) return false;
		for (int x = 0; x < board.getSize(); x++) {
			for (int y = 0; y < board.getSize(); y++) {
				// All three predicates are compared, so two boards are equal only if every point
				// is reported identically.
				if (board.isBlack(x,y) != other.isBlack(x,y)) return false;
				if (board.isWhite(x,y) != other.isWhite(x,y)) return false;
				if (board.isEmpty(x,y) != other.isEmpty(x,y)) return false;
			}
		}
		return true;
	}
}

package go.game.impl;

import go.game.Board;
import go.game.BoardInfo;
import go.game.Color;
import go.game.Game;
import go.game.Move;
import go.lib.listener.ListenerBag;
import go.lib.listener.ListenerInterface;

import java.util.Arrays;

/**
 * Represents an active game. This means the game will change data.
 * When a Game is created, it has zero moves. Each moves into the
 * Game is verified. So Game stores only valid moves in the board history.
 * @see go.game.Game
 */
final class GameImpl implements Game {

	/**
	 * Size of the board; 9 for a 9x9 board.
	 */
	private final int size;

	/**
	 * Komi; the number of points that white gets in addition.
	 */
	private final float komi;

	/**
	 * Size of the memory block that holds the board history data.
	 */
	private final static int MOVESTORAGESIZE = 200;

	/**
	 * Color of the first move. Together with the parity of boardCount, it decides whose turn it
	 * is.
	 */
	private Color startColor;

	/**
	 * Board history. Element 0 is the initial board. Furthermore this list
	 * dynamically increased if there are more moves than entries in the array.
	 */
	private BoardData[] boardHistory = new BoardData[MOVESTORAGESIZE];

	/**
	 * Hash code array. The entries hold the integer hash code of the
	 * board at the same index.
	 */
	private int[] hashHistory = new int[MOVESTORAGESIZE];

	/**
	 * Number of boards in the board history.
	 */
	private int boardCount = 1;

	/**
	 * The final territory if the Game is finished.
	 */
	private Board endTerritory;

	/**
	 * Holds the business logic for the listeners.
	 */
	private final ListenerBag listenerBag = new ListenerBag();

	/**
	 * Last move. Is null until the first move comes.
	 */
	private Move lastMove = null;
	
	/**
	 * Positions of the handicap stones for each board size (the size is the index).
	 */
	static final int[][] handicapPositions = {
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			{},
			// 9
			{20, 60, 24, 56, 40},
			{},
			{},
			{},
			// 13
			{42, 126, 48, 120, 84},
			{},
			{},
			{},
			{},
			{},
			// 19
			{60, 300, 72, 288, 66, 294, 174, 186, 180} };
	


	/**
	 * Creates a pure game with no moves.
	 * 
	 * @param size
	 *            the size of the board(length of one side)
	 * @param komi
	 *            the number of points that white plays more
	 * @param handicap
	 *            the number of extra black stones to begin (max=9)
	 */
	public GameImpl(int size, float komi, int handicap) {
		
		// After handicap stones White moves first.
		this.startColor = handicap > 0 ? Color.WHITE : Color.BLACK;

		// save size and komi
		this.size = size;
		this.komi = komi;

		// prepare emptyboard and handicap stones
		Color[] startBoard = new Color[size * size];
		Arrays.fill(startBoard, Color.EMPTY);
		// A handicap above the listed count is capped. A size beyond the table's last index
		// throws.
		for (int i = 0; i < handicap && i < handicapPositions[size].length; i++) {
			startBoard[handicapPositions[size][i]] = Color.BLACK;
		}

		// The initial entry stores a pass as its move, so getMove(0) never returns null.
		boardHistory[0] = new BoardData(null, startBoard, null, MoveFactory
				.getPass(), null, startColor, komi);
		// The start position is hashed, so the superko check also forbids returning to it.
		hashHistory[0] = ZobristHash.getHashCode(startBoard, startColor);
	}

	public GameImpl(Board startBoard, boolean blackBegins, float komi) {
		this(BoardUtil.board2color(startBoard), blackBegins ? Color.BLACK
				: Color.WHITE, komi);
	}

	/**
	 * Creates a game from a color array.
	 */
	public GameImpl(Color[] startBoard, Color startColor, float komi) {
		// check board
		startBoard = BoardUtil.getLegalBoard(startBoard);
		
		// The start board has already been made legal, so its liberty-less groups are gone before
		// it is stored.
		this.startColor = startColor;

		// save size and komi
		this.size = (int) Math.sqrt(startBoard.length);
		this.komi = komi;

		boardHistory[0] = new BoardData(null, startBoard, null, MoveFactory
				.getPass(), null, startColor, komi);
		hashHistory[0] = ZobristHash.getHashCode(startBoard, startColor);
	}

	public int getSize() {
		return size;
	}

	public float getKomi() {
		return komi;
	}

	/**
	 * Getter for the board count.
	 * 
	 * @return the boardCount.
	 */
	public synchronized int getBoardCount() {
		assert boardCount > 0;

		return boardCount;
	}
	
	public synchronized boolean blackIsNext() {
		// A finished game has no next player, so both blackIsNext and whiteIsNext return false.
		if (isFinished()) return false;
			
		if (getNextColor() == Color.BLACK) return true;
		
		return false;
	}
	
	public synchronized boolean whiteIsNext() {
		if (isFinished()) return false;
		
		if (getNextColor() == Color.WHITE) return true;
		
		return false;
	}

	public synchronized boolean isFinished() {
		if (endTerritory != null) return true;
		
		// At least two moves after the start board are needed for two passes.
		if (boardCount < 3) return false;
		
		// Two consecutive passes end the game.
		if (boardHistory[boardCount-1].move.pass() && boardHistory[boardCount-2].move.pass()) return true;
		
		return false; 
	}
	
	public synchronized Board getEndTerritory() {
		return endTerritory;
	}
	
	/**
	 * @param i
	 * @return the move at i or a pass as the initial move.
	 */
	public synchronized Move getMove(int i) {
		assert i >= 0 && i < boardCount;
		return boardHistory[i].move;
	}

	/**
	 * 
	 * @param i
	 * @return the end offer at i or null if there is none
	 */
	public synchronized Board getEndOffer(int i) {
		assert i >= 0 && i < boardCount;
		return boardHistory[i].endOffer;
	}

	/**
	 * @param i
	 * @return the board at i
	 */
	public synchronized Board getBoard(int i) {
		assert i >= 0 && i < boardCount;
		return boardHistory[i].getBoard();
	}
	
	public synchronized Board getTerritory(int i) {
		assert i >= 0 && i < boardCount;
		return boardHistory[i].getTerritory();
	}
	
	public synchronized BoardInfo getBoardInfo(int i) {
		assert i >= 0 && i < boardCount;
		return boardHistory[i].getBoardInfo();
	}

	public synchronized boolean isValidMove(Move move) {
		
		if (isFinished()) return false;
		
		// move not set
		if (move == null) return false;

		// end move 
		if (move.acceptEnd()) {
			// end offer must exist - and nothing else (no pass, no enter)
			if (getEndOffer(boardCount-1) != null) return true;
			else return false;
		}

		// pass is always valid. If next board hash equals a previous, it can be a pass move.

		// check move
		Color nextColor = getNextColor();
		Color[] board = boardHistory[boardCount - 1].board;
		Color[] nextBoard = BoardUtil.getNextBoard(board, move, nextColor);
		
		if (nextBoard == null) return false;


		// superko rule
		int hash = ZobristHash.getHashCode(nextBoard, nextColor.getOpponent());
		// The hash includes the side to move, here the opponent. A pass leaves the board
		// unchanged, so its hash can match an earlier one. Passes are therefore exempt, and any
		// other move that repeats a stored position is rejected.
		if (findHash(hash) && !move.pass())
			return false;

		return true;
	}

	public synchronized void move(Move move, Board endOffer) {
		
		if (isFinished()) return;

		assert move != null : "move is null";

		// validate and calculate new board
		Color nextColor = getNextColor();
		Color[] board = boardHistory[boardCount - 1].board;
		Color[] nextBoard = BoardUtil.getNextBoard(board, move, nextColor);
		Color[] territory = null;

		// getNextBoard returns the unchanged board for acceptEnd. The territory is taken from the
		// end offer of the previous entry.
		if (move.acceptEnd()) {
			// boardCount - 1 must have an end offer
			if (getEndOffer(boardCount - 1) == null) return;
			// current end offer must be null
			if (endOffer != null) return;
			// save territory previous position
			endTerritory = getEndOffer(boardCount-1);
			territory = BoardUtil.board2color(endTerritory); 
		}

		// invalid move
		if (nextBoard == null) return;
		
		// superko rule; an accepted end leaves the board unchanged and is exempt, as in isValidMove
		int hash = ZobristHash.getHashCode(nextBoard, nextColor
				.getOpponent());
		if (findHash(hash) && !move.pass() && !move.acceptEnd()) return;

		//finish game if last two moves were pass moves
		if (boardCount >= 2) {
			// A second consecutive pass stores EMPTY as the next color, marking that no further
			// move is expected.
			if (move.pass() && boardHistory[boardCount-1].move.pass()) {
				nextColor = Color.EMPTY;
			} else nextColor = nextColor.getOpponent();
		} else {
			nextColor = nextColor.getOpponent();
		}
		
		// This must run before writing at index boardCount, which may equal the array length.
		increaseStorageIfFull();
		boardHistory[boardCount] = new BoardData(
				boardHistory[boardCount - 1], nextBoard, territory, move, endOffer, nextColor, komi);
		hashHistory[boardCount] = hash;
		lastMove = move;
		// The count is raised only after both arrays are filled, and listeners are notified after
		// that.
		boardCount++;

		listenerBag.update(this);
	}

	/**
	 * Checks whether the internal move storage capacities are reached. If so it
	 * increases the size of the move storage.
	 */
	private void increaseStorageIfFull() {
		if (boardCount < boardHistory.length)
			return;

		// Capacity grows by a fixed block. For example, 200 entries become 400.
		BoardData[] newBoardHistory = new BoardData[boardCount + MOVESTORAGESIZE];
		int[] newHashHistory = new int[boardCount + MOVESTORAGESIZE];

		System.arraycopy(boardHistory, 0, newBoardHistory, 0, boardCount);
		System.arraycopy(hashHistory, 0, newHashHistory, 0, boardCount);

		boardHistory = newBoardHistory;
		hashHistory = newHashHistory;
	}

	public synchronized void rollback(int boardPos) {
		assert (boardPos >= 0 && boardPos < boardCount);

		// only if end is changed
		if (boardPos < boardCount-1)
		{
			// Going back to an earlier board discards the end state and the pending last move.
			endTerritory = null;
			lastMove = null; // no duplicates
		}

		// Entries beyond the new count stay in the arrays but are ignored. Later moves overwrite
		// them.
		boardCount = boardPos+1; // boardCount=1 by default
		listenerBag.update(this);
	}

	public synchronized void finish(Board winTerritory) {
		assert this.endTerritory == null;
		
		// set endTerritory property (for black wins calculation)
		endTerritory = winTerritory;
		
		// fill current BoardData: new move, but same board
		BoardData oldData = boardHistory[boardCount-1];
		BoardData olderData = boardCount > 1 ? boardHistory[boardCount-2] : null; 
				
		// boardCount-1 instead of boardCount
		// next move is EMPTY => no more moves allowed
		boardHistory[boardCount-1] = new BoardData(olderData,
				oldData.board, 
				BoardUtil.board2color(winTerritory), oldData.move,
				null, Color.EMPTY, komi);

		listenerBag.update(this);
	}

	public synchronized Move consumeLastMove() {
		Move returnMove = lastMove;
		lastMove = null;
		return returnMove;
	}

	public synchronized void addListener(ListenerInterface listener) {
		listenerBag.addListener(listener);
	}

	public synchronized void removeListener(ListenerInterface listener) {
		listenerBag.removeListener(listener);
	}

	/**
	 * Get the next color from the number of boards and the start color.
	 * 
	 * @return the start color for an odd board count, its opponent otherwise.
	 */
	private Color getNextColor() {
		// With only the start board (count 1), startColor moves. With count 2, its opponent moves.
		if (boardCount % 2 == 1)
			return startColor;
		else
				return startColor.getOpponent();
	}
	
	/**
	 * Finds a hash for the current game.
	 * 
	 * @param hash
	 *            the Zobrist value to find.
	 * @return true if a previous board has this hash
	 */
	private boolean findHash(long hash) {
		// Only live entries are scanned, so rolled-back positions no longer count for superko.
		for (int i = 0; i < boardCount; i++) {
			if (hashHistory[i] == hash)
				return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object.toString()
	 */
	public String toString() {
		// The initial board is not a move, so the move count is one less.
		String str = "Game: " + (getBoardCount() - 1) + " moves\n";
		str += BoardUtil.board2string(getBoard(getBoardCount() - 1));
		return str;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object.equals()
	 */
	public synchronized boolean equals(Object obj) {
		if (!(obj instanceof GameImpl))
			return false;
		GameImpl game = (GameImpl) obj;
		if (getSize() != game.getSize())
			return false;
		if (getKomi() != game.getKomi())
			return false;
		if (startColor != game.startColor)
			return false;
		if (getBoardCount() != game.getBoardCount())
			return false;
		if (blackIsNext() != game.blackIsNext())
			return false;
		if (whiteIsNext() != game.whiteIsNext())
			return false;
		if (isFinished() != game.isFinished())
			return false;
		if (getEndTerritory() == null) {
			if (game.getEndTerritory() != null) {
				return false;
			}
		} else if (!getEndTerritory().equals(game.getEndTerritory())) return false;
		
		for (int i = 0; i < boardCount; i++) {
			if (!getBoard(i).equals(game.getBoard(i)))
				return false;
		}
		for (int i = 0; i < boardCount; i++) {
			if (!boardHistory[i].equals(game.boardHistory[i]))
				return false;
		}
		return true;
	}

}

package go.game.impl;

import go.game.Move;

/**
 * The implementation of a Move Factory.
 */
public final class MoveFactory {
	
	/**
	 * Constructor not known to users.
	 */
	private MoveFactory() {}
	
	/**
	 * Value of the pass-flag.
	 */
	private final static int PASS_VALUE = -1;

	/**
	 * Value of the acceptEnd-flag.
	 * If an end is offered, the end board = guessed territory board.
	 */
	private final static int ACCEPTEND_VALUE = -2;

	/**
	 * Pass move. There is only one instance for all games.
	 */
	private final static Move PASS = new Move() {

		public boolean pass() {
			return true;
		}

		public boolean acceptEnd() {
			return false;
		}
		
		public int getX() {
			// Neither pass nor acceptEnd coordinates are read by getNextBoard, which returns
			// before using them.
			return PASS_VALUE;
		}
		
		public int getY() {
			return PASS_VALUE;
		}

		public String toString() {
			return "pass";
		}
	};
	
	/**
	 * AcceptEnd move. There is only one instance for all games.
	 */
	private final static Move ACCEPTEND = new Move() {
		
		public boolean pass() {
			return false;
		}

		public boolean acceptEnd() {
			return true;
		}
		
		public int getX() {
			return ACCEPTEND_VALUE;
		}

		public int getY() {
			return ACCEPTEND_VALUE;
		}

		public String toString() {
			return "accept end";
		}
	};
	
	/**
	 * Number of immutable Move instances created for different positions.
	 * One line is one square and one column is the other
	 * (max=normal goban square side length).
	 */
	private static final int MAXSIZE = 19;
	
	private final static Move[][] moves = new Move[MAXSIZE][MAXSIZE];

	
	/**
	 * Get a Move instance fast. The Move will not change.
	 * The created objects are stored as Move instances.
	 * @param x
	 *            the x position where the stone is located on the board.
	 * @param y
	 *            the y position where the stone is located
	 * @return
	 */
	public static Move getMove(int x, int y) {
		assert x >= 0 && x <= MAXSIZE;
		assert y >= 0 && y <= MAXSIZE;
		// Instances are cached per coordinate, so the same point always yields the same Move
		// object.
		Move move = moves[x][y];
		if (move == null) {
			move = createMove(x, y);
			moves[x][y] = move;
		}
		return move;
	}

	/**
	 * Create a move. The instance will be stored in the moves array.
	 * 
	 * @param x
	 *            the x position where the stone is located on the board.
	 * @param y
	 *            the y position where the stone is located
	 * @return the newly created object.
	 */
	private static Move createMove(int x, int y) {
		return new Move() {

			public boolean pass() {
				return false;
			}

			public boolean acceptEnd() {
				return false;
			}

			public int getX() {
				return x;
			}

			public int getY() {
				return y;
			}

			// Equality is by coordinates against any Move. Pass (-1) and acceptEnd (-2) never
			// equal a board move.
			public boolean equals(Object obj) {
				if (obj instanceof Move) {
					if ((((Move) obj).getX() == x)
							&& (((Move) obj).getY() == y))
						return true;
					else
						return false;
				} else
					return false;
			}

			public String toString() {
				return "Move(" + x + "|" + y + ")";
			}
		};
	}
	
	public static Move getPass() {
		// A single shared instance. Callers test pass() rather than compare identity.
		return PASS;
	}
	
	public static Move getAcceptEnd() {
		return ACCEPTEND;
	}
}

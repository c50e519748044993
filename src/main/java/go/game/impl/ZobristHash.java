/*
 * Zobrist-style hashing of a position: each point has one random value for black and one for
 * white, and the side to move or game over adds one more value. Everything is combined with XOR,
 * which is its own inverse. getHashCode builds a hash from scratch, and toggleStone and toggleNext
 * can update a hash step by step when a stone is added or removed or the turn changes.
 */
package go.game.impl;

import go.game.Color;

final class ZobristHash {

  private static int MAX_BOARD_SIZE = 19 * 19; // 19 x 19
  private static int[] blackVal = new int[MAX_BOARD_SIZE];
  private static int[] whiteVal = new int[MAX_BOARD_SIZE];
  private static int blackNext, whiteNext, gameOver;

  static {
    for (int i = 0; i < MAX_BOARD_SIZE; ++i) {
      // Each value is a non-negative int drawn anew on every class load, so hash codes differ
      // between runs and are only comparable within one JVM.
      blackVal[i] = (int) (Math.random() * Integer.MAX_VALUE);
      whiteVal[i] = (int) (Math.random() * Integer.MAX_VALUE);
    }
    blackNext = (int) (Math.random() * Integer.MAX_VALUE);
    whiteNext = (int) (Math.random() * Integer.MAX_VALUE);
    gameOver = (int) (Math.random() * Integer.MAX_VALUE);
  }

  private ZobristHash() {
  }

  public static int getHashCode(Color[] stones, Color next) {
    assert (stones.length <= MAX_BOARD_SIZE);
    int code = 0;
    for (int i = 0; i < stones.length; ++i) {
      code = toggleStone(code, i, stones[i]);
    }
    code = toggleNext(code, next);
    return code;
  }

  /**
   * An empty point leaves the hash unchanged, and applying the same stone twice restores the
   * earlier value, because x ^ v ^ v == x.
   */
  public static int toggleStone(int hashVal, int pos, Color stoneColor) {
    if (stoneColor == Color.BLACK) {
      hashVal ^= blackVal[pos];
    } else if (stoneColor == Color.WHITE) {
      hashVal ^= whiteVal[pos];
    }
    return hashVal;
  }

  /**
   * A null next colour marks a finished game; any other colour that is neither black nor white
   * adds nothing.
   */
  public static int toggleNext(int hashVal, Color next) {
    if (next == Color.BLACK) {
      hashVal ^= blackNext;
    } else if (next == Color.WHITE) {
      hashVal ^= whiteNext;
    } else if (next == null) {
      hashVal ^= gameOver;
    }
    return hashVal;
  }
}

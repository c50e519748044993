/*
 * A read-only Board holding the territory computed from another board: the constructor takes the
 * source board's size, turns the board into a flat color array and asks BoardUtil to derive
 * territory from it. The three colour queries read that array row by row at index y*size+x.
 * Equality and text form go through BoardUtil, while the hash comes from the array.
 */
package go.game.impl;

import go.game.Board;
import go.game.Color;

class Territory implements Board {

  final int size;
  final Color[] board;
  
  public Territory(Board board) {
    this.size = board.getSize();
    this.board = BoardUtil.getTerritory(BoardUtil.board2color(board));
  }

  public int getSize() {
    return size;
  }

  public boolean isBlack(int x, int y) {
    // The range check runs only with assertions enabled; without it, x equal to size on row 0
    // reads cell (0,1).
    assert x >= 0 && x < size && y >= 0 && y < size;
    if (board[y*size +x] == Color.BLACK) {
      return true;
    }
    return false;
  }


  public boolean isWhite(int x, int y) {
    assert x >= 0 && x < size && y >= 0 && y < size;
    if (board[y*size + x] == Color.WHITE) {
      return true;
    }
    return false;
  }


  public boolean isEmpty(int x, int y) {
    assert x >= 0 && x < size && y >= 0 && y < size;
    if (board[y * size + x] == Color.EMPTY) {
      return true;
    }
    return false;
  }

  public boolean equals(Object obj) {
    return BoardUtil.equals(this, obj);
  }

  public int hashCode() {
    return java.util.Arrays.hashCode(board);
  }

  public String toString() {
    return BoardUtil.board2string(this);
  }
}

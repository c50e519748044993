/*
 * Square Go board stored as a row-major Color array, with field (x, y) at index y * size + x. It
 * serves as both the read and the edit view. It can be built empty, from another Board, from a
 * string, or around an existing array within the package. Equality and hashing follow the field
 * contents.
 */
package go.game.impl;

import go.game.Board;
import go.game.BoardEdit;
import go.game.Color;

import java.util.Arrays;

final class BoardImpl implements Board, BoardEdit {

    final int size;
    final Color[] board;

    public BoardImpl(Board copyBoard) {
        this.size = copyBoard.getSize();
        // Builds a new array from the given board's fields through BoardUtil.
        this.board = BoardUtil.board2color(copyBoard);
    }

    public BoardImpl(int size) {
        this.size = size;
        this.board = new Color[size * size];
        // A new board starts with every field EMPTY.
        Arrays.fill(this.board, Color.EMPTY);
    }

    /**
     * Wraps the given array without copying it, so writes go to the caller's array. next is not
     * used. The size is the square root of the array length, so the length must be a perfect
     * square.
     */
    BoardImpl(Color[] actualBoard, Color next) {
        // TODO perhaps better to explicitly hand the size
        this.size = (int) Math.sqrt(actualBoard.length);
        this.board = actualBoard;
    }

    public BoardImpl(int size, String stringBoard) {
        this.size = size;
        this.board = BoardUtil.string2color(size, stringBoard);
    }

    @Override
    public int getSize() {
        return this.size;
    }

    @Override
    public boolean isBlack(int x, int y) {
        // Reads assert that the coordinates lie on the board. The setters below have no such check
        // and rely on the array bounds.
        assert (x >= 0 && x < this.size && y >= 0 && y < this.size);
        if (this.board[y * this.size + x] == Color.BLACK) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isWhite(int x, int y) {
        assert (x >= 0 && x < this.size && y >= 0 && y < this.size);
        if (this.board[y * this.size + x] == Color.WHITE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isEmpty(int x, int y) {
        assert (x >= 0 && x < this.size && y >= 0 && y < this.size);
        if (this.board[y * this.size + x] == Color.EMPTY) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setBlack(int x, int y) {
        this.board[y * this.size + x] = Color.BLACK;
    }

    @Override
    public void setWhite(int x, int y) {
        this.board[y * this.size + x] = Color.WHITE;
    }

    @Override
    public void setEmpty(int x, int y) {
        this.board[y * this.size + x] = Color.EMPTY;
    }

    @Override
    public void clear() {
        Arrays.fill(this.board, Color.EMPTY);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is decided by BoardUtil. The hash is computed from the array contents.
        return BoardUtil.equals(this, obj);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.board);
    }

    @Override
    public String toString() {
        return BoardUtil.board2string(this);
    }
}

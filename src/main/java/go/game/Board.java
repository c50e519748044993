/*
 * Read-only view of a square board, asked field by field by x and y coordinates.
 */
package go.game;

public interface Board {

    int getSize();

    boolean isBlack(int x, int y);

    boolean isWhite(int x, int y);

    boolean isEmpty(int x, int y);

}

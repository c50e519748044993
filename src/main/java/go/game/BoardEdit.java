/*
 * Writable board that can set single fields to black, white or empty, or clear them all.
 */
package go.game;

public interface BoardEdit extends Board {

    void setBlack(int x, int y);

    void setWhite(int x, int y);

    void setEmpty(int x, int y);

    void clear();

}

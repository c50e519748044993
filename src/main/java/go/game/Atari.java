/*
 * Read-only view telling, for each field, whether a black or a white stone there is in atari.
 */
package go.game;

public interface Atari {

    int getSize();

    boolean isBlackInAtari(int x, int y);

    boolean isWhiteInAtari(int x, int y);

}

/*
 * Summary of one board in a game's history: score, stone, territory and capture counts, and which
 * colour moves next and which moved last.
 */
package go.game;

public interface BoardInfo {

    float getScore();

    int getBlackStones();

    int getWhiteStones();

    int getBlackTerritory();

    int getWhiteTerritory();

    int getBlackCaptured();

    int getWhiteCaptured();

    boolean blackIsNext();

    boolean whiteIsNext();

    boolean blackWasLast();

    boolean whiteWasLast();
}

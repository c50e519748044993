/*
 * A game as an indexed history of boards. Each index gives a board, a move, an end offer,
 * territory and summary info. Moves are added with move, the history is cut with rollback, and
 * listeners are told of changes.
 */
package go.game;

import go.lib.listener.ListenerInterface;

public interface Game {

    int getSize();

    float getKomi();

    boolean blackIsNext();

    boolean whiteIsNext();

    boolean isFinished();

    Board getEndTerritory();

    Move consumeLastMove();

    int getBoardCount();

    Move getMove(int index);

    Board getEndOffer(int index);

    Board getBoard(int index);

    Board getTerritory(int index);

    BoardInfo getBoardInfo(int index);

    boolean isValidMove(Move move);

    void move(Move move, Board endOffer);

    void rollback(int index);

    void finish(Board end);

    void addListener(ListenerInterface listener);

    void removeListener(ListenerInterface listener);
}

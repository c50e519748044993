/*
 * Operations the board view uses during play. They read the game, the displayed board and the
 * territory, move through the history, and pass, take back or accept the end. The can* methods
 * report whether the matching action is available. Click handlers take board coordinates.
 */
package go.controller;

import go.game.Board;
import go.game.Game;
import go.lib.listener.ListenerInterface;

public interface PlayController {

    Game getGame();

    Board getBoard();

    Board getWinTerritory();

    int getCurrentBoard();

    void setCurrentBoard(int index);

    void pass();

    void back();

    void acceptEnd();

    void flipNextColor();

    boolean canPass();

    boolean canBack();

    boolean canAcceptEnd();

    void onClickLeft(int x, int y);

    void onClickRight(int x, int y);

    boolean isEditing();

    void addListener(ListenerInterface listener);

    void removeListener(ListenerInterface listener);

    Model getModel();
}

/*
 * Operations for the game setup and status area: starting, saving and loading games, choosing the
 * size, handicap and players for each colour, switching sides and the mode, and tracking the file
 * name. Listeners are told about changes.
 */
package go.controller;

import go.lib.listener.ListenerInterface;
import go.player.Player;

import java.io.InputStream;
import java.io.OutputStream;

public interface StatusController {

    void newGame();

    void save(OutputStream stream) throws Exception;

    void load(InputStream stream) throws Exception;

    void setSize(int size);

    int getSize();

    void setHandicap(int handicap);

    int getHandicap();

    void setPlayerBlack(Player player);

    Player getPlayerBlack();

    void setPlayerWhite(Player player);

    Player getPlayerWhite();

    void switchSides();

    void setMode(Mode mode);

    Mode getMode();

    void setFileName(String fileName);

    String getFileName();

    void addListener(ListenerInterface listener);

    void removeListener(ListenerInterface listener);

}

/*
 * Holds the controller state shared by the play modes: the current Game, the Arena that drives
 * play, the board being displayed, and the settings used for the next new game. Game and arena
 * events, along with setter changes, are passed on to the model's own listeners through one
 * ListenerBag. setGame wires a game into both the model and the arena. newGame builds one from the
 * stored size, komi and handicap.
 */
package go.controller;

import go.game.Board;
import go.game.Game;
import go.game.impl.GameFactory;
import go.lib.listener.ListenerBag;
import go.lib.listener.ListenerInterface;
import go.lib.varia.Tool;

public class Model implements ListenerInterface {
    public static final int SHOWBOARD_LAST = -1;

    /**
     * Index of the displayed board, or SHOWBOARD_LAST to keep following the newest board as moves
     * are added.
     */
    private int showBoard;
    private Game game;

    public final Arena arena;

    private int size;
    private float komi;
    private int handicap;
    private String fileName;

    private final ListenerBag listenerBag = new ListenerBag();

    Model() {
        size = 9;
        komi = GameFactory.DEFAULTKOMI;
        handicap = 0;

        arena = new Arena();
        // The model listens to the arena so that arena events reach the model's own listeners
        // through update.
        arena.addListener(this);
    }

    public Game getGame() {
        return game;
    }

    public synchronized void setSize(int size) {
        assert size >= 2 && size <= 19;
        // A real size change resets the handicap to 0; setting the same size keeps it.
        if (this.size == size) {
            return;
        }
        this.size = size;
        handicap = 0;
    }

    public synchronized void setKomi(float komi) {
        assert komi >= 0;
        if (this.komi == komi) {
            return;
        }
        this.komi = komi;
    }

    public synchronized void setHandicap(int handicap) {
        assert handicap >= 0 && handicap <= 9;
        this.handicap = handicap;
    }

    public synchronized int getSize() {
        // The stored size and komi only matter until a game exists; after that the game's own
        // values are reported.
        if (game == null) {
            return size;
        }
        return game.getSize();
    }

    public synchronized float getKomi() {
        if (game == null) {
            return komi;
        }
        return game.getKomi();
    }

    public synchronized int getHandicap() {
        return handicap;
    }

    public synchronized void setFileName(String fileName) {
        if (Tool.equals(this.fileName, fileName)) {
            return;
        }
        this.fileName = fileName;
        listenerBag.update(this);
    }

    public synchronized String getFileName() {
        return fileName;
    }

    public void setCurrentBoard(int index) {
        assert index >= SHOWBOARD_LAST && index < getGame().getBoardCount();
        // Choosing the last index stores SHOWBOARD_LAST instead, so the view keeps following later
        // moves. Example: with 5 boards, index 4 becomes -1 and index 2 stays 2.
        if (index == getGame().getBoardCount() - 1) {
            showBoard = SHOWBOARD_LAST;
        } else {
            showBoard = index;
        }
        listenerBag.update(this);
    }

    public int getCurrentBoard() {
        return showBoard == SHOWBOARD_LAST ? getGame().getBoardCount() - 1 : showBoard;
    }

    /**
     * Final territory is only offered while the newest board is shown; older boards give null.
     */
    public Board getWinTerritory() {
        if (showBoard == SHOWBOARD_LAST) {
            return getGame().getEndTerritory();
        } else {
            return null;
        }
    }

    public void newGame() {
        fileName = "";
        setGame(GameFactory.createGame(size, komi, handicap));
    }

    public void startPlay() {
        arena.start();
    }

    public void stopPlay() {
        arena.stop();
    }

    public void setGame(Game newGame) {
        assert newGame != null;
        // Detach from the previous game so its events no longer reach this model's listeners.
        if (game != null) {
            game.removeListener(this);
        }
        game = newGame;
        game.addListener(this);
        showBoard = SHOWBOARD_LAST;
        arena.setGame(game);
        listenerBag.update(this);
    }

    public void addListener(ListenerInterface listener) {
        listenerBag.addListener(listener);
    }

    public void removeListener(ListenerInterface listener) {
        listenerBag.removeListener(listener);
    }

    /**
     * Any event from the game or the arena is forwarded to the model's listeners, with the model
     * as the argument.
     */
    public void update(Object command) {
        listenerBag.update(this);
    }

    public void updateListener() {
        listenerBag.update(this);
    }

}

package go.view.go;

import go.player.Player;

import javax.swing.JComponent;

/**
 * One selectable player entry; the name is a resource key.
 */
public interface PlayerDescr {

    String getName();

    /**
     * Returns the player object.
     */
    Player getPlayer();

    /**
     * Returns the view component of this entry.
     */
    JComponent getView();

    void freeView();

    void resetConfig();
}

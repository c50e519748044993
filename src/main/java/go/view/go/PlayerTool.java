/*
 * Resolves a player's display name by finding a descriptor whose player is the same object. That
 * descriptor's name is treated as a resource key. If no descriptor matches, it falls back to
 * Tool.getClassName.
 */
package go.view.go;

import go.lib.swing.Resource;
import go.lib.varia.Tool;
import go.player.Player;

public final class PlayerTool {

    public static String getPlayerName(PlayerDescr[] playerDescrs, Player player ) {

        String name = null;

        for ( PlayerDescr playerDescr : playerDescrs ) {
            // Compares by identity; if several descriptors match, the last one wins.
            if( playerDescr.getPlayer() == player ) {
                name = playerDescr.getName();
            }
        }
        if ( name == null ) {
            return Tool.getClassName( player );
        }
        return Resource.get( name );
    }
}

/*
 * Builds the side panel of a game: create leaves out the stone, territory, capture and komi rows,
 * and createWithStatistic includes them.
 */
package go.view.game;

import go.controller.Controller;
import go.lib.system.Factory;
import go.view.go.PlayerDescr;

import javax.swing.JComponent;

public final class GameViewFactory extends Factory {

    public static JComponent create(Controller controller, PlayerDescr[] playerDescrs) {
        return new GameStandardView(controller, playerDescrs, false);
    }

    public static JComponent createWithStatistic(Controller controller, PlayerDescr[] playerDescrs) {
        return new GameStandardView(controller, playerDescrs, true);
    }
}

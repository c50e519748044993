/*
 * Asks whether to accept a proposed game end, using a modal option dialog that holds a wooden
 * board view and a message. The board view is driven by a stub PlayController that only hands out
 * the latest board and the offered win territory, so the dialog previews the result without
 * touching the live game. askForEnd blocks until the user chooses and returns true only for the
 * accept option.
 */
package go.view.game;

import go.controller.Model;
import go.controller.PlayController;
import go.game.Board;
import go.game.Game;
import go.lib.listener.ListenerInterface;
import go.lib.swing.Resource;
import go.view.board.BoardViewFactory;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

final class EndDialog {
    public static boolean askForEnd(Component parentComponent,
                                    Board winTerritory,
                                    Board currentBoard) {
        PlayController controller = getController(winTerritory, currentBoard);
        JComponent boardView = BoardViewFactory.createWood(controller);
        // Giving the board the same 400 by 400 minimum, maximum, preferred and actual size keeps
        // the option pane's layout from shrinking or stretching it.
        Dimension size = new Dimension(400, 400);
        boardView.setMinimumSize(size);
        boardView.setMaximumSize(size);
        boardView.setPreferredSize(size);
        boardView.setSize(size);

        Object[] options = { Resource.get("EndAccept"),
                             Resource.get("EndRefuse") };
        Object[] messages = { boardView,
                              Resource.get("EndMessage") };
        
        // With DEFAULT_OPTION and a custom options array, the result is the index of the chosen
        // button, or CLOSED_OPTION (-1) when the dialog is closed. EndAccept is index 0, which
        // equals YES_OPTION, so closing the dialog or pressing EndRefuse (index 1) both give
        // false.
        int returnVal = JOptionPane.showOptionDialog(parentComponent,
                                                     messages,
                                                     Resource.get("EndTitle"),
                                                     JOptionPane.DEFAULT_OPTION,
                                                     JOptionPane.QUESTION_MESSAGE,  
                                                     null,
                                                     options,
                                                     options[0]);

        if (returnVal == JOptionPane.YES_OPTION) return true;
        else return false;
    }

    private static PlayController getController(final Board winTerritory,
                                                final Board currentBoard) {
        // Every action is a no-op and every can-query answers false. getGame and getModel return
        // null and listeners are dropped, so the board view can draw the two boards but has
        // nothing to act on.
        return new PlayController() {
                public int getCurrentBoard() { return 0; }
                public void setCurrentBoard(int boardNum) { }
                public Game getGame() { return null; }
                public Board getBoard() { return currentBoard; }
                public Board getWinTerritory() { return winTerritory; }
                public void pass() { }
                public void back() { }
                public void acceptEnd() { }
                public void flipNextColor() { }
                public boolean canPass() { return false; };
                public boolean canBack() { return false; }
                public boolean canAcceptEnd() { return false; }
                public void onClickLeft(int x, int y) { }
                public void onClickRight(int x, int y) { }
                public void addListener(ListenerInterface listener) { }
                public void removeListener(ListenerInterface listener) { }
                public boolean isEditing() { return false; }
                public Model getModel() { return null; }
            };
    }
}

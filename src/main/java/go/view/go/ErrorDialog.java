/*
 * Reports errors as modal error dialogs on top of the given parent component. Title and message
 * are resource keys resolved through Resource.get. The dialog is queued on the Swing event thread,
 * so reportError may be called from any thread and returns without waiting for the user.
 */
package go.view.go;

import go.lib.swing.Resource;
import go.player.ErrorHandler;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class ErrorDialog implements ErrorHandler {

    private final Component parentView;

    public ErrorDialog( Component parentView ) {
        this.parentView = parentView;
    }

    public void reportError( final String title, final String message ) {

        Runnable runnable = new Runnable() {
           public void run() {
                JOptionPane.showMessageDialog(
                        parentView,
                        Resource.get( message ),
                        Resource.get( title ),
                        JOptionPane.ERROR_MESSAGE );
            }
        };
        SwingUtilities.invokeLater( runnable );
    }
}

package go.lib.swing;

import go.lib.system.NoInstance;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Common methods for swing, which makes GO-Programmers live easier
 * 
 */
public final class SwingTool extends NoInstance {
	/**
	 * opens a JDialog with a given alert text
	 * the dialog will be send to the event-queue and will be opened when it is the next item in the event-queue
	 */
	public static void alert(String message) {
    	// alert returns at once. The dialog opens later on the event dispatch thread with no
    	// parent frame.
    	Runnable runnable = new Runnable() {
	    	public void run() {
	    		JOptionPane.showMessageDialog(null, message, "Alert", JOptionPane.INFORMATION_MESSAGE);
			}
		};
		SwingUtilities.invokeLater(runnable);
	}
}

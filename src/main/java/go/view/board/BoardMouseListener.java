package go.view.board;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * <b>Mouse click event listener</b>
 * <p>
 * Registers movement of left and right mouse buttons and
 * sends back captured coordinates only on successful mouse click.
 * This does not apply for mouse drag, or button press without release.
 * <p>
 * This class is an abstract class, instances should implement
 * functions that get triggered on left and right mouse clicks.
 * <p>
 * In case you need to maintain your own mouse listener,
 * use mouseCoordinatesToMove(x, y) function to calculate
 * board coordinates from a mouse event. 
 */

abstract class BoardMouseListener implements MouseListener {
	
	private Point pressed;
	
	public final void mouseClicked(MouseEvent e) {
	}

	public final void mouseEntered(MouseEvent e) {
		// Entering or leaving the component discards any pending press, so a press that started
		// elsewhere never completes a click here.
		pressed = null;
	}

	public final void mouseExited(MouseEvent e) {
		pressed = null;
	}

	public final void mousePressed(MouseEvent e) {
		// Each press stores the board point under the pointer; a click fires only if the release
		// maps to this same point.
		pressed = mouseCoordinatesToMove(e.getX(), e.getY());
	}

	public final void mouseReleased(MouseEvent e) {
		Point released = mouseCoordinatesToMove(e.getX(), e.getY());
		
		// A drag that ends on another board point gives no click.
		if ((released != null) && (released.equals(pressed))) {
			// When both mask bits are set, the left button is checked first and wins.
			if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
				leftClick(released.x, released.y, e);
			} else if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
				rightClick(released.x, released.y, e);
			}
		}
		// Every release ends the gesture, whether or not a click fired.
		pressed = null;
	}
	
	abstract void leftClick(int x, int y, MouseEvent e);
	
	abstract void rightClick(int x, int y, MouseEvent e);
	
	abstract Point mouseCoordinatesToMove(int x, int y);
}

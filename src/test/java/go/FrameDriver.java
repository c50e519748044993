package go;

import go.controller.Controller;
import go.view.go.Frame;
import go.view.go.PlayerDescr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * Test helper: opens the main window as GoMain does and works its menus on the event thread.
 */
public final class FrameDriver
{

	public static Frame start(String sgfFile) throws Exception
	{
		final List<java.awt.Frame> before = Arrays.asList(java.awt.Frame.getFrames());
		GoMain.startView(sgfFile, GoMain.getPlayers());
		flush();
		for (java.awt.Frame frame : java.awt.Frame.getFrames())
		{
			if (frame instanceof Frame && !before.contains(frame))
			{
				return (Frame) frame;
			}
		}
		throw new AssertionError("no new Frame");
	}


	/**
	 * Forgets the window's and board views' stored settings, so a test starts from the defaults.
	 */
	public static void clearSettings() throws Exception
	{
		Preferences.userRoot().node("go/view/go").clear();
		Preferences.userRoot().node("go/view/board").clear();
	}


	/** The frame's controller, which the window keeps to itself. */
	public static Controller controller(Frame frame) throws Exception
	{
		final Field field = Frame.class.getDeclaredField("controller");
		field.setAccessible(true);
		return (Controller) field.get(frame);
	}


	public static PlayerDescr[ ] getPlayers()
	{
		return GoMain.getPlayers();
	}


	/**
	 * Returns once the event thread has run what was queued before, and what that queued.
	 */
	public static void flush() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {});
		SwingUtilities.invokeAndWait(() -> {});
	}


	/**
	 * Waits up to ten seconds for the condition, as the arena thread plays on its own.
	 */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException
	{
		waitFor(10, condition);
	}


	public static void waitFor(int seconds, BooleanSupplier condition) throws InterruptedException
	{
		for (int i = 0; i < 20 * seconds && !condition.getAsBoolean(); i++)
		{
			Thread.sleep(50);
		}
		if (!condition.getAsBoolean())
		{
			throw new AssertionError("timed out");
		}
	}


	/**
	 * Finds a menu item by the texts on its way, e.g. item(frame, "File", "Pass").
	 */
	public static JMenuItem item(JFrame frame, String... path)
	{
		Component[ ] items = frame.getJMenuBar().getComponents();
		JMenuItem result = null;
		for (String text : path)
		{
			result = null;
			for (Component item : items)
			{
				if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText()))
				{
					result = (JMenuItem) item;
				}
			}
			if (result == null)
			{
				throw new AssertionError("no menu item " + text);
			}
			if (result instanceof JMenu)
			{
				items = ((JMenu) result).getMenuComponents();
			}
		}
		return result;
	}


	/**
	 * Finds the first component of the type below the container that passes the test.
	 */
	public static <T> T find(Container container, Class<T> type, Predicate<T> test)
	{
		for (Component child : container.getComponents())
		{
			if (type.isInstance(child) && test.test(type.cast(child)))
			{
				return type.cast(child);
			}
			if (child instanceof Container)
			{
				final T found = find((Container) child, type, test);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}


	public static void click(JFrame frame, String... path) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> item(frame, path).doClick());
		flush();
	}


	/**
	 * Clicks an item that opens a modal dialog, and returns that dialog.
	 */
	public static JDialog clickForDialog(JFrame frame, String title, String... path) throws Exception
	{
		SwingUtilities.invokeLater(() -> item(frame, path).doClick());
		final JDialog[ ] dialog = new JDialog[1];
		waitFor(() ->
		{
			for (Window window : Window.getWindows())
			{
				if (window instanceof JDialog && window.isVisible()
								&& title.equals(((JDialog) window).getTitle()))
				{
					dialog[0] = (JDialog) window;
				}
			}
			return dialog[0] != null;
		});
		return dialog[0];
	}


	/** Presses and releases a mouse button at a point of the component. */
	public static void mouse(Component component, int x, int y, int button) throws Exception
	{
		final int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
		SwingUtilities.invokeAndWait(() ->
		{
			final long when = System.currentTimeMillis();
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, when, mask, x, y, 1,
							button == MouseEvent.BUTTON3, button));
			component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, when, 0, x, y, 1,
							button == MouseEvent.BUTTON3, button));
		});
		flush();
	}

}

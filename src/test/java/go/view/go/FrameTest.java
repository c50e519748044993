/*
 * Drives the main Go window through its menus, as a user would, and checks what each item changes:
 * the title, the controller's players and game, the board and game views, the look and feel, the
 * language and the stored preferences. Each test starts a frame through FrameDriver, sometimes
 * with a temporary SGF file made by sgf. It then clicks items by their menu path and inspects
 * components found by predicate. FrameDriver.clearSettings runs before and after every test, and
 * the frame is disposed on the event thread. Painting and Swing calls go through invokeAndWait so
 * they run on the event thread.
 */
package go.view.go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import go.FrameDriver;
import go.controller.Controller;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The window jobs, through the menus of the main window as GoMain opens it.
 */
public class FrameTest
{

	/**
	 * The window each test starts; closeWindow disposes it, and
	 * savedPreferencesComeBackAtTheNextStart replaces it with a second one.
	 */
	private Frame frame;

	@Before
	public void forgetSettings() throws Exception
	{
		FrameDriver.clearSettings();
		// Makes sure the home directory exists, since the quick save test writes jacqueline.sgf
		// there.
		new File(System.getProperty("user.home")).mkdirs();
	}


	@After
	public void closeWindow() throws Exception
	{
		// Covers a test that failed before it started a window.
		if (frame != null)
		{
			SwingUtilities.invokeAndWait(frame::dispose);
		}
		// Cleared again so choices stored during this test do not carry into the next one.
		FrameDriver.clearSettings();
	}


	/**
	 * Writes the given SGF text to a new temporary file and returns its path, for
	 * FrameDriver.start to load.
	 */
	private static String sgf(String game) throws Exception
	{
		final File file = File.createTempFile("game", ".sgf");
		Files.writeString(file.toPath(), game);
		return file.getPath();
	}


	/**
	 * Matches the exact text among showing labels only, so labels of a hidden view don't count;
	 * the tests expect null when nothing matches and use that to check that a view is gone.
	 */
	private static JLabel label(Frame frame, String text)
	{
		return FrameDriver.find(frame, JLabel.class, label -> text.equals(label.getText()) && label.isShowing());
	}


	/**
	 * Picks the board view by its class name prefix; each board style is its own component class.
	 */
	private static JComponent boardView(Frame frame)
	{
		return FrameDriver.find(frame, JComponent.class,
						view -> view.getClass().getSimpleName().startsWith("Board"));
	}


	/**
	 * Renders the view into an off-screen RGB image of the same size on the event thread, so
	 * pixels can be read back without a screenshot.
	 */
	private static BufferedImage paint(JComponent view) throws Exception
	{
		final BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() ->
		{
			final Graphics g = image.getGraphics();
			view.paint(g);
			g.dispose();
		});
		return image;
	}


	/**
	 * Averages the three channels into 0..255; the tests treat below 90 as a black stone and above
	 * 180 as a white one.
	 */
	private static int brightness(BufferedImage image, int x, int y)
	{
		final Color color = new Color(image.getRGB(x, y));
		return (color.getRed() + color.getGreen() + color.getBlue()) / 3;
	}


	@Test
	public void playerMenusSetThePlayersAndTheTitleFollows() throws Exception
	{
		// Starting with null opens the window without a game file.
		frame = FrameDriver.start(null);
		FrameDriver.click(frame, "Options", "Black", "Jacqueline");
		FrameDriver.click(frame, "Options", "White", "Human");
		assertEquals("Jacqueline - Human", frame.getTitle());
		assertTrue(FrameDriver.item(frame, "Options", "Black", "Jacqueline").isSelected());
		final Controller controller = FrameDriver.controller(frame);
		// The computer player has no play interface; the human one has one.
		assertNull(controller.getPlayerBlack().getPlayInterface());
		assertNotNull(controller.getPlayerWhite().getPlayInterface());
	}


	@Test
	public void quickSaveAndQuickOpenRestoreTheGame() throws Exception
	{
		final File quickFile = new File(System.getProperty("user.home"), "jacqueline.sgf");
		// Deleted first so that the first Quick open finds no file and must show the Load error
		// dialog.
		quickFile.delete();
		frame = FrameDriver.start(sgf("(;FF[4]GM[1]SZ[9];B[cc];W[gg])"));
		final JDialog error = FrameDriver.clickForDialog(frame, "Load error", "File", "Quick open");
		SwingUtilities.invokeAndWait(error::dispose);

		FrameDriver.click(frame, "File", "Quick save");
		assertTrue(quickFile.isFile());
		final Controller controller = FrameDriver.controller(frame);
		FrameDriver.click(frame, "File", "New game");
		// A new game holds only the start board; after Quick open the saved game has three, the
		// start plus B[cc] and W[gg].
		assertEquals(1, controller.getGame().getBoardCount());
		FrameDriver.click(frame, "File", "Quick open");
		assertEquals(3, controller.getGame().getBoardCount());
		// gg is column and row 6 in SGF's zero-based letters, where white played.
		assertTrue(controller.getGame().getBoard(2).isWhite(6, 6));
	}


	@Test
	public void eachBoardViewShowsTheStonesWhereTheyAre() throws Exception
	{
		// a red picture, stored as the Custom view's 9 x 9 board
		final File red = File.createTempFile("board", ".jpg");
		final BufferedImage picture = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
		final Graphics g = picture.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 400, 400);
		ImageIO.write(picture, "jpg", red);
		// Stores the red file's path under BOARDPATH9 in the go/view/board preferences node before
		// the window starts, so the Custom view shows it.
		Preferences.userRoot().node("go/view/board").put("BOARDPATH9", red.getPath());

		frame = FrameDriver.start(sgf("(;FF[4]GM[1]SZ[9]PL[B]AB[cc]AW[gg])"));
		JComponent previous = null;
		// Each style is selected in turn, and its view must be a new component each time.
		for (String name : new String[ ] {"Wood", "Stone", "Square", "Numbered", "Simple", "Custom"})
		{
			FrameDriver.click(frame, "View", "Board", name);
			assertTrue(FrameDriver.item(frame, "View", "Board", name).isSelected());
			final JComponent view = boardView(frame);
			assertNotSame(previous, view);
			previous = view;
			final BufferedImage image = paint(view);
			final int w = view.getWidth();
			final int h = view.getHeight();
			// The board spans 11 fields across the shorter side and is centred; for a 440 x 440
			// view, field is 40, so (2, 2) lies at 20 + 120 = 140 and (6, 6) at 20 + 280 = 300 on
			// both axes.
			final int field = Math.min(w, h) / 11;
			// the centres of (2, 2), black, and (6, 6), white
			int[ ] centre = {(w - 10 * field) / 2 + 3 * field, (h - 10 * field) / 2 + 3 * field,
				(w - 10 * field) / 2 + 7 * field, (h - 10 * field) / 2 + 7 * field};
			if (name.equals("Square"))
			{
				// The Square view starts at the top left instead of being centred, so (2, 2) lies
				// at 3.5 fields, 140 for a field of 40.
				centre = new int[ ] {3 * field + field / 2, 3 * field + field / 2, 7 * field + field / 2,
					7 * field + field / 2};
			}
			else if (name.equals("Custom"))
			{
				// The Custom view centres the 400 pixel picture, with the two points 120 and 280
				// pixels into it.
				centre = new int[ ] {(w - 400) / 2 + 120, (h - 400) / 2 + 120, (w - 400) / 2 + 280,
					(h - 400) / 2 + 280};
			}
			if (name.equals("Simple"))
			{
				// the letters b and w and the - of an empty field, each in its 12 pixel cell
				final int[ ] black = image.getRGB(30, 24, 12, 12, null, 0, 12);
				// The white cell sits 48 pixels right of and below the black one; the empty cell
				// is in the top row.
				final int[ ] white = image.getRGB(78, 72, 12, 12, null, 0, 12);
				final int[ ] empty = image.getRGB(6, 0, 12, 12, null, 0, 12);
				// Checks only that the three cells differ, not what they show.
				assertTrue(!Arrays.equals(black, white) && !Arrays.equals(black, empty)
								&& !Arrays.equals(white, empty));
			}
			else
			{
				// The black stone's centre must be dark and the white one's light, whatever the
				// style's background.
				assertTrue(name, brightness(image, centre[0], centre[1]) < 90);
				assertTrue(name, brightness(image, centre[2], centre[3]) > 180);
			}
		}

		// The Custom view shows the red picture until its popup's Reset configuration.
		final JComponent custom = previous;
		// A point 5 pixels inside the picture's top left corner, well clear of (2, 2) at 120.
		final int x = (custom.getWidth() - 400) / 2 + 5;
		final int y = (custom.getHeight() - 400) / 2 + 5;
		assertTrue(new Color(paint(custom).getRGB(x, y)).getRed() > 200);
		// A right click opens the view's popup menu.
		FrameDriver.mouse(custom, x, y, MouseEvent.BUTTON3);
		JMenuItem reset = null;
		// A popup can sit in a window of its own, so every window is searched for a showing popup
		// and its Reset configuration item.
		for (Window window : Window.getWindows())
		{
			final JPopupMenu popup = FrameDriver.find(window, JPopupMenu.class, JPopupMenu::isShowing);
			if (popup != null)
			{
				reset = FrameDriver.find(popup, JMenuItem.class, item -> "Reset configuration".equals(item.getText()));
			}
		}
		// Copied into a final local so the lambda can use it.
		final JMenuItem resetItem = reset;
		SwingUtilities.invokeAndWait(resetItem::doClick);
		final Color defaultPicture = new Color(paint(custom).getRGB(x, y));
		// After the reset the corner is no longer red but shows a bluish picture.
		assertTrue(defaultPicture.getBlue() > 150 && defaultPicture.getRed() < 170);
	}


	@Test
	public void gameViewsShowStatisticsOrNothingAndTheHistoryShowsItsBoard() throws Exception
	{
		frame = FrameDriver.start(sgf("(;FF[4]GM[1]SZ[9];B[cc];W[gg])"));
		// Statistic adds labels for both colours' stones, territory and captures; Standard removes
		// them again.
		FrameDriver.click(frame, "View", "Game", "Statistic");
		for (String text : new String[ ] {"Black stones", "Black territory", "Black captured", "White stones",
			"White territory", "White captured"})
		{
			assertNotNull(text, label(frame, text));
		}
		FrameDriver.click(frame, "View", "Game", "Standard");
		assertNull(label(frame, "Black stones"));

		final Controller controller = FrameDriver.controller(frame);
		// The history is found as a table with two columns.
		final JTable history = FrameDriver.find(frame, JTable.class, table -> table.getColumnCount() == 2);
		// Selecting the first row moves the controller to board 1, the position after the first
		// move.
		SwingUtilities.invokeAndWait(() -> history.changeSelection(0, 0, false, false));
		assertEquals(1, controller.getCurrentBoard());
		// Runs the table's own Right key action directly, with no key event, which steps to board
		// 2; Page Up then brings it back to board 1.
		SwingUtilities.invokeAndWait(() -> history.getActionMap()
						.get(history.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0)))
						.actionPerformed(null));
		assertEquals(2, controller.getCurrentBoard());
		SwingUtilities.invokeAndWait(() -> history.getActionMap()
						.get(history.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0)))
						.actionPerformed(null));
		assertEquals(1, controller.getCurrentBoard());

		FrameDriver.click(frame, "View", "Game", "None");
		// With the None game view the Pass button is gone.
		assertNull(FrameDriver.find(frame, JButton.class, button -> "Pass".equals(button.getText())));
	}


	@Test
	public void lookAndFeelItemsChangeTheLookOfTheWindow() throws Exception
	{
		frame = FrameDriver.start(null);
		FrameDriver.click(frame, "View", "Look and feel", "Nimbus");
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		// Nimbus is built on Synth, so the menu bar's UI class name shows that the open window
		// took the new look.
		assertTrue(frame.getJMenuBar().getUI().getClass().getName().contains("Synth"));
		FrameDriver.click(frame, "View", "Look and feel", "Metal");
		assertEquals("Metal", UIManager.getLookAndFeel().getName());
		assertTrue(frame.getJMenuBar().getUI().getClass().getName().contains("Metal"));
	}


	@Test
	public void languageItemsRebuildMenusAndViews() throws Exception
	{
		frame = FrameDriver.start(null);
		FrameDriver.click(frame, "View", "Language", "German");
		// Menu titles and view labels are rebuilt in German, so later menu paths must use the
		// German names.
		assertEquals("Datei", frame.getJMenuBar().getMenu(0).getText());
		assertNotNull(label(frame, "Am Zug"));
		FrameDriver.click(frame, "Ansicht", "Sprache", "Englisch");
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		assertNotNull(label(frame, "Next"));
	}


	@Test
	public void infoShowsTheAboutBoxWithItsIcon() throws Exception
	{
		frame = FrameDriver.start(null);
		final JDialog info = FrameDriver.clickForDialog(frame, "Jacqueline Go Info", "Help", "Info");
		final JOptionPane pane = FrameDriver.find(info, JOptionPane.class, any -> true);
		// The about box's icon must be 48 pixels wide.
		assertEquals(48, pane.getIcon().getIconWidth());
		assertTrue(pane.getMessage().toString().contains("Jacqueline Go 2.1"));
		SwingUtilities.invokeAndWait(info::dispose);
	}


	@Test
	public void resetConfigurationBringsBackTheDefaults() throws Exception
	{
		frame = FrameDriver.start(null);
		FrameDriver.click(frame, "Options", "Board size", "13 x 13");
		FrameDriver.click(frame, "Options", "Komi", "5.5");
		FrameDriver.click(frame, "Options", "Handicap", "2");
		FrameDriver.click(frame, "Options", "Mode", "Edit");
		FrameDriver.click(frame, "Options", "White", "Human");
		// Both players are human before the reset.
		assertEquals("Human - Human", frame.getTitle());

		// Reset must bring back 9 x 9, komi 7.5, no handicap, play mode and Jacqueline as white.
		FrameDriver.click(frame, "File", "Reset configuration");
		assertTrue(FrameDriver.item(frame, "Options", "Board size", "9 x 9").isSelected());
		assertTrue(FrameDriver.item(frame, "Options", "Komi", "7.5").isSelected());
		assertTrue(FrameDriver.item(frame, "Options", "Handicap", "0").isSelected());
		assertTrue(FrameDriver.item(frame, "Options", "Mode", "Play").isSelected());
		assertEquals("Human - Jacqueline", frame.getTitle());
	}


	@Test
	public void savedPreferencesComeBackAtTheNextStart() throws Exception
	{
		frame = FrameDriver.start(null);
		FrameDriver.click(frame, "View", "Language", "German");
		FrameDriver.click(frame, "Optionen", "Brettgrösse", "13 x 13");
		FrameDriver.click(frame, "Optionen", "Weiss", "Mensch");
		FrameDriver.click(frame, "Ansicht", "Brett", "Quadrate");
		FrameDriver.click(frame, "Ansicht", "Spiel", "Statistik");
		// savePreferences is called directly on the event thread before dispose, so the next start
		// reads what was chosen.
		SwingUtilities.invokeAndWait(frame::savePreferences);
		SwingUtilities.invokeAndWait(frame::dispose);

		// The second window must start in German with the saved players, size, Square board view
		// and Statistic game view.
		frame = FrameDriver.start(null);
		assertEquals("Mensch - Mensch", frame.getTitle());
		assertTrue(FrameDriver.item(frame, "Optionen", "Brettgrösse", "13 x 13").isSelected());
		assertEquals("BoardSquareView", boardView(frame).getClass().getSimpleName());
		assertNotNull(label(frame, "Schwarze Steine"));
	}

}

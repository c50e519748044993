package go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import go.view.go.Frame;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.Test;

/**
 * Job 1: the start opens the main window, with a game file or with a new game.
 */
public class GoMainTest
{

	@Test
	public void startLoadsTheGameFileOrStartsANewGame() throws Exception
	{
		final File sgf = File.createTempFile("start", ".sgf");
		Files.writeString(sgf.toPath(), "(;FF[4]GM[1]SZ[9];B[cc];W[gg];B[cg])");

		final Frame frame = FrameDriver.start(sgf.getPath());
		assertTrue(frame.isVisible());
		assertEquals(4, frame.getJMenuBar().getMenuCount());
		for (String menu : new String[ ] {"File", "Options", "View", "Help"})
		{
			FrameDriver.item(frame, menu);
		}
		assertEquals("Human - Jacqueline : " + sgf.getPath(), frame.getTitle());
		final JTable history = findMoveTable(frame);
		assertEquals("C7", history.getModel().getValueAt(0, 0));
		assertEquals("G3", history.getModel().getValueAt(0, 1));
		assertEquals("C3", history.getModel().getValueAt(1, 0));
		// The loaded game goes on: White, Jacqueline, answers.
		FrameDriver.waitFor(() -> !"".equals(history.getModel().getValueAt(1, 1)));
		frame.dispose();

		final Frame newGame = FrameDriver.start("notes.txt");
		assertEquals("Human - Jacqueline", newGame.getTitle());
		assertEquals(0, findMoveTable(newGame).getModel().getRowCount());
		newGame.dispose();
	}


	/** The game view's history table, the one with two columns. */
	static JTable findMoveTable(Container container)
	{
		return FrameDriver.find(container, JTable.class, table -> table.getColumnCount() == 2);
	}

}

/*
 * Loads a game in which White moves first, after a Black setup stone, and checks how
 * GameHistoryView maps table cells to board numbers and back, and what MoveTableModel shows.
 * Column 0 holds Black's moves and column 1 White's, so White's first move, board 1, is in row 0,
 * column 1, and Black's first cell stays empty.
 */
package go.view.game;

import static org.junit.Assert.assertEquals;

import go.controller.Controller;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * The history table maps its cells to boards; a game where White begins starts in column 1.
 */
public class GameHistoryViewTest
{

	@Test
	public void cellsMapToBoardsWhenWhiteBegins() throws Exception
	{
		final Controller controller = new Controller();
		controller.load(new ByteArrayInputStream(
						"(;FF[4]GM[1]SZ[9]PL[W]AB[aa];W[bb];B[cc];W[dd])".getBytes()));
		assertEquals(2, GameHistoryView.getRowCount(controller));
		assertEquals(1, GameHistoryView.getBoardNum(controller, 0, 1));
		assertEquals(3, GameHistoryView.getBoardNum(controller, 1, 1));
		assertEquals(1, GameHistoryView.getRow(controller, 3));
		assertEquals(1, GameHistoryView.getCol(controller, 3));
		assertEquals(0, GameHistoryView.getCol(controller, 2));

		final MoveTableModel moves = new MoveTableModel(controller);
		assertEquals("", moves.getValueAt(0, 0));
		// bb is x = 1, giving B, and y = 1, which is row 9 - 1 = 8 on a 9x9 board, so B8.
		assertEquals("B8", moves.getValueAt(0, 1));
		assertEquals("C7", moves.getValueAt(1, 0));
	}

}

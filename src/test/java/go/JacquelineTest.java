/*
 * Runs a Controller with the player in slot 0 of GoMain.getPlayers as Black and the player in slot
 * 1 as White, and checks White's replies and the warnings its error handler collects. Each test
 * calls start first, so the handler is set before newGame and catches warnings from the very first
 * reply. White answers on the arena thread, so the tests poll board counts with
 * FrameDriver.waitFor instead of checking at once.
 */
package go;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import go.controller.Controller;
import go.game.Board;
import go.game.Game;
import go.view.go.PlayerDescr;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Jobs 11 and 4: Jacqueline, the stand-in of the native engine, as White against a human.
 */
public class JacquelineTest
{

	private final PlayerDescr[ ] players = GoMain.getPlayers();
	private final Controller controller = new Controller();
	/**
	 * Filled only with the titles passed to White's error handler; the messages are dropped, so
	 * assertions compare title keys.
	 */
	private final List<String> errors = new ArrayList<String>();

	private void start(int size)
	{
		// The handler has to be set before newGame, or a warning from White's first reply would go
		// unrecorded.
		players[1].getPlayer().setErrorHandler((title, message) -> errors.add(title));
		controller.setPlayerBlack(players[0].getPlayer());
		controller.setPlayerWhite(players[1].getPlayer());
		controller.setSize(size);
		controller.newGame();
	}


	@Test
	public void answersAHumanMoveOnNineByNine() throws Exception
	{
		start(9);
		controller.onClickLeft(4, 4);
		// Three boards are the start board, the human's move and White's reply.
		FrameDriver.waitFor(() -> controller.getGame().getBoardCount() == 3);
		assertTrue(controller.getGame().getBoard(2).isWhite(0, 0));
		assertTrue(errors.isEmpty());
	}


	@Test
	public void warnsOnceAndPlaysNothingOnThirteenByThirteen() throws Exception
	{
		start(13);
		controller.onClickLeft(6, 6);
		FrameDriver.waitFor(() -> !errors.isEmpty());
		// Gives a second warning or a late move time to appear, so the next two asserts prove
		// exactly one warning and no reply.
		Thread.sleep(500);
		assertEquals(List.of("SamuraiWarningTitle"), errors);
		// Two boards are the start board and the human's move, so White added nothing.
		assertEquals(2, controller.getGame().getBoardCount());
	}


	@Test
	public void itsPassOffersAnEndThatTheHumanAccepts() throws Exception
	{
		start(9);
		// Every empty field is alone, so the stand-in finds no move and passes.
		final StringBuilder black = new StringBuilder("AB");
		final StringBuilder white = new StringBuilder("AW");
		// Stones go on every field where x + y is odd, Black's for x below 5 and White's from 5
		// on. Every empty field then has only stones as neighbours: (0,0) is flanked by Black at
		// (1,0) and (0,1).
		for (int y = 0; y < 9; y++)
		{
			for (int x = 0; x < 9; x++)
			{
				if ((x + y) % 2 == 1)
				{
					(x < 5 ? black : white).append("[" + (char) ('a' + x) + (char) ('a' + y) + "]");
				}
			}
		}
		controller.load(new ByteArrayInputStream(
						("(;FF[4]GM[1]SZ[9]PL[W]" + black + white + ")").getBytes()));
		final Game game = controller.getGame();
		FrameDriver.waitFor(() -> game.getBoardCount() == 2);
		final Board offer = game.getEndOffer(1);
		// From the pattern, (1,0) holds Black since 1 < 5, (7,0) holds White since 7 >= 5, and
		// (0,0) was left empty.
		assertTrue(offer.isBlack(1, 0) && offer.isWhite(7, 0) && offer.isEmpty(0, 0));
		assertTrue(controller.canAcceptEnd());
		// A controller with no game and no offer has nothing to accept.
		assertFalse(new Controller().canAcceptEnd());

		assertFalse(game.isFinished());
		game.finish(offer);
		controller.getModel().setCurrentBoard(-1);
		assertTrue(game.isFinished());
		assertEquals(offer, controller.getWinTerritory());
	}

}

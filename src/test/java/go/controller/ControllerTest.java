/*
 * Drives one Controller per test instance through new games, loads, passes, mode changes, saves
 * and listener calls. Human and random players hand their moves to the arena thread, so tests poll
 * with FrameDriver.waitFor for the expected board count, and settle sleeps where the point is that
 * nothing happens. The board count includes the start board, so n moves give n + 1 boards. Players
 * must be set before newGame, which start does in that order.
 */
package go.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import go.FrameDriver;
import go.game.Board;
import go.game.BoardEdit;
import go.game.Game;
import go.game.Move;
import go.game.impl.GameFactory;
import go.game.impl.MoveFactory;
import go.io.ContentException;
import go.lib.listener.ListenerInterface;
import go.player.ErrorHandler;
import go.player.Play;
import go.player.Player;
import go.player.system.PlayerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.SequenceInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The game jobs through Controller, with players as Frame hands them in.
 */
public class ControllerTest
{

	private final Controller controller = new Controller();

	/**
	 * Sets both players before newGame, and returns the game newGame built.
	 */
	private Game start(Player black, Player white) throws Exception
	{
		controller.setPlayerBlack(black);
		controller.setPlayerWhite(white);
		controller.newGame();
		return controller.getGame();
	}


	private void load(String sgf) throws Exception
	{
		// The SGF text is turned into bytes with the platform's default charset, which is enough
		// for these ASCII strings.
		controller.load(new ByteArrayInputStream(sgf.getBytes()));
	}


	/** Lets the arena thread run, for checks that nothing happens. */
	private static void settle() throws InterruptedException
	{
		// 400 ms is a pause to let the arena thread act, not a proof that it has finished.
		Thread.sleep(400);
	}


	/**
	 * Black plays (2,1) and takes the white stone at (1,1), whose only liberty that was. White
	 * retaking at once at (1,1) would bring back a board already seen, and White at (0,0) would
	 * have no liberty. Neither is added, so White's later move at (8,8) becomes the third board.
	 */
	@Test
	public void playCapturesAndRefusesSuicideAndSuperko() throws Exception
	{
		start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		// . X O .
		// X O . O
		// . X O .
		load("(;FF[4]GM[1]SZ[9]PL[B]AB[ba][ab][bc]AW[ca][bb][db][cc])");
		final Game game = controller.getGame();
		controller.onClickLeft(2, 1);
		FrameDriver.waitFor(() -> game.getBoardCount() == 2);
		assertTrue(game.getBoard(1).isEmpty(1, 1));
		assertEquals(1, game.getBoardInfo(1).getWhiteCaptured());

		controller.onClickLeft(1, 1); // takes back the ko at once: superko
		settle();
		controller.onClickLeft(0, 0); // suicide
		settle();
		// Both refused moves left the game at the capture board.
		assertEquals(2, game.getBoardCount());
		controller.onClickLeft(8, 8);
		FrameDriver.waitFor(() -> game.getBoardCount() == 3);
		assertTrue(game.getBoard(2).isWhite(8, 8));
	}


	/** A human player whose moves reach the game at once, as when the arena takes them quickly. */
	private Player takenAtOnce()
	{
		// getMove never yields a move, so the arena thread cannot add one; a move from
		// getPlayInterface goes straight into the controller's current game, read when it is
		// called, so the board count can be checked without waiting.
		return new Player()
		{
			public void reset() {}
			public Move getMove(Game game) throws InterruptedException { throw new InterruptedException(); }
			public Board getEndOffer() { return null; }
			public Board getWinTerritory(Game game) { return null; }
			public void setErrorHandler(ErrorHandler errorHandler) {}
			public void showFieldInfo(int x, int y) {}
			public Play getPlayInterface() { return move -> controller.getGame().move(move, null); }
		};
	}


	@Test
	public void onePassIsOnlyThePassOfThePlayerToMove() throws Exception
	{
		// Each pass through the loop sets a mode and starts a fresh game, so both modes begin at
		// one board.
		for (Mode mode : new Mode[] {controller.PLAY_MODE, controller.TAKEBACK_MODE})
		{
			controller.setMode(mode);
			final Game game = start(takenAtOnce(), takenAtOnce());
			controller.pass();
			// One pass adds exactly one board, for the side to move only, in play and takeback
			// mode alike.
			assertEquals(2, game.getBoardCount());
		}
	}


	/**
	 * After the first pass the game must stay open; the second pass ends it with an end territory,
	 * a third board whose expected score is -7.5, and passing no longer allowed.
	 */
	@Test
	public void twoPassesFinishTheGameWithTerritoryAndResult() throws Exception
	{
		final Game game = start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		controller.pass();
		FrameDriver.waitFor(() -> game.getBoardCount() == 2);
		settle();
		assertFalse(game.isFinished());
		assertTrue(controller.canPass());
		controller.pass();
		FrameDriver.waitFor(() -> game.getEndTerritory() != null);
		assertEquals(3, game.getBoardCount());
		assertNotNull(controller.getWinTerritory());
		assertEquals(-7.5f, game.getBoardInfo(2).getScore(), 0.0f);
		assertFalse(controller.canPass());
	}


	/**
	 * In takeback mode, back removes the human's move and the random player's reply, returning to
	 * the start board. In play mode, back does not shorten the game: with board 1 in view it moves
	 * the view to board 2, and all three boards stay.
	 */
	@Test
	public void backInTakebackModeUndoesTheHumanMoveAndTheReply() throws Exception
	{
		controller.setMode(controller.TAKEBACK_MODE);
		final Game game = start(PlayerFactory.createHumanPlayer(), PlayerFactory.createRandomPlayer());
		controller.onClickLeft(4, 4);
		FrameDriver.waitFor(() -> game.getBoardCount() == 3);
		assertTrue(controller.canBack());
		controller.back();
		assertEquals(1, game.getBoardCount());

		controller.setMode(controller.PLAY_MODE);
		controller.onClickLeft(4, 4);
		FrameDriver.waitFor(() -> game.getBoardCount() == 3);
		controller.setCurrentBoard(1);
		assertEquals(1, controller.getCurrentBoard());
		controller.back();
		assertEquals(2, controller.getCurrentBoard());
		assertEquals(3, game.getBoardCount());
	}


	/**
	 * In edit mode a left click sets Black and a right click White; the right click on (5,5)
	 * replaces the Black stone set there just before. Switching to play mode makes the edited
	 * position board 0 with White to move, so the next click is White's.
	 */
	@Test
	public void editModeSetsStonesAndColourAndPlayKeepsThePosition() throws Exception
	{
		start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		controller.setMode(controller.EDIT_MODE);
		controller.onClickLeft(2, 2);
		controller.onClickRight(3, 3);
		controller.onClickLeft(5, 5);
		controller.onClickRight(5, 5);
		assertTrue(controller.isEditing());
		assertTrue(controller.getBoard().isBlack(2, 2) && controller.getBoard().isWhite(5, 5));
		controller.flipNextColor();
		controller.setMode(controller.PLAY_MODE);

		final Game game = controller.getGame();
		assertTrue(game.getBoard(0).isBlack(2, 2));
		assertTrue(game.getBoard(0).isWhite(3, 3) && game.getBoard(0).isWhite(5, 5));
		assertTrue(game.whiteIsNext());
		controller.onClickLeft(0, 0);
		FrameDriver.waitFor(() -> game.getBoardCount() == 2);
		assertTrue(game.getBoard(1).isWhite(0, 0));

		// a new game in Edit mode begins with Black again
		controller.setMode(controller.EDIT_MODE);
		controller.newGame();
		controller.setMode(controller.PLAY_MODE);
		assertTrue(controller.getGame().blackIsNext());
	}


	/**
	 * Size, handicap and komi must be set before newGame to take effect. Four handicap stones
	 * stand on the 19x19 corner star points, with White to move.
	 */
	@Test
	public void newGameTakesSizeKomiAndHandicap() throws Exception
	{
		controller.setSize(19);
		controller.setHandicap(4);
		controller.setKomi(5.5f);
		final Game game = start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		final Board board = game.getBoard(0);
		assertEquals(19, game.getSize());
		assertEquals(5.5f, game.getKomi(), 0.0f);
		assertTrue(board.isBlack(3, 3) && board.isBlack(15, 15) && board.isBlack(15, 3) && board.isBlack(3, 15));
		assertTrue(board.isEmpty(9, 9));
		assertTrue(game.whiteIsNext());

		controller.setSize(13);
		// Changing the size puts the handicap back to 0.
		assertEquals(0, controller.getHandicap());
	}


	@Test
	public void switchSidesExchangesThePlayers() throws Exception
	{
		final Player human = PlayerFactory.createHumanPlayer();
		final Player random = PlayerFactory.createRandomPlayer();
		start(human, random);
		controller.switchSides();
		assertSame(random, controller.getPlayerBlack());
		assertSame(human, controller.getPlayerWhite());
	}


	/**
	 * Builds a finished game by hand, puts it into the controller, saves it, and checks that a
	 * fresh controller loads an equal game, also when the stream delivers its bytes in two pieces.
	 * Files with size 30, or with a move at kk (column 10) on a 9x9 board, must throw
	 * ContentException and leave the controller's game unchanged.
	 */
	@Test
	public void saveAndLoadRestoreTheGameAndBadFilesChangeNothing() throws Exception
	{
		start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		final BoardEdit setup = GameFactory.createBoardEdit(9);
		setup.setBlack(2, 2);
		setup.setWhite(6, 6);
		final Game game = GameFactory.createGame(setup, false, 0.0f);
		game.move(MoveFactory.getMove(4, 4), null);
		game.move(MoveFactory.getMove(4, 5), null);
		game.move(MoveFactory.getPass(), null);
		final BoardEdit end = GameFactory.createBoardEdit(9);
		end.setWhite(0, 0);
		end.setBlack(8, 8);
		game.finish(end);
		// Puts the built game in place without newGame, so save writes this game and not the one
		// start made.
		controller.getModel().setGame(game);

		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		controller.save(out);
		assertTrue(out.toString().contains("PL[W]"));
		final Controller other = new Controller();
		other.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(game, other.getGame());
		// a stream whose second part is not there yet when reading begins, as from a pipe
		final byte[ ] sgf = out.toByteArray();
		final Controller piped = new Controller();
		// The first read ends after 20 bytes, so load has to keep reading past a short read to get
		// the whole file.
		piped.load(new SequenceInputStream(new ByteArrayInputStream(sgf, 0, 20),
						new ByteArrayInputStream(sgf, 20, sgf.length - 20)));
		assertEquals(game, piped.getGame());

		for (String bad : new String[ ] {"(;FF[4]SZ[30];B[aa])", "(;FF[4]SZ[9];B[kk])"})
		{
			try
			{
				load(bad);
				throw new AssertionError("loaded " + bad);
			}
			catch (ContentException expected)
			{
			}
			assertSame(game, controller.getGame());
		}
	}


	@Test
	public void randomPlayersPlayAGameToTheEnd() throws Exception
	{
		// A 3x3 board keeps the random game short; the 60 second limit covers every move waiting
		// on the arena's pause.
		controller.setSize(3);
		final Game game = start(PlayerFactory.createRandomPlayer(), PlayerFactory.createRandomPlayer());
		// a random game takes some dozens of moves, each after the arena's pause
		FrameDriver.waitFor(60, () -> game.getEndTerritory() != null);
		assertTrue(game.isFinished());
	}


	/**
	 * Each listener removes itself inside update; both must still be called once, so the model's
	 * call loop must bear removal during the loop.
	 */
	@Test
	public void listenersMayRemoveThemselvesWhileTheyAreCalled() throws Exception
	{
		start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		final List<ListenerInterface> called = new ArrayList<ListenerInterface>();
		for (int i = 0; i < 2; i++)
		{
			controller.addListener(new ListenerInterface()
			{
				public void update(Object command)
				{
					called.add(this);
					controller.removeListener(this);
				}
			});
		}
		controller.getModel().updateListener();
		assertEquals(2, called.size());
	}


	/**
	 * Choosing the latest board in view, here board 1 after looking at board 0, makes the view
	 * follow, so the next move shows board 2. With an older board chosen, a new pass leaves the
	 * view on board 1.
	 */
	@Test
	public void choosingTheLatestBoardKeepsFollowingNewMoves() throws Exception
	{
		final Game game = start(PlayerFactory.createHumanPlayer(), PlayerFactory.createHumanPlayer());
		controller.onClickLeft(0, 0);
		FrameDriver.waitFor(() -> game.getBoardCount() == 2);
		controller.setCurrentBoard(0);
		controller.setCurrentBoard(1);
		controller.onClickLeft(1, 1);
		FrameDriver.waitFor(() -> game.getBoardCount() == 3);
		assertEquals(2, controller.getCurrentBoard());
		controller.setCurrentBoard(1);
		controller.getModel().getGame().move(MoveFactory.getPass(), null);
		assertEquals(1, controller.getCurrentBoard());
	}

}

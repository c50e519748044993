/*
 * Exercises GTPPlayer in four ways: an engine installed at /usr/games/gnugo playing and scoring
 * through a Controller, a program path that does not exist, a shell script written as an engine,
 * and the static coordinate and reply helpers. Slots 2 and 3 of the player list are cast to
 * GTPPlayer, and each test that runs an engine process stops it at the end.
 */
package go.player.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import go.FrameDriver;
import go.controller.Controller;
import go.game.Board;
import go.game.Game;
import go.game.Move;
import go.game.impl.GameFactory;
import go.game.impl.MoveFactory;
import go.lib.swing.Resource;
import go.view.go.PlayerDescr;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 * Job 10: GnuGo (Debian's /usr/games/gnugo) as a GTP player, and the GTP rules it rests on.
 */
public class GTPPlayerTest
{

	@Test
	public void gnuGoStartsPlaysAndScoresTheGame() throws Exception
	{
		final PlayerDescr[ ] players = FrameDriver.getPlayers();
		// Resets slot 2's settings first, so values stored in earlier runs don't change the
		// program or its parameters.
		players[2].resetConfig();
		final GTPPlayer gnuGo = (GTPPlayer) players[2].getPlayer();
		// as GTPView's Start button does
		gnuGo.setParams("/usr/games/gnugo", gnuGo.getParameter() + " --level 1");
		gnuGo.start();
		assertEquals("GNU GO", gnuGo.getName());
		assertEquals(GTPPlayer.RUNNING, gnuGo.getStatus());

		final Controller controller = new Controller();
		controller.setPlayerBlack(players[0].getPlayer());
		controller.setPlayerWhite(gnuGo);
		controller.newGame();
		controller.onClickLeft(4, 4);
		FrameDriver.waitFor(() -> controller.getGame().getBoardCount() == 3);
		// White answered the move at (4,4) with exactly one stone.
		assertEquals(1, whiteStones(controller.getGame().getBoard(2)));

		// Both sides have two eyes; the white stone at B5 is dead in Black's area.
		final StringBuilder sgf = new StringBuilder("(;FF[4]GM[1]SZ[9]PL[B]AB");
		// Black fills columns 0 to 3, except at (1,1), (1,4), (1,5) and (1,7), and White fills
		// columns 4 to 8, except on column 6 at rows 1, 4 and 7. A single White stone then goes on
		// be, that is (1,4), inside Black's area.
		for (int x = 0; x < 4; x++)
		{
			for (int y = 0; y < 9; y++)
			{
				if (x != 1 || (y != 1 && y != 4 && y != 5 && y != 7))
				{
					sgf.append("[" + (char) ('a' + x) + (char) ('a' + y) + "]");
				}
			}
		}
		sgf.append("AW[be]");
		for (int x = 4; x < 9; x++)
		{
			for (int y = 0; y < 9; y++)
			{
				if (x != 6 || y % 3 != 1)
				{
					sgf.append("[" + (char) ('a' + x) + (char) ('a' + y) + "]");
				}
			}
		}
		controller.load(new ByteArrayInputStream((sgf + ")").getBytes()));
		final Game game = controller.getGame();
		controller.pass();
		FrameDriver.waitFor(() -> game.getEndTerritory() != null);
		// Board 1 is Black's pass, so move 2 is the engine's pass, which ends the game.
		assertTrue(game.getMove(2).pass());
		// The dead White stone's point counts for Black in the end territory.
		assertTrue(game.getEndTerritory().isBlack(1, 4));
		assertEquals(-9.0f, game.getBoardInfo(game.getBoardCount() - 1).getScore(), 0.0f);
		gnuGo.stop();
	}


	@Test
	public void aProgramThatDoesNotExistFailsToStart()
	{
		final GTPPlayer gtp = (GTPPlayer) FrameDriver.getPlayers()[3].getPlayer();
		gtp.setParams("/nonexistent/gtp-engine", "--mode gtp");
		gtp.start();
		// No process could be launched, so the status is STARTFAILED, and a new GTPView shows the
		// matching resource text first.
		assertEquals(GTPPlayer.STARTFAILED, gtp.getStatus());
		assertTrue(new GTPView(gtp).statusTextArea.getText().startsWith(Resource.get("GTPStartFailed")));
	}


	@Test
	public void aReplyInTwoWritesIsReadWholeAndAnErrorReplyFailsTheMove() throws Exception
	{
		// an engine that writes its first move in two parts and answers the next genmove with an error
		final File engine = File.createTempFile("engine", ".sh");
		// The script counts genmove commands: the first is answered "= ", then after a second "D4"
		// and the blank line, so the reply comes in two writes; each later genmove gets an error
		// reply, and every other command gets an empty success.
		Files.writeString(engine.toPath(), "n=0\nwhile read c; do case $c in\n"
						+ "genmove*) n=$((n+1)); if [ $n = 1 ]; then printf '= '; sleep 1; printf 'D4\\n\\n';"
						+ " else printf '? no move\\n\\n'; fi;;\n*) printf '=\\n\\n';;\nesac; done\n");
		final GTPPlayer gtp = (GTPPlayer) FrameDriver.getPlayers()[3].getPlayer();
		gtp.setParams("/bin/sh", engine.getPath());
		final Game game = GameFactory.createGame(9, 7.5f, 0);
		game.move(MoveFactory.getMove(4, 4), null);
		final Move move = gtp.getMove(game);
		assertEquals(3, move.getX());
		// D is the fourth column, so x is 3, and row 4 of 9 counted from the bottom is y = 9 - 4 =
		// 5.
		assertEquals(5, move.getY());
		game.move(move, null);
		game.move(MoveFactory.getMove(2, 2), null);
		assertTrue(gtp.getMove(game).pass());
		// After the error reply the move comes back as a pass and the status records the failed
		// command.
		assertEquals(GTPPlayer.COMMANDFAILED, gtp.getStatus());
		gtp.stop();
	}


	@Test
	public void gtpCoordinatesSkipTheLetterIAndCountRowsFromTheBottom()
	{
		// On a 9x9 board (0,8) is A1, since rows count up from the bottom as size - y; x = 8 gives
		// J because the letters skip I.
		assertEquals("A1", GTPPlayer.toGTPString(9, 0, 8));
		assertEquals("H9", GTPPlayer.toGTPString(9, 7, 0));
		assertEquals("J19", GTPPlayer.toGTPString(19, 8, 0));
		final Move move = GTPPlayer.fromGTPString(19, "J3");
		assertEquals(8, move.getX());
		// J3 on 19x19 gives x = 8 and y = 19 - 3 = 16.
		assertEquals(16, move.getY());
		assertEquals(7, GTPPlayer.fromGTPString(9, "H1").getX());
		assertTrue(GTPPlayer.fromGTPString(9, "PASS").pass());
		// RESIGN is read as a pass, since a move has no separate resignation.
		assertTrue(GTPPlayer.fromGTPString(9, "RESIGN").pass());
	}


	@Test
	public void trimResponseKeepsTheAnswerInCapitals()
	{
		assertEquals("C3", GTPPlayer.trimResponse("= C3\n\n"));
		assertEquals("A1 B2", GTPPlayer.trimResponse("= a1 b2\n\n"));
		assertEquals("RESIGN", GTPPlayer.trimResponse("=\tresign\r\n\n"));
		// The leading "=" and any spaces, tabs and line ends are removed and the rest is
		// upper-cased; an empty answer gives the empty string.
		assertEquals("", GTPPlayer.trimResponse("= \n\n"));
	}


	private static int whiteStones(Board board)
	{
		int stones = 0;
		for (int x = 0; x < board.getSize(); x++)
		{
			for (int y = 0; y < board.getSize(); y++)
			{
				stones += board.isWhite(x, y) ? 1 : 0;
			}
		}
		return stones;
	}

}

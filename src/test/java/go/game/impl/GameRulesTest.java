/*
 * Builds games directly through GameFactory and MoveFactory, with no controller or threads, and
 * checks BoardInfo counting before and after an end territory, accepting an end offer that came
 * with a pass, and where handicap stones stand. Each test works on its own game, so their order
 * does not matter.
 */
package go.game.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import go.game.Board;
import go.game.BoardEdit;
import go.game.BoardInfo;
import go.game.Game;

import org.junit.Test;

/**
 * Rules the game jobs rest on: counting with an end territory, accepting an end offer and the
 * handicap points.
 */
public class GameRulesTest
{

	@Test
	public void anEndTerritoryCountsOnlyTheSurvivingStones()
	{
		// Black wall on column 2, White wall on column 6, a dead White stone in the corner.
		final BoardEdit board = GameFactory.createBoardEdit(9);
		final BoardEdit end = GameFactory.createBoardEdit(9);
		// Black's wall is column 2 and White's is column 6; the end territory gives columns 0 to 2
		// to Black and 6 to 8 to White, 27 fields for each side.
		for (int y = 0; y < 9; y++)
		{
			board.setBlack(2, y);
			board.setWhite(6, y);
			for (int x = 0; x < 9; x++)
			{
				if (x <= 2)
				{
					end.setBlack(x, y);
				}
				else if (x >= 6)
				{
					end.setWhite(x, y);
				}
			}
		}
		board.setWhite(0, 0);
		final Game game = GameFactory.createGame(board, true, 0.0f);
		// Before the end the corner stone still counts: 10 White stones are the nine of the wall
		// plus (0,0).
		assertEquals(10, game.getBoardInfo(0).getWhiteStones());
		assertEquals(28, game.getBoardInfo(0).getWhiteTerritory());

		game.finish(end);
		final BoardInfo info = game.getBoardInfo(0);
		// Counted against the end territory, the White stone in Black's area drops out, leaving 9,
		// and each side has its 27 fields; with komi 0 the score is 0.
		assertEquals(9, info.getWhiteStones());
		assertEquals(9, info.getBlackStones());
		assertEquals(27, info.getBlackTerritory());
		assertEquals(27, info.getWhiteTerritory());
		assertEquals(0.0f, info.getScore(), 0.0f);
		assertTrue(game.isFinished());
	}


	@Test
	public void anEndOfferThatCameWithAPassCanBeAccepted()
	{
		// Arguments are size, komi and handicap, as assertHandicap also uses them.
		final Game game = GameFactory.createGame(9, 7.5f, 0);
		final BoardEdit offer = GameFactory.createBoardEdit(9);
		offer.setBlack(0, 0);
		game.move(MoveFactory.getPass(), offer);
		assertTrue(game.isValidMove(MoveFactory.getAcceptEnd()));
		game.move(MoveFactory.getAcceptEnd(), null);
		assertEquals(3, game.getBoardCount());
		assertTrue(game.getMove(2).acceptEnd());
		// The accepted offer is the one that came with the pass on board 1, and it becomes the
		// game's end territory.
		assertEquals(game.getEndOffer(1), game.getEndTerritory());
	}


	@Test
	public void handicapStonesStandOnTheStarPointsOfEachSize()
	{
		assertHandicap(9, 9, new int[ ][ ] {{2, 2}, {6, 6}, {6, 2}, {2, 6}, {4, 4}});
		assertHandicap(13, 5, new int[ ][ ] {{3, 3}, {9, 9}, {9, 3}, {3, 9}, {6, 6}});
		assertHandicap(19, 9, new int[ ][ ] {{3, 3}, {15, 15}, {15, 3}, {3, 15}, {9, 3}, {9, 15},
						{3, 9}, {15, 9}, {9, 9}});
		assertHandicap(19, 2, new int[ ][ ] {{3, 3}, {15, 15}});
	}


	private static void assertHandicap(int size, int handicap, int[ ][ ] points)
	{
		final Board board = GameFactory.createGame(size, 7.5f, handicap).getBoard(0);
		int stones = 0;
		// Counts every Black stone on the board, so extra stones fail the test as well as missing
		// ones.
		for (int x = 0; x < size; x++)
		{
			for (int y = 0; y < size; y++)
			{
				stones += board.isBlack(x, y) ? 1 : 0;
			}
		}
		assertEquals(points.length, stones);
		for (int[ ] point : points)
		{
			assertTrue(board.isBlack(point[0], point[1]));
		}
	}

}

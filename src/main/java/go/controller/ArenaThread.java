/*
 * Runs one game on its own thread. On each turn it asks the player whose color is next for a move
 * and an end offer, applies them to the game and pauses. Once the game is finished without end
 * territory, it asks both players for territory and finishes the game with one agreed board.
 * stopPlay interrupts the thread and clears the game and players, and run treats the resulting
 * interruption or null fields as a signal to end quietly.
 */
package go.controller;

import go.game.Board;
import go.game.Game;
import go.game.Move;
import go.game.impl.MoveFactory;
import go.player.Player;

/**
 * Dieser Thread führt ein Spiel aus.
 */
class ArenaThread extends Thread
{

	/**
	 * Pause in milliseconds after each turn, passed to Thread.sleep.
	 */
	private static final int WAIT_INTERVALL = 100;

	private Game   game;
	private Player blackPlayer;
	private Player whitePlayer;

	/**
	 *
	 * @param game
	 *            Das Spiel
	 * @param blackPlayer
	 *            Player der Schwarz repräsentiert
	 * @param whitePlayer
	 *            Player der Weiß repräsentiert
	 */
	ArenaThread(Game game, Player blackPlayer, Player whitePlayer)
	{
		super("Arena Thread");
		assert game != null && blackPlayer != null && whitePlayer != null;
		this.game = game;
		this.blackPlayer = blackPlayer;
		this.whitePlayer = whitePlayer;
		// Priority 4 is one below Thread.NORM_PRIORITY (5).
		this.setPriority(4);
	}


	/**
	 * Wird aufgerufen wenn die Ausführung des Spiels beendet werden soll.
	 * Die Methode kehrt sofort zurück.
	 */
	public void stopPlay()
	{
		try
		{
			// Interrupting makes a sleep or wait in this thread end with InterruptedException, and
			// makes the isInterrupted checks in run stop the loop.
			this.interrupt();
			this.setPriority(Thread.MIN_PRIORITY);
		} catch (Exception unused)
		{
		}
		// Clearing these can make run hit a NullPointerException in the middle of a turn; run
		// catches it and prints nothing while game is null.
		game = null;
		blackPlayer = null;
		whitePlayer = null;
	}


	private Move getMove() throws InterruptedException
	{
		// Pass is returned if neither color is next.
		Move move = MoveFactory.getPass();

		if (game.blackIsNext())
		{
			move = blackPlayer.getMove(game);
		} else if (game.whiteIsNext())
		{
			move = whitePlayer.getMove(game);
		}

		return move;
	}


	private Board getEndOffer() throws InterruptedException
	{
		if (game.blackIsNext())
		{
			return blackPlayer.getEndOffer();
		}
		if (game.whiteIsNext())
		{
			return whitePlayer.getEndOffer();
		}
		return null;
	}


	@Override
	public synchronized void run()
	{
		try
		{
			Move move = null;
			Board endOffer = null;

			while (game != null
							&& !game.isFinished()
							&& !Thread.currentThread().isInterrupted())
			{

				move = getMove();
				endOffer = getEndOffer();

				// Checked after both player calls so that a move obtained while stopping is never
				// applied.
				if (Thread.currentThread().isInterrupted())
				{
					return;
				}

				// A null move is skipped, and the same player is asked again after the pause.
				if (move != null)
				{
					game.move(move, endOffer);
				}

				move = null;
				endOffer = null;

				Thread.sleep(WAIT_INTERVALL);
			}

			if (Thread.currentThread().isInterrupted() || game == null)
			{
				return;
			}

			// A game that already has end territory is left as it is, so territory is settled only
			// once.
			if (game.isFinished() && game.getEndTerritory() == null)
			{
				Board winTerritory = getWinTerritory();

				if (Thread.currentThread().isInterrupted())
				{
					return;
				}

				game.finish(winTerritory);
			}

		} catch (InterruptedException e)
		{
		} catch (NullPointerException e)
		{
			// Nach stopPlay() ist game null; nur sonst ist der Fehler unerwartet
			if (game != null)
			{
				e.printStackTrace();
			}
		} catch (Throwable e)
		{
			e.printStackTrace();
		}
	}


	private Board getWinTerritory() throws InterruptedException
	{
		Board winBoardBlack, winBoardWhite;
		Board winTerritory = null;

		winBoardBlack = blackPlayer.getWinTerritory(game);
		winBoardWhite = whitePlayer.getWinTerritory(game);

		// Cases: only one board given, that one is used; neither given, the territory of the last
		// board; both equal, that board; both different, again the last board's territory.
		if (winBoardBlack != null && winBoardWhite == null)
		{
			winTerritory = winBoardBlack;
		} else if (winBoardBlack == null && winBoardWhite != null)
		{
			winTerritory = winBoardWhite;
		} else if (winBoardBlack == null && winBoardWhite == null)
		{
			winTerritory = game.getTerritory(game.getBoardCount() - 1);
		} else
		{
			assert winBoardBlack != null && winBoardWhite != null;
			if (winBoardBlack.equals(winBoardWhite))
			{
				winTerritory = winBoardBlack;
			} else
			{
				// Territorien verschieden,
				// dann wird das letze Brett als gemeinsames Territorium genommen
				winTerritory = game.getTerritory(game.getBoardCount() - 1);
			}
		}
		assert winTerritory != null;

		return winTerritory;
	}

}

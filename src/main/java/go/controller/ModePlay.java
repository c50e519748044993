/*
 * Play mode turns user actions into moves handed to the human player whose colour is next, while
 * the arena thread drives the game. When the view shows an earlier board, pass, back, accept-end
 * and clicks only return to the latest board. A player counts as human when its getPlayInterface
 * result is non-null, and moves reach that player through this interface.
 */
package go.controller;

import go.game.Board;
import go.game.Game;
import go.game.impl.MoveFactory;
import go.io.GameInput;
import go.io.GameOutput;
import go.io.impl.IoFactory;
import go.player.Play;

import java.io.InputStream;
import java.io.OutputStream;

class ModePlay extends Mode
{

	public ModePlay(Model model)
	{
		super(model);
	}


	@Override
	void newGame()
	{
		model.newGame();
		// The fresh game is handed straight to the arena, so play begins without a separate start.
		model.startPlay();
	}


	@Override
	Board getBoard()
	{
		return model.getGame().getBoard(model.getCurrentBoard());
	}


	@Override
	public Board getWinTerritory()
	{
		return model.getWinTerritory();
	}


	@Override
	void pass()
	{
		// getBoardCount() - 1 is the index of the latest board; for example, with 10 boards,
		// pressing pass while viewing board 6 only jumps to board 9.
		if (model.getCurrentBoard() != model.getGame().getBoardCount() - 1)
		{
			model.setCurrentBoard(Model.SHOWBOARD_LAST); // Spiel wieder hochblaettern
			return;
		}

		// Only the human player whose turn it is passes. White is asked only if Black was not, as
		// White is next as soon as the arena has taken Black's pass.
		if (isBlackHuman() && getGame().blackIsNext())
		{
			getBlackHuman().setMove(MoveFactory.getPass());
		}
		else if (isWhiteHuman() && getGame().whiteIsNext())
		{
			getWhiteHuman().setMove(MoveFactory.getPass());
		}
	}


	@Override
	boolean canPass()
	{
		if (getGame() == null)
			return false;

		if (isBlackHuman() && getGame().blackIsNext())
		{
			return true;
		}

		if (isWhiteHuman() && getGame().whiteIsNext())
		{
			return true;
		}

		return false;
	}


	@Override
	void back()
	{
		// In this mode back only returns to the latest board; on the latest board it does nothing.
		if (model.getCurrentBoard() != model.getGame().getBoardCount() - 1)
		{
			model.setCurrentBoard(Model.SHOWBOARD_LAST); // Spiel wieder hochblaettern
			return;
		}
	}


	@Override
	void acceptEnd()
	{
		if (model.getCurrentBoard() != model.getGame().getBoardCount() - 1)
		{
			model.setCurrentBoard(Model.SHOWBOARD_LAST); // Spiel wieder hochblaettern
			return;
		}

		// Every human player gets the accept, whatever the turn; with two humans, both receive it.
		if (isBlackHuman())
		{
			getBlackHuman().setMove(MoveFactory.getAcceptEnd());
		}

		if (isWhiteHuman())
		{
			getWhiteHuman().setMove(MoveFactory.getAcceptEnd());
		}
	}


	@Override
	public boolean canAcceptEnd()
	{
		if (getGame() == null)
			return false;

		// Only the end offer on the latest board counts.
		Board endOffer = getGame().getEndOffer(getGame().getBoardCount() - 1);

		// True only for a human whose colour is next and only while the latest board carries an
		// end offer.
		if (isBlackHuman() && getGame().blackIsNext() && endOffer != null)
		{
			return true;
		}

		if (isWhiteHuman() && model.getGame().whiteIsNext() && endOffer != null)
		{
			return true;
		}

		return false;
	}


	@Override
	void onClickLeft(int x, int y)
	{
		if (model.getGame() == null)
			return;

		if (model.getCurrentBoard() != model.getGame().getBoardCount() - 1)
		{
			// Spiel hochblaettern
			model.setCurrentBoard(Model.SHOWBOARD_LAST);
			return;
		}

		// The range check comes after the latest-board check, so a click outside the board still
		// returns the view to the latest board.
		if (x < 0 || y < 0 || x >= model.getGame().getSize() || y >= model.getGame().getSize())
			return;

		// Both colours are checked independently, so each human whose colour is reported as next
		// receives the move.
		if (isBlackHuman() && model.getGame().blackIsNext())
		{
			getBlackHuman().setMove(MoveFactory.getMove(x, y));
		}

		if (isWhiteHuman() && model.getGame().whiteIsNext())
		{
			getWhiteHuman().setMove(MoveFactory.getMove(x, y));
		}
	}


	/*
	 * Laesst beide Spieler die Informationen zum Feld anzeigen.
	 */
	@Override
	void onClickRight(int x, int y)
	{
		if (model.getGame() == null)
			return;

		if (model.getCurrentBoard() != model.getGame().getBoardCount() - 1)
		{
			// Spiel hochblaettern
			model.setCurrentBoard(Model.SHOWBOARD_LAST);
			return;
		}

		// Both players are told, human or not.
		model.arena.getBlackPlayer().showFieldInfo(x, y);
		model.arena.getWhitePlayer().showFieldInfo(x, y);
	}


	@Override
	void save(OutputStream out) throws Exception
	{
		GameOutput gameOutput = IoFactory.createOutputSgf(out);
		gameOutput.save(model.getGame());
	}


	@Override
	void load(InputStream in) throws Exception
	{
		GameInput gameInput = IoFactory.createInputSgf(in);
		model.setGame(gameInput.load());
		// A loaded game in play mode goes on at once, as a new game does.
		model.startPlay();
	}


	@Override
	void activate()
	{
		// Entering play mode resumes the arena with the model's current game.
		model.startPlay();
	}


	// *********************
	// * Hilfsmethoden
	// *********************

	protected Game getGame()
	{
		return model.getGame();
	}


	/**
	 * A player is human exactly when it exposes a play interface.
	 */
	protected boolean isBlackHuman()
	{
		if (model.arena.getBlackPlayer().getPlayInterface() != null)
		{
			return true;
		}
		return false;
	}


	protected boolean isWhiteHuman()
	{
		if (model.arena.getWhitePlayer().getPlayInterface() != null)
		{
			return true;
		}

		return false;
	}


	/**
	 * Returns null for a non-human player, which is why callers check isBlackHuman first.
	 */
	protected Play getBlackHuman()
	{
		return model.arena.getBlackPlayer().getPlayInterface();
	}


	protected Play getWhiteHuman()
	{
		return model.arena.getWhitePlayer().getPlayInterface();
	}

}

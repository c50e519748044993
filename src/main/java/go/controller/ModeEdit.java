/*
 * Edit mode, where left and right clicks place or remove stones on an editable copy of the current
 * board. The copy is made lazily on the first click or colour flip, along with the side to move.
 * The model's game is then replaced by a game built from the copy, so the view shows the edit.
 * While the copy exists, getBoard returns it and isEditing is true. deactivate commits the copy as
 * a new game, and load and activate discard it.
 */
package go.controller;

import go.game.Board;
import go.game.BoardEdit;
import go.game.Game;
import go.game.impl.GameFactory;
import go.io.GameInput;
import go.io.GameOutput;
import go.io.impl.IoFactory;

import java.io.InputStream;
import java.io.OutputStream;

final class ModeEdit extends Mode
{

	/**
	 * Null while no edit is pending; every method checks it to choose between the edit copy and
	 * the model's board.
	 */
	private BoardEdit            editBoard = null;
	/**
	 * Side to move for games built from editBoard; it is meaningful only once editBoard exists.
	 */
	private boolean              blackIsNext = true;

	public ModeEdit(Model model)
	{
		super(model);
	}


	@Override
	void newGame()
	{
		model.newGame();

		// Unlike a click, a new game starts an edit at once, from the model's freshly created
		// current board.
		editBoard = GameFactory.createBoardEdit(model.getGame().getBoard(model.getCurrentBoard()));
		blackIsNext = model.getGame().getBoardInfo(model.getCurrentBoard()).blackIsNext();
	}


	@Override
	Board getBoard()
	{
		if (editBoard != null)
		{
			return editBoard;
		}
		return model.getGame().getBoard(model.getCurrentBoard());
	}


	@Override
	public Board getWinTerritory()
	{
		if (editBoard != null)
		{
			// While an edit is pending there is no win territory to show.
			return null;
		}
		return model.getWinTerritory();
	}


	@Override
	void flipNextColor()
	{
		if (editBoard == null)
		{
			int cb = model.getCurrentBoard();
			editBoard = GameFactory.createBoardEdit(model.getGame().getBoard(cb));
			blackIsNext = model.getGame().getBoardInfo(cb).blackIsNext();
		}

		// Each call toggles the side; for example, if the board info says Black is next, White is
		// next after the flip. The model gets a new game built from the copy on every flip.
		blackIsNext = !blackIsNext;
		Game game = GameFactory.createGame(editBoard, blackIsNext, model.getKomi());
		model.setGame(game);
	}


	@Override
	void onClickLeft(int x, int y)
	{
		if (model.getGame() == null)
			return;

		// Clicks outside the board are ignored; on a 19×19 game, x = 19 is rejected.
		if (x < 0 || y < 0 || x >= model.getGame().getSize() || y >= model.getGame().getSize())
			return;

		if (editBoard == null)
		{
			int cb = model.getCurrentBoard();
			editBoard = GameFactory.createBoardEdit(model.getGame().getBoard(cb));
			blackIsNext = model.getGame().getBoardInfo(cb).blackIsNext();
			Game game = GameFactory.createGame(editBoard, blackIsNext, model.getKomi());
			model.setGame(game);
		}

		// A left click on a black stone clears the point; on an empty point or a white stone it
		// places black.
		if (editBoard.isBlack(x, y))
		{
			editBoard.setEmpty(x, y);
		}
		else
		{
			editBoard.setBlack(x, y);
		}
		// editBoard is changed in place, so listeners are notified explicitly.
		model.updateListener();
	}


	@Override
	void onClickRight(int x, int y)
	{
		if (model.getGame() == null)
			return;

		if (x < 0 || y < 0 || x >= model.getGame().getSize() || y >= model.getGame().getSize())
			return;

		if (editBoard == null)
		{
			int cb = model.getCurrentBoard();
			editBoard = GameFactory.createBoardEdit(model.getGame().getBoard(cb));
			blackIsNext = model.getGame().getBoardInfo(cb).blackIsNext();
			Game game = GameFactory.createGame(editBoard, blackIsNext, model.getKomi());
			model.setGame(game);
		}

		// A right click mirrors the left click for white: a white stone is cleared, and anything
		// else becomes white.
		if (editBoard.isWhite(x, y))
		{
			editBoard.setEmpty(x, y);
		}
		else
		{
			editBoard.setWhite(x, y);
		}
		model.updateListener();
	}


	@Override
	void save(OutputStream out) throws Exception
	{
		GameOutput gameOutput = IoFactory.createOutputSgf(out);

		// A pending edit is saved as a game built from the copy, without replacing the model's
		// game.
		if (editBoard != null)
		{
			Game game = GameFactory.createGame(editBoard, blackIsNext, model.getKomi());
			gameOutput.save(game);
		}
		else
		{
			gameOutput.save(model.getGame());
		}
	}


	@Override
	void load(InputStream in) throws Exception
	{
		GameInput gameInput = IoFactory.createInputSgf(in);
		model.setGame(gameInput.load());
		// Loading discards any pending edit, so getBoard shows the loaded game.
		editBoard = null;
	}


	@Override
	void activate()
	{
		// Play is stopped so the arena thread makes no moves while the board is edited.
		model.stopPlay();
		editBoard = null;
	}


	@Override
	void deactivate()
	{
		// A pending edit is put into the model as a new game. Then SHOWBOARD_LAST selects the latest
		// board.
		if (editBoard != null)
		{
			Game game = GameFactory.createGame(editBoard, blackIsNext, model.getKomi());
			model.setGame(game);
			editBoard = null;
		}
		model.setCurrentBoard(Model.SHOWBOARD_LAST);
	}


	@Override
	boolean isEditing()
	{
		if (editBoard != null)
		{
			return true;
		}
		return false;
	}

}

package go.controller;

import go.game.Board;
import go.game.Game;
import go.lib.listener.ListenerInterface;
import go.player.Player;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Controller verwaltet das Arena,
 * damit die View auf die Buttons reagieren kann.
 */
public class Controller implements PlayController, StatusController
{

	/**
	 * The three modes are created once per controller and share one Model; setMode only accepts
	 * these instances and compares them by identity.
	 */
	public final Mode   PLAY_MODE;
	public final Mode   TAKEBACK_MODE;
	public final Mode   EDIT_MODE;
	private Mode        mode;
	private final Model model = new Model();

	public Controller()
	{
		PLAY_MODE = new ModePlay(model);
		TAKEBACK_MODE = new ModeTakeBack(model);
		EDIT_MODE = new ModeEdit(model);

		// Play mode is set directly, without activate, so construction starts no game.
		mode = PLAY_MODE;
	}


	/** {@inheritDoc} */
	public Board getBoard()
	{
		// Board and territory come from the mode, because edit mode shows its own edit board
		// instead of the game board.
		return mode.getBoard();
	}


	/** {@inheritDoc} */
	public void setCurrentBoard(int board)
	{
		// Goes to the model directly, whatever the mode. Modes pass Model.SHOWBOARD_LAST there to
		// return to the latest board.
		model.setCurrentBoard(board);
	}


	/**
	 * {@inheritDoc}
	 * Liefert das aktuelle Brett.
	 *
	 * @return current Board
	 */
	public int getCurrentBoard()
	{
		return model.getCurrentBoard();
	}


	/** {@inheritDoc} */
	public Board getWinTerritory()
	{
		return mode.getWinTerritory();
	}


	/** {@inheritDoc} */
	public Game getGame()
	{
		return model.getGame();
	}


	/**
	 * Macht einen Spielzug (Pass).
	 * Die Oberflaeche reagiert auf den Button.
	 */
	public void pass()
	{
		mode.pass();
	}


	/**
	 * Nimmt einen Spielzug zurück (Back).
	 * Die Oberflaeche reagiert auf den Button.
	 */
	public void back()
	{
		mode.back();
	}


	/**
	 * Akzeptiert das Spielende (Yes).
	 * Die Oberflaeche reagiert auf den Button.
	 */
	public void acceptEnd()
	{
		mode.acceptEnd();
	}


	/**
	 * Liefert true falls im aktuellen Spielmodus (play/edit) und bei dem
	 * Spieler, dessen Zug es ist, Pass gemacht werden kann.
	 */
	public boolean canPass()
	{
		return mode.canPass();
	}


	/**
	 * Liefert true falls im aktuellen Spielmodus (play/edit) ein Zug
	 * zurückgenommen werden kann.
	 */
	public boolean canBack()
	{
		return mode.canBack();
	}


	/**
	 * Liefert true falls im aktuellen Spielmodus (play/edit) und bei dem
	 * Spieler, dessen Zug es ist, das Spielende akzeptiert werden darf.
	 */
	public boolean canAcceptEnd()
	{
		return mode.canAcceptEnd();
	}


	/**
	 * Wechselt zur nächsten Farbe.
	 */
	public void flipNextColor()
	{
		mode.flipNextColor();
	}


	/**
	 * Reagiert auf einen Linksklick auf ein Feld.
	 * 
	 * @param column
	 *            Spaltenindex
	 * @param row
	 *            Zeilenindex
	 */
	public void onClickLeft(int column, int row)
	{
		mode.onClickLeft(column, row);
	}


	/**
	 * Reagiert auf einen Rechtsklick auf ein Feld.
	 * 
	 * @param column
	 *            Spaltenindex
	 * @param row
	 *            Zeilenindex
	 */
	public void onClickRight(int column, int row)
	{
		mode.onClickRight(column, row);
	}


	/**
	 * Liefert das Model.
	 * 
	 * @return Model
	 */
	public Model getModel()
	{
		return model;
	}


	/** {@inheritDoc} */
	public void newGame()
	{
		mode.newGame();
	}


	/** {@inheritDoc} */
	public void save(OutputStream outputStream) throws Exception
	{
		// What is saved depends on the mode: edit mode saves a pending edit board as a new game.
		mode.save(outputStream);
	}


	/** {@inheritDoc} */
	public void load(InputStream inputStream) throws Exception
	{
		mode.load(inputStream);
	}


	/**
	 * Setzt die Größe des Spielfelds.
	 * 
	 * @param size
	 *            Die Größe des Spielfeld
	 */
	public void setSize(int size)
	{
		model.setSize(size);
	}


	/**
	 * Liefert die Größe des Spielfelds.
	 * 
	 * @return Die Größe des Spielfeld
	 */
	public int getSize()
	{
		return model.getSize();
	}


	/**
	 * Sets the komi value.
	 * 
	 * @param komi
	 *            the komi value
	 */
	public void setKomi(float komi)
	{
		model.setKomi(komi);
	}


	/**
	 * Returns the komi size.
	 * 
	 * @return the komi size
	 */
	public float getKomi()
	{
		return model.getKomi();
	}


	/**
	 * Sets the handicap value.
	 * 
	 * @param handicap
	 *            the handicap value
	 */
	public void setHandicap(int handicap)
	{
		model.setHandicap(handicap);
	}


	/**
	 * Returns the handicap size.
	 * 
	 * @return the handicap size
	 */
	public int getHandicap()
	{
		return model.getHandicap();
	}


	/**
	 * Sets the file name.
	 * 
	 * @param fileName
	 *            the file name
	 */
	public void setFileName(String fileName)
	{
		model.setFileName(fileName);
	}


	/**
	 * Returns the file name.
	 * 
	 * @return file name
	 */
	public String getFileName()
	{
		return model.getFileName();
	}


	/**
	 * Sets the player for black.
	 * 
	 * @param player
	 *            the Player
	 */
	public void setPlayerBlack(Player player)
	{
		// The arena restarts a running game with the new player.
		model.arena.setBlackPlayer(player);
	}


	/**
	 * Returns the player for black.
	 * 
	 * @return the Player
	 */
	public Player getPlayerBlack()
	{
		return model.arena.getBlackPlayer();
	}


	/**
	 * Sets the player for white.
	 * 
	 * @param player
	 *            the Player
	 */
	public void setPlayerWhite(Player player)
	{
		model.arena.setWhitePlayer(player);
	}


	/**
	 * Returns the player for white.
	 * 
	 * @return the Player
	 */
	public Player getPlayerWhite()
	{
		return model.arena.getWhitePlayer();
	}


	/**
	 * Changes the color for the players.
	 */
	public void switchSides()
	{
		// A running game is stopped and restarted with the colors exchanged.
		model.arena.switchSides();
	}


	/**
	 * Sets the mode (play, takeback, edit) the controller is in.
	 * 
	 * @param mode
	 *            the controller mode
	 */
	public void setMode(Mode mode)
	{
		// Setting the current mode again does nothing and notifies no listener.
		assert mode == PLAY_MODE || mode == TAKEBACK_MODE || mode == EDIT_MODE;
		if (mode == this.mode)
		{
			return;
		}

		// The old mode is deactivated before the switch, so edit mode can put its edit board into
		// the model and reset the current board. Then the new mode is activated (edit stops play,
		// play starts it), and listeners are notified last.
		this.mode.deactivate();
		this.mode = mode;
		this.mode.activate();
		model.updateListener();
	}


	/**
	 * Liefert den Modus (play, takeback, edit) in dem sich der Controller
	 * befindet.
	 * 
	 * @return getMode
	 */
	public Mode getMode()
	{
		return mode;
	}


	/**
	 * Returns true if the game is in edit mode.
	 */
	public boolean isEditing()
	{
		// In edit mode this is true only while an edit board exists, not as soon as the mode is
		// entered.
		return mode.isEditing();
	}


	/**
	 * Meldet sich am Model als Listener an.
	 * 
	 * @param listener
	 *            Listener
	 */
	public void addListener(ListenerInterface listener)
	{
		model.addListener(listener);
	}


	/**
	 * Entfernt die Anmeldung am Model als Listener.
	 * 
	 * @param listener
	 *            Listener
	 */
	public void removeListener(ListenerInterface listener)
	{
		model.removeListener(listener);
	}

}

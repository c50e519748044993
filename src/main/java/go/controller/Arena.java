package go.controller;

import go.game.Game;
import go.lib.listener.ListenerBag;
import go.lib.listener.ListenerInterface;
import go.player.Player;

/**
 * Arena verwaltet das Spiel und die Spieler, die an Spiel teilnehmen.
 */
public final class Arena
{

	private Game               game;
	private Player             blackPlayer;
	private Player             whitePlayer;
	private ArenaThread        arenaThread;
	private final ListenerBag  listenerBag = new ListenerBag();

	/**
	 * Liefert das aktuelle Spiel oder null wenn kein Spiel gespielt wird.
	 * 
	 * @return Das Spiel oder null
	 */
	Game getGame()
	{
		return game;
	}


	/**
	 * Setzt das Spiel.
	 * Läuft gerade ein Spiel, wird es angehalten und mit dem neuen Spiel
	 * neu gestartet.
	 *
	 * @param game
	 *            Das Spiel
	 */
	void setGame(Game game)
	{
		// Same instance (by identity): nothing changes and no listener is notified.
		if (this.game == game)
		{
			return;
		}

		// ArenaThread takes game and players when it is created, so a running game only sees the
		// change after a stop and restart.
		if (arenaThread != null)
		{
			stop();
			this.game = game;
			start();
		}
		else
		{
			this.game = game;
		}

		// Listeners are notified in both branches, after the field is set.
		listenerBag.update(this);
	}


	/**
	 * Liefert den Spieler der Schwarz repräsentiert.
	 * 
	 * @return Player oder null
	 */
	Player getBlackPlayer()
	{
		return blackPlayer;
	}


	/**
	 * Setzt den Spieler der Schwarz repräsentiert.
	 * 
	 * @param blackPlayer
	 *            Spieler für Schwarz
	 */
	void setBlackPlayer(Player blackPlayer)
	{
		if (this.blackPlayer == blackPlayer)
		{
			return;
		}

		if (arenaThread != null)
		{
			stop();
			this.blackPlayer = blackPlayer;
			start();
		}
		else
		{
			this.blackPlayer = blackPlayer;
		}

		listenerBag.update(this);
	}


	/**
	 * Liefert den Spieler der Weiß repräsentiert.
	 * 
	 * @return Player
	 */
	Player getWhitePlayer()
	{
		return whitePlayer;
	}


	/**
	 * Setzt den Spieler der Weiß repräsentiert.
	 * 
	 * @param whitePlayer
	 *            Spieler für Weiß
	 */
	void setWhitePlayer(Player whitePlayer)
	{
		if (this.whitePlayer == whitePlayer)
		{
			return;
		}

		if (arenaThread != null)
		{
			stop();
			this.whitePlayer = whitePlayer;
			start();
		}
		else
		{
			this.whitePlayer = whitePlayer;
		}

		listenerBag.update(this);
	}


	/**
	 * Tauscht die Spieler der Schwarz und Weiß repräsentieren.
	 */
	void switchSides()
	{
		// Unlike the setters there is no early return, so listeners are always notified, even if
		// both sides hold the same player.
		if (arenaThread != null)
		{
			stop();
			final Player tempPlayer = blackPlayer;
			blackPlayer = whitePlayer;
			whitePlayer = tempPlayer;
			start();
		}
		else
		{
			final Player tempPlayer = blackPlayer;
			blackPlayer = whitePlayer;
			whitePlayer = tempPlayer;
		}

		listenerBag.update(this);
	}


	/**
	 * Startet das Spiel, sofern Spiel und beide Spieler gesetzt sind
	 * und noch kein Spiel läuft.
	 */
	void start()
	{
		// Does nothing if already running or if the game or either player is missing; the setters
		// rely on this when they call start.
		if (arenaThread != null)
		{
			return;
		}

		if (game == null)
		{
			return;
		}

		if (blackPlayer == null)
		{
			return;
		}

		if (whitePlayer == null)
		{
			return;
		}

		// Every start, including restarts from the setters, resets both players before the new
		// thread is created.
		blackPlayer.reset();
		whitePlayer.reset();
		arenaThread = new ArenaThread(game, blackPlayer, whitePlayer);
		arenaThread.start();
	}


	/**
	 * Stopt die Ausführung des Spiels.
	 */
	void stop()
	{
		if (arenaThread == null)
		{
			return;
		}

		// stopPlay returns at once, so the old thread may still be ending while a restart creates
		// the next one.
		arenaThread.stopPlay();
		arenaThread = null;
	}


	/**
	 * Meldet einen Listener an der Arena an.
	 * 
	 * @param listener
	 *            Listener
	 */
	void addListener(ListenerInterface listener)
	{
		listenerBag.addListener(listener);
	}


	/**
	 * Entfernt die Anmeldung eines Listeners an der Arena.
	 * 
	 * @param listener
	 *            Listener
	 */
	void removeListener(ListenerInterface listener)
	{
		listenerBag.removeListener(listener);
	}

}

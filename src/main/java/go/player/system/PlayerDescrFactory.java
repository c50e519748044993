/*
 * Wraps players in PlayerDescr objects that give the rest of the program a name, the player, an
 * optional settings view and a way to reset settings. Only the GTP descriptor has a view: it is
 * built on first request, and freeView drops it after removing it from the player's listeners.
 * Each descriptor keeps one player instance for its whole life.
 */
package go.player.system;

import go.lib.system.Factory;
import go.player.Player;
import go.view.go.PlayerDescr;

import javax.swing.JComponent;

/**
 * A factory for generating player descriptors.
 */
public final class PlayerDescrFactory
extends Factory {
	
	/**
	 * Creates a descriptor that wraps another player.
	 */
	public static PlayerDescr createDescriptor(
		final String name, final Player player) {
		return new PlayerDescr() {
			public String getName() {
				return name;
			}
			public Player getPlayer() {
				return player;
			}
			public JComponent getView() {
				return null;
			}
			public void freeView() {
			}
			public void resetConfig() {
			}
		};
	}
	
	/**
	 * Creates a descriptor for a GTP player.
	 */
	public static PlayerDescr createGTP(
		final String gtpPlayerName,
		final String programDefault,
		final String paramDefault) {
		return new PlayerDescr() {
			final GTPPlayer gtpPlayer =
				new GTPPlayer(
					gtpPlayerName,
					programDefault,
					paramDefault);
			GTPView gtpView;
			public String getName() {
				return gtpPlayerName;
			}
			public Player getPlayer() {
				return gtpPlayer;
			}
			public JComponent getView() {
				// Created lazily, so the panel and its listener registration exist only after
				// something asks for the view.
				if (gtpView == null) {
					gtpView = new GTPView(gtpPlayer);
				}
				return gtpView;
			}
			public void freeView() {
				gtpPlayer.removeListener(gtpView);
				gtpView = null;
			}
			// Restores the default program and parameters unless neither default was given.
			public void resetConfig() {
				if (programDefault == null && paramDefault == null) {
					return;
				}
				gtpPlayer.setParams(programDefault, paramDefault);
			}
		};
	}
	
	/**
	 * Creates a descriptor for the Jacqueline AI player.
	 */
	public static PlayerDescr createJNI() {
		return new PlayerDescr() {
			final JNIPlayer player = new JNIPlayer();
			public String getName() {
				return "Jacqueline";
			}
			public Player getPlayer() {
				return player;
			}
			public JComponent getView() {
				return null;
			}
			public void freeView() {
			}
			public void resetConfig() {
			}
		};
	}
}

/*
 * Creates random, human and native-engine players; each call returns a new instance.
 */
package go.player.system;

import go.lib.system.Factory;
import go.player.Player;

public final class PlayerFactory
extends Factory {
	
	public static Player createRandomPlayer() {
		return new RandomPlayer();
	}
	
	public static Player createHumanPlayer() {
		return new HumanPlayer();
	}
	
	public static Player createJNIPlayer() {
		return new JNIPlayer();
	}
}

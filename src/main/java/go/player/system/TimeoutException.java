/*
 * Checked exception that carries only a message string.
 */
package go.player.system;

class TimeoutException
extends Exception {
	public TimeoutException(final String message) {
		super(message);
	}
}

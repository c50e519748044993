package go.lib.listener;

/**
 * Class for the listener objects which can be stored in a ListenerBag.
 *
 */
public interface ListenerInterface {
	/**
	 * Called by ListenerBag.update with the command passed on unchanged.
	 */
	public void update(Object command);
}

package go.lib.listener;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * Class to handle the listener objects for a event-source.
 *
 */
public class ListenerBag implements Serializable {
	private final String name;
	private final Set<ListenerInterface> listenerSet = new HashSet<ListenerInterface>();
	/**
	 * A counter, so nested lock() calls need as many unlock() calls before updates are delivered
	 * again.
	 */
	private int locked = 0;
	public ListenerBag(String name) {
		this.name = name;
	}
	public ListenerBag() {
		this.name = this.getClass().getName();
	}
	public synchronized void addListener(ListenerInterface listener) {
		assert listener != null: "Listener to register must not be null";
		listenerSet.add(listener);
	}
	public synchronized void removeListener(ListenerInterface listener) {
		listenerSet.remove(listener);
	}
	public synchronized void removeAllListener() {
		listenerSet.clear();
	}
	/**
	 * Calls every listener in HashSet order while holding this bag's monitor. A listener added
	 * twice is called once. The calls run over a copy, so a listener may add or remove listeners.
	 */
	public synchronized void update(Object command) {
		if(this.locked > 0) return;
		for (ListenerInterface receiver : listenerSet.toArray(new ListenerInterface[0])) {
			receiver.update(command);
		}
	}
	/**
	 * All messages from the ListenerBag received will be ignored and not send to listeners.
	 */
	public synchronized void lock() {
		++this.locked;
	}
	/**
	 * Messages from the ListenerBag received will be send to listeners.
	 */
	public synchronized void unlock() {
		--this.locked;
		assert this.locked >= 0: "more unlock() than lock() called";
	}
	@Override
	public String toString() {
		return "ListenerBag:"+name;
	}
}

package go.lib.data;

/** 
 * plain data class to make the FloatSortedMap easier 
 */

class ListEntry {
	/**
	 * Both fields are final, so an entry's value cannot change after FloatSortedMap has placed it.
	 */
	public final Object obj;
	public final float value;
	ListEntry(Object obj,float value) {
		this.obj = obj;
		this.value = value;
	}
}

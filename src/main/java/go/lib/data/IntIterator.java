package go.lib.data;

/**
 * IntIterator implemets a iterator for reading ints from storage list.
 */
public interface IntIterator {
	/**
	 * checks that next next int exists
	 * @return exists true if next int exists
	 */
	public boolean hasNext();
	/**
	 * returns the next int from storage list 
	 * @return i the current int
	 */
	public int next();
}

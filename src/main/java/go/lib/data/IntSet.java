package go.lib.data;

import java.util.Arrays;

/**
 * A specialised class like a "Set" for ints.
 *
 */
public class IntSet {
	public static final int STARTBUFFERSIZE = 5;
	int num;
	int size = 0;
	/**
	 * Invariant: intStore[0, size) is strictly ascending and every slot from size on holds
	 * Integer.MAX_VALUE. This keeps binarySearch over the whole array valid.
	 */
	int[] intStore;

	/** 
	 * Create a IntSet with the default startCapacity
	 */
	public IntSet() {
		intStore = new int[STARTBUFFERSIZE];
		Arrays.fill(intStore,Integer.MAX_VALUE);
	}

	/** 
	 * Create a IntSet and initialise given startCapacity
	 * @param startBufferSize defines the buffered Size
	 */
	public IntSet(int startBufferSize) {
		intStore = new int[startBufferSize];
		Arrays.fill(intStore,Integer.MAX_VALUE);
	}

	/** 
	 * Get the size of the IntSet
	 */
	public int getSize() {
		return size;
	}

	/** 
	 * Get common numbers solely in both IntSets
	 * @param intSet IntSet to compare
	 */
	public IntSet getCommon(IntSet intSet) {
		// Walks the smaller set and looks each value up in the larger. The result is a new set,
		// and neither input changes.
		IntSet common = new IntSet();
		IntSet a,b;
		if(size<intSet.size) {
			a = this;  b = intSet;
		} else {
			a = intSet;  b = this;
		}
		// fill shorter IntSet in a
		
		for(int i = 0;i<a.size;i++) {
			if(b.contains(a.intStore[i])) common.add(a.intStore[i]);
		}
			
		return common;
	}
	
	/** 
	 * Add a int to the IntSet
	 * @param val value to be added
	 */
	public void add(int val) {
		assert val!=Integer.MAX_VALUE:"Integer.MAX_VALUE can not be stored in an IntSet";
		// Doubles the array when full, e.g. 5 slots to 10, and pads the new half with MAX_VALUE.
		if(size>=intStore.length) {
			int[] newIntStore = new int[size*2];
			Arrays.fill(newIntStore,Integer.MAX_VALUE);
			System.arraycopy(intStore,0,newIntStore,0,intStore.length);
			intStore = newIntStore;
		}
		int pos= Arrays.binarySearch(intStore,val);
		if(pos<0) { // num is not contained in the intStore
	        // Turns binarySearch's negative result into the insertion point. Values from pos to
	        // size then shift one right into a padding slot.
	        pos=-(pos+1);
	
			System.arraycopy(intStore,pos,intStore,pos+1,size-pos); 
			intStore[pos] = val;
			size +=1;
		}
	}
	
	/** 
	 * Add a whole IntSet to the current IntSet
	 * Doubles will be removed
	 * @param nodeSet IntSet to be added
	 */
	public void add(IntSet nodeSet) {
		if(nodeSet==this) return;
		for(int i=0;i<nodeSet.size;i++) {
			add(nodeSet.intStore[i]);
		}
	}
	
	/** 
	 * Removes a int from the IntSet
	 * The remove method is relative slow;
	 * @param val number to be removed
	 */
	public void remove(int val) {
		int pos= Arrays.binarySearch(intStore,val);
		// pos<size keeps a match on a padding slot from counting.
		if(pos>=0 && pos<size) {
	
			System.arraycopy(intStore,pos+1,intStore,pos,size-pos-1);
			size-=1;
			// Restores padding in the vacated last slot.
			intStore[size] = Integer.MAX_VALUE;
		}
	}
	
	/** 
	 * Removes the biggest int from the IntSet
	 * This method is faster then remove(int val).
	 */
	public void removeLast() {
		if(size<=0) throw new RuntimeException("IntSet is empty");
		size-=1;
		intStore[size] = Integer.MAX_VALUE;
	}

	/** 
	 * Checks if value is in the IntSet.
	 * The contains method is relative slow;
	 * @param val number to be checked
	 */
	public boolean contains(int val) {
		int pos= Arrays.binarySearch(intStore,val);
		if(pos>=0) return true;
		return false;
	}
	
	/** 
	 * returns the biggest int from the set.
	 * This values is returned but not removes from the set.
	 */
	public int getLast() {
		if(size<=0) throw new RuntimeException("IntSet is empty");
		return intStore[size-1];
	}
	

	/** 
	 * return an IntIterator which can walk through the storage list ascending
	 */
	public IntIterator getIntIterator() {
		return new IntIterator() {
			int i = 0;

			public boolean hasNext() {
				if(i<size) return true;
				return false;
			}
			public int next() {
				return intStore[i++];
			}
		};
	}
	/** 
	 * return an IntIterator which can walk through the storage list descending
	 */
	public IntIterator getTopDownIntIterator() {
		return new IntIterator() {
			// The start index is fixed when the iterator is created, while the ascending iterator
			// rereads size on every hasNext.
			int i = size-1;

			public boolean hasNext() {
				if(i>=0) return true;
				return false;
			}
			public int next() {
				return intStore[i--];
			}
		};
	}
	
	/** 
	 * If two IntSets have this same size and store the same values to the same position
	 * return true if the values are equals else false.
	 *  @param obj IntSet which has to be checked
	 */
	public boolean equals(Object obj) {
		if(this == obj) return true;
		if(!(obj instanceof IntSet)) return false;
		IntSet nodeSet = (IntSet) obj;
		if(size!=nodeSet.size) return false;
		for(int i=0;i<size;i++) {
			// Both prefixes are sorted, so sets holding the same values match slot by slot.
			if(intStore[i]!=nodeSet.intStore[i]) return false;
		}
		
		return true;
	}
	/** 
	 * Calculate a hash code from the stored values
	 */
	public int hashCode() {
		// A plain sum that ignores capacity, so equal sets have equal hash codes.
		int hc = 13;
		for(int i=0;i<size;i++) {
			hc+=intStore[i];
		}
		return hc;
	}

	/** 
	 * Pretty print the IntSet
	 */
	public String toString() {
		StringBuffer msg = new StringBuffer("IntSet[ ");
		for(int i = 0;i<size;i++) {
			msg.append(intStore[i]);
			if(i<size-1) msg.append(", ");
		}
		msg.append("]");
		return msg.toString();
	}
}

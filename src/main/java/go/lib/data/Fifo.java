package go.lib.data;

/**
 * arbitrary data is stored in the Fifo
 */

public class Fifo {
	/**
	 * Live elements occupy storage[outPos, inPos); push advances inPos and pop advances outPos.
	 */
	Object[] storage;
	int inPos;
	int outPos;

	/** 
	 * creates a Fifo and sets it startCapacity to 100
	 */
	public Fifo() {
		this(100);
	}
	/** 
	 * creates a Fifo with given startCapacity
	 * @param startCapacity startCapacity has to be bigger than zero
	 */
	public Fifo(int startCapacity) {
		assert startCapacity>0;
		storage = new Object[startCapacity];
		inPos = 0;
		outPos = 0;	
	}
	public int getSize(){
		return inPos - outPos;
	}
/** 
 * push an object to the fifo
 * @param obj object to push to the fifo
 */
	public void push(Object obj){
		storage[inPos++] = obj;
		// When a push fills the last slot, the array is compacted if more than half has been
		// popped, otherwise doubled. Example: length 100 with outPos 60 moves 40 elements to the
		// front, and inPos becomes 40.
		if(inPos>=storage.length){
			if(outPos>storage.length/2) {// if a lot of space at the beginning is used, made space for new elements
				System.arraycopy(storage,outPos,storage,0,inPos-outPos);
				inPos -= outPos;
				outPos = 0;
			} else {		// create a bigger structure and copy in parts
				Object[] newStorage = new Object[storage.length*2];
				System.arraycopy(storage,outPos,newStorage,0,inPos-outPos);
				storage = newStorage;
				inPos -= outPos;
				outPos = 0;
			}
		}
	}
	/** 
	 * pop the first added data from the fifo
	 * @return the ELEMENT in the fifo
	 */
	public Object pop(){
		// Precondition: the Fifo is not empty. This is only checked when assertions are enabled.
		assert outPos<inPos  : "Fifo is empty";
		return storage[outPos++]; 
	}
	public String toString(){
		String msg = "[";
		for(int i=outPos;i<inPos;i++) {
			msg += storage[i];
			if(i<inPos-1) msg+=",";
		}
		msg+="]";
		return msg;
		
	}
}

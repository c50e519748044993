package go.lib.data;

import java.util.ArrayList;

/**
 * Data structure which stores a object with a value.
 * The object position in the list depends on the value.
 * The biggest value is at the first position in the list.
 */
public class FloatSortedMap {
	ArrayList<ListEntry> list = new ArrayList<ListEntry>();

	/**
	 * Inserts before the first entry whose value is less or equal. The list stays descending, and
	 * a new entry goes ahead of older ones with the same value.
	 */
	public void add(float value,Object obj){
		int i;
		for(i=0;i<list.size();i++){
			if(list.get(i).value<=value) break;
		}
		list.add(i,new ListEntry(obj,value));
	}
	public Object getObject(int pos){
		return list.get(pos).obj;
	}
	public float getValue(int pos){
		return list.get(pos).value;
	}

	public int getSize(){
		return list.size();
	}
	/**
	 * Removes the FIRST in the list, with the BIGGEST value.
	 * @return Obj with the biggest value 
	 */
	public Object removeFirst() {
		if(list.size()<=0) return null;
		Object obj = list.get(0).obj;
		list.remove(0);
		return obj;
	}
	/**
	 * Counts the leading entries equal to the first value and removes one of them at random.
	 * Example: values 7,7,4 give i=2, so index 0 or 1 is taken.
	 */
	public Object removeRandomFirst() {
		if(list.size()<=0) return null;
		int i = 0;
		for( i = 0 ;i<list.size();i++ ){
		    if(getValue(0)!=getValue(i)){
		        break;
		    }
		}
		i = (int) (Math.random()*i);
		Object obj = list.get(i).obj;
		list.remove(i);
		return obj;
	}
	/**
	 * removes the last objects from last to given position
	 * @param pos
	 */
	public void removeTail(int pos) {
		
		for(int i = list.size()-1;i>=pos;i--) {
			list.remove(i);
		}
	}
	public void removeSmallerThan(float limit) {
		// Walks backwards so removals do not shift indices still to be visited.
		for(int i=list.size()-1;i>=0;i--) {
			if(list.get(i).value < limit) list.remove(i);
		}
	}
	
	public String toString() {
		String str = "";
		for(int i = 0;i<list.size();i++) {
			ListEntry entry = list.get(i);
			str += entry.value+": "+entry.obj+"\n";
		}
		return str;
	}
}

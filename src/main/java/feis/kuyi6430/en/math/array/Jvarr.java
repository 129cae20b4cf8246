/*
 * Holds elements in an Object array whose size always equals the length, so every insert or
 * removal allocates a new array and copies the kept elements across. Most public methods end by
 * calling the private monitor, which advances a wrapping counter and reports the method name and
 * an index to the subclass hook and to up to two registered monitors. Only set, push of one item
 * and delete also call changed, which sends the old and new value to onMonitor and to every
 * OnContentListener. When onlyChangedMonitor is true, the calls wrapped in its check are skipped,
 * but the other calls still report.
 */
package feis.kuyi6430.en.math.array;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.RandomAccess;

/**
 * A dynamically resizable array with JavaScript-like operations and optional change listeners.
 */
public class Jvarr<E> extends JoArray<E> implements Cloneable,Serializable,RandomAccess {
	
	/**
	 * When true, the monitor calls wrapped in a check of this flag are skipped, among them get,
	 * first, last, slice, join and splice; update, set, push, pop, shift, delete and fill still
	 * report.
	 */
	private boolean onlyChangedMonitor = false;
	
	public void setOnlyChangedMonitor(boolean b){
		onlyChangedMonitor = b;
	}
	/**
	 * Counter passed to listeners; wraps around to Integer.MIN_VALUE after Integer.MAX_VALUE.
	 */
	private int count = 0;
	
	/**
	 * Untyped callback for every monitored call, receiving the method name, the running counter
	 * and an index whose meaning depends on the method (-1 when there is none).
	 */
	public static interface OnContentMonitor {
		public void onArray(Jvarr<?> jvarr, String methodName, int count, int index);
	}
	private OnContentMonitor contentMonitor;
	public static interface OnContentTypeMonitor<E> {
		public void onArray(Jvarr<E> jvarr, String methodName, int count, int index);
	}
	private OnContentTypeMonitor<E> contentTypeMonitor;
	/**
	 * Advances the counter and notifies the hook and the registered listeners.
	 */
	private void monitor(Jvarr<E> jvarr, String methodName, int index) {
		// Incrementing past Integer.MAX_VALUE would overflow anyway; the explicit branch makes the
		// wrap to Integer.MIN_VALUE visible.
		if(count < Integer.MAX_VALUE){
			count ++;
		}else{
			count = Integer.MIN_VALUE;
		}
		// Order of notification is the subclass hook first, then the untyped monitor, then the
		// typed one, all with the same counter value.
		this.monitor(jvarr, methodName, count, index);
		if(contentMonitor != null)	contentMonitor.onArray(jvarr, methodName, count, index);
		if(contentTypeMonitor != null)	contentTypeMonitor.onArray(jvarr, methodName, count, index);
	}
	/**
	 * Hook for subclasses, called on every monitored operation.
	 */
	public void monitor(Jvarr<E> jvarr, String methodName, int count, int index) {}
	
	/**
	 * Listeners in the order they were added; each one receives every change through changed.
	 */
	private final java.util.ArrayList<OnContentListener<E>> contentListeners = new java.util.ArrayList<>();
	/**
	 * Listener told of each set, push and delete with the new value; join reads the array it was added to.
	 */
	public static abstract class OnContentListener<E> {
		/**
		 * Set by addOnContentListener, so join only works after the listener has been added to a
		 * Jvarr.
		 */
		JoArray<E> array;
		public abstract void onArray(JoArray<E> arr, E now, boolean success, Object... info);
		public String join(String c){ return array.join(c); }
	}
	public void addOnContentListener(OnContentListener<E> listener){
		// Binding the listener to this array lets its join read the current content; adding the
		// same listener to a second Jvarr rebinds it there while it stays registered here.
		listener.array = this;
		contentListeners.add(listener);
	}
	/**
	 * Hook for subclasses, called after each set, push and delete with the value it replaced.
	 */
	public void onMonitor(E old, boolean success, long stamp, Object... info) {}
	/**
	 * onMonitor gets the old value as its first argument and the index and new value as info,
	 * while listeners get the new value and the index and old value as info.
	 */
	private void changed(E old, E now, int index){
		onMonitor(old, true, System.currentTimeMillis(), index, now);
		// Iterating over a copy lets a listener add further listeners during the callback without
		// disturbing this loop; a listener added that way is first called on the next change.
		for(OnContentListener<E> l : new java.util.ArrayList<>(contentListeners)) l.onArray(this, now, true, index, old);
	}
	public void clear(){ reset(); }
	/**
	 * Empties the array and gives it size null slots.
	 */
	public void clear(int size){ update(size); }
	
	public Jvarr(){ this.array = new Object[0]; }
	
	/**
	 * A Jvarr argument is matched by the Jvarr(Jvarr) overload below, so this one receives raw
	 * arrays; a non-array argument makes length(o) throw IllegalArgumentException.
	 */
	public Jvarr(Object o){ this.update(o);	}
	
	public Jvarr(Jvarr<E> o){ this.update(o); }
	
	public Jvarr(int length){ this.update(length);	}
	
	/**
	 * o may be any array, its elements may be of mixed types
	 */
	public void update(Object o){
		// Backing array becomes a fresh Object[], so the caller's array is not shared afterwards.
		this.length = length(o);
		this.array = new Object[this.length];
		System.arraycopy(o, 0, this.array, 0, this.length);
		monitor(this, "update", -1);
	}
	public void update(Jvarr<E> o){
		this.length = o.length;
		this.array = new Object[this.length];
		// Copies only o.length elements of o's backing array into a new array.
		System.arraycopy(o.array, 0, this.array, 0, this.length);
		monitor(this, "update", -1);
	}
	public void update(int length){
		this.length = length;
		this.array = new Object[this.length];
		// Result is length null slots; the length is reported as the index.
		monitor(this, "update", length);
	}
	
	public void reset(){
		this.array = new Object[0];
		this.length = 0;
		monitor(this, "reset", -1);
	}
	
	/**
	 * True if the index is out of range or the element is null or an empty string.
	 */
	public boolean isEmpty(int index) {
		// Only the upper bound is checked; a negative index reaches the array access and throws
		// ArrayIndexOutOfBoundsException.
		if(index >= this.length) return true;
		else if(this.array[index] == null) return true;
		else if(this.array[index].equals("")) return true;
		return false;
	}
	
	/**
	 * Sets the array length; missing slots stay null, surplus elements are dropped.
	 */
	
	public int setSize(int length)
	{
		// PE always throws, so a negative length stops here before any state changes.
		if(length < 0) PE("\u957f\u5ea6\u4e0d\u80fd\u5c0f\u4e8e0");
		Object[] arr = this.array;
		this.length = length;
		Object[] items = new Object[this.length];
		// Example: [a,b,c] with setSize(5) copies 3 elements, giving [a,b,c,null,null]; setSize(2)
		// copies 2, giving [a,b].
		if(this.length != 0) System.arraycopy(arr, 0, items, 0, this.array.length < length ?this.array.length : length);
		this.array = items;
		monitor(this, "setSize", -1);
		return this.length;
	}
	
	public E set(int index, E value){
		Object[] arr = this.array;
		// No range check of its own: an index outside the backing array throws
		// ArrayIndexOutOfBoundsException before anything is stored or reported.
		E old = (E) this.array[index];
		arr[index] = value;
		monitor(this, "set", index);
		changed(old, value, index);
		return old;
	}
	
	public E get(int index){
		E e = null;
		// Out-of-range indexes, negatives included, return null without any notification.
		if(index>=0&&index< this.array.length){
			if(!onlyChangedMonitor){
				monitor(this, "get", index);
			}
			e = (E) this.array[index];
		}
		return e;
	}
	
	
	
	/**
	 * Moves the element at from to position to, shifting the others.
	 */
	public boolean move(int from, int to) {
				
		boolean isOk = false;
		// Both indexes must lie in 0..length-1, otherwise nothing changes and false is returned
		// without a notification.
		if(from < this.length && from>=0 && to<this.length && to>=0)
		{
			Object[] oldArr = this.array;
			Object[] newArr = new Object[this.length];
			Object[] temptArr = new Object[this.length-1];
		
			// Places the moved element first, then fills the other slots from temptArr, which
			// holds the array without it. Example: [a,b,c,d] with move(1,3) gives temptArr
			// [a,c,d], the first copy fills slots 0 to 2, and the result is [a,c,d,b].
			newArr[to]=oldArr[from];
			
			System.arraycopy(oldArr, 0, temptArr, 0, from);
			System.arraycopy(oldArr, from+1, temptArr, from, this.length-from-1);
			// to equal to 0 means no elements precede the moved one; to equal to length-1 skips
			// the second copy because nothing follows it.
			if(to>0)
			System.arraycopy(temptArr, 0, newArr, 0, to);
			if(to<temptArr.length)
			System.arraycopy(temptArr, to, newArr, to+1, temptArr.length-to);
			this.array = newArr;
			isOk=true;
			monitor(this, "move", to-from);
		}
		return isOk;
	}
	
	/**
	 * Appends several elements at the end.
	 */
	public int push(E[] items){
		// Unlike push(E), this overload does not call changed, so OnContentListeners and onMonitor
		// are not told about these items.
		Object[] oldArr = this.array;
		int itemsLen = items.length;
		Object[] newArr = new Object[this.length + itemsLen];
		
		System.arraycopy(oldArr, 0, newArr, 0, this.length);
		System.arraycopy(items, 0, newArr, this.length, itemsLen);
		this.array = newArr;
		this.length+=itemsLen;
		// Reports the index of the last appended element; pushing an empty array reports length-1
		// of the unchanged array.
		monitor(this, "push", this.length-1);
		return this.length;
	}
	/**
	 * Appends one element at the end.
	 */
	public int push(E item){
		Object[] oldArr = this.array;
		int oldLen = this.length;
		this.length++;
		Object[] newArr = new Object[this.length];
		
		// arraycopy with a length of 0 would also be valid; the guard only skips the call.
		if(oldLen != 0) System.arraycopy(oldArr, 0, newArr, 0, oldLen);
		newArr[oldLen] = item;
		
		this.array = newArr;
		monitor(this, "push", this.length-1);
		// Pushing reports null as the old value because the slot did not exist before.
		changed(null, item, oldLen);
		return this.length;
	}
	/**
	 * Inserts several elements at the front.
	 */
	public int unshift(E[] items){
		Object[] oldArr = this.array;
		int itemsLen = items.length;
		Object[] newArr = new Object[this.length + itemsLen];
		
		// New items come first, then the old content shifted right by itemsLen: [c,d] with [a,b]
		// becomes [a,b,c,d].
		System.arraycopy(items, 0, newArr, 0, itemsLen);
		System.arraycopy(oldArr, 0, newArr, itemsLen, this.length);
		
		this.array = newArr;
		this.length += itemsLen;
		monitor(this, "unshift", 0);
		return this.length;
	}
	/**
	 * Inserts one element at the front.
	 */
	public int unshift(E item)
	{
		Object[] oldArr = this.array;
		int oldLen = this.length;
		this.length++;
		Object[] newArr = new Object[this.length];
		newArr[0] = item;
		
		// Old elements start at slot 1, after the new first element; changed is not called.
		System.arraycopy(oldArr, 0, newArr, 1, oldLen);
		this.array = newArr;
		monitor(this, "unshift", 0);
		return this.length;
	}

	
	/**
	 * Removes and returns the last element.
	 */
	public E pop(){
		// PE throws on an empty array, so the steps below can assume length is at least 1.
		if(this.length<1) PE("pop():\u5f53\u524d\u6570\u636e\u957f\u5ea6\u4e3a0");
		Object[] oldArr = this.array;
		this.length--;
		// Length is decremented first, so it now names the old last slot, and get still reads the
		// old backing array; this read also reports a get unless onlyChangedMonitor is set.
		E removed = this.get(this.length);
		Object[] newArr = new Object[this.length];
		System.arraycopy(oldArr, 0, newArr, 0, this.length);
		this.array = newArr;
		// Reported index is length-1 after the removal, which is -1 when the last element was
		// popped.
		monitor(this, "pop", this.length-1);
		return removed;
	}
	
	public E last(){
		if(this.length==0) return null;
		if(!onlyChangedMonitor){
			monitor(this, "last", this.length-1);
		}
		return this.get(this.length-1);
	}
	
	public E first(){
		if(this.length==0) return null;
		if(!onlyChangedMonitor){
			monitor(this, "first", 0);
		}
		return this.get(0);
	}
	
	/**
	 * Removes and returns the first element.
	 */
	public E shift()
	{
		if(this.length<1) PE("shift():\u5f53\u524d\u6570\u636e\u957f\u5ea6\u4e3a0");
		Object[] oldArr = this.array;
		this.length--;
		// Read before the backing array is replaced; the copy below starts at 1 to drop slot 0.
		E removed = this.get(0);
		Object[] newArr = new Object[this.length];
	
		System.arraycopy(oldArr, 1, newArr, 0, this.length);
		this.array = newArr;
		monitor(this, "shift", 0);
		return removed;
	}	
	
	public Jvarr<E> slice(int begin, int end){
		
		Object[] oldArr = this.array;
		Object[] newArr;
	
		// Valid ranges need 0 <= begin < length and begin <= end <= length; slicing an empty array
		// always throws because begin >= 0 = length.
		if(begin >= this.length || begin < 0 || end > this.length || end < begin)
			PE("slice(int,int):\u53c2\u6570\u8d85\u51fa\u8303\u56f4");
		newArr = new Object[end-begin];
		System.arraycopy(oldArr, begin, newArr, 0, end-begin);
		if(!onlyChangedMonitor){
			monitor(this, "slice", begin);
		}
		// Returns a new Jvarr over a new array; this one is left unchanged.
		return new Jvarr(newArr);
	}
	
	public Jvarr<E> slice(int begin){
		return this.slice(begin, this.length);
	}
	
	/**
	 * Removes deleteCount elements at index and inserts items there; returns the removed elements.
	 */
	public Jvarr<E> splice(int index, int deleteCount, E[] items){
		
		// index must name an existing element, so splice at index equal to length, which would
		// append, is rejected.
		if(index >= this.length || index<0 || deleteCount+index > this.length || deleteCount<0)
			PE("splice(int,int,E[]):\u53c2\u6570\u8d85\u51fa\u8303\u56f4");
		
		Object[] oldArr = this.array;
		// Example: [a,b,c,d,e] with splice(1,2,[x]) deletes [b,c], builds an array of 5+1-2=4
		// slots, copies a, inserts x at 1, then copies d,e from index 3 to index 2, giving
		// [a,x,d,e].
		Object[] newArr = new Object[this.length + items.length - deleteCount];
		Object[] deletArr = new Object[deleteCount];
	
		if(deleteCount != 0) System.arraycopy(oldArr, index, deletArr, 0, deleteCount);
		System.arraycopy(oldArr, 0, newArr, 0, index);
		System.arraycopy(items, 0, newArr, index, items.length);
		System.arraycopy(oldArr, index+deleteCount, newArr, index+items.length, this.length-deleteCount-index);
		this.length = this.length - deleteCount + items.length;
		this.array = newArr;
		if(!onlyChangedMonitor){
			monitor(this, "splice", index);
		}
		return new Jvarr(deletArr);
	}
	
	/**
	 * Removes deleteCount elements at index and inserts item there; returns the removed elements.
	 */
	public Jvarr<E> splice(int index, int deleteCount, E item){
		
		if(index >= this.length || index<0 || deleteCount+index > this.length || deleteCount<0)
			PE("splice(int,int,E):\u53c2\u6570\u8d85\u51fa\u8303\u56f4");
		
		Object[] oldArr = this.array;
		int oldLen = this.length;
		// Length is updated before the arrays are built, so oldLen keeps the count used for the
		// tail copy.
		this.length = this.length - deleteCount + 1;
		Object[] newArr = new Object[this.length];
		
		Object[] deletArr = new Object[deleteCount];
		
		if(deleteCount != 0) System.arraycopy(oldArr, index, deletArr, 0, deleteCount);
		
		System.arraycopy(oldArr, 0, newArr, 0, index);
		// Tail goes one slot past index, leaving index free for item, which is written after the
		// copies.
		System.arraycopy(oldArr, index+deleteCount, newArr, index+1, oldLen-deleteCount-index);
		newArr[index] = item;
		this.array = newArr;
		if(!onlyChangedMonitor){
			monitor(this, "splice", index);
		}
		return new Jvarr(deletArr);
	}
	
	/**
	 * Removes deleteCount elements at index; returns the removed elements.
	 */
	public Jvarr<E> splice(int index, int deleteCount){
		
		if(index >= this.length || index<0 || deleteCount+index > this.length || deleteCount<0)
			PE("splice(int,int):\u53c2\u6570\u8d85\u51fa\u8303\u56f4");
		
		Object[] oldArr = this.array;
		int oldLen = this.length;
		// Example: [a,b,c,d] with splice(1,2) keeps 2 slots, copies a, then copies d from index 3
		// to index 1, giving [a,d] and returning [b,c].
		this.length -= deleteCount;
		Object[] newArr = new Object[this.length];
		
		Object[] deletArr = new Object[deleteCount];
		
		if(deleteCount != 0) System.arraycopy(oldArr, index, deletArr, 0, deleteCount);
		
		System.arraycopy(oldArr, 0, newArr, 0, index);
		System.arraycopy(oldArr, index+deleteCount, newArr, index, oldLen-deleteCount-index);
		this.array = newArr;
		if(!onlyChangedMonitor){
			monitor(this, "splice", index);
		}
		return new Jvarr(deletArr);
	}
	
	public Jvarr<E> splice(int index){
		// Removes everything from index to the end, so the deleteCount check always passes when
		// index is valid.
		return this.splice(index, this.length - index);
	}
	
	public E delete(int index){
		// Value is read first because splice replaces the backing array; an invalid index throws
		// here before anything changes.
		E removed = (E) this.array[index];
		this.splice(index, 1);
		monitor(this, "delete", index);
		// Delete reports twice when onlyChangedMonitor is false: once as splice from within
		// splice, then as delete here, then listeners get the removed value as old and null as
		// new.
		changed(removed, null, index);
		return removed;
	}
	
	/**
	 * Joins the elements with separator c; nested arrays are written in brackets.
	 */
	
	public String join(String c){
		StringBuilder sbr = new StringBuilder();
		if(this.length > 0){
			// The first element is written without a separator, so separators only appear between
			// elements; an empty array gives an empty string.
			if(isArray(array[0]))
				sbr.append("[".concat(join(array[0], ",").concat("]")));
			else
				sbr.append(array[0]);
		}
		
		for(int i=1; i<this.length; i++){
			Object o = array[i];
			
			sbr.append(c);
			
			// Nested arrays are always joined with a comma, whatever c is: [1,[2,3],4] joined with
			// a space gives 1 [2,3] 4.
			if(isArray(o))
				sbr.append("[".concat(join(o, ",").concat("]")));
			else
				sbr.append(o);
		}
		if(!onlyChangedMonitor){
			monitor(this, "join", this.length);
		}
		return sbr.toString();
	}
	
	/**
	 * Returns a new Jvarr with the given items appended.
	 */
	public Jvarr<E> concat(Object[] items){

		// Builds a new Jvarr of this content followed by items; this array is left unchanged.
		Object[] oldArr = this.array;
		Object[] newArr = new Object[this.length+items.length];
		
		System.arraycopy(oldArr, 0, newArr, 0, this.length);
		System.arraycopy(items, 0, newArr, this.length, items.length);
		if(!onlyChangedMonitor){
			// Reported index is length-items.length-1, which is negative when items is at least as
			// long as this array.
			monitor(this, "concat", this.length-items.length-1);
		}
		return new Jvarr<>(newArr);
	}
	
	public Jvarr<E> concat(Jvarr<E> jvarr){
		
		Object[] oldArr = this.array;
		Object[] newArr = new Object[this.length+jvarr.length];
		
		System.arraycopy(oldArr, 0, newArr, 0, this.length);
		System.arraycopy(jvarr.array, 0, newArr, this.length, jvarr.length);
		if(!onlyChangedMonitor){
			monitor(this, "concat", this.length-jvarr.length-1);
		}
		return new Jvarr<>(newArr);
	}
	
	public Jvarr<E> reverse() {
		// Pushes from the last element down; every get on this array reports unless
		// onlyChangedMonitor is set, and every push reports on the new Jvarr.
		Jvarr<E> newJvarr = new Jvarr<>(0);
		for(int i=this.length; i>0; i--) newJvarr.push(this.get(i-1));
		if(!onlyChangedMonitor){
		monitor(this, "reverse", -1);
		}
		return newJvarr;
	}

	public int indexOf(Object str, int begin, int last){
		int index = -1;
		Object[] oldArr = this.array;
		Object o;
		if(str != null){
			// last is inclusive, so indexOf(x, 0, 2) checks slots 0, 1 and 2; begin and last are
			// not range-checked against the array.
			for(int i=begin; i<last + 1; i++){
				o = oldArr[i];
				// Matches by equals or identity, and a null str is handled by the identity loop
				// below so equals is never called on null.
				if(str.equals(o) || str == o){
					index = i;
					if(!onlyChangedMonitor){
						monitor(this, "indexOf", index);
					}
					return index;
				}
			}
		}
		else{
			for(int i=begin; i<last + 1; i++)
				if(oldArr[i] == null){
					index = i;
					if(!onlyChangedMonitor){
						monitor(this, "indexOf", index);
					}
					return index;
				}
		}
		if(!onlyChangedMonitor){
			monitor(this, "indexOf", index);
		}
		return index;
	}
	
	public int indexOf(Object str, int begin){
		return indexOf(str, begin, this.length-1);
	}
	
	public int indexOf(Object str){
		return indexOf(str, 0);
	}
	
	public int lastIndexOf(Object str, int begin, int last){
		
		// The search runs backward from begin down to last, so begin must be at least last. On an
		// empty array lastIndexOf(x) passes begin -1 and last 0; the length check skips the throw
		// and the loop does not run, so -1 is returned.
		if(begin >= this.length || last<0 || (begin<last && this.length!=0)) PE("lastIndex() int\u53c2\u6570\u9519\u8bef\uff01");
		
		int index = -1;
		Object[] oldArr = this.array;
		Object o;
		if(str != null){
			for(int i=begin; i>=last; i--){
				o = oldArr[i];
				if(str.equals(o) || str == o){
					index = i;
					if(!onlyChangedMonitor){
						monitor(this, "lastIndexOf", index);
					}
					return index;
				}
			}
		}
		else{
			for(int i=begin; i>=last; i--)
				if(oldArr[i] == null){
					index = i;
					if(!onlyChangedMonitor){
						monitor(this, "lastIndexOf", index);
					}
					return index;
				}
		}
		if(!onlyChangedMonitor){
			monitor(this, "lastIndexOf", index);
		}
		return index;
	}
	
	public int lastIndexOf(Object str, int begin){
		return lastIndexOf(str, begin, 0);
	}
	
	public int lastIndexOf(Object str){
		return lastIndexOf(str, this.length-1);
	}
	
	/**
	 * Case-insensitive search on the string form of the elements.
	 */
	public int indexOfIgnoreCase(String str){
		Object[] oldArr = this.array;
		int idx = -1;
		for(int i=0; i<this.length; i++)
			if(String.valueOf(oldArr[i]).equalsIgnoreCase(str)){
				idx = i;
				if(!onlyChangedMonitor){
					monitor(this, "indexOfIgnoreCase", idx);
				}
				return idx;
			}
		if(!onlyChangedMonitor){
			monitor(this, "indexOfIgnoreCase", idx);
		}
		return idx;
	}
	
	public int indexOfIgnoreCaseLast(String str){
		Object[] oldArr = this.array;
		int idx = -1;
		for(int i=this.length-1; i>=0; i--)
			if(String.valueOf(oldArr[i]).equalsIgnoreCase(str)){
				idx = i;
				if(!onlyChangedMonitor){
					monitor(this, "indexOfIgnoreCaseLast", idx);
				}
				return idx;
			}
		if(!onlyChangedMonitor){
			monitor(this, "indexOfIgnoreCaseLast", idx);
		}
		return idx;
	}
	
	/**
	 * Returns a sorted copy; this Jvarr is left unchanged.
	 */
	public Jvarr<E> sort(){
		// Arrays.sort uses natural ordering, so the elements must be mutually Comparable; a null
		// or mixed element types throw.
		Jvarr<E> jvarr = this.copy();
		Arrays.sort(jvarr.array);
		if(!onlyChangedMonitor){
			monitor(this, "sort", -1);
		}
		return jvarr;
	}
	
	public E getFromTwoIndex(int row, int column, int columns){
		Object[] oldArr = this.array;
		// Row and column are turned into one index through JsArray.to1DIndex with the column
		// count; the result is read without a range check.
		int index = JsArray.to1DIndex(row, column, columns);
		E element = (E) oldArr[index];
		if(!onlyChangedMonitor){
			monitor(this, "getFromTwoIndex", index);
		}
		return element;
	}
	
	public Object getFromOneIndex(int index, int offset, int columns){
		// indexs[0] selects the element of this array and indexs[1] the position inside it, which
		// must itself be an array.
		int[] indexs = JsArray.to2DIndex(index, offset, columns);
		Object element = JsArray.get(array[indexs[0]], indexs[1]);
		if(!onlyChangedMonitor){
			monitor(this, "getFromOneIndex", indexs[0]);
		}
		return element;
	}
	

	public Jvarr<E[][]> toTwoJvarr(int rows){
		Object[] arr = this.toTwoArray(rows);
		Jvarr<E[][]> jvarr = new Jvarr(arr);
		if(!onlyChangedMonitor){
			monitor(this, "toTwoJvarr", jvarr.length);
		}
		return jvarr;
	}
	
	@SuppressWarnings("unchecked")
	public Jvarr<E> toOneJvarr(){
		Object arr = this.toOneArray();
		Jvarr<E> jvarr = new Jvarr(arr);
		if(!onlyChangedMonitor){
			monitor(this, "toOneJvarr", jvarr.length);
		}
		return jvarr;
	}
	
	/**
	 * Splits the elements into the given number of rows of equal length.
	 */
	@SuppressWarnings("unchecked")
	public E[][] toTwoArray(int rows){
		Object[] array = this.array;
		// Integer division sets the row width: 7 elements in 2 rows give 3 columns, rows get slots
		// 0 to 2 and 3 to 5, and slot 6 is dropped; rows equal to 0 throws ArithmeticException.
		int columns = this.length / rows;
		// Rows are typed by the shared element class, for example Integer[][] when all elements
		// are Integer, and Object[][] when they differ.
		Object[][] arr = (Object[][]) Array.newInstance(getElementType(this.array), rows, columns);
		for(int row=0; row<rows; row++) System.arraycopy(array, columns*row, arr[row], 0, columns);
		if(!onlyChangedMonitor){
			monitor(this, "toTwoArray", arr.length);
		}
		return (E[][])arr;
	}
	
	public <E> E toOneArray(){
		Object[] arr = this.array;
		int len = this.length;
		// Element type comes from the first sub-array and the length is the sum of all sub-array
		// lengths, so each element must be an array.
		Object array = newArray(getElementType(this.array[0]), getTwoArrayLength(arr));
		int num = 0;
		for(int i=0; i<len; i++){
			Object o = arr[i];
			System.arraycopy(o, 0, array, num, length(o));
			num += length(o);
		}
		if(!onlyChangedMonitor){
			monitor(this, "toOneArray", this.length);
		}
		return (E)array;
	}
	
	/**
	 * Total number of elements of all sub-arrays.
	 */
	public static <T> int getTwoArrayLength(T o){
		int total = 0;
		// Sums the lengths of the sub-arrays: {{1,2},{3}} gives 3.
		for(int i=0; i<length(o); i++) total += length(get(o, i));
		return total;
	}
		
	public Jvarr<E> copy(){
		// toArray builds a typed copy and the constructor copies it again into an Object[], so the
		// result shares no array with this one.
		Jvarr<E> jvarr = new Jvarr<>((E[])this.toArray());
		if(!onlyChangedMonitor){
			monitor(this, "copy", -1);
		}
		return jvarr;
	}
	
	/**
	 * Copies length elements starting at start into the given array.
	 */
	public boolean copyArray(E array, int start, int length){
		// Checks only the source end against the backing array; the destination must hold at least
		// length elements and accept their type.
		if(start+length > this.array.length) PE("copyArray");
		System.arraycopy(this.array, start, array, 0, length);
		if(!onlyChangedMonitor){
			monitor(this, "copyArray", length-start);
		}
		return true;
	}
	
	/**
	 * Returns an empty clone.
	 */
	@SuppressWarnings("unchecked")
	public Jvarr<E> copyEmpty(){
		// Clone copies the content, then setSize(0) empties it; the setSize call reports on the
		// clone and the clone call reports on this array.
		Jvarr<E> newJvarr = (Jvarr<E>) this.clone();
		newJvarr.setSize(0);
		if(!onlyChangedMonitor){
			monitor(this, "copyEmpty", 0);
		}
		return newJvarr;
	}
	
	/**
	 * Replaces the content with a copy of the given array.
	 */
	public void fill(Object[] array){
		// Static copy keeps the argument's component type, so the backing array is then of that
		// type, such as String[], and later stores of other types raise ArrayStoreException.
		this.array = copy(array);
		this.length = array.length;
		monitor(this, "fill", -1);
	}
	
	@SuppressWarnings("unchecked")
	public void fill(E array){
		// Length is unchanged; every existing slot gets the same reference.
		for(int i=0; i<this.length; i++) this.array[i] = array;
		monitor(this, "fill", -1);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Jvarr<E> clone(){
		try{
			// Replacing array right after super.clone gives the clone its own backing array of the
			// same length.
			Jvarr<E> jvarr = (Jvarr<E>) super.clone();
			jvarr.length = this.length;
			jvarr.array = new Object[jvarr.length];
			System.arraycopy(this.array, 0, jvarr.array, 0, jvarr.length);
			if(!onlyChangedMonitor){
				monitor(this, "clone", -1);
			}
			return jvarr;
		}catch (Exception e) {
			throw new IllegalArgumentException(e.toString());
		}
	}
	
	/**
	 * Returns a typed array copy of the elements.
	 */
	@SuppressWarnings("unchecked")
	public E[] toArray(){
		Object[] newArr = this.array;
		int len = this.length;
		// Component type comes from getElementType, so [1,2] gives Integer[] and mixed elements
		// give Object[].
		Object[] arr = (Object[]) newArrayFromArray(newArr, len);
	
		System.arraycopy(newArr, 0, arr, 0, len);
		if(!onlyChangedMonitor){
			monitor(this, "toArray", -1);
		}
		return (E[]) arr;
	}
	
	@SuppressWarnings("unchecked")
	public <T> void toArray(T[] array){
		// Only an array of exactly length elements is filled; any other size is left untouched
		// without an error.
		if(array.length == this.length) System.arraycopy(this.array, 0, array, 0, this.length);
		if(!onlyChangedMonitor){
			monitor(this, "toArray", -1);
		}
	}
	
	/**
	 * Returns the backing array itself.
	 */
	public Object[] valueOf(){
		// Writes through the returned array change this Jvarr directly and send no notification.
		if(!onlyChangedMonitor){
			monitor(this, "valueOf", this.length);
		}
		return this.array;
	}
	
	public int getSize(){
		// Length is reset from the backing array's size, which every method here keeps equal to
		// it.
		if(this.array != null)
			this.length = length(array);
		if(!onlyChangedMonitor){
			monitor(this, "getSize", this.length);
		}
		return this.length;
	}
	
	public Class<?> getType(){
		// Needs a non-null first element; an empty array makes get return null and getClass throw
		// NullPointerException.
		Class<?> type = this.get(0).getClass();
		if(!onlyChangedMonitor){
			monitor(this, "getType", this.length);
		}
		return type;
	}
	
	@Override
	public String toString(){
		StringBuilder sbr = new StringBuilder();
		sbr.append("[");
		// Output is the comma join wrapped in brackets: [a,b] gives [a,b], an empty array gives
		// [].
		if(this.array != null) sbr.append(this.join(","));
		String str = sbr.append("]").toString();
		if(!onlyChangedMonitor){
			monitor(this, "toString", this.length);
		}
		return str;
	}
	
	public String[] toStringArray(){
		// Null elements become the text null.
		String[] arr = new String[this.array.length];
		for(int i=0; i<this.array.length; i++) arr[i] = String.valueOf(this.array[i]);
		if(!onlyChangedMonitor){
			monitor(this, "toStringArray", this.length);
		}
		return arr;
	}

	public Object[] newArray(int length){
		if(!onlyChangedMonitor){
			monitor(this, "newArray", this.length);
		}
		// New array typed by the shared element class of the current content.
		return (Object[]) newArrayFromArray(this.array, length); 
	}
	
	/**
	 * Never returns normally; the return type only lets callers write throw PE(...).
	 */
	public IndexOutOfBoundsException PE(String errString){
		throw new IndexOutOfBoundsException(errString);
	}
	
	/**
	 * Joins the elements of any array with separator c; nested arrays are written in brackets.
	 */
	public static <T> String join(T o, String c){
		// A non-array argument gives the text Not array, while a null argument throws
		// NullPointerException at getClass.
		if(o.getClass().isArray()){
			int len = Array.getLength(o);
			StringBuilder sbr = new StringBuilder();
			if(len > 0){
				Object first = Array.get(o, 0);
				if(isArray(first))
					sbr.append("[".concat(join(first, ",").concat("]")));
				else
					sbr.append(first);
			}
			for(int i=1; i<len; i++){
				Object item = Array.get(o, i);
				sbr.append(c);
				if(isArray(item))
					sbr.append("[".concat(join(item, ",").concat("]")));
				else
					sbr.append(item);
			}
			return sbr.toString();
		}
		return "Not array";
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T[] copy(T[] array){
		int len = array.length;
		// Keeps the argument's runtime component type rather than producing Object[].
		Object[] newArr = (Object[]) Array.newInstance(array.getClass().getComponentType(), len);
		System.arraycopy(array, 0, newArr, 0, len);
		return (T[]) newArr;
	}
	
	public static int length(Object o){
		return Array.getLength(o);
	}
	
	public static boolean isArray(Object o){
		return o != null ? o.getClass().isArray() : false;
	}
	
	/**
	 * Number of array dimensions, following the first element of each level.
	 */
	public static <T> int getArrayLayer(T o){
		int layer = 0;
		if(isArray(o)){
			// Follows only the first element of each level, so {{1},{}} reports 2; an empty array
			// throws ArrayIndexOutOfBoundsException at get(o, 0).
			Object item = get(o, 0);
			layer = 1;
			while(isArray(item)){
				item = get(item, 0);
				layer++;
			}
			return layer;
		}
		return layer;
	}
	
	public static Class<?> getType(Object o){
		return o.getClass();
	}
	
	/**
	 * Class shared by all elements, or Object if they differ or the array is empty.
	 */
	public static <T> Class<?> getElementType(T o){
		int len = length(o);
		Class<?> type;
		if(len > 0){
			// Array.get wraps primitives, so an int[] gives Integer.class; a null first element
			// throws NullPointerException.
			type = Array.get(o, 0).getClass();
			for(int i=1; i<len; i++){
				// isInstance accepts subclasses of the first class but is false for null, so
				// [1,2L] and [1,null] both give Object.
				if(!type.isInstance(Array.get(o, i))){
					return Object.class;
				}
			}
			return type;
		}
		return Object.class;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T get(T o, int index){
		return (T) Array.get(o, index);
	}
	
	public static <T> void set(T o, int index, Object value){
		Array.set(o, index, value);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T setLength(T o, int length){
		int oldLen = Array.getLength(o);
		// Copies all old elements, so length must be at least the old length or arraycopy throws.
		Object newArr = newArrayFromArray(o, length);
		System.arraycopy(o, 0, newArr, 0, oldLen);
		return (T) newArr;
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T newArrayFromArray(Object o, int length){
		return (T) newArray(getElementType(o), length);
	}
	
	@SuppressWarnings("unchecked")
	public static <T> T[] newArrayFromElements(T o, int length){
		// New array typed by o's own runtime class.
		return (T[]) newArray(getType(o), length);
	}
	
	/**
	 * Creates a primitive array for primitive classes, otherwise an array of the given class.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T newArray(Class<?> type, int length){
		// Primitive classes need explicit allocation here; every other class goes through
		// Array.newInstance.
		return type.equals(boolean.class) ? (T) new boolean[length]
				: type.equals(byte.class) ? (T) new byte[length]
				: type.equals(long.class) ? (T) new long[length]
				: type.equals(int.class) ? (T) new int[length]
				: type.equals(float.class) ? (T) new float[length]
				: type.equals(double.class) ? (T) new double[length]
				: type.equals(short.class) ? (T) new short[length]
				: type.equals(char.class) ? (T) new char[length] : (T) Array.newInstance(type, length);
	}
	
	/**
	 * Replaces the previous untyped monitor; passing null stops notifications to it.
	 */
	public void setOnContentListener(OnContentMonitor contentMonitor){
		this.contentMonitor = contentMonitor;
	}
	
	/**
	 * Replaces the previous typed monitor, which receives this Jvarr with its element type.
	 */
	public void setOnContentListener(OnContentTypeMonitor<E> contentTypeMonitor){
		this.contentTypeMonitor = contentTypeMonitor;
	}
	
}

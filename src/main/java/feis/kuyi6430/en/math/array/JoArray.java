package feis.kuyi6430.en.math.array;

import java.util.Iterator;

/**
 * Base of the array types: the elements, their count, read access and for-each.
 */
public abstract class JoArray<E> implements Iterable<E> {
	//backing storage of the elements
	protected transient Object[] array;
	//current number of elements
	public int length=0;
	
	public abstract E get(int index);
	
	/**
	 * Index of the first equal element, or -1.
	 */
	public abstract int indexOf(Object o);
	
	public abstract String join(String c);
	
	public int length(){
		return length;
	}
	
	@Override
	public Iterator<E> iterator(){
		return new Iterator<E>(){
			int i=0;
			public boolean hasNext(){ return i<length; }
			@SuppressWarnings("unchecked")
			public E next(){ return (E) array[i++]; }
		};
	}
	
	public static interface OnArrayChangeListener<T> {
		public void onArrayChanged(JoArray<T> arr);
	}
}

package feis.kuyi6430.en.math.array;

/**
 * The JS-style array of the newer code: a Jvarr whose copies stay JvArrays.
 */
public class JvArray<E> extends Jvarr<E> {
	
	public JvArray(){ super(); }
	
	/**
	 * o is an array, or an Integer giving the number of null slots.
	 */
	public JvArray(Object o){
		if(o instanceof Integer) update((int)(Integer) o);
		else update(o);
	}
	
	public JvArray(int length){ super(length); }
	
	public JvArray(Jvarr<E> o){ super(o); }
	
	public JvArray(Iterable<? extends E> items){
		super();
		for(E e : items) push(e);
	}
	
	/**
	 * True if some element's text contains str.
	 */
	public boolean subindexOf(String str){
		for(int i=0; i<length; i++) if(String.valueOf(array[i]).contains(str)) return true;
		return false;
	}
	
	public boolean remove(Object o){
		int i = indexOf(o);
		if(i != -1) delete(i);
		return i != -1;
	}
	
	@Override
	public JvArray<E> slice(int begin, int end){ return new JvArray<E>(super.slice(begin, end)); }
	
	public JvArray<E> concat(JvArray<E> arr){ return new JvArray<E>(super.concat(arr)); }
	
	@Override
	public JvArray<E> copy(){ return new JvArray<E>(super.copy()); }
	
	@Override
	public JvArray<E> clone(){ return (JvArray<E>) super.clone(); }
}

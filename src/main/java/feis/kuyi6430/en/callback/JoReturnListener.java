/*
 * Single callback delivering any number of values of one type.
 */
package feis.kuyi6430.en.callback;

public interface JoReturnListener<E>{
	void onReturn(E...m);
}

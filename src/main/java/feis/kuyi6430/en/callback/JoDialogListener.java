/*
 * Three-button callback; each handler gets varargs values and returns a boolean.
 */
package feis.kuyi6430.en.callback;

public interface JoDialogListener<E>{
    boolean onLeft(E...m);
    boolean onCenter(E...m);
    boolean onRight(E...m);
}

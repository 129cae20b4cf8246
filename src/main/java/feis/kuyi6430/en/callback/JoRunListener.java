/*
 * Marker interface: a Runnable with no added methods, for callbacks.
 */
package feis.kuyi6430.en.callback;

public interface JoRunListener extends Runnable{}

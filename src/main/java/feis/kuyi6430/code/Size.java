/*
 * Mutable width and height pair; both setters overwrite the two fields together.
 */
package feis.kuyi6430.code;

public class Size {
	public int w, h;

	public Size(int w, int h) {
		set(w, h);
	}

	public void set(Size size) {
		this.w = size.w;
		this.h = size.h;
	}
	public void set(int w, int h) {
		this.w = w;
		this.h = h;
	}
}

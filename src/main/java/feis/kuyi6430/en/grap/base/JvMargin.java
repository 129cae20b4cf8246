/*
 * Holds four inset distances from the edges of a parent area whose size is stored alongside, and
 * derives the inner rectangle and its size from them.
 */
package feis.kuyi6430.en.grap.base;

import android.graphics.Rect;

public class JvMargin{
	public int top=0;
	public int left=0;
	public int right=0;
	public int bottom=0;
	public int parentWidth=0;
	public int parentHeight=0;
	public JvMargin(){
		
	}
	public JvMargin(int left, int top, int right, int bottom, int parentWidth, int parentHeight){
		set(left, top, right, bottom, parentWidth, parentHeight);
	}
	
	public void set(int left, int top, int right, int bottom, int parentWidth, int parentHeight){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.parentWidth = parentWidth;
		this.parentHeight = parentHeight;
	}
	/**
	 * Leaves parentWidth and parentHeight as they were.
	 */
	public void set(int left, int top, int right, int bottom){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
	
	public Rect getRect(){
		// Right and bottom are insets, so they are subtracted from the parent size; e.g. a 100x50
		// parent with 10 on every side gives Rect(10,10,90,40).
		return new Rect(left, top, parentWidth - right, parentHeight - bottom);
	}
	public int getWidth(){
		return parentWidth - xMargin();
	}
	public int getHeight(){
		return parentHeight - yMargin();
	}
	
	public int xMargin(){
		return left + right;
	}
	public int yMargin(){
		return top + bottom;
	}
}

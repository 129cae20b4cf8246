/*
 * Keeps a float rectangle as four edges plus cached width and height, which most setters recompute
 * and isEmpty, centerMove and getRectRadius read. Dragging needs offsetMark at the grab point
 * before each moveMark call. Other methods clamp into a window, resize about an edge or the
 * center, round to ints and convert to Android Rect or RectF.
 */
package feis.kuyi6430.en.grap.base;

import android.graphics.Rect;
import android.graphics.RectF;

import feis.kuyi6430.en.math.array.JvArray;

public class JvRect{
	/**
	 * Edge distances recorded by offsetMark; moveMark reads indexes 0 to 3, so it needs offsetMark
	 * to have run first.
	 */
	JvArray<Float> rect=new JvArray<Float>();
	public float left=0, top=0, right=0, bottom=0, width=0, height=0;
	public JvRect(){
		
	}
	
	public JvRect(float l, float t, float r, float b){
		set(l, t, r, b);
	}
	
	public JvRect(JvRect r){
		set(r);
	}
	
	public JvRect(Rect rect){
		set(rect);
	}
	
	public JvRect(RectF rect){
		set(rect);
	}
	
	public void set(float l, float t, float r, float b){
		left = l;
		top = t;
		right = r;
		bottom = b;
		width = right - left;
		height = bottom - top;
	}
	
	public void set(JvRect r){
		set(r.left, r.top, r.right, r.bottom);
	}
	
	public void set(RectF r){
		// An empty Android rectangle leaves this one unchanged.
		if (!r.isEmpty()){
			set(r.left, r.top, r.right, r.bottom);
		}
	}
	
	public void set(Rect r){
		if (!r.isEmpty()){
			set(r.left, r.top, r.right, r.bottom);
		}
	}
	
	public boolean isEmpty(){
		// Reads the cached width and height, so only exactly zero counts; negative sizes are not
		// empty.
		if(width==0||height==0){
			return true;
		}else{
			return false;
		}
	}
	
	public int left(){
		// Adding 0.5 then truncating rounds halves up for positive values, e.g. 2.5 gives 3, but
		// truncation toward zero makes -2.7 give -2.
		return (int)(left+0.5);
	}
	public int top(){
		return (int)(top+0.5);
	}
	public int right(){
		return (int)(right+0.5);
	}
	public int bottom(){
		return (int)(bottom+0.5);
	}
	public int width(){
		return (int)(width+0.5);
	}
	public int height(){
		return (int)(height+0.5);
	}
	public int centerX(){
		// Truncates rather than rounds, e.g. (1+4)/2 = 2.5 gives 2; centerY also drops its
		// fraction despite returning float.
		return(int)((left + right) / 2);
	}
	public float centerY(){
		return(int)((top + bottom) / 2);
	}
	public float centerXF(){
		return(left + right) / 2;
	}
	public float centerYF(){
		return(top + bottom) / 2;
	}
	public void reset(){
		height=width=bottom=right=top=left=0;
	}
	
	// Stores the distances from (x, y) to each edge for a later moveMark
	public void offsetMark(float x,float y){
		// E.g. rectangle (10,10,50,30) grabbed at (20,15) stores 10,5,30,15, and moveMark(100,100)
		// then gives (90,95,130,115), keeping the grab offset and size.
		rect.reset();
		rect.push(new Float(x-left));
		rect.push(new Float(y-top));
		rect.push(new Float(right-x));
		rect.push(new Float(bottom-y));
	}
	
	public void moveMark(float x,float y){
		set((x-rect.get(0)),(y-rect.get(1)),(x+rect.get(2)),(y+rect.get(3)));
	}
	
	public void centerMove(float x, float y){
		// Uses the cached size, so that size is kept about the new center.
		float w = width / 2;
		float h = height / 2;
		set(x - w, y - h, x + w, y + h);
	}
	
	public void offset(float x, float y){
		// Width and height are untouched because both edges shift equally.
		left += x;
		top += y;
		right += x;
		bottom += y;
	}

	public void move(float left, float top){
		// Shifts right and bottom by the same delta to keep the size; e.g. left 10 to 30 moves
		// right 50 to 70.
		right += left - this.left;
		bottom += top - this.top;
		this.left = left;
		this.top = top;
		width = right - this.left;
		height = bottom - this.top;
	}

	public boolean inRect(float x, float y){
		return (x >= left && x <= right)
				&&(y >= top) && !(y > bottom);
	}

	public boolean inRect(float left, float top, float right, float bottom){
		// True when the given rectangle lies wholly inside this one; shared edges count.
		return (left >= this.left)
				&&(top >= this.top)
				&&(right <= this.right)
				&&!(bottom > this.bottom);
	}

	public boolean inRect(JvRect j){
		return inRect(j.left, j.top, j.right, j.bottom);
	}

	public boolean isInsideCircle(float x, float y){
		// Uses the inscribed circle of radius min(width,height)/2 about the center; points on the
		// circle count as inside.
		if (Math.sqrt((centerXF() - x) * (centerXF() - x) + (centerYF() - y) * (centerYF() - y)) > getRectRadius()){
			return false;
		}else{
			return true;
		}
	}
	public float getRectRadius(){
		return Math.min(width, height) / 2;
	}

	public void scale(float scale){
		if(scale!=1||scale!=-1){
			// Scales about the origin, not the center: (10,10,20,20) by 2 becomes (20,20,40,40).
			left *= scale;
			top *= scale;
			right *= scale;
			bottom *= scale;
			width = right - left;
			height = bottom - top;
		}
	}
	
	public void banCrossBorder(float windowLeft, float windowTop, float windowRight, float windowBottom, JvRect windowOffset){
		// Rebuilds the opposite edge from windowOffset's size, and the checks run left, top,
		// right, bottom, so a later clamp overrides an earlier one.
		if (left < windowLeft){
			left = windowLeft;
			right = left + windowOffset.width;
		}
		if (top < windowTop){
			top = windowTop;
			bottom = top + windowOffset.height;
		}
		if (right > windowRight){
			right = windowRight;
			left = right - windowOffset.width;
		}
		if (bottom > windowBottom){
			bottom = windowBottom;
			top = bottom - windowOffset.height;
		}
	}
	
	public void setRightBottom(float right, float bottom){
		// Ignored when it would put right before left or bottom above top.
		if (right >= left && bottom >= top){
			this.right = right;
			this.bottom = bottom;
			width = this.right - left;
			height = this.bottom - top;
		}
	}
	
	public void setLeftTop(float left, float top){
		if (left <= right && top <= bottom){
			this.left = left;
			this.top = top;
			width = right - this.left;
			height = bottom - this.top;
		}
	}
	public void setSize(float width, float height){
		// Anchored at the current left and top.
		this.right = this.left + width;
		this.bottom = this.top + height;
		this.width = width;
		this.height = height;
	}
	public void setCenterSize(float width,float height){
		// Keeps the current center.
		float x=centerXF();
		float y=centerYF();
		set(x-width/2,y-height/2,x+width/2,y+height/2);
	}
	public RectF toRectF(){
		return new RectF(left, top, right, bottom);
	}

	public Rect toRect(){
		return new Rect(left(), top(), right(), bottom());
	}
	
	public JvRect copy(){
		// Only the edges are copied, not the offsetMark data.
		return new JvRect(left, top, right, bottom);
	}
}

/*
 * Stores a size in int and float form; each setter writes one form and derives the other, so both
 * stay in step.
 */
package feis.kuyi6430.en.grap.base;

public class JvSize{
	public int width = 0;
	public int height = 0;
	public float widthF = 0;
	public float heightF = 0;
	
	public JvSize(){
	}
	
	public JvSize(int w, int h){
		set(w, h);
	}
	public JvSize(float wF, float hF){
		set(wF, hF);
	}
	
	public void set(float wF, float hF){
		widthF = wF;
		heightF = hF;
		// Rounds by adding 0.5 and truncating, e.g. 3.5 gives 4 and 3.4 gives 3.
		this.width = (int)(widthF + 0.5);
		this.height = (int)(heightF + 0.5);
	}
	
	public void set(int w, int h){
		width = w;
		height = h;
		widthF = width;
		heightF = height;
	}
	public void setWidth(int width){
		this.width = width;
		this.widthF = this.width;
	}
	public void setWidth(float width){
		this.widthF = width;
		this.width = (int)(widthF + 0.5);
	}
	public void setHeight(int height){
		this.height = height;
		this.heightF = this.height;
	}
	public void setHeight(float height){
		this.heightF = height;
		this.height = (int)(heightF + 0.5);
	}
	@Override
	public String toString(){
		// Uses the int fields, e.g. 1920 and 1080 give "1920x1080".
		return String.valueOf(width).concat("x").concat(String.valueOf(height));
	}
}

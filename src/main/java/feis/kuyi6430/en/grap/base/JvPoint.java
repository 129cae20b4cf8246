/*
 * Holds a float point with a type tag of 2D, 3D or unknown. The constructors fix the tag, while
 * the set methods change it only while it is still unknown. getLength compares tags before
 * measuring. The point also rounds its coordinates to ints, tests containment in rectangles,
 * indexes arrays and builds a JvLine to another point.
 */
package feis.kuyi6430.en.grap.base;

import android.graphics.Rect;
import android.graphics.RectF;

import java.lang.reflect.Array;

public class JvPoint{
	public float x=0;
	public float y=0;
	public float z=0;
	public int type=TYPE_UN;
	public static int TYPE_2D=45;
	public static int TYPE_3D=61;
	public static int TYPE_UN=13;
	public JvPoint(){
		
	}
	
	public JvPoint(JvPoint p){
		set(p);
	}
	
	public JvPoint(float x, float y){
		set(x, y,z);
		type = TYPE_2D;
	}
	
	
	public JvPoint(float x, float y, float z){
		set(x, y, z);
		type = TYPE_3D;
	}
	
	
	public void set(JvPoint p){
		x = p.x;
		y = p.y;
		z = p.z;
		type = p.type;
	}
	public void set(float x, float y){
		set(x, y, z);
		if (type == TYPE_UN){
			type = TYPE_2D;
		}
	}

	public void set(float x, float y, float z){
		this.x = x;
		this.y = y;
		this.z = z;
		if (type == TYPE_UN){
			type = TYPE_3D;
		}
	}

	public void x(float x){
		this.x = x;
	}
	public void y(float y){
		this.y = y;
	}
	public void z(float z){
		this.z = z;

	}
	public int x(){
		// Math.round rounds halves up, e.g. 2.5 gives 3 and -2.5 gives -2.
		return Math.round(x);
	}
	public int y(){
		return Math.round(y);
	}
	public int z(){
		return Math.round(z);

	}
	
	public float getLength(JvPoint p){
		// Measures only between points with equal tags, so a 2D point against a 3D one returns -1;
		// two unknown points use the 3D formula.
		if (p.type == type){
			if (type == TYPE_2D){
				return (float)Math.sqrt(Math.pow(p.x - x, 2) + Math.pow(p.y - y, 2));
			}else{
				return (float)Math.sqrt(Math.pow(p.x - x, 2) + Math.pow(p.y - y, 2) + Math.pow(p.z - z, 2));
			}
		}else{
			return -1;
		}
	}

	public JvPoint getCenterPoint(JvPoint p){
		// Both branches give the same midpoint, tagged TYPE_2D.
		if (isThanSmall(p)){
			return new JvPoint((x + p.x) / 2, (y + p.y) / 2);
		}else{
			return new JvPoint((p.x + x) / 2, (p.y + y) / 2);
		}
	}

	public boolean isThanSmall(JvPoint p){
		// True only when this point's x+y is strictly larger; e.g. (3,1) against (2,2) has 4 <= 4,
		// so false.
		return !(x + y <= p.x + p.y);
	}

	public boolean isThanBig(JvPoint p){
		return !isThanSmall(p);

	}

	public boolean isInRect(RectF rect){
		return (x >= rect.left && x <= rect.right)
				&&(y >= rect.top) && !(y > rect.bottom);
	}
	public boolean isInRect(Rect rect){
		return (x >= rect.left && x <= rect.right)
				&&(y >= rect.top) && !(y > rect.bottom);
	}
	
	public boolean isInRect(int width, int height){
		return (x >= 0 && x <= width)
				&&(y >= 0) && !(y > height);
	}
	
	public boolean isInRect(float width, float height){
		return (x >= 0 && x <= width)
				&&(y >= 0) && !(y > height);
	}
	
	// Reads obj[x] or obj[x][y] when obj is an array, otherwise null
	public <T>T get(Object obj){
		Object value=null;
		if(obj.getClass().isArray()){
			Object element=obj;
			// The cast truncates, so x of 1.7 reads index 1; if that element is itself an array,
			// its element at (int) y is returned instead.
			element=Array.get(element,(int)x);
			value=element;
			if(element.getClass().isArray()){
				element=Array.get(element,(int)y);
				value=element;
			}
		}
		return (T)value;
	}
	
	public JvLine toJvLine(JvPoint p){
		// The line keeps this point and p by reference, so its coordinate setters write into them.
		return new JvLine(this,p);
	}
	
	public int getType(){
		return type;
	}
}

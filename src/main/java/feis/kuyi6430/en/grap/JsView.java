/*
 * Static and instance helpers that build and wire Android views: listener registration by
 * interface, text insertion at the cursor, text views appended to a parent, layout inflation,
 * gravity lookups through GUI, and a touch handler that turns a drag into new sizes in thousandths
 * of the screen.
 */
package feis.kuyi6430.en.grap;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import feis.kuyi6430.en.grap.view.JvScrollText;

/**
UI方法类 <br>
*/
public class JsView{
    public static void setChaoChu(ViewGroup p){
	p.setClipChildren(false);
    }
    /**
     * One object implementing several listener interfaces is registered for each of them; an
     * object matching none is ignored.
     */
    public static <T> void on(View v,T lis){
	if(lis instanceof View.OnClickListener){
	    v.setOnClickListener((View.OnClickListener) lis);
	}
	if(lis instanceof View.OnTouchListener){
	    v.setOnTouchListener((View.OnTouchListener) lis);
	}
	if(lis instanceof View.OnLongClickListener){
	    v.setOnLongClickListener((View.OnLongClickListener) lis);
	}
    }
    /**
     * Inserts at the selection start, i.e. the cursor; a selected range is not replaced.
     */
    public static void toEditTextIndexText(EditText p,String p2){
	Editable editable=p.getText();
	editable.insert(p.getSelectionStart(),p2);
    } 
    /**
     * gravityType must be non-null because isEmpty is called on it; an empty string, null params
     * or a null drawable skip that step. The new view is appended to parent before being returned.
     */
    public TextView textView(Context context,ViewGroup parent,String gravityType,String text,int size,int color,LinearLayout.LayoutParams params,Drawable d){
	TextView v=new TextView(context);
	v.setText(text);
	v.setTextSize(size);
	v.setTextColor(color);
	if(!gravityType.isEmpty()){
	    GUI.setTextGravity(v,gravityType);
	}
	if(params!=null){
	    v.setLayoutParams(params);
	}
	if(d!=null){
	    v.setBackgroundDrawable(d);
	}
	parent.addView(v);
	return v;
    }
    /**
     * Unlike textView, gravity, layout params and background are all applied without checks, and
     * the text is forced to one line before scrolling is started.
     */
    public JvScrollText scrollText(Context context,ViewGroup parent,String gravityType,String text,int size,int color,LinearLayout.LayoutParams params,Drawable d){
	JvScrollText v=new JvScrollText(context);
	v.setText(text);
	v.setSingleLine(true);
	v.setTextSize(size);
	v.setTextColor(color);
	v.setScrolling();
	GUI.setTextGravity(v,gravityType);
	v.setLayoutParams(params);
	v.setBackgroundDrawable(d);
	parent.addView(v);
	return v;
    }
    public TextView textView(Context context,ViewGroup parent,ViewGroup.LayoutParams params,Drawable d){
	TextView v=new TextView(context);
	v.setLayoutParams(params);
	v.setBackgroundDrawable(d);
	parent.addView(v);
	return v;
    }
    public static View LayoutFronRes(Context context,int res){
	return LayoutInflater.from(context).inflate(res,//项目布局文件，android.R为 安卓内置UI布局文件,这里加载自定义UI
	null);
    }
    /**
     * With a non-null parent the inflated layout is attached to it and, by LayoutInflater's rule,
     * parent itself is returned rather than the inflated root.
     */
    public static View from(Context context,ViewGroup parent,int res){
	return LayoutInflater.from(context).inflate(res,//项目布局文件，android.R为 安卓内置UI布局文件,这里加载自定义UI
	parent);
    }
    /**
     * Same as LayoutFronRes: the view is returned unattached.
     */
    public static View from(Context context,int res){
	return LayoutFronRes(context,res);
    }
    public static int getGravity(String name){
	return GUI.getGravity(name);
    }
    public static int gravity(String name){
	return GUI.getGravity(name);
    }
    /**
     * 尺寸缩放: feed it a handle's touches with the size at hand, in thousandths of the screen.
     * Dragging reports the start size plus the finger's travel in the same units, with
     * callbackType 0 while moving and 1 when the finger is lifted.
     */
    public static abstract class TouchDragZoom{
	private float downX,downY;
	private int startW,startH;
	public abstract void onSizeChanging(int callbackType,float w,float h);
	/**
	 * Every event is consumed; the metrics are the whole device screen. Example on 1080 by 2400
	 * pixels: down at (500,1000) with w 300, h 200, then a move to (608,1240) reports
	 * 300+108*1000/1080=400 and 200+240*1000/2400=300. Actions other than down, move and up report
	 * nothing.
	 */
	public boolean onTouch(MotionEvent e,int w,int h){
	    DisplayMetrics dm=Resources.getSystem().getDisplayMetrics();
	    switch(e.getAction()){
		case MotionEvent.ACTION_DOWN:
		    downX=e.getRawX();
		    downY=e.getRawY();
		    startW=w;
		    startH=h;
		    break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
		    onSizeChanging(e.getAction()==MotionEvent.ACTION_UP?1:0,
				   startW+(e.getRawX()-downX)*1000/dm.widthPixels,
				   startH+(e.getRawY()-downY)*1000/dm.heightPixels);
	    }
	    return true;
	}
    }
}

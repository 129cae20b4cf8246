/*
 * A TextView that always reports itself focused, so a marquee set by setScrolling keeps running
 * without real focus. setScrolling repeats the marquee forever (-1), while setScrollText instead
 * lets the text scroll horizontally by touch.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

public class JvScrollText extends TextView{
	public JvScrollText(Context context){
		super(context);
	}

	public JvScrollText(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	public JvScrollText(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	@Override
	public boolean isFocused(){
		return true;
	}
	public void setScrolling(){
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}
	public void setScrollText(){
		setHorizontallyScrolling(true);
		setMovementMethod(ScrollingMovementMethod.getInstance());
	}
}

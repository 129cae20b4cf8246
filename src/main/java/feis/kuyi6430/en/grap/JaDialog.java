package feis.kuyi6430.en.grap;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
无边框提示弹窗 <br>
*/
public class JaDialog extends AlertDialog{
	/**
	 * Uses the given theme style.
	 */
	public JaDialog(Context p,int style){
		super(p,style);
		this.requestWindowFeature(Window.FEATURE_ACTIVITY_TRANSITIONS);
	}
	public JaDialog(Context p){
		// Falls back to the platform translucent theme.
		this(p,android.R.style.Theme_Translucent);
	}
	/**
	 * Only x and y change; the window keeps its other attributes.
	 */
	public void setPosition(int p1,int p2){
		Window window=getWindow();
		WindowManager.LayoutParams params=window.getAttributes();
		params.x=p1;
		params.y=p2;
		window.setAttributes(params);
	}
	@Override
	protected void onCreate(Bundle p){
		super.onCreate(p);
	}
}

package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

public class JFButton extends Button{
	public JFButton(Context context){
		super(context);
	}
	/**
	 * Adds itself to the group.
	 */
	public JFButton(ViewGroup group){
		this(group.getContext());
		group.addView(this);
	}
}

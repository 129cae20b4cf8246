package feis.kuyi6430.en.grap.fast;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class JFProgressBar extends ProgressBar{
	public JFProgressBar(Context context){
		super(context);
	}
	/**
	 * Adds itself to the group.
	 */
	public JFProgressBar(ViewGroup group){
		this(group.getContext());
		group.addView(this);
	}
}

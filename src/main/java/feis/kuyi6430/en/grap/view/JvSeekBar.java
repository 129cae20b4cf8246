package feis.kuyi6430.en.grap.view;

import android.view.ViewGroup;
import android.widget.SeekBar;

import feis.kuyi6430.en.grap.fast.JFSeekBar;

/**
 * JFSeekBar with its own listener: touch start, touch stop and progress changes.
 */
public class JvSeekBar extends JFSeekBar{
	public JvSeekBar(ViewGroup parent){
		super(parent);
	}
	public JvSeekBar on(final OnJvSeekBarChangeListener l){
		setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
				@Override
				public void onProgressChanged(SeekBar s,int progress,boolean fromUser){
					l.onProgressChanged(JvSeekBar.this,progress,fromUser);
				}
				@Override
				public void onStartTrackingTouch(SeekBar s){
					l.onStartTouch(JvSeekBar.this);
				}
				@Override
				public void onStopTrackingTouch(SeekBar s){
					l.onStopTouch(JvSeekBar.this);
				}
			});
		return this;
	}
	public interface OnJvSeekBarChangeListener{
		void onStartTouch(JvSeekBar bar);
		void onStopTouch(JvSeekBar bar);
		void onProgressChanged(JvSeekBar bar,int progress,boolean fromUser);
	}
}

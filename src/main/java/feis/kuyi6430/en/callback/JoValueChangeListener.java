/*
 * Reports a view's new int values and whether the user caused them.
 */
package feis.kuyi6430.en.callback;

import android.view.View;

public interface JoValueChangeListener{
	void onValue(View v,boolean fromUser,int...m);
}

/*
 * Callbacks for creating views from a saved Bundle, receiving a coded Intent, leaving and
 * starting.
 */
package feis.kuyi6430.en.callback;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

public interface JoActivityListener{
	void newViews(Bundle saveInstance,ViewGroup views);
	void backDatas(int code,Intent intent);
	void leaveViews();
	void start();
}

/*
 * Callback that receives an android.os.Message to do its work.
 */
package feis.kuyi6430.en.callback;

import android.os.Message;

public interface JoThreadRunListener{
	void run(Message m);
}

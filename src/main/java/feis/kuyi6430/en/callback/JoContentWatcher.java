package feis.kuyi6430.en.callback;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher that hands each change on as the text before it and the text after it.
 */
public abstract class JoContentWatcher implements TextWatcher {
	private String old = "";
	
	public abstract void onTextChanged(String old, String now, int start, int count);
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		old = s.toString();
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		onTextChanged(old, s.toString(), start, count);
	}
	
	@Override
	public void afterTextChanged(Editable s) {}
}

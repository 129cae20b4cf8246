package feis.kuyi6430.en.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The history of the system clipboard's texts, newest first, at most setSize entries. Each new
 * text calls onClipContext and the change listeners.
 */
public class JvClipboard extends JoArray<String> {
	private final ClipboardManager manager;
	private int max = Integer.MAX_VALUE;
	private final ArrayList<OnArrayChangeListener<String>> listeners = new ArrayList<>();
	
	public JvClipboard(Context ctx) {
		array = new Object[0];
		manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		manager.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener(){
			@Override
			public void onPrimaryClipChanged() {
				record(getText());
			}
		});
	}
	
	/**
	 * Called after each new text with the manager and the whole history.
	 */
	public void onClipContext(ClipboardManager manager, CharSequence[] history) {}
	
	private void record(String text) {
		if (text.isEmpty() || length > 0 && text.equals(array[0])) return;
		Object[] a = new Object[Math.min(length + 1, max)];
		a[0] = text;
		System.arraycopy(array, 0, a, 1, a.length - 1);
		set(a);
		onClipContext(manager, Arrays.copyOf(array, length, CharSequence[].class));
		changed();
	}
	
	private void set(Object[] a) {
		array = a;
		length = a.length;
	}
	
	private void changed() {
		for (OnArrayChangeListener<String> l : new ArrayList<>(listeners)) l.onArrayChanged(this);
	}
	
	/**
	 * Sets the most entries kept; older ones beyond it are dropped.
	 */
	public void setSize(int max) {
		this.max = max;
		set(Arrays.copyOf(array, Math.min(length, max)));
	}
	
	/**
	 * Replaces the history with saved texts, newest first.
	 */
	public void fill(String[] texts) {
		set(Arrays.copyOf(texts, Math.min(texts.length, max), Object[].class));
	}
	
	/**
	 * Appends saved texts at the old end of the history.
	 */
	public void add(JvArray<CharSequence> texts) {
		Object[] a = Arrays.copyOf(array, Math.min(length + texts.length, max));
		for (int i = length; i < a.length; i++) a[i] = String.valueOf(texts.get(i - length));
		set(a);
	}
	
	public void delete(int index) {
		Object[] a = new Object[length - 1];
		System.arraycopy(array, 0, a, 0, index);
		System.arraycopy(array, index + 1, a, index, a.length - index);
		set(a);
		changed();
	}
	
	@Override
	public String get(int index) {
		return (String) array[index];
	}
	
	@Override
	public int indexOf(Object o) {
		for (int i = 0; i < length; i++) if (o == null ? array[i] == null : o.equals(array[i])) return i;
		return -1;
	}
	
	@Override
	public String join(String c) {
		StringBuilder sbr = new StringBuilder();
		for (int i = 0; i < length; i++) sbr.append(i == 0 ? "" : c).append(array[i]);
		return sbr.toString();
	}
	
	/**
	 * A copy of the history.
	 */
	public JvArray<CharSequence> toArray() {
		return new JvArray<CharSequence>(Arrays.copyOf(array, length, CharSequence[].class));
	}
	
	public void setText(String text) {
		manager.setPrimaryClip(ClipData.newPlainText("text", text));
		record(text);
	}
	
	/**
	 * The clipboard's current text, "" when it holds none.
	 */
	public String getText() {
		ClipData clip = manager.getPrimaryClip();
		CharSequence s = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
		return s == null ? "" : s.toString();
	}
	
	public void addOnArrayChangeListener(OnArrayChangeListener<String> listener) {
		listeners.add(listener);
	}
	
	public void removeOnArrayChangeListener(OnArrayChangeListener<String> listener) {
		listeners.remove(listener);
	}
}

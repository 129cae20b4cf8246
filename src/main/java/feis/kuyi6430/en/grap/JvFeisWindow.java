package feis.kuyi6430.en.grap;

/**
 * Window of the command-pack service, created without a context: the content view gives it one.
 */
public class JvFeisWindow extends JwPopup{
	/**
	 * Editable: the window takes focus and touches for typing, and a back key or an outside touch
	 * does not close it. Call update() on a showing window afterwards.
	 */
	public void setForceEditableNotDismiss(boolean editable){
		setFocusable(editable);
		if(editable)setTouchable(true);
		setDismissLock(editable);
	}
}

package feis.kuyi6430.en.grap;

/**
 * Popup of the command-pack service. exit closes it; with setDismissable(false) a back key or an
 * outside touch no longer does.
 */
public class JePopup extends JwPopup{
	public void exit(){
		finish();
	}
	public boolean isDismiss(){
		return !isShowing();
	}
	public void setDismissable(boolean dismissable){
		setDismissLock(!dismissable);
	}
}

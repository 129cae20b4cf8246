/*
 * Subclass of ThemeReader that only passes the GUI to its constructor.
 */
package feis.kuyi6430.code;

import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.theme.ThemeReader;

public class LoadTheme extends ThemeReader {
	public LoadTheme(GUI context) {
		super(context);
	}
}

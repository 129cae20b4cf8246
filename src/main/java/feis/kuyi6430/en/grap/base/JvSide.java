/*
 * Holds one package-private JvArray created with JvPoint as its element type.
 */
package feis.kuyi6430.en.grap.base;

import feis.kuyi6430.en.math.array.JvArray;

public class JvSide{
	JvArray ja=new JvArray<JvPoint>();
}

package feis.kuyi6430.en.grap.grap;

import feis.kuyi6430.en.grap.draw.JsDraw;

/**
 * The older generation's name of the drawable factory. An instance hands scripts the static
 * JsDraw methods (round, jb, random).
 */
public class JsDrawable extends JsDraw{
}

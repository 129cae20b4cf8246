/*
 * Converts text with § format codes and certain single characters into Android HTML, then into a
 * styled CharSequence with inline images. Both entry points make the same two passes. The color
 * table first rewrites format codes, spaces and newlines into tags. Then each character listed in
 * chars becomes an img tag, whose asset under icon/ an ImageGetter loads and scales. getCharIcon
 * returns the result directly, while setCharIcon does the string work on a new thread and posts
 * the markup to the TextView.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import feis.kuyi6430.en.grap.draw.JsBitmap;

public class MCChar {
	/**
	 * Decimal code points kept as strings: each is parsed with Integer.parseInt and cast to char
	 * to find the character to replace, and the same string names the image, so entry "57344" maps
	 * to the asset icon/57344.png.
	 */
	static final String[] chars={"57344","57345","57346","57347",
		"57348","57349","57350","57351",
		"57352","57353","57354","57355",
		"57356","57357","57358","57359",
		"57376","57377","57378","57379",
		"57380","57381","57382","57383",
		"57384","57385","57386","57387",
		"57388","57389","57390","57391",
		"57408","57409","57410","57411",
		"57412","57413","57414","57415",
		"57416","57417","57418","57419",
		"57420","57421","57422","57423",
		"57440","57441","57442","57472",
		"57473","57474","57475","57476",
		"57477","57478","57479","57504",
		"57505","57536","57537","57538",
		"57539","57540","57541","57542",
		"57543","57544","57545","57546",
		"57547","57548","57549","57568",
		"57569","57570","57571","57572",
		"57573","57574","57575","57576",
		"57577","57578","57600","57601",
		"57602"
	};
	/**
	 * Pairs of {text to find, HTML to insert}, applied in array order with String.replaceAll, so
	 * each key is read as a regular expression. Each colour or style code closes the previous tag
	 * before opening its own, so "§a..§c.." switches colour instead of nesting fonts.
	 */
	static final String[][] color={
		{" "," &nbsp;"},
		{"\n","<br/>"},
		{"§l","</b><b>"},
		{"§m","</strike><strike>"},
		{"§n","</u><u>"},
		{"§o","</i><i>"},
		{"§r","</font></b></del></ins></i>"},
		{"§0","</font><font color=#000000>"},
		{"§1","</font><font color=#0000AA>"},
		{"§2","</font><font color=#00AA00>"},
		{"§3","</font><font color=#00AAAA>"},
		{"§4","</font><font color=#AA0000>"},
		{"§5","</font><font color=#AA00AA>"},
		{"§6","</font><font color=#FFAA00>"},
		{"§7","</font><font color=#cccccc>"},
		{"§8","</font><font color=#555555>"},
		{"§9","</font><font color=#5555FF>"},
		{"§a","</font><font color=#55FF55>"},
		{"§b","</font><font color=#55FFFF>"},
		{"§c","</font><font color=#FF5555>"},
		{"§d","</font><font color=#FF55FF>"},
		{"§e","</font><font color=#FFFF55>"},
		{"§f","</font><font color=#FFFFFF>"}};
	/**
	 * Returns at once, and the view is updated later on its own thread. The third argument goes
	 * into IconTextThread's width slot and the fourth into its height slot.
	 */
	public static void setCharIcon(final TextView t,String text_,int h_,int w_){
		new IconTextThread(text_,t,h_,w_).start();
	}
	static class IconTextThread extends Thread{
		private final String text;
		private final TextView view;
		private final int width;
		private final int height;
		/**
		 * Working copy of text that run rewrites; TextViewSetter reads it from the enclosing
		 * thread, and run posts only after the last rewrite.
		 */
		String content;
		public void run(){
			for(int i=0;i<color.length;i++){
				String[] s=color[i];
				content=content.replaceAll(s[0],s[1]);
			}
			// Runs after the colour pass because the inserted img tags contain a space, which the
			// " " rule would otherwise turn into " &nbsp;" inside the tag.
			for(int i=0;i<chars.length;i++){
				String s=chars[i];
				String ch=String.valueOf((char)Integer.parseInt(s));
				content=content.replaceAll(ch,
					"<img src=\"icon/" + s + ".png\">");
			}

			view.post(new TextViewSetter(view,width,height));
		}
		IconTextThread(String text,TextView view,int width,int height){
			this.text=text;
			this.view=view;
			this.width=width;
			this.height=height;
			content=text;
		}
		class TextViewSetter implements Runnable {
			private final TextView view;
			private final int width;
			private final int height;
			public void run(){
				view.setText(Html.fromHtml(content,new ScaledImageGetter(view,width,height), null));
			}
			TextViewSetter(TextView view,int width,int height){
				this.view=view;
				this.width=width;
				this.height=height;
			}
			class ScaledImageGetter implements Html.ImageGetter {
				private final TextView view;
				private final int width;
				private final int height;
				ScaledImageGetter(TextView view,int width,int height){
					this.view=view;
					this.width=width;
					this.height=height;
				}
				public Drawable getDrawable(String p1){
					Bitmap b_= JsBitmap.fromAssets(view.getContext(),p1);
					Bitmap b=  JsBitmap.scale(b_,width,height);
					BitmapDrawable d = new BitmapDrawable(b);
					d.setBounds(0, 0, width, height);
					return d;
				}
			}
		}
	}
	public static CharSequence getCharIcon(Context ctx,String text_,int w_,int h_){
		for(int i=0;i<color.length;i++){
			String[] s=color[i];
			text_=text_.replaceAll(s[0],s[1]);
		}

		for(int i=0;i<chars.length;i++){
			String s=chars[i];
			String ch=String.valueOf((char)Integer.parseInt(s));
			text_=text_.replaceAll(ch,
				"<img src=\"icon/" + s + ".png\">");
		}

		return Html.fromHtml(text_,new IconImageGetter(ctx,w_,h_), null);
	}
	static class IconImageGetter implements Html.ImageGetter {
		private final Context ctx;
		private final int width;
		private final int height;

		@Override
		public Drawable getDrawable(String p1){
			Bitmap b_= JsBitmap.fromAssets(ctx,p1);
			Bitmap b=  JsBitmap.scale(b_,width,height);
			BitmapDrawable d = new BitmapDrawable(b);
			// Html sizes an image by the drawable's bounds, so without setBounds the icon would
			// take no space; p1 is the src value, such as icon/57344.png.
			d.setBounds(0, 0, width, height);
			return d;
		}
		IconImageGetter(Context ctx,int width,int height){
			this.ctx=ctx;
			this.width=width;
			this.height=height;
		}

	}
}

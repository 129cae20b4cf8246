/*
 * Styles views from a pack's theme JSON, looked up as section key and then entry key2. A
 * background value has the form "#image:name", "#shape:path" or "#color:value", handled by image,
 * shape-file or color drawables. Sizes accept dp, px or sp suffixes. With an empty theme, views
 * are left as they are, except setTextColor with a fallback color.
 */
package feis.kuyi6430.code.data;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import feis.kuyi6430.en.grap.GuiSize;
import feis.kuyi6430.en.grap.grap.drawable.JvGradientDrawable;
import feis.kuyi6430.en.data.json.FsonObject;

public class Theme{
	DataFeisd feisd;
	CmdEntry ent;
	FsonObject theme;
	GuiSize size;
	Theme(CmdEntry ent,FsonObject json){
		this.feisd=ent.feisd;
		this.ent=ent;
		this.theme=json;
		this.size=GuiSize.build(feisd.ctx);
	}
	/**
	 * For example "#color:#ff0000" sets that color, and "#image:bg" sets the pack image bg. With
	 * "#shape:/s.json" the first character is dropped and zip entry "s.json" is parsed. A value
	 * without '#' gives an empty key and changes nothing.
	 */
	public void setBackground(View v,String key,String key2){
		if(!theme.isEmpty()){
			String drawable=opt(theme,key).optString(key2,"");
			if(!drawable.isEmpty()){
				Parser p=Parser.get(drawable);
				if(p.key.equals("image"))
					v.setBackgroundDrawable(new BitmapDrawable(ent.getImage(p.value)));
				else if(p.key.equals("shape"))
					v.setBackgroundDrawable(parserShape(new FsonObject(feisd.zip.optString(p.value.substring(1)))));
				else if(p.key.equals("color"))
					v.setBackgroundDrawable(new ColorDrawable(Color.parseColor(p.value)));
			}
		}
	}
	public void setTextColor(TextView v,String key,String key2){
		if(!theme.isEmpty()){
			String color=opt(theme,key).optString(key2,"");
			if(!color.isEmpty())v.setTextColor(Color.parseColor(color));
		}
	}
	public void setTextColor(TextView v,String key,String key2,int i){
		if(theme.isEmpty())v.setTextColor(i);
		else{
			String color=opt(theme,key).optString(key2,"");
			if(color.isEmpty())v.setTextColor(i);
			else v.setTextColor(Color.parseColor(color));
		}
	}
	public void setTextSize(TextView v,String key,String key2){
		setTextSize(v,key,key2,0);
	}
	public void setTextSize(TextView v,String key,String key2,int i){
		// A missing entry reads as 10, then i is added; for example i=2 gives 12.
		if(!theme.isEmpty())v.setTextSize(opt(theme,key).optInt(key2,10)+i);
	}
	public void setDividerHeight(ListView v,String key,String key2){
		// The value may carry a unit, so "2dp" is converted by parseFloat and truncated to int.
		if(!theme.isEmpty())v.setDividerHeight((int)parseFloat(opt(theme,key).optString(key2,"0")));
	}
	public boolean isEmpty(){
		return theme.isEmpty();
	}
	//a section or shape part the JSON leaves out reads as empty
	static FsonObject opt(FsonObject o,String key){
		FsonObject re=o.optFsonObject(key);
		return re==null?new FsonObject():re;
	}
	public Drawable parserShape(FsonObject shape){
		GradientDrawable drawable=new GradientDrawable();
		FsonObject solid=opt(shape,"solid");
		// A solid color wins. Otherwise a three-color gradient is used, with white for each
		// missing color and angle 0 by default.
		if(!solid.optString("color","").isEmpty()){
			drawable.setColor(Color.parseColor(solid.optString("color")));
		}else{
			FsonObject grad=opt(shape,"gradient");
			drawable.setOrientation(
				JvGradientDrawable.getOrientation(Integer.parseInt(grad.optString("angle","0")))
			);
			drawable.setColors(new int[]{
				Color.parseColor(grad.optString("startColor","#ffffffff")),
				Color.parseColor(grad.optString("centerColor","#ffffffff")),
				Color.parseColor(grad.optString("endColor","#ffffffff"))
			});
		}
		FsonObject corners=opt(shape,"corners");
		// A single radius wins. Otherwise the corners go in GradientDrawable's order, top-left,
		// top-right, bottom-right, bottom-left, each as an x,y pair.
		if(!corners.optString("radius").isEmpty()){
			drawable.setCornerRadius(parseFloat(corners.optString("radius","0")));
		}else{
			float tl=parseFloat(corners.optString("topLeftRadius","0"));
			float tr=parseFloat(corners.optString("topRightRadius","0"));
			float bl=parseFloat(corners.optString("bottomLeftRadius","0"));
			float br=parseFloat(corners.optString("bottomRightRadius","0"));
			drawable.setCornerRadii(new float[]{tl,tl,tr,tr,br,br,bl,bl});
		}
		FsonObject stroke=opt(shape,"stroke");
		// A stroke is always set, with width 0 (none drawn) and opaque black as the defaults.
		drawable.setStroke((int)parseFloat(stroke.optString("width","0")),Color.parseColor(stroke.optString("color","#ff000000")),parseFloat(stroke.optString("dashWidth","0")),parseFloat(stroke.optString("dashGap","0")));
		return drawable;
	}
	public float parseFloat(String v){
		// "12dp" gives dp2px(12), "12sp" gives sp2px(12), and "12px" or "12" give 12. Any other
		// suffix makes Float.parseFloat throw.
		return v.endsWith("dp")?size.dp2px(Float.parseFloat(v.substring(0,v.length()-2))):v.endsWith("px")?Float.parseFloat(v.substring(0,v.length()-2)):v.endsWith("sp")?size.sp2px(Float.parseFloat(v.substring(0,v.length()-2))):Float.parseFloat(v);
	}
	public static class Parser{
		String key="",value="";
		public static Parser get(String drawable){
			Parser p=new Parser();
			String d=drawable.trim();
			// The trimmed string must be non-empty, and a '#' form must contain ':'. Only the text
			// up to a second ':' becomes the value.
			if(d.charAt(0)=='#'){
				String[] s=d.split(":");
				p.key=s[0].substring(1);
				p.value=s[1];
			}return p;
		}
	}
}

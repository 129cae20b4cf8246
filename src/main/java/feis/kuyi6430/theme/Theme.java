/*
 * Reads a theme zip holding 主题解释.json into public style fields, modelling each background as an
 * Entity. parserTheme reads the JSON and hands each background string to parser, which turns
 * "$type/arg/..." into an Entity; getDrawable or getBitmap later render that Entity at a chosen
 * size. parserTheme swallows any exception, so fields it has not reached keep their defaults, and
 * it sets only the name, icon, main title, search box and other-title fields.
 */
package feis.kuyi6430.theme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import feis.kuyi6430.code.DrawPng;
import feis.kuyi6430.en.callback.JoPuging;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.files.zip.JvZip;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvCanvas;
import feis.kuyi6430.en.math.array.JsArray;

/**
 * 代表一个主题，从主题包中解析界面风格
 */
public class Theme{
	public String 主题名称 = "";
	public Entity 主题图标;
	
	public int 主要_标题大小;
	public int 主要_标题颜色;
	public Entity 主要_标题背景;
	
	public int 搜索框_文本大小;
	public int 搜索框_提示颜色;
	public Entity 搜索框_背景图像;
	
	public int 命令列表_标题大小;
	public int 命令列表_说明大小;
	public int 命令列表_内容大小;
	public int 命令列表_文本颜色;
	
	public Entity 命令列表_列表背景;
	public Entity 命令列表_项目背景;
	
	public int 其它列表_标题大小;
	public int 其它列表_说明大小;
	public int 其它列表_内容大小;
	public int 其它列表_文本颜色;
	
	public Entity 其它列表_列表背景;
	public Entity 其它列表_项目背景;
	
	public int 其它_标题大小;
	public int 其它_标题颜色;
	public Entity 其它_标题背景;
	
	public int 页面_标题大小;
	public int 页面_选中颜色,页面_默认颜色;
	public int 页面_选中,页面_默认;
	
	public Entity 填空项目_编辑背景;
	public Entity 填空项目_固参背景;
	public Entity 填空项目_说明背景;
	
	public static class Entity{
		/**
		 * Picks the rendering: 1 is a solid color, 2 a stored bitmap, 3 two bitmaps plus a color
		 * drawn via DrawPng, and 4 a gradient; the default -1 makes both render methods return
		 * null.
		 */
		public int type = -1;
		public int[] colors = new int[0];
		public int[] round = new int[]{0};
		public int on = -1;
		public Bitmap bitmap = null;
		public Bitmap bitmapA = null;
		public Bitmap bitmapB = null;
		public Drawable drawable;
		public int color;
		public Drawable getDrawable(int w,int h){
			Drawable d = null;
			switch(type){
				case 1:
				d = new ColorDrawable(color);
				break;
				
				case 2:
				d = new BitmapDrawable(bitmap);
				break;
				
				case 3:
				d = new BitmapDrawable(DrawPng.画花枝(bitmapA,bitmapB,color,w,h));
				break;
				
				case 4:
				int[] rd = new int[round.length];
				for(int i = 0;i < round.length;i++){
					// round values are percentages of the height, so h=200 with 10 gives a radius
					// of 20.
					rd[i] = h*round[i]/100;
				}
				d = JsDraw.jb(colors,on,0,rd);
				break;
			}
			
			return d;
		}
		
		public Bitmap getBitmap(int w,int h){
			Bitmap b = null;
			switch(type){
				case 1:
				b = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
				Canvas cv = new Canvas(b);
				cv.drawColor(color);
				break;
				
				case 2:
				// Returns the stored bitmap itself and ignores w and h.
				b = bitmap;
				break;
				
				case 3:
				b = DrawPng.画花枝(bitmapA,bitmapB,color,w,h);
				break;
				
				case 4:
				Bitmap bg = Bitmap.createBitmap(w,h,Bitmap.Config.ARGB_8888);
				Canvas cvg = new Canvas(bg);
				Paint p = new Paint();
				JvCanvas.setGradient(p,w,h,colors,on,0);
				cvg.drawPaint(p);
				
				b = JsBitmap.round(bg,round[0]);
				break;
			}
			return b;
		}
	}
	
	
	public static Theme parserTheme(String path){
		Theme t = new Theme();
		try{
			JvZip jz = new JvZip(path);
			String json = jz.getText("主题解释.json");
			FsonObject fob = new FsonObject(json);
			t.主题名称 = fob.getString("主题名称");
			t.主题图标 = parser(jz,fob.getString("主题图标"));
			
			FsonObject 主要标题 = fob.getJsonObject("主要标题");
			t.主要_标题大小 = 主要标题.getInt("大小");
			t.主要_标题颜色 = Color.parseColor(主要标题.getString("颜色"));
			t.主要_标题背景 = parser(jz,主要标题.getString("背景"));
			
			FsonObject 搜索框 = fob.getJsonObject("搜索框");
			t.搜索框_文本大小 = 搜索框.getInt("大小");
			t.搜索框_提示颜色 = Color.parseColor(搜索框.getString("颜色"));
			t.搜索框_背景图像 = parser(jz,搜索框.getString("背景"));
			
			
			FsonObject 其它标题 = fob.getJsonObject("其它标题");
			t.其它_标题大小 = 其它标题.getInt("大小");
			t.其它_标题颜色 = Color.parseColor(其它标题.getString("颜色"));
			t.其它_标题背景 = parser(jz,其它标题.getString("背景"));
			
		}catch(Exception e){
		}
		return t;
	}
	
	public static Entity parser(JvZip jz,String v){
		// An empty string throws StringIndexOutOfBoundsException here, before the format check
		// runs.
		if(v.charAt(0) != '$'){
			throw new JoPuging("图像路径格式不正确!");
		}
		 
		String[] data = v.substring(1).split("/");
		Entity e = new Entity();
		// The type is lower-cased, so "$Color/..." also matches; an unknown type leaves type at
		// -1.
		String type = data[0].toLowerCase();
		if(type.equals("color")){
			e.type = 1;
			e.color = Color.parseColor(data[1]);
		}else if(type.equals("shader")){
			e.type = 4;
			// Entries starting with '#' are colors, the first other number becomes on, and later
			// numbers are appended to round; "$shader/#FF0000/#0000FF/1/10" gives two colors, on 1
			// and round 10.
			for(int i = 1;i < data.length;i++){
				if(data[i].charAt(0) == '#'){
					e.colors = JsArray.push(e.colors,new Integer(Color.parseColor(data[i])));
				}else if(e.on == -1){
					e.on = Integer.parseInt(data[i]);
				}else{
					e.round = JsArray.push(e.round,new Integer(Integer.parseInt(data[i])));
				}
			}
			if(e.on == -1) e.on = 0;
		}else if(type.equals("with")){
			e.type = 3;
			// Only names prefixed with '@' are loaded, with the prefix dropped; a missing entry or
			// load error leaves that bitmap null.
			if(data[1].charAt(0) == '@'){
				try{
					e.bitmapA = jz.getBitmap(data[1].substring(1));
				}catch(Exception exc){}
			}
			if(data[2].charAt(0) == '@'){
				try{
					e.bitmapB = jz.getBitmap(data[2].substring(1));
				}catch(Exception exc){}
			}
			e.color = Color.parseColor(data[3]);
		}else if(type.equals("bitmap")){
			e.type = 2;
			try{
				// substring(1) drops the first character, so "$bitmap/@bg.png" loads the entry
				// bg.png.
				e.bitmap = jz.getBitmap(data[1].substring(1));
			}catch(Exception exc){}
		}
		return e;
	}
}

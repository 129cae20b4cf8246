package feis.kuyi6430.en.grap.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.MediaScannerConnection;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Bitmap loading and processing. The from* loaders return null when the image cannot be read.
 */
public class JsBitmap{
	public static Bitmap fromAssets(Context ctx, String path){
		return fromStream(ctx, path);
	}
	
	/** Reads an asset of another installed package, such as the game's textures. */
	public static Bitmap fromAppAssets(Context ctx, String packageName, String path){
		try{
			return fromStream(ctx.createPackageContext(packageName, 0), path);
		}catch(Exception e){
			return null;
		}
	}
	
	static Bitmap fromStream(Context ctx, String path){
		try{
			InputStream in=ctx.getAssets().open(path);
			try{
				return BitmapFactory.decodeStream(in);
			}finally{
				in.close();
			}
		}catch(Exception e){
			return null;
		}
	}
	
	public static Bitmap fromBase64(String text){
		byte[] b=Base64.decode(text.trim(), Base64.DEFAULT);
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}
	
	public static Bitmap fromResId(Context ctx, int id){
		return BitmapFactory.decodeResource(ctx.getResources(), id);
	}
	
	public static Bitmap fromSdcard(String path){
		return new File(path).isFile() ? BitmapFactory.decodeFile(path) : null;
	}
	
	/**
	 * Writes PNG for a .png path and JPEG otherwise, creating the folders, then lets the media
	 * scanner list the file in the gallery.
	 */
	public static boolean save(Context ctx, Bitmap bmp, String path){
		try{
			File f=new File(path);
			if(f.getParentFile() != null) f.getParentFile().mkdirs();
			FileOutputStream out=new FileOutputStream(f);
			try{
				bmp.compress(path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
			}finally{
				out.close();
			}
			MediaScannerConnection.scanFile(ctx, new String[]{path}, null, null);
			return true;
		}catch(Exception e){
			return false;
		}
	}
	
	public static Bitmap scale(Bitmap src, int w, int h){
		return Bitmap.createScaledBitmap(src, w, h, true);
	}
	
	/**
	 * scale is the size in percent the image is brought to first (100 keeps it), radius the blur
	 * radius in pixels. Three box-blur passes in each direction come close to a gaussian blur.
	 */
	public static Bitmap blur(Context ctx, Bitmap src, int scale, int radius){
		int w=Math.max(1, src.getWidth()*scale/100), h=Math.max(1, src.getHeight()*scale/100);
		Bitmap b=Bitmap.createScaledBitmap(src, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
		int[] px=new int[w*h], tmp=new int[w*h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		for(int i=0;i<3;i++){
			boxBlur(px, tmp, w, h, radius, 1, w);
			boxBlur(tmp, px, h, w, radius, w, 1);
		}
		b.setPixels(px, 0, w, 0, 0, w, h);
		return b;
	}
	
	/**
	 * Blurs each of the lines (count lines of len pixels, step apart inside a line) of in along
	 * the line, with a sliding sum over 2r+1 pixels clamped at the ends.
	 */
	static void boxBlur(int[] in, int[] out, int len, int count, int r, int step, int lineStep){
		int n=2*r+1;
		for(int l=0;l<count;l++){
			int base=l*lineStep;
			int[] sum=new int[4];
			for(int i=-r;i<=r;i++) add(sum, in[base+Math.min(Math.max(i, 0), len-1)*step], 1);
			for(int i=0;i<len;i++){
				out[base+i*step] = (sum[0]/n)<<24|(sum[1]/n)<<16|(sum[2]/n)<<8|sum[3]/n;
				add(sum, in[base+Math.min(i+r+1, len-1)*step], 1);
				add(sum, in[base+Math.max(i-r, 0)*step], -1);
			}
		}
	}
	
	static void add(int[] sum, int c, int sign){
		sum[0] += sign*(c>>>24);
		sum[1] += sign*(c>>16&0xff);
		sum[2] += sign*(c>>8&0xff);
		sum[3] += sign*(c&0xff);
	}
	
	/** A copy with corners rounded by radius; the corners are transparent. */
	public static Bitmap round(Bitmap src, int radius){
		Bitmap b=Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint p=new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(b).drawRoundRect(0, 0, src.getWidth(), src.getHeight(), radius, radius, p);
		return b;
	}
}

package feis.kuyi6430.en.grap.win;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.view.JvAdapter;

import java.util.ArrayList;

/**
 * 相册: a floating w×h window with the device's pictures, newest first, three to a row. Tapping one
 * closes the window and hands its Bitmap to the listener; when the given view is an ImageView,
 * the picture is shown in it too.
 */
public class JvAlbums{
	private final GUI gui;
	private final int w,h;
	private final JvPopup popup;

	public JvAlbums(GUI gui,int w,int h){
		this.gui=gui;
		this.w=w;
		this.h=h;
		popup=new JvPopup(gui.getContext());
	}
	public void setGravity(String name){
		popup.setGravity(name);
	}
	public void selectImage(final View view,final JoReturnListener listener){
		Context ctx=gui.getContext();
		final ArrayList<String> paths=new ArrayList<String>();
		Cursor c=ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,new String[]{MediaStore.Images.Media.DATA},null,null,MediaStore.Images.Media.DATE_ADDED+" DESC");
		if(c!=null){
			while(c.moveToNext())paths.add(c.getString(0));
			c.close();
		}
		JFLinearLayout root=new JFLinearLayout(ctx).o(1).bg(new Integer(0xffeeeeee));
		JFLinearLayout bar=new JFLinearLayout(root).o(0).bg(new Integer(0xff595959));
		bar.params(gui.jz(w,gui.hdp(60)));
		popup.setMovePopupView(new JFTextView(bar).set("选择图片",14,0xffffffff,"居中").params(gui.jz(w-gui.hdp(90),-1)));
		new JFTextView(bar).set("╳",14,0xffffffff,"居中").params(gui.jz(gui.hdp(90),-1)).on(new View.OnClickListener(){
				@Override
				public void onClick(View v){
					popup.dismiss();
				}
			});
		GridView grid=new GridView(ctx);
		grid.setNumColumns(3);
		grid.setAdapter(new JvAdapter<String>(paths){
				@Override
				public void onView(JFLinearLayout row,int position,String path){
					new JFImageView(row).image(decode(path,w/3)).params(gui.jz(w/3,w/3));
				}
			});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> p,View v,int i,long id){
					Bitmap b=BitmapFactory.decodeFile(paths.get(i));
					popup.dismiss();
					if(view instanceof ImageView)((ImageView)view).setImageBitmap(b);
					listener.onReturn(b);
				}
			});
		root.addView(grid,gui.jz(w,h-gui.hdp(60)));
		popup.setContentView(root);
	}
	/** The picture scaled down by a whole factor to about size pixels on its longer side. */
	private static Bitmap decode(String path,int size){
		BitmapFactory.Options o=new BitmapFactory.Options();
		o.inJustDecodeBounds=true;
		BitmapFactory.decodeFile(path,o);
		o.inJustDecodeBounds=false;
		o.inSampleSize=Math.max(1,Math.max(o.outWidth,o.outHeight)/Math.max(1,size));
		return BitmapFactory.decodeFile(path,o);
	}
}

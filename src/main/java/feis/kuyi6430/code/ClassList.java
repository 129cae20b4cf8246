/*
 * Gathers factory helpers that build widgets, adapters, popups, file and album pickers and a
 * touch-zoom callback, each call returning a new object without keeping state between calls. Most
 * widget factories come in pairs: one builds from a Context, the other from a parent ViewGroup.
 * The picker helpers hand the chosen result to a JoReturnListener, and the zoom helper clamps the
 * size before handing it on.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.fast.JFButton;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFFrameLayout;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFListView;
import feis.kuyi6430.en.grap.fast.JFProgressBar;
import feis.kuyi6430.en.grap.fast.JFScrollView;
import feis.kuyi6430.en.grap.fast.JFSeekBar;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.grap.JsDrawable;
import feis.kuyi6430.en.grap.JoPopup;
import feis.kuyi6430.en.grap.JvFeisWindow;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.view.adapter.JvAdapter;
import feis.kuyi6430.en.grap.win.JvAlbums;
import feis.kuyi6430.en.grap.win.JvFileManage;
import feis.kuyi6430.en.callback.JoReturnListener;

import java.io.File;

public class ClassList
{

	JsFile jsFile=new JsFile();
	JsBitmap JsBitmap=new JsBitmap();
	JsDrawable JsDrawable=new JsDrawable();

	public JvFeisWindow newPopup(){
		return new JvFeisWindow();
	}

	public JFLinearLayout fastLinearLayout(Context context)
	{
		return new JFLinearLayout(context);
	}

	public JFLinearLayout fastLinearLayout(ViewGroup group)
	{
		return new JFLinearLayout(group);
	}

	public JFEditText fastEditText(Context context)
	{
		return new JFEditText(context);
	}

	public JFEditText fastEditText(ViewGroup group)
	{
		return new JFEditText(group);
	}

	public JFListView fastListView(Context context)
	{
		return new JFListView(context);
	}

	public JFListView fastListView(ViewGroup group)
	{
		return new JFListView(group);
	}

	public JFScrollView fastScrollLayout(Context context)
	{
		return new JFScrollView(context);
	}

	public JFScrollView fastScrollLayout(ViewGroup group)
	{
		return new JFScrollView(group);
	}

	public JFFrameLayout fastFrameLayout(Context context)
	{
		return new JFFrameLayout(context);
	}

	public JFFrameLayout fastFrameLayout(ViewGroup group)
	{
		return new JFFrameLayout(group);
	}

	public JFSeekBar fastSeekBar(Context context)
	{
		return new JFSeekBar(context);
	}

	public JFSeekBar fastSeekBar(ViewGroup group)
	{
		return new JFSeekBar(group);
	}

	public JFButton fastButton(Context context)
	{
		return new JFButton(context);
	}

	public JFButton fastButton(ViewGroup group)
	{
		return new JFButton(group);
	}

	public JFTextView fastTextView(Context context)
	{
		return new JFTextView(context);
	}

	public JFTextView fastTextView(ViewGroup group)
	{
		return new JFTextView(group);
	}

	public JFImageView fastImageView(Context context)
	{
		return new JFImageView(context);
	}

	public JFImageView fastImageView(ViewGroup group)
	{
		return new JFImageView(group);
	}

	public JFProgressBar fastProgressBar(Context context)
	{
		return new JFProgressBar(context);
	}

	public JFProgressBar fastProgressBar(ViewGroup group)
	{
		return new JFProgressBar(group);
	}


	/**
	 * The varargs array is passed on as is, so a call with no items gives an empty array, and a
	 * single Object[] argument is used directly as the item array.
	 */
	public JvAdapter newAdapter(Object... items)
	{
		return new JvAdapter(items);
	}
	
	public JvFileManage openFiles(GUI gui,String path,final JoReturnListener on){
		JvFileManage jv=new JvFileManage(gui);
		// A null path is turned into an empty string before JsFile.sdcard builds the start folder,
		// so a null never reaches sdcard; the true flag is passed through unchanged.
		jv.openFile(JsFile.sdcard(path==null?"":path),true);
		jv.setOnSelectListener(new JvFileManage.OnSelectListener(){

				@Override
				public boolean onSelected(File file)
				{
					// Every selection goes to the listener as the File itself, so on must be
					// non-null by the time the user picks a file.
					on.onReturn(file);
					return true;
				}
			});
		return jv;
	}

	public JvAlbums openAlbums(GUI gui,JoReturnListener on){
		// Both sides use the same 950 input, but width goes through gui.wdp and height through
		// gui.hdp, so each side follows its own scaling.
		JvAlbums ba=new JvAlbums(gui,gui.wdp(950),gui.hdp(950));
		ba.setGravity("居中");
		// The anchor view is null; the selected image is delivered to on.
		ba.selectImage((View)null,on);
		return ba;
	}
	
	public int getPopupType(){
		return JoPopup.getUsableType();
	}
	
	/**
	 * The cast keeps only the low 32 bits, so callers can write an ARGB literal above
	 * Integer.MAX_VALUE as a long: 0xFF112233L becomes -15654349, which has the same bit pattern
	 * as the int color.
	 */
	public int color(long q){
		return (int) q;
	}
	
	public JsView.TouchDragZoom zoom(final JoReturnListener on){
		return new JsView.TouchDragZoom(){
			
			@Override
			public void onSizeChanging(int action, float width, float height)
			{
				// clamp the reported size to at most 980 x 970
				float limitedWidth=width>980?980:width;
				float limitedHeight=height>970?970:height;
				// Example: a drag that reports 1200 x 500 reaches on as 980.0 and 500.0, boxed as
				// Float in width, height order; the action code is not passed on.
				on.onReturn(new Float(limitedWidth),new Float(limitedHeight));
			}
		};
	}

}

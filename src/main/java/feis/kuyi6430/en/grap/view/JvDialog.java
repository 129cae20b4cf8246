/*
 * Builds a message dialog on a JvPopup: a rounded light-grey panel with a title, a scrolling
 * content text and a row of up to three text buttons. The constructor builds and lays out every
 * view. The setters fill in the texts, and show puts the panel into the popup. A button click goes
 * to the JoDialogListener, whose boolean result decides whether the popup is dismissed. The static
 * open helpers map their varargs onto the title, content and button names.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import feis.kuyi6430.en.callback.JoDialogListener;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;

public class JvDialog {
	JvPopup popup;
	JFLinearLayout background;
	JFTextView title,content;
	JFLinearLayout btn;
	Context ctx;
	JFTextView
		leftButton,
		centerButton,
		rightButton;
	public JvDialog(GUI act){
		int width=act.wdp(800);
		// The context comes from the static GUI.ctx, not from act.
		this.ctx=GUI.ctx;
		popup=new JvPopup(ctx);
		popup.setGravity("居中");
		popup.setEditable(false);
		background=new JFLinearLayout(ctx);
		background.o(1);
		background.bg(JsDraw.round(0xffeeeeee,act.wdp(10)));
		background.params(act.jz(width,act.hdp(380),"居中"));
		
		title=new JFTextView(background);
		title.size(17);
		title.color(Color.BLACK);
		title.params(act.jz(0,act.hdp(10),width,act.hdp(50)));
		
		content=new JFTextView(background);
		content.size(14);
		content.color(Color.BLACK);
		content.params(act.jz(width,act.hdp(200)));
		content.setMovementMethod(new ScrollingMovementMethod());
		
		btn=new JFLinearLayout(background);
		btn.o(0);
		btn.params(act.jz(0,act.hdp(5),width,act.hdp(50),"居中"));
		
		leftButton=new JFTextView(btn);
		leftButton.size(15);
		// Starts hidden; setLeftKeyName gives it a text and shows it.
		leftButton.hide(true);
		leftButton.gravity("居中");
		leftButton.color(Color.BLACK);
		// Half the width goes to the left button and a quarter each to the centre and right, so
		// the three fill the row up to integer rounding.
		leftButton.params(act.jz(width/2,-1));
		
		centerButton=new JFTextView(btn);
		// The centre and right buttons start with default labels, so they appear even when open
		// passes no names for them.
		centerButton.text("取消");
		centerButton.size(15);
		centerButton.gravity("居中");
		centerButton.color(Color.BLACK);
		centerButton.params(act.jz(width/4,-1));
		
		rightButton=new JFTextView(btn);
		rightButton.text("确认");
		rightButton.size(15);
		rightButton.gravity("居中");
		rightButton.color(Color.BLACK);
		rightButton.params(act.jz(width/4,-1));
		
		leftButton.on(new LeftClickListener());
		centerButton.on(new CenterClickListener());
		rightButton.on(new RightClickListener());
	}
	public JvDialog(Context ctx){
		this(new GUI(ctx));
	}
	
	
	/**
	 * The setters change the same views the popup shows, so they still work after this call.
	 */
	public void show(){
		popup.setContentView(background);
	}
	public void setTitle(String t){
		title.text("  "+t);
	}
	public void setContent(String c){
		// Indents every line by two spaces: each line break gains two spaces after it, and the
		// first line gets them below. Example: "a\nb" becomes "  a\n  b".
		c=c.replaceAll("\n","\n  ");
		content.text("  "+c);
		
	}
	public void setLeftKeyName(String t){
		leftButton.text(t).hide(false);
	}
	public  void setCenterKeyName(String t){
		centerButton.text(t);
	}
	public  void setRightKeyName(String t){
		rightButton.text(t);
	}
	JoDialogListener dialogListener;
	public void setJoDialogListener(JoDialogListener l){
		this.dialogListener=l;
	}
	class LeftClickListener implements View.OnClickListener{

		@Override
		public void onClick(View p1)
		{
			// With no listener set, the left button does nothing.
			if(dialogListener!=null){
				if(dialogListener.onLeft(p1))popup.dismiss();
			}
		}
	}
	class CenterClickListener implements View.OnClickListener{

		@Override
		public void onClick(View p1)
		{
			// With no listener set, the centre button still closes the dialog.
			if(dialogListener!=null)
			{
				if(dialogListener.onCenter(p1))popup.dismiss();
			}
			else
			{
				popup.dismiss();
			}	
		}
	}
	class RightClickListener implements View.OnClickListener{
 
		@Override
		public void onClick(View p1)
		{
			// With no listener set, the right button does nothing.
			if(dialogListener!=null)
			{
				if(dialogListener.onRight(p1))
				{
					popup.dismiss();
				}
			}
		
		}
	}
	/**
	 * Maps info by its length. One item is the content only. Two give the title and content. A
	 * third, fourth and fifth name the right, centre and left buttons. Example: open(gui, l, "Hi",
	 * "Body", "OK") sets the title and content and labels the right button, leaving the centre
	 * label at its default and the left button hidden. With no items the content is empty.
	 */
	public static void open (GUI gui,JoDialogListener listener,Object... info){
		JvDialog dialog=new JvDialog(gui);
		if(info.length>1)dialog.setTitle(info[0]+"");
		dialog.setContent(info.length==1?info[0]+"":info.length>1?info[1]+"":"");
		if(info.length>2)dialog.setRightKeyName(info[2]+"");
		if(info.length>3)dialog.setCenterKeyName(info[3]+"");
		if(info.length>4)dialog.setLeftKeyName(info[4]+"");
		dialog.setJoDialogListener(listener);
		dialog.show();
	}
	/**
	 * Same mapping as the GUI overload, with the dialog built through a new GUI wrapped around
	 * ctx.
	 */
	public static void open (Context ctx,JoDialogListener listener,Object... info){
		JvDialog dialog=new JvDialog(ctx);
		if(info.length>1)dialog.setTitle(info[0]+"");
		dialog.setContent(info.length==1?info[0]+"":info.length>1?info[1]+"":"");
		if(info.length>2)dialog.setRightKeyName(info[2]+"");
		if(info.length>3)dialog.setCenterKeyName(info[3]+"");
		if(info.length>4)dialog.setLeftKeyName(info[4]+"");
		dialog.setJoDialogListener(listener);
		dialog.show();
	}
	/**
	 * A notice dialog: the centre and right buttons close it, and the left button, shown only with
	 * a fifth item, never does.
	 */
	public static void tz(Context ctx,Object...info){
		open (ctx,new EmptyDialogListener(),info);
	}
	static class EmptyDialogListener implements JoDialogListener
	{

		@Override
		public boolean onLeft(Object...params)
		{
			return false;
		}

		@Override
		public boolean onCenter(Object...params)
		{
			return true;
		}

		@Override
		public boolean onRight(Object...params)
		{
			return true;
		}
	}
}

package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.JwPopup;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;

public class ColorSelect implements JoReturnListener<Integer>
{
	private int color = Color.WHITE;
	private int[] hsv = new int[3];
	private int w,h,x,y = 0;
	private View view;
	private Context ctx;
	private GUI gui;
	private JwPopup popup;
	private JFLinearLayout layout;
	private JFEditText hex;
	public ColorSelect(GUI gui,View view,int color)
	{
		// Must be assigned before getHsv runs, since getHsv reads this field rather than its
		// argument.
		this.color = color;
		hsv = getHsv(color);
		this.gui = gui;
		this.view = view;
		this.ctx = view.getContext();
		popup = new JwPopup();
		popup.setWidth(gui.wdp(500));
		popup.setHeight(gui.hdp(300));
		layout = new JFLinearLayout(ctx);
		layout.o(1);
		layout.bg(new Integer(0xffffffff));
		导航栏();
		ColorV cl = new ColorV(ctx);
		cl.setLayoutParams(gui.jz(gui.wdp(20),gui.hdp(10),gui.wdp(20),0,-2,gui.hdp(50),"居中"));
		layout.addView(cl);
		hex = new JFEditText(layout);
		hex.text("#"+Integer.toHexString(color));
		hex.size(16);
		hex.gravity("居中");
		hex.color(color);
		hex.setShadowLayer(10,4,4,0xaa000000);
		hex.getPaint().setFakeBoldText(true);
		hex.params(gui.jz(gui.wdp(20),gui.hdp(10),gui.wdp(20),0,-2,-1,"居中"));
		hex.bg(new Integer(0xffeeeeee));
		hex.on(new HexTextWatcher(cl));
		JFTextView confirm = new JFTextView(layout);
		confirm.text("确认颜色");
		confirm.size(14);
		confirm.color(Color.WHITE);
		confirm.gravity("居中");
		confirm.bg(new Integer(0xff696969));
		confirm.params(gui.jz(gui.wdp(20),gui.hdp(20),gui.wdp(20),0,-2,gui.hdp(60),"居中"));
		confirm.on(new ConfirmClickListener());
		popup.setWindowType(JvPopup.getType("系统错误"));
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setFocusable(true);
		popup.setContentView(layout);
		popup.showAsDropDown(view,0,0);
	}
	// h in degrees, s and v in percent
	private int hsv(int h,int s,int v)
	{
		return Color.HSVToColor(new float[]{h,s*0.01f,v*0.01f});
	}
	private int[] getHsv(int color)
	{
		float[] hsv = new float[3];
		Color.colorToHSV(this.color,hsv);
		// Truncated to whole numbers: hue 0-359 degrees, saturation and value 0-100. For example,
		// a saturation of 0.505 becomes 50.
		return new int[] {(int)hsv[0],(int)(hsv[1]*100),(int)(hsv[2]*100)};
	}
	private void 导航栏()
	{
		JFLinearLayout dh = new JFLinearLayout(layout);
		dh.o(0);
		dh.params(gui.jz(gui.wdp(500),gui.hdp(60),"居中"));
		JFTextView close = new JFTextView(dh);
		close.text("<<");
		close.size(14);
		close.color(Color.WHITE);
		close.gravity("居中");
		close.bg(new Integer(0xff595959));
		close.params(gui.jz(gui.hdp(60),-2));
		close.on(new CloseClickListener());
		JFTextView title = new JFTextView(dh);
		title.text("颜色选择");
		title.color(Color.WHITE);
		title.size(14);
		title.gravity("居中");
		title.bg(new Integer(0xff595959));
		// Takes the bar width left over by the two 60-unit side buttons.
		title.params(gui.jz((gui.wdp(500)-gui.hdp(120)),-2,"居中"));
		JFTextView help = new JFTextView(dh);
		help.text("？");
		help.size(14);
		help.gravity("居中");
		help.color(Color.WHITE);
		help.bg(new Integer(0xff595959));
		help.params(gui.jz(gui.hdp(60),-2,"居中"));
		help.on(new HelpClickListener());
	}
	private class ColorV extends View
	{
		private Paint paint;
		public ColorV(Context ctx)
		{
			super(ctx);
			setClickable(true);
			paint = new Paint();
			paint.setStyle(Style.FILL);
			paint.setStrokeWidth(5);
		}
		@Override
		protected void onDraw(Canvas canvas)
		{
			super.onDraw(canvas);
			canvas.drawColor(0xffffffee);
			// One vertical line per pixel column, with hue spread over the width; with w = 720
			// each column advances half a degree. Saturation and value stay those of the current
			// color.
			for(int i = 0;i < w;i++)
			{
				paint.setColor(hsv((int)(360f/w*i),hsv[1],hsv[2]));
				canvas.drawLine(i,0,i,h,paint);
			}
			paint.setStrokeWidth(4);
			paint.setStyle(Style.STROKE);
			paint.setColor(0xffffffff);
			canvas.drawCircle(x,h/2,h/2,paint);
			paint.setStyle(Style.FILL);
			paint.setColor(0x50ffffff);
			canvas.drawCircle(x,h/2,h/2,paint);
			paint.setStrokeWidth(6);
			paint.setStyle(Style.STROKE);
			paint.setColor(0xffffffff);
			// Integer division: with h = 50, h/20 is 2, so the ring has radius 4 and the dot
			// radius 2.
			canvas.drawCircle(x,h/2,h/20*2,paint);
			paint.setStyle(Style.FILL);
			paint.setColor(color);
			canvas.drawCircle(x,h/2,h/20,paint);
		}
		@Override
		public boolean dispatchTouchEvent(MotionEvent event)
		{
			// x and y follow every event, even outside the strip, but only a move inside 0 < x < w
			// picks a new color.
			x = (int)event.getX();
			y = (int)event.getY();
			switch(event.getAction())
			{
				case MotionEvent.ACTION_MOVE:
					if(x>0&&x<w)
					{
						// Set before the text is written, so the watcher keeps the touched handle
						// position instead of recomputing it from the text, and then clears the
						// flag.
						isSet = true;
						color = hsv((int)(360f/w*x),hsv[1],hsv[2]);
						hex.text("#"+Integer.toHexString(color));
						hex.color(color);
						invalidate();
					}
				break;
			}
			return super.dispatchTouchEvent(event);
		}
		@Override
		protected void onSizeChanged(int w,int h,int oldw,int oldh)
		{
			ColorSelect.this.w = w;
			ColorSelect.this.h = h;
			// -1 is opaque white, whose hue is 0, so the handle starts centred. Otherwise, hue 90
			// on w = 400 puts it at x = 100.
			if(color!=Color.WHITE)x = ColorSelect.this.w*hsv[0]/360;
			else x = ColorSelect.this.w/2;
			y = ColorSelect.this.h/2;
			super.onSizeChanged(ColorSelect.this.w,ColorSelect.this.h,oldw,oldh);
		}
		public void update()
		{
			invalidate();
		}
	}
	private boolean isSet = false;
	class HexTextWatcher implements TextWatcher
	{
		private ColorV cl;
		public void afterTextChanged(Editable e)
		{
			// Spaces are stripped before parsing. Text that parseColor rejects leaves color
			// unchanged and turns the field red.
			String str = e.toString().replace(" ","");
			try
			{
				color = Color.parseColor(str);
				if(!isSet)
				{
					// A typed color also replaces saturation and value, so the strip redraws in
					// the new shade.
					hsv = getHsv(color);
					x = w*hsv[0]/360;
					cl.update();
				}
				else isSet = false;
				hex.color(color);
			}
			catch(Exception err)
			{
				hex.color(Color.RED);
			}
		}
		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4)
		{}
		public void onTextChanged(CharSequence p1, int p2, int p3, int p4)
		{}
		HexTextWatcher(ColorV cl)
		{
			this.cl=cl;
		}
	}
	class HelpClickListener implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			FW.提醒(gui,"颜色的选择为HSV中的H-色调\n不能直接设置亮度及饱和度.\n\n但会根据输入框中十六进制颜色\n来调整亮度及饱和度.\n\n关于16进制颜色:\n #ff ff ff ff 每两个字符为一个颜色的分量\n分别是: 透明 红色 绿色 蓝色\n#ffff0000是纯红色，#ff00ff00纯绿色\n00到ff-是从淡变浓,从暗到亮.");
		}
	}
	class ConfirmClickListener implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			// The chosen color goes to onReturn before the popup closes.
			onReturn(new Integer(color));
			popup.dismiss();
		}
	}
	class CloseClickListener implements View.OnClickListener
	{
		public void onClick(View p1)
		{
			popup.dismiss();
		}
	}
	@Override
	public void onReturn(Integer... arg)
	{
		
	}
}

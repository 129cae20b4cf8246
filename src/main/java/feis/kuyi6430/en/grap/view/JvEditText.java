/*
 * Draws a code-editor style gutter under the normal text: line numbers on the left, a tint on the
 * cursor's line, and an optional gutter background and divider lines. The left padding keeps the
 * text clear of the gutter. onDraw paints the gutter before calling EditText's onDraw, so the text
 * lands on top. One shared Paint is reset before each shape.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

public class JvEditText extends EditText
{
	public JvEditText(Context context)
	{
		this(context, null);
	}

	public JvEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setFocusable(true);
		// 95 leaves room for the default gutter width of 90 plus 5, the same gap setLineBarWidth
		// keeps.
		setPadding(95, 0, 0, 0);
		setGravity(Gravity.TOP);
	}

	/**
	 * These setters only store values and do not invalidate, so changes show at the next redraw.
	 */
	public void setLineBarBackgroundColor(int color)
	{
		this.line_bg_color = color;
	}

	public void setLineBarBackgroundable(boolean is)
	{
		this.isBackgroundable = is;
	}

	public void setLineBarTextSize(int size)
	{
		this.line_text_size = size;
	}

	public void setLineBarTextColor(int color)
	{
		this.line_text_color = color;
	}
	
	public void setLineBarWidth(int width){
		setPadding(width+5,0,0,0);
		this.line_bg_width=width;
	}
	
	public void setLineBarDivideable(boolean is){
		isDivideable=is;
	}

	private int line_bg_color = Color.argb(10, 0, 0, 0);
	private int line_text_color = Color.GRAY;
	private int line_text_size = 30;
	private int line_bg_width = 90;
	private int line_color = Color.GRAY;
	private boolean isDivideable = false;
	private boolean isBackgroundable = false;
	private Paint paint = new Paint();

	@Override
	protected void onDraw(Canvas canvas)
	{
		int perline = this.getLineCount();
		int lineHeight = this.getLineHeight();
		int cursor_offset = this.getSelectionStart();
		int div = this.getHeight();
		int line = this.getLayout().getLineForOffset(cursor_offset);
		// number of lines that fit in the visible height
		int l = div / lineHeight;
		int limit = 0;
		float cursor = line * lineHeight;
		if(isBackgroundable){
			setPaint(line_bg_color,40);
			// Once the cursor line lies below the view height, the band is drawn around the cursor
			// instead, from two view heights above it to two below.
			if (div > cursor)
			{
				canvas.drawRect(0, 0, line_bg_width, div, paint);
			}
			else
			{
				canvas.drawRect(0, cursor - div * 2, line_bg_width, cursor + div * 2, paint);
			}
		}
		
		setPaint(Color.argb(20, 100, 100, 100));
		canvas.drawRect(line_bg_width,
						cursor + 3,
						this.getWidth(),
						cursor + lineHeight + 5, paint);
		setTextPaint(line_text_color,line_text_size);
		paint.setFakeBoldText(true);
		for (int x = 0; x < perline; x++)
		{
			// Baseline for line x: the line's bottom raised by a quarter of the height, with
			// integer division. Example: x=0 and lineHeight 40 give 30, and the text is drawn at
			// 32.
			float t = (x + 1) * lineHeight - (lineHeight / 4);
			if (x == line)
			{
				paint.setColor(Color.RED);
			}
			else
			{
				paint.setColor(line_text_color);
			}
			// Only labels within l lines either side of the cursor line are drawn, and labels
			// count from 0.
			if (x < line + l)
			{
				if (x > line - l)
				{
					canvas.drawText(x + "", 10, t + 2, paint);
				}
			}
		}
		if(isDivideable){
			setPaint(line_color,4f);
			addShadow(true,Color.BLACK);
			// Vertical divider at the gutter's edge, spanning the same range as the background
			// band.
			canvas.drawLine(line_bg_width,
							div > cursor ? 5 : cursor - div * 2 + 5,
							line_bg_width,
							cursor + div * 2,
							paint);
			setPaint(line_color,3);
			// Short underline below the cursor's line number.
			canvas.drawLine(10,
							(line+1) * lineHeight + 5,
							170,
							(line+1) * lineHeight + 5,
							paint);
		}

		canvas.save();
		canvas.restore();
		super.onDraw(canvas);
	}

	public void setPaint(int color){
		// reset clears the size, stroke, bold and shadow left over from the previous shape.
		paint.reset();
		paint.setColor(color);
	}
	
	public void setPaint(int color,float width){
		paint.reset();
		paint.setColor(color);
		paint.setStrokeWidth(width);
	}

	public void setTextPaint(int color,int size)
	{
		paint.reset();
		paint.setColor(color);
		paint.setTextSize(size);
	}

	public void addShadow(boolean bold, int color)
	{
		paint.setFakeBoldText(bold);
		paint.setShadowLayer(2, 2, 2, color);
	}
}

/*
 * A TextView made editable the way EditText is, which draws a reader header and footer around its
 * text. The constructor reserves titleHeight of padding above and below the text. onMeasure
 * records the size that onDraw uses to draw a rule under the header, with the book name at the
 * left and the chapter name at the right, and a rule above the footer, before the text itself. The
 * sp and text-size helpers convert units and measure strings.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

/**这个类也许能当阅读器*/

public class JvReader extends TextView{
	/**
	 * Set in onMeasure, zero before the first measure; onDraw places the rules and the chapter
	 * name from these.
	 */
	int viewWidth=0;
	int viewHeight=0;
	Paint paint=new Paint();
	int titleHeight=0;
	int textSize=0;
	String bookNane="猫之印";
	String chapterName="第一章";
	Context ctx;
    public JvReader(Context context){
        this(context,null);
    }

    public JvReader(Context context,AttributeSet attrs){
        this(context,attrs,android.R.attr.textAppearance);
    }

    public JvReader(Context context,AttributeSet attrs,int defStyle){
        this(context,attrs,defStyle,0);
    }

    public JvReader(Context context,AttributeSet attrs,int defStyleAttr,int defStyleRes){
        super(context,attrs,defStyleAttr,defStyleRes);
		ctx=context;
		setGravity(Gravity.LEFT|Gravity.TOP);
		textSize=sp(20);
		titleHeight=sp(40);
		paint.setTextSize(textSize);
		// Top and bottom padding equal titleHeight, which keeps the text between the two rules
		// drawn in onDraw.
		setPadding(sp(5),titleHeight,sp(5),titleHeight);
		setLineSpacing(sp(10),1);
    }

	@Override
	protected void onDraw(Canvas canvas){
		canvas.drawLine(0,titleHeight,viewWidth,titleHeight+1,paint);//上方线
		canvas.drawLine(0,viewHeight-titleHeight,viewWidth,viewHeight-titleHeight+1,paint);//下方线
		// A baseline at textSize (20sp) keeps the names inside the titleHeight band (40sp).
		canvas.drawText(bookNane,0,textSize,paint);//书名
		// Right-aligned: starts at the view width minus the chapter name's width, measured with
		// the same paint.
		canvas.drawText(chapterName,viewWidth-getTextWidth(paint,chapterName),textSize,paint);//章节名
		super.onDraw(canvas);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
		super.onMeasure(widthMeasureSpec,heightMeasureSpec);
		viewWidth=getMeasuredWidth();
		viewHeight=getMeasuredHeight();
	}
	//常用工具
	public int sp(float size){
		return (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,size,ctx.getResources().getDisplayMetrics()));
	}
	/**
	 * Adds 10% of one line height as spacing for each line; e.g. a line height of 20 and "a\nb"
	 * give 2*(20+2)=44. split drops trailing empty strings, so "a\n" counts as one line.
	 */
	public float getTextHeight(Paint p,String s){
		float th=p.descent()-p.ascent();
		if(p.getStyle()==Paint.Style.FILL_AND_STROKE||p.getStyle()==Paint.Style.STROKE)th+=p.getStrokeWidth();
		float hg=th*0.1f;
		float allH=0;
		int ct=s.split("\n").length;
		for(int i=0;i<ct;i++){
			allH+=th+hg;
		}
		return allH;
	}
	public float getTextHeight(String s){
		return getTextHeight(getPaint(),s);
	}
	public float getTextHeight(){
		return getTextHeight(getPaint(),getText().toString());
	}
	public float getTextWidth(Paint p,String s){
		return p.measureText(s);
	}
	public float getTextWidth(String s){
		return getPaint().measureText(s);
	}
	public float getTextWidth(){
		return getTextWidth(getText().toString());
	}
	//edit
    @Override
    protected boolean getDefaultEditable(){
        return true;
    }

    @Override
    protected MovementMethod getDefaultMovementMethod(){
        return ArrowKeyMovementMethod.getInstance();
    }

    @Override
    public Editable getText(){
        // The cast holds because setText always stores an editable buffer.
        return (Editable)super.getText();
    }

    @Override
    public void setText(CharSequence text,TextView.BufferType type){
        // Ignores the requested type and always uses EDITABLE, as EditText does.
        super.setText(text,TextView.BufferType.EDITABLE);
    }
    public void setSelection(int start,int stop){
        Selection.setSelection(getText(),start,stop);
    }
    public void setSelection(int index){
        Selection.setSelection(getText(),index);
    }
    public void selectAll(){
        Selection.selectAll(getText());
    }
    public void extendSelection(int index){
        Selection.extendSelection(getText(),index);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsis){
        // MARQUEE is refused, as EditText refuses it.
        if(ellipsis==TextUtils.TruncateAt.MARQUEE){
            throw new IllegalArgumentException("EditText cannot use the ellipsize mode "+"TextUtils.TruncateAt.MARQUEE");
        }
        super.setEllipsize(ellipsis);
    }

    @Override
    public CharSequence getAccessibilityClassName(){
        return EditText.class.getName();
    }
}

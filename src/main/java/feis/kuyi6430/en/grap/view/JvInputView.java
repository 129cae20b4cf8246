/*
 * Draws an on-screen keyboard on a plain View and types the pressed key into an attached TextView.
 * It has three layouts: letters with a shift state, numbers and symbols. Each draw pass lays out
 * the current label array cache in rows and records a hit box per key in data at the same index.
 * onTouchEvent matches a finger lift against those boxes, reads the label from cache, sends it on
 * through listener and lets updataMode switch layouts. Sizes come from startData on the first
 * draw, and a bar above the keys shows the last key pressed.
 */
package feis.kuyi6430.en.grap.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Selection;
import android.text.Spannable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import static feis.kuyi6430.zh.界面.绘制.绘画.画笔;
import static feis.kuyi6430.zh.界面.绘制.绘画.绘制圆角矩形;
import static feis.kuyi6430.zh.界面.绘制.绘画.绘制文字;

public class JvInputView extends View {
    
	public static JvInputView create(Context ctx){
		return new JvInputView(ctx);
	}

    private TextView view;
    private OnInputListener inputListener;

    /**
     * A null view keeps whichever target was set before, while the listener is always replaced, so
     * passing null for l removes it.
     */
    public void setOnInputListener(TextView view,OnInputListener l){
        if(view!=null)
            this.view=view;
        this.inputListener=l;
    }
    
    public static interface OnInputListener{
        /**
         * txt is the whole text of the target after the edit, or an empty string when no target is
         * set; key is the pressed label after the space and newline mapping.
         */
        public void onText(String txt,String key);
    }
    
    private int bg=Color.GRAY;
    private int fg=Color.BLACK;

    private int w=0,h=0;
    private int btnH=0,btnW=0;
    private int xl=0,yl=0;
    private int lineH=0,listW=0;

    private int id=0;
    private int zmMode = 0;
    private int inputMode=0;
    private int fontSize=0;

    /**
     * Positions matter: abc puts 20–28 on the offset home row, 29 on the wide shift key, 37 on
     * delete and 38–42 on the wide bottom row, and updataMode switches on 29, 38 and 39.
     */
    private final String[] zm = new String[]{
        "1","2","3","4","5","6","7","8","9","0",
        "q","w","e","r","t","y","u","i","o","p",
        "a","s","d","f","g","h","j","k","l","↑",
        "z","x","c","v","b","n","m","删",
        "数","符","︺","/","行"
    };
    /**
     * Must stay index-aligned with zm, since only the array is swapped when shift toggles.
     */
    private final String[] ZM = new String[]{
        "1","2","3","4","5","6","7","8","9","0",
        "Q","W","E","R","T","Y","U","I","O","P",
        "A","S","D","F","G","H","J","K","L","↑.",
        "Z","X","C","V","B","N","M","删",
        "数","符","︺","/","行"
    };
    /**
     * Drawn as a five-by-five grid of double-width keys; updataMode reads index 20 as the switch
     * to letters and 21 as the switch to symbols.
     */
    private final String[] NUMBER = new String[]{
        "+","1","2","3","删",
        "-","4","5","6","@",
        "*","7","8","9",".",
        "/","=","0","︺","行",
        "ab","符","<",">","%"
    };
    /**
     * Forty-five labels: sym draws 0–39 as four rows of ten and 40–44 as five wide keys, and
     * updataMode reads 40 and 41 as the switches to numbers and letters.
     */
    private final String[] SYM = new String[]{
        ".",",","?","'",":","…",
        "@","/",";","\"","!","(",
        ")","*","&","[","]","\\",
        "`","~","#","$","%","^",
        "_","+","-","=","{","}","|","<","§",
        "↑","↓","←","→","↖","↗","↙",
        "数","ab","︺","行","删"
    };

    /**
     * Labels of the layout on screen; entry i belongs to the hit box data[i].
     */
    private String[] cache=new String[] {};
	
    private Context ctx;
    
    JvInputView(Context ctx){
        super(ctx);
        this.ctx=ctx;
        paint=new Paint();
        setClickable(true);
        // Chooses the starting letter layout and sizes data to match before the first draw.
        updataCache();
    }
    
    public void setBlockColor(int c){
        bg=c;
    }
    public void setTextColor(int c){
        fg=c;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    @Override
    protected void onDraw(Canvas canvas){
        // Metrics are computed only while w or h is still zero, so they come from the first draw
        // that sees a nonzero size and later resizes keep them.
        if(w==0||h==0)
            startData();

        if(inputMode==0)
            abc(canvas);
        if(inputMode==1)
            number(canvas);
        if(inputMode==2)
            sym(canvas);
        super.onDraw(canvas);
    }

    /**
     * Hit boxes as {left, top, width}; the height is always btnH at hit-test time. The draw
     * methods refill it on every pass, so touches only match what was last drawn.
     */
    private int[][] data = new int[zm.length][3];
    public void sym(Canvas canvas){
        for(int i=0;i<10;i++){
            // With btnW 100 and xl 10, key 0 spans x 20–110 and key 1 spans 120–210, leaving a gap
            // of xl; the stored hit width is the full btnW.
            int left=xl+btnW*i+xl;
            int right=xl+btnW*i+btnW;
            paint=画笔(bg);
            // The first pass also paints the preview bar above the key rows.
            if(i==0)
                绘制圆角矩形(canvas,paint,xl,yl/2,w-xl,btnH,btnW/8,btnW/8);
            绘制圆角矩形(canvas,paint,left,lineH,right,lineH+btnH,btnW/6,btnW/6);
            data[i]=new int[]{left,lineH,btnW};

            绘制圆角矩形(canvas,paint,left,lineH*2,right,lineH*2+btnH,btnW/6,btnW/6);
            data[i+10]=new int[]{left,lineH*2,btnW};

            绘制圆角矩形(canvas,paint,left,lineH*3,right,lineH*3+btnH,btnW/6,btnW/6);
            data[i+20]=new int[]{left,lineH*3,btnW};

            绘制圆角矩形(canvas,paint,left,lineH*4,right,lineH*4+btnH,btnW/6,btnW/6);
            data[i+30]=new int[]{left,lineH*4,btnW};

            // Even columns give the five wide bottom-row keys, each covering two columns minus xl,
            // at indices 40–44.
            if(i%2==0){
                绘制圆角矩形(canvas,paint,left,lineH*5,btnW*2+left-xl,lineH*5+btnH,btnW/6,btnW/6);
                data[i/2+40]=new int[]{left,lineH*5,btnW*2-xl};
            }

            paint=画笔(fg);
            绘制文字(canvas,paint,cache[i]+"",btnW/4+left,lineH*2-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+10]+"",btnW/4+left,lineH*3-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+20]+"",btnW/4+left,lineH*4-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+30]+"",btnW/4+left,lineH*5-btnH/2,fontSize);
            if(i%2==0)
                绘制文字(canvas,paint,cache[i/2+40]+"",btnW+left-xl*2,lineH*6-btnH/2,fontSize);
            // Writes the last pressed label into the preview bar.
            if(i==0)
                绘制文字(canvas,paint,btn+"",btnW/2,btnH/2+yl,btnW/2);
        }
    }
    public void abc(Canvas canvas){
        for(int i=0;i<10;i++){
            int left=xl+btnW*i+xl;
            int right=xl+btnW*i+btnW;
            paint=画笔(bg);
            if(i==0)
                绘制圆角矩形(canvas,paint,xl,yl/2,w-xl,btnH,btnW/8,btnW/8);
            绘制圆角矩形(canvas,paint,left,lineH,right,lineH+btnH,btnW/6,btnW/6);
            data[i]=new int[]{left,lineH,btnW};

            绘制圆角矩形(canvas,paint,left,lineH*2,right,lineH*2+btnH,btnW/6,btnW/6);
            data[i+10]=new int[]{left,lineH*2,btnW};

            // The home row starts at column 1 and is shifted left by half a key, giving nine keys
            // at indices 20–28.
            if(i>0&&i<10){
                绘制圆角矩形(canvas,paint,left-btnW/2,lineH*3,right-btnW/2,lineH*3+btnH,btnW/6,btnW/6);
                data[i+19]=new int[]{left-btnW/2,lineH*3,btnW};
            }
            // Columns 1–7 hold seven letters at 30–36, shifted right by half a key to leave room
            // for the wider shift key.
            if(i>0&&i<8){
                绘制圆角矩形(canvas,paint,left-btnW/2+btnW,lineH*4,right-btnW/2+btnW,lineH*4+btnH,btnW/6,btnW/6);
                data[i+29]=new int[]{left-btnW/2+btnW,lineH*4,btnW};
            }
            // Column 0 holds the shift key (index 29), one and a half keys wide minus xl.
            if(i==0)
            {
                绘制圆角矩形(canvas,paint,left,lineH*4,btnW/2+left+btnW-xl,lineH*4+btnH,btnW/6,btnW/6);
                data[i+29]=new int[]{left,lineH*4,btnW/2+btnW-xl};
            }
            // Column 8 holds delete (index 37), starting half a key in and reaching the right edge
            // of column 9.
            if(i==8)
            {
                绘制圆角矩形(canvas,paint,btnW/2+left,lineH*4,btnW*2+left-xl,lineH*4+btnH,btnW/6,btnW/6);
                data[37]=new int[]{btnW/2+left,lineH*4,btnW*2-xl-btnW/2};
            }
            if(i%2==0){
                绘制圆角矩形(canvas,paint,left,lineH*5,btnW*2+left-xl,lineH*5+btnH,btnW/6,btnW/6);
                data[i/2+38]=new int[]{left,lineH*5,btnW*2-xl};
            }


            paint=画笔(fg);
            绘制文字(canvas,paint,cache[i]+"",btnW/4+left,lineH*2-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+10]+"",btnW/4+left,lineH*3-btnH/2,fontSize);
            if(i>0&&i<10)
                绘制文字(canvas,paint,cache[i+19]+"",left-btnW/2+btnW/4,lineH*4-btnH/2,fontSize);
            if(i>0&&i<8)
                绘制文字(canvas,paint,cache[i+29]+"",left-btnW/2+btnW/4+btnW,lineH*5-btnH/2,fontSize);
            if(i==0)
                绘制文字(canvas,paint,cache[29]+"",btnW/2+left,lineH*5-btnH/2,fontSize);
            if(i==8)
                绘制文字(canvas,paint,cache[37]+"",btnW+left,lineH*5-btnH/2,fontSize);
            if(i%2==0)
                绘制文字(canvas,paint,cache[i/2+38]+"",btnW+left-xl*2,lineH*6-btnH/2,fontSize);
            if(i==0)
                绘制文字(canvas,paint,btn+"",btnW/2,btnH/2+yl,btnW/2);
        }
    }
    public void number(Canvas canvas){
        for(int i=0;i<5;i++){
            // Column i starts at xl+btnW*2i, and both the rectangle and the hit box begin a
            // further xl in.
            int left=xl+btnW*(i*2);
            int right=xl+btnW*(i*2)+btnW*2;
            paint=画笔(bg);
            if(i==0)
                绘制圆角矩形(canvas,paint,xl,yl/2,w-xl,btnH,btnW/8,btnW/8);
            绘制圆角矩形(canvas,paint,xl+left,lineH,right,lineH+btnH,btnW/6,btnW/6);
            // The stored width is right-left+xl, that is 2*btnW+xl; with btnW 100 and xl 10 it is
            // 210.
            data[i]=new int[]{xl+left,lineH,right-left+xl};

            绘制圆角矩形(canvas,paint,xl+left,lineH*2,right,lineH*2+btnH,btnW/6,btnW/6);
            data[i+5]=new int[]{xl+left,lineH*2,right-left+xl};

            绘制圆角矩形(canvas,paint,xl+left,lineH*3,right,lineH*3+btnH,btnW/6,btnW/6);
            data[i+10]=new int[]{xl+left,lineH*3,right-left+xl};

            绘制圆角矩形(canvas,paint,xl+left,lineH*4,right,lineH*4+btnH,btnW/6,btnW/6);
            data[i+15]=new int[]{xl+left,lineH*4,right-left+xl};

            绘制圆角矩形(canvas,paint,xl+left,lineH*5,right,lineH*5+btnH,btnW/6,btnW/6);
            data[i+20]=new int[]{xl+left,lineH*5,right-left+xl};


            paint=画笔(fg);
            绘制文字(canvas,paint,cache[i]+"",btnW+left,lineH*2-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+5]+"",btnW+left,lineH*3-btnH/2,fontSize);     
            绘制文字(canvas,paint,cache[i+10]+"",btnW+left,lineH*4-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+15]+"",btnW+left,lineH*5-btnH/2,fontSize);
            绘制文字(canvas,paint,cache[i+20]+"",btnW+left,lineH*6-btnH/2,fontSize);

            if(i==0)
                绘制文字(canvas,paint,btn+"",btnW/2,btnH/2+yl,btnW/2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev){
        int x=(int)ev.getX();
        int y=(int)ev.getY();
        // Keys act on finger lift only; the first box containing the point wins and the loop
        // stops. Boxes not yet drawn are all zeros and never match, since x cannot be both above
        // and below 0.
        if(ev.getAction()==MotionEvent.ACTION_UP){
            for(int i=0;i<data.length;i++){
                int[] xy=data[i];
                if(xy[0]<x&&xy[0]+xy[2]>x&&xy[1]<y&&xy[1]+btnH>y){
                    btn=cache[i];
                    id=i;
                    // Maps ︺ to a space and 行 to a newline before btn is stored and shown.
                    btn=(btn.equals("︺")?" ":(btn.equals("行")?"\n":btn));
                    // Layout-switch keys and the letter layout's shift key change the keyboard only
                    // and never reach the text or the listener.
                    if(!btn.equals("ab")&&!btn.equals("数")&&!btn.equals("符")&&!(inputMode==0&&i==29))
                        listener(i);
                    // Runs for every key; updataMode also reallocates data, so no key can match
                    // until the invalidate redraw refills it.
                    updataMode(inputMode,i);
                    invalidate();
                    break;
                }
            }
        }
        return super.onTouchEvent(ev);
    }
    
    /**
     * Applies btn to the target: 删 deletes one character and anything else is inserted, then the
     * listener hears the result.
     */
    public void listener(int i){
        if(view!=null){
            // An EditText is edited at its cursor; any other TextView is edited at its end.
            if(view instanceof EditText){
                if(!btn.equals("删"))
                    ((EditText)view).getText().insert(view.getSelectionStart(),btn);
                else{
                    String txt = view.getText().toString();
                    if(!txt.isEmpty()&&view.getSelectionStart()>0){
                        // Removes the character before the cursor by rebuilding the string: with
                        // text "abc" and the cursor at 2, f is "a", b is "c", and the cursor goes
                        // back to 1.
                        String f=txt.substring(0,view.getSelectionStart()-1);
                        String b=txt.substring(view.getSelectionStart());
                        String s=f+b;
                        int p=view.getSelectionStart()-1;
                        view.setText(s);
                        view.setSelected(true);
                        // Restores the cursor to p after setText has replaced the content.
                        Selection.setSelection((Spannable)view.getText(),p);
                    }
                }
            }else{
                if(!btn.equals("删")){
                    String txt = view.getText().toString();
                    txt+=btn;
                    view.setText(txt);
                }
                else{
                    String txt = view.getText().toString();
                    // Deleting from empty text leaves it empty.
                    if(!txt.isEmpty())
                        txt=txt.substring(0,txt.length()-1);
                    view.setText(txt);
                }
            }
            if(inputListener!=null)
                inputListener.onText(view.getText().toString(),btn);
        }else{
            if(inputListener!=null)
                inputListener.onText("",btn);
        }
    }
    /**
     * mode is the layout the key was pressed in, so each switch acts on that layout's indices;
     * index 29 toggles shift only in letters.
     */
    private void updataMode(int mode,int i){
        if(mode==0){
            if(i==29){
                if(zmMode==0){
                    cache=ZM;
                    zmMode=1;
                }else{
                    cache=zm;
                    zmMode=0;
                }
            }
            if(i==38){
                cache=NUMBER;
                inputMode=1;
            }
            if(i==39){
                cache=SYM;
                inputMode=2;
            }
        }
        if(mode==1){
            if(i==20){
                cache=zm;
                inputMode=0;
            }
            if(i==21){
                cache=SYM;
                inputMode=2;
            }
        }
        if(mode==2){
            if(i==40){
                cache=NUMBER;
                inputMode=1;
            }
            if(i==41){
                cache=zm;
                inputMode=0;
            }
        }
        // updataCache rebuilds cache from inputMode and zmMode and overrides the array set above,
        // so shift survives a trip to numbers or symbols and back.
        updataCache();
    }
    private void updataCache(){
        cache=(inputMode==0?(zmMode==0?zm:ZM):(inputMode==1?NUMBER:SYM));
        // Fresh zeroed boxes sized to the new layout; they stay zero until the next onDraw.
        data = inputMode==0?new int[zm.length][3]:
            inputMode==1?new int[NUMBER.length][3]:
            new int[SYM.length][3];
    }

    private Paint paint;
    private String btn="";
    /**
     * Returns the last pressed label after mapping, including switch-key labels such as 数.
     */
    public String getText(){
        return btn;
    }

    public void startData(){
        w=getWidth();
        h=getHeight();
        // A 1030 by 700 view gives btnW 100, btnH 100, xl 10, yl 18, lineH 118 and fontSize 50.
        btnW= (int) (w/10.3f);
        btnH=h/7;
        xl=btnW/10;
        yl=btnH*2/11;
        lineH=btnH+yl;
        listW=btnW+xl;
        fontSize=btnW/2; 
    }
}

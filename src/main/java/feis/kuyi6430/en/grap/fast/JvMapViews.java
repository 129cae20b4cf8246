/*
 * Builds a TextView or EditText from a HashMap whose Chinese string keys name its properties, such
 * as 文本 for the text and 布局 for the parent. Each map creates its view at construction and stores
 * it under 视图. push or update then applies only the keys present and turns the size, margin and
 * gravity keys into LinearLayout params through Params. Values must have the types the casts
 * expect, such as Integer for colors and sizes and Boolean for 是否单行, or a ClassCastException
 * follows.
 */
package feis.kuyi6430.en.grap.fast;

import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import feis.kuyi6430.en.grap.GUI;

import java.util.HashMap;

public class JvMapViews {
  public static class Text extends HashMap{
    TextView tv;
    ViewGroup vg;
    public Text(android.content.Context cont){
      tv = new TextView(cont);
      //请将文本控件添加到此Map
      super.put("视图", tv);
    }public Text(android.content.Context cont,HashMap m){
      super(m);
      tv = new TextView(cont);
      //请将文本控件添加到此Map
      super.put("视图", tv);
    }
    @Override
    public Object put(Object key, Object value) {
      return super.put(key, value);
    }
    public void push(){
      setData();
    }public void remove(){
      // Detaches from the parent remembered by the last push, if any; vg keeps that reference
      // afterwards.
      if(vg!=null){
        vg.removeView(tv);
      }
    }public void update(){
      push();
    }
    private void setData(){
      Object _text,_入色,_背景,_入绘材,_位置,_大小,_la,_单行,_背景阴影;
      _text = get("文本");
      _入色 = get("文本颜色");
      _背景 = get("背景颜色");
      _入绘材 = get("背景绘图");
      _位置 = get("文本重心");
      _大小 = get("文本大小");
      _la = get("布局");
      _单行 = get("是否单行");
      //此属性仅在 Api 21 及以上生效
      _背景阴影 = get("背景阴影");
      //↓↓↓↓↓↓↓↓↓参数开始↓↓↓↓↓↓↓↓↓↓
      if(_text!=null){
        tv.setText((String)_text);
      }if(_入色!=null){
        tv.setTextColor((int)_入色);
      }if(_背景!=null){
        tv.setBackgroundColor(((int)_背景));
      }if(_入绘材!=null){
        tv.setBackgroundDrawable(((Drawable)_入绘材));
      }if(_位置!=null){
        tv.setGravity(GUI.getGravity((String)_位置));
      }if(_大小!=null){
        tv.setTextSize((int)_大小);
      }if(_la!=null){
        // Each push with 布局 set adds the view again, and ViewGroup.addView throws
        // IllegalStateException for a view that already has a parent, so call remove or drop the
        // key first.
        vg = (ViewGroup)_la;
        vg.addView(tv);
      }if(_单行!=null){
        tv.setSingleLine((boolean)_单行);
      }if(_背景阴影!=null){
        // Parses the SDK string, so "above 20" means API 21 or later.
        if((Integer.parseInt(android.os.Build.VERSION.SDK)>20)){
          tv.setElevation((int)_背景阴影);
          tv.setTranslationZ((int)_背景阴影);
        }
      }
      //↑↑↑↑↑↑↑↑请在○┦始和┑束之间填充参数！尽量以中文输入，其实为了美观～|↑↑↑↑↑↑↑↑↑
      tv.setLayoutParams(Params(null,this));
    }
  }
  /**
  * 将HashMap参数解析给布局参数
  */
  public static LinearLayout.LayoutParams Params(LinearLayout.LayoutParams 要解析的布局参数,HashMap 要解析的Map){
    // Without params to update, a 0 by 0 LinearLayout params is created, so a map missing 宽度 or 高度
    // yields zero in that dimension.
    if(要解析的布局参数==null)
      要解析的布局参数 = new LinearLayout.LayoutParams(0,0);
    Object _位置重心 = 要解析的Map.get("位置重心");
    Object _上边距 = 要解析的Map.get("上边距");
    Object _右边距 = 要解析的Map.get("右边距");
    Object _左边距 = 要解析的Map.get("左边距");
    Object _下边距 = 要解析的Map.get("下边距");
    Object _宽度 = 要解析的Map.get("宽度");
    Object _高度 = 要解析的Map.get("高度");
    if(_宽度!=null)
      要解析的布局参数.width=(int)_宽度==-1?-2:(int)_宽度==-2?-1:(int)_宽度;
    if(_高度!=null)
      要解析的布局参数.height=(int)_高度==-1?-2:(int)_高度==-2?-1:(int)_高度;
    if(_位置重心!=null)
      要解析的布局参数.gravity=(int)_位置重心;
    if(_上边距!=null)
      要解析的布局参数.topMargin=(int)_上边距;
    if(_右边距!=null)
      要解析的布局参数.rightMargin=(int)_右边距;
    if(_左边距!=null)
      要解析的布局参数.leftMargin=(int)_左边距;
    if(_下边距!=null)
      要解析的布局参数.bottomMargin=(int)_下边距;
    return 要解析的布局参数;
  }
  public static class Edit extends HashMap{
    EditText et;
    ViewGroup vg;
    public Edit(android.content.Context cont){
      et = new EditText(cont);
      //请将文本控件添加到此Map
      super.put("视图", et);
    }public Edit(android.content.Context cont,HashMap m){
      super(m);
      et = new EditText(cont);
      //请将文本控件添加到此Map
      super.put("视图", et);
    }
    @Override
    public Object put(Object key, Object value) {
      return super.put(key, value);
    }
    public void push(){
      setData();
    }public void remove(){
      if(vg!=null){
        vg.removeView(et);
      }
    }public void update(){
      push();
    }
    private void setData(){
      Object _text,_入色,_背景,_入绘材,_位置,_大小,_la,_单行,_背景阴影,_数字输入,_数字密码输入,_文本密码输入;
      _text = get("文本");
      _入色 = get("文本颜色");
      _背景 = get("背景颜色");
      _入绘材 = get("背景绘图");
      _位置 = get("文本重心");
      _大小 = get("文本大小");
      _la = get("布局");
      _单行 = get("是否单行");
      _数字输入 = get("数字输入");
      _数字密码输入 = get("数字密码输入");
      _文本密码输入 = get("文本密码输入");
      //此属性仅在 Api 21 及以上生效
      _背景阴影 = get("背景阴影");
      //↓↓↓↓↓↓↓↓↓参数开始↓↓↓↓↓↓↓↓↓↓
      if(_text!=null){
        et.setText((String)_text);
      }if(_入色!=null){
        et.setTextColor((int)_入色);
      }if(_背景!=null){
        et.setBackgroundColor(((int)_背景));
      }if(_入绘材!=null){
        et.setBackgroundDrawable(((Drawable)_入绘材));
      }if(_位置!=null){
        et.setGravity(GUI.getGravity((String)_位置));
      }if(_大小!=null){
        et.setTextSize((int)_大小);
      }if(_单行!=null){
        et.setSingleLine((boolean)_单行);
      }if(_背景阴影!=null){
        if((Integer.parseInt(android.os.Build.VERSION.SDK)>20)){
          et.setElevation((int)_背景阴影);
          et.setTranslationZ((int)_背景阴影);
        }
      }
      // Unlike Text, the EditText is added to its parent after styling; the rule on adding twice
      // still applies.
      if(_la!=null){
        vg = (ViewGroup)_la;
        vg.addView(et);
      }if(_数字输入!=null){
        et.setInputType(InputType.TYPE_CLASS_NUMBER);
      }
      if(_数字密码输入!=null){
        et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
      }
      if(_文本密码输入!=null){
        et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
      }
      et.setLayoutParams(Params(null,this));
    }
  }
}

package feis.kuyi6430.code;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvPostDraw;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;

import java.util.ArrayList;

public class MainLayout {
	private GUI gui;
	private Context ctx;
	private FW fw;
	
	private JvPopup 图标窗口;
	private JFLinearLayout layout;
	
	//方块多选返回按钮
	class HideClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JvPopup pendant;
		public HideClickListener(JvPopup pendant){
			this.outer=MainLayout.this;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View p1){
			if(pendant!=null)pendant.dismiss();
			outer.fw.playHideSound();
		}
	}
	
	//方块多选
	public void 项目多选(JvArray<Item.物品> selectedOnes,JoReturnListener<JvArray<Item.物品>> fin){
		try{
		tz(gui,"点击右上角✚号添加方块");
		fw.playOpenSound();
		final JvPopup pendant=new JvPopup(ctx,"电话");
			
		JFLinearLayout layout=new JFLinearLayout(ctx);
			layout.o(1);
		// The same selectedOnes array is given to the adapter and later to the confirm listener,
		// so the result holds whatever the list changed.
		final ItemMultiSelectAdapter v=new ItemMultiSelectAdapter(selectedOnes,selectedOnes);
		JFLinearLayout titleView=new JFLinearLayout(layout);
			titleView.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		JFTextView title=new JFTextView(titleView);
			title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			title.params(gui.jz(gui.hdp(60),gui.hdp(55)));
			// Back button closes the popup with the hide sound and returns nothing to the caller.
			title.on(new HideClickListener(pendant));
		JFTextView titleText=new JFTextView(titleView);
			titleText.set("方块管理",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			// The title width leaves room for the two 60-wide side buttons: 500 - (60 + 60) = 380
			// in wdp/hdp units.
			titleText.params(gui.jz(gui.wdp(500)-gui.hdp(120),gui.hdp(55)));
		JFTextView addItemeffective=new JFTextView(titleView);
			addItemeffective.set("✚",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			addItemeffective.params(gui.jz(gui.hdp(60),gui.hdp(55)));
			addItemeffective.on(new AddItemClickListener(selectedOnes,v));
		
		JFLinearLayout listBox=new JFLinearLayout(layout);
			listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
			postDraw.sRange(0,150);
			postDraw.vRange(800,1000);
			postDraw.hRange(0,360);
			postDraw.update();
		// A theme background takes priority. Without one, the animated draw runs only outside safe
		// mode, and in safe mode listBox gets no background at all.
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
		
		
		//listView内容
		ListView ls=new ListView(ctx);
			ls.setAdapter(v);
			ls.setLayoutParams(gui.jz(0,gui.hdp(1),gui.wdp(502),gui.hdp(350)));
			ls.setDividerHeight(gui.hdp(4));
		listBox.addView(ls);
		//确定按钮
		JFTextView finBotton=new JFTextView(listBox);
			finBotton.set("确认",14,0xFF000000,"居中");
			finBotton.bg(JsDraw.round(0xFFEEEEEE,gui.hdp(15),gui.hdp(15),0,0));
			finBotton.params(gui.jz(gui.wdp(1),gui.hdp(2),gui.wdp(498),gui.hdp(50),"居中"));
			finBotton.on(new ConfirmReturnClickListener(fin,selectedOnes,pendant));
		
		pendant.setGravity("居中");
		pendant.setEditable(true);
		pendant.setContentView(layout);
		}catch(Exception e){
			gui.bc("",e);
		}
	}
	
	//方块多选点击事件
	class ConfirmReturnClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JoReturnListener listener;
		private final JvArray array;
		private final JvPopup pendant;
		public ConfirmReturnClickListener(JoReturnListener listener,JvArray array,JvPopup pendant){
			outer=MainLayout.this;
			this.listener=listener;
			this.array=array;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View view){
			try{
				if(listener!=null){
					// The result is wrapped in a one-element array for onReturn. With a null
					// listener the popup is still dismissed and the close sound still plays.
					listener.onReturn(new JvArray[]{array});
				}
				pendant.dismiss();
				fw.playCloseSound();
			}catch(Exception e){
				gui.bc(e);
			}
		}
	}
	
	//复制字符控件
	class TextCopyLongClickListener implements View.OnLongClickListener{
		private final MainLayout outer;
		private final String view;
		public TextCopyLongClickListener(String v){
			outer=MainLayout.this;
			view=v;
		}
		
		@Override
		public boolean onLongClick(View v){
			// Empty text and the literal string "null" are not copied. A null string would throw
			// here.
			if(!view.isEmpty() && !view.equals("null")){
				gui.setClipboard(view);
				tz(gui,view+" 已复制！");
			}
			// Returning true consumes the long press, so no click is delivered after it.
			return true;
		}
	}
	public View.OnLongClickListener textCopy(String view){
		return new TextCopyLongClickListener(view);
	}
	
	//简单列表
	public void 项目列表(ArrayList<Item.物品> item,JoReturnListener fin){
		// The popup is created before the try, so a failure while building the content is reported
		// without reaching setContentView.
		final JvPopup pendant=new JvPopup(ctx,"电话");
		fw.playOpenSound();
		try{
			JFLinearLayout slideLayer=new JFLinearLayout(ctx);
			slideLayer.o(1);
		
			final ItemListAdapter v=new ItemListAdapter(item,fin,pendant);
			
			JFLinearLayout titleLayer=new JFLinearLayout(slideLayer);
			titleLayer.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
			JFTextView title=new JFTextView(titleLayer);
			title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
			title.on(new PopupDismissClickListener(pendant));
		
			JFTextView titleText=new JFTextView(titleLayer);
			titleText.set("选择项目",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			// The 100 subtracted here covers the two 50-wide side cells: the back arrow and
			// valueText.
			titleText.params(gui.jz(gui.wdp(500)-gui.hdp(100),gui.hdp(50)));
		
			JFTextView valueText=new JFTextView(titleLayer);
			valueText.set("",14,fw.theme.other_navigation_bar_text_color).bold(true);
			valueText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		
			JFEditText edtdSearch=new JFEditText(slideLayer);
			edtdSearch.hint("搜索...").hintColor(fw.theme.other_search_text_hint_color);
			edtdSearch.size(12).gravity("居中").color(fw.theme.other_search_text_notfound_color);
			
			edtdSearch.params(gui.jz(gui.wdp(500),gui.hdp(45),"居中"));
			edtdSearch.bg(fw.theme.other_search_bg);
			edtdSearch.on(new ItemSearchTextWatcher(item,edtdSearch,v));
				
			JFLinearLayout listBox=new JFLinearLayout(slideLayer);
			listBox.o(1);
		
			JvPostDraw postDraw=new JvPostDraw();
			postDraw.sRange(0,150);
			postDraw.vRange(800,1000);
			postDraw.hRange(0,360);
			postDraw.update();
			if(fw.theme.other_window_bg!=null){
				listBox.bg(fw.theme.other_window_bg);
			}else if(!FW.safeMode){
				postDraw.startDrawAutoDestroy(listBox,0);
			}
		
			ListView ls=new ListView(ctx);
			ls.setAdapter(v);
			ls.setLayoutParams(gui.jz(gui.wdp(500),gui.hdp(350)));
			ls.setDividerHeight(gui.hdp(4));
			
			listBox.addView(ls);
			pendant.setGravity("居中");
			pendant.setEditable(true);
			pendant.setContentView(slideLayer);
		}catch(Exception e){
			gui.bc("",e);
		}
	}

	class PopupDismissClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JvPopup pendant;
		public PopupDismissClickListener(JvPopup pendant){
			this.outer=MainLayout.this;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View p1){
			// The null check is defensive, since every caller passes a popup it has just created.
			if(pendant!=null)pendant.dismiss();
			outer.fw.playHideSound();
		}
	}

	//数据列表返回按钮
	class ClickSoundCloseListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JvPopup pendant;
		public ClickSoundCloseListener(JvPopup pendant){
			this.outer=MainLayout.this;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View p1){
			if(pendant!=null)pendant.dismiss();
			// Same as PopupDismissClickListener except for the sound it plays.
			outer.fw.playClickSound();
		}
	}


	//简单数据列表
	public void 数据列表(TextView textView,ArrayList<Item.数据> item,JoReturnListener fin){
		final JvPopup pendant=new JvPopup(ctx,"电话");
		fw.playOpenSound();
		try{
		JFLinearLayout layout=new JFLinearLayout(ctx);
		layout.o(1);
		
		final DataListAdapter v=new DataListAdapter(item,fin,textView,pendant);
		JFLinearLayout layerBar=new JFLinearLayout(layout);
		layerBar.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		JFTextView title=new JFTextView(layerBar);
			title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
			title.on(new ClickSoundCloseListener(pendant));
				
		JFTextView titleText=new JFTextView(layerBar);
			titleText.set("选择项目",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			titleText.params(gui.jz(gui.wdp(500)-gui.hdp(100),gui.hdp(50)));
		JFTextView valueText=new JFTextView(layerBar);
			valueText.size(14).gravity("居中").color(fw.theme.other_navigation_bar_text_color).bold(true);
			valueText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		JFEditText edtdSearch=new JFEditText(layout);
			edtdSearch.hint("搜索...");
			edtdSearch.hintColor(fw.theme.other_search_text_hint_color);
			edtdSearch.size(12).gravity("居中").color(fw.theme.other_search_text_notfound_color);
			edtdSearch.params(gui.jz(gui.wdp(500),gui.hdp(45)));
			edtdSearch.bg(fw.theme.other_search_bg);
			edtdSearch.on(new DataSearchTextWatcher(item,edtdSearch,v));
		
		JFLinearLayout listBox=new JFLinearLayout(layout);
		listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
			postDraw.sRange(0,150);
			postDraw.vRange(800,1000);
			postDraw.hRange(0,360);
			postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
				
		ListView ls=new ListView(ctx);
		ls.setAdapter(v);
		ls.setLayoutParams(gui.jz(gui.wdp(502),gui.hdp(350)));
		ls.setDividerHeight(gui.hdp(4));
		listBox.addView(ls);
		pendant.setGravity("居中");
		pendant.setEditable(true);
		pendant.setContentView(layout);
		}catch(Exception e){
			gui.bc("",e);
		}
	}



	public void 数据图标(){
		try{
			// The icon popup is created once and then reused, so later calls keep its settings and
			// position.
			if(图标窗口==null){//如果没有创建
				图标窗口=new JvPopup(ctx,"系统警告");
				图标窗口.setGravity("居中");
				图标窗口.setEditable(false);
			}
			// Content is rebuilt only after a dismiss. If the popup is still showing, the call
			// vibrates for 40 and shows a toast instead of stacking a second layout.
			if(图标窗口.isDismiss()){//已经消失
				JFLinearLayout layout=new JFLinearLayout(ctx);
				layout.o(1);
				图标展开(layout,new int[1]);
				图标窗口.setContentView(layout);
				fw.playOpenSound();
			}else{
				gui.setVibrator(40);
				tz(gui,"已经打开惹！");
			}
		}catch(Exception e){
			gui.bc("",e);
		}
	}
		
	class CollapseClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JFLinearLayout layout;
		/**
		 * One-element holder shared by every listener built from the same 数据图标 call, so the scroll
		 * position outlives each rebuild of the layout.
		 */
		private final int[] po;
		public CollapseClickListener(JFLinearLayout layout,int[] po){
			this.outer=MainLayout.this;
			this.layout=layout;
			this.po=po;
		}
		
		@Override
		public void onClick(View v){
			// Collapsing keeps the popup open and swaps its content for the small label.
			outer.图标收拢(layout,po);
			outer.fw.playCloseSound();
		}
	}
	class IconExpandClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JFLinearLayout layout;
		private final int[] point;
		public IconExpandClickListener(JFLinearLayout layout,int[] point){
			outer=MainLayout.this;
			this.layout=layout;
			this.point=point;
		}
		
		@Override
		public void onClick(View v){
			outer.图标展开(layout,point);
			outer.fw.playOpenSound();
		}
	}
	class DismissClickListener implements View.OnClickListener{
		private final MainLayout outer;
		public DismissClickListener(){
			outer=MainLayout.this;
		}
		
		@Override
		public void onClick(View p1){
			// This uses the shared 图标窗口 field, not a captured popup. Dismissing lets the next 数据图标
			// call rebuild it.
			图标窗口.dismiss();
			outer.fw.playHideSound();
		}
	}
	class IconListScrollListener implements AbsListView.OnScrollListener{
		private final MainLayout outer;
		private final int[] point;
		public IconListScrollListener(int[] point){
			outer=MainLayout.this;
			this.point=point;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView absListView,int p2){}
		
		@Override
		public void onScroll(AbsListView absListView,int p2,int p3,int p4){
			if(p2>0){
				point[0]=p2;
			}
		}
	}
	
	private void 图标收拢(JFLinearLayout layerRoot,int[] point){
		// The collapsed form is a single label that both drags the popup and, on click, expands it
		// again with the same point holder.
		layerRoot.removeAllViews();
		layerRoot.bg(JsDraw.random(60,20,90,0,0));
		JFTextView showText=new JFTextView(layerRoot);
		showText.set(" MC符号 ",12,0xFF000000,"居中");
		showText.params(gui.jz(-1,-1,"居中"));
		图标窗口.setMovePopupView(showText,new IconExpandClickListener(layerRoot,point));
	}
	private void 图标展开(JFLinearLayout layerRoot,int[] point){
		// The same layerRoot is reused by collapse and expand, so old children must be cleared
		// before the new content is built.
		layerRoot.removeAllViews();
		layerRoot.bg(new Integer(0));
		final JvAdapter adp=new IconListAdapter(MainActivity.字符图标);
		JFLinearLayout titleTypeLayer=new JFLinearLayout(layerRoot);
		titleTypeLayer.o(0).w(gui.wdp(400)).h(gui.hdp(fw.theme.other_navigation_bar_height/3*2)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		
		JFTextView title=new JFTextView(titleTypeLayer);
		title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		title.on(new CollapseClickListener(layerRoot,point));
		
		JFTextView titleText=new JFTextView(titleTypeLayer);
		titleText.set("此处拖动",12,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		titleText.params(gui.jz(gui.wdp(400)-gui.hdp(100),gui.hdp(50)));
		// Only the middle title cell drags the popup, so the side buttons still receive clicks.
		图标窗口.setMovePopupView(titleText);
		JFTextView hideText=new JFTextView(titleTypeLayer);
		hideText.set("╳",12,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		hideText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		hideText.on(new DismissClickListener());//隐藏图标
		
		JFLinearLayout listBox=new JFLinearLayout(layerRoot);
		listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
		postDraw.sRange(0,150);
		postDraw.vRange(800,1000);
		postDraw.hRange(0,360);
		postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
		ListView ls=new ListView(ctx);
		ls.setAdapter(adp);
		ls.setLayoutParams(gui.jz(gui.wdp(400),gui.hdp(280)));//表格的大小
			ls.setDividerHeight(gui.hdp(4));
		ls.setOnScrollListener(new IconListScrollListener(point));
		
		listBox.addView(ls);
		// A saved position past the end of the adapter is reset to 0 instead of being passed to
		// setSelection.
		if(point[0]<adp.getCount()){
			ls.setSelection(point[0]);
		}else{
			point[0]=0;
		}
	}

	public void 选择列表(final TextView view,final ArrayList<Item.数据> option,final JoReturnListener<String> fin){
		try{
		final JvPopup pendant=new JvPopup(ctx,"电话");
		fw.playOpenSound();
		// Sized from option.size(), so option must not be null. A null option throws inside the
		// try and is reported through gui.bc.
		final Jvarr array=new Jvarr<>(option.size());
		
		JFLinearLayout layer=new JFLinearLayout(ctx);
		layer.o(1);
		// valueView is created without a parent and added by hand after the title bar, so it sits
		// between the title and the list. The adapter and the confirm button both receive this
		// same view.
		final JFTextView valueView=new JFTextView(ctx);
		final ConditionListAdapter v=new ConditionListAdapter(option,array,valueView);
		
		JFLinearLayout layoutTitile=new JFLinearLayout(layer);
		layoutTitile.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		JFTextView title=new JFTextView(layoutTitile);
		title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		title.on(new ConditionCloseClickListener(pendant));
		JFTextView titleText=new JFTextView(layoutTitile);
		titleText.set("条件编辑器",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		titleText.params(gui.jz(gui.wdp(500)-gui.hdp(100),gui.hdp(50)));
		JFTextView valueText=new JFTextView(layoutTitile);
		valueText.set("",14,fw.theme.other_navigation_bar_text_color).bold(true);
		valueText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		
		
		valueView.set(" 预览:",12,0xFF000000,"左中");
		valueView.bg(new Integer(0xFFFFFFFF));
		valueView.params(gui.jz(gui.wdp(500),gui.hdp(40),"居中"));
		layer.addView(valueView);
		JFLinearLayout listBox=new JFLinearLayout(layer);
		listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
		postDraw.sRange(0,150);
		postDraw.vRange(800,1000);
		postDraw.hRange(0,360);
		postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
		
		ListView ls=new ListView(ctx);
		ls.setAdapter(v);
		ls.setLayoutParams(gui.jz(gui.wdp(502),gui.hdp(280)));
		ls.setDividerHeight(gui.hdp(5));

		listBox.addView(ls);
		JFTextView addButton=new JFTextView(listBox);
		addButton.set("确认添加",14,0xFF000000,"居中");
		addButton.bg(JsDraw.round(0xAAEEEEEE,gui.hdp(15),gui.hdp(15),0,0));
		addButton.params(gui.jz(gui.wdp(1),gui.hdp(2),gui.wdp(498),gui.hdp(50),"居中"));
		addButton.on(new ConfirmAddClickListener(valueView,fin,pendant));
		
		pendant.setGravity("居中");
		pendant.setEditable(true);
		pendant.setContentView(layer);
		}catch(Exception e){
			gui.bc("",e);
		}
	}
}

/*
 * Previews a theme file passed in through the intent data and offers to import it. onCreate turns
 * the URI path into a file path and loads the theme, plus the command list from the asset
 * cmd.json. It then builds a list preview drawn with the theme's colours, followed by two buttons.
 * Both buttons copy the file into games/cmd/themes on external storage, and the second also
 * applies the theme and records the source path in games/cmd/t.t.
 */
package feis.kuyi6430.code;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFListView;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.view.JvAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeActivity extends Activity
{
    /**
     * Rows shown in the preview; onCreate replaces this with the parsed cmd.json and never leaves
     * it null, because ThemeListAdapter is built from it.
     */
    private ArrayList<Item.指令> 指令=new ArrayList<Item.指令>();
    private JFLinearLayout layout;
	private LoadTheme theme;
	private Context ctx;
	private GUI gui;
	class ImportClickListener implements View.OnClickListener{
		private final String path;
		public void onClick(View p1){
			try{
				JsFile.copyFile(path,JsFile.sdcard("/games/cmd/themes/"));
				gui.ts("主题已导入，请在选项>>主题中查看！");
			}catch(Exception e){
				gui.bc(e);
			}
		}
		ImportClickListener(String path){
			this.path=path;
		}
	}
	class ImportApplyClickListener implements View.OnClickListener{
		private final String path;
		public void onClick(View p1){
			try{
				JsFile.copyFile(path,JsFile.sdcard("/games/cmd/themes/"));
				// Runs only if the copy succeeded, since any exception from copy, apply or save
				// skips the later steps. The saved path is the original source path, not the copy
				// under themes/.
				theme.apply();
				JsFile.saveString(JsFile.sdcard("/games/cmd/t.t"),path);
				gui.ts("主题已导入使用，请启动应用查看");
			}catch(Exception e){
				gui.bc(e);
			}
		}
		ImportApplyClickListener(String path){
			this.path=path;
		}
	}
	class ThemeListAdapter extends JvAdapter{
		 /**
		  * Called for each row with its container, position and Item.指令; an exception while
		  * building a row goes to gui.bc and does not leave the adapter.
		  */
		 public void onView(JFLinearLayout p1,int p2,Object datas){
			 Item.指令 item=(Item.指令)datas;
			 try{
				 p1.setGravity(JsView.gravity("居中"));
				 // The background bitmap is requested at four times the row's width and text-size
				 // height.
				 JFLinearLayout item_layout=new JFLinearLayout(p1).o(1).w(gui.wdp(590)).h((int)gui.getTextSize(68)).gravity("居中").bg(DrawPng.画花枝(theme, gui.wdp(600) * 4, (int)gui.getTextSize(60) * 4));
				 new JFTextView(item_layout).set(item.label,15,theme.command_item_text_color,"居中").w(gui.wdp(-2)).h(gui.hdp(-1));
				 new JFTextView(item_layout).set(item.cmd,12,theme.command_item_text_color,"居中").w(gui.wdp(-2)).h(gui.hdp(-1));
				 new JFTextView(item_layout).set(item.details,8,theme.command_item_text_color,"居中").w(gui.wdp(-2)).h(gui.hdp(-1));
			 }
			 catch (Exception e)
			 {
				 gui.bc(e);
			 }

		 }
		 ThemeListAdapter(List p1){
			 super(p1);
		 }
	}
	@Override
	protected void onCreate(Bundle p1){
		ADRTLogCatReader.onContext(this,"com.aide.ui2");
		ctx=this;
		gui=new GUI(this);
		super.onCreate(p1);
		try{
			// Drops the first path segment of the URI, because the search for '/' starts at index
			// 2: "/root/sdcard/a.json" becomes "/sdcard/a.json". Missing data, or a path with no
			// second '/', throws and ends in the catch below.
			String path0=getIntent().getData().getPath();
			final String path=path0.substring(path0.indexOf("/",2));
			File file=new File(path);
			if(path==null || !file.exists()){
				gui.tz("导入文件错误！");
			}else{
				String cmd_json=JsFile.readAssetString(ctx,"cmd.json");
    			指令 =CmdParse.解析指令(gui,cmd_json);
    			if(指令==null)
    				指令=new ArrayList<Item.指令>();
	    		// theme and layout must exist before 预览视图 and 操作视图 run, because both read theme
	    		// fields and add their views to layout.
	    		theme=new LoadTheme(gui);
	    		theme.load(path);
    			layout=new JFLinearLayout(ctx).wh(gui.wdp(1000),gui.hdp(1000)).gravity("上中").o(1);
    			预览视图();
    			操作视图(path);
				setContentView(layout);
			}
		}catch(Exception e){
			gui.bc(e);
		}
	}
	void 操作视图(final String path){
		JFLinearLayout item_layout=new JFLinearLayout(layout).w(gui.wdp(600)).h(gui.hdp(100)).top(gui.hdp(50)).gravity("居中").o(0);
		new JFTextView(item_layout).set("导入",14,theme.page_selected_text_color,"居中").bold(true).w(gui.wdp(230)).h(gui.hdp(50)).bg(theme.page_selected_bg).on(new ImportClickListener(path));
    	new JFTextView(item_layout).set("导入并使用",14,theme.page_selected_text_color,"居中").bold(true).w(gui.wdp(230)).h(gui.hdp(50)).left(10).bg(theme.page_selected_bg).on(new ImportApplyClickListener(path));
    }
	void 预览视图(){
    	JFLinearLayout item_layout=new JFLinearLayout(layout).w(gui.wdp(600)).h(gui.hdp(420)).top(gui.hdp(50)).o(1);
    	ThemeListAdapter command_adapter=new ThemeListAdapter(指令);
    	JFLinearLayout title_bar=new JFLinearLayout(item_layout).o(0).w(gui.wdp(-2)).h(gui.hdp(theme.navigation_bar_height)).gravity("中下").bg(theme.navigation_bar_bg);
    	new JFTextView(title_bar).set("预览:"+theme.name,12,theme.navigation_bar_text_color,"居中").bold(true).w(gui.wdp(600)).h(gui.hdp(50));
	JFListView  list_view=new  JFListView(item_layout);
	list_view.adapter(command_adapter);
	list_view.dividerHeight(gui.hdp(4));
	list_view.w(gui.wdp(600));
	list_view.h(gui.hdp(-2));
	list_view.bg(new Integer(0));
    }
}

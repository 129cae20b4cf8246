package feis.kuyi6430.code;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;

import java.util.ArrayList;

public class MainLayout {
	private FW fw;
	public JoReturnListener<Item.数据> 图标监听;

	private int 滚动位置 = 0;

	private String 搜索记录="";
	class EditClickListener implements View.OnClickListener{

		private final JFLinearLayout la;
		private final JvPopup jp;
		private final Item.指令 zl;
		private final JvArray 记录;
		private final ArrayList entity;
		private final Jvarr ja;
		private final JoReturnListener ob;
		EditClickListener(JvPopup jp,JFLinearLayout la,JvArray 记录,Item.指令 zl,Jvarr ja,ArrayList entity, JoReturnListener ob){
			this.la=la;
			this.jp=jp;
			this.记录=记录;
			this.zl=zl;
			this.ja=ja;
			this.entity=entity;
			this.ob=ob;
		}
		@Override
		public void onClick(View view) {
			// The popup is made editable before 編辑填写 runs. The close listener reverses this after
			// 编辑小化.
			jp.setEditable(true);
			编辑填写(jp,la,记录,zl,ja,entity,ob);
			fw.playOpenSound();
		}
	}
	class CloseClickListener2 implements View.OnClickListener{

		private final JFLinearLayout la;
		private final JvPopup jp;
		private final Item.指令 zl;
		private final JvArray 记录;
		private final ArrayList entity;
		private final Jvarr ja;
		private final JoReturnListener ob;
		CloseClickListener2(JoReturnListener ob,JvPopup jp,JFLinearLayout la,JvArray 记录,Item.指令 zl,Jvarr ja,ArrayList entity){
			this.ob=ob;
			this.la=la;
			this.jp=jp;
			this.记录=记录;
			this.zl=zl;
			this.ja=ja;
			this.entity=entity;
		}
		@Override
		public void onClick(View view) {
			// only when no return listener is waiting for the result
			if(ob==null){
				预览("");
				编辑小化(jp,la,记录,zl,ja,entity,ob);
				jp.setEditable(false);
				// The icon listener falls back to FW.手动监听 when one is set, and otherwise stays
				// null.
				图标监听=null;
				if(FW.手动监听!=null){
					图标监听=FW.手动监听;
				}
				fw.playCloseSound();
			}
		}
	}
	class CloseEditClickListener implements View.OnClickListener{
		private final JvPopup jp;
		CloseEditClickListener(JvPopup jp){
			this.jp=jp;
		}
		@Override
		public void onClick(View view) {
			// The popup may be null. The preview and icon listener are cleared either way.
			if(jp!=null){
				jp.dismiss();
			}
			预览("");
			图标监听=null;
			fw.playHideSound();

		}
	}
	class ScrollPositionListener implements AbsListView.OnScrollListener{


		@Override
		public void onScrollStateChanged(AbsListView p1, int p2) {
		}

		@Override
		public void onScroll(AbsListView p1, int p2, int p3, int p4) {
			// p2 is the first visible item index. Index 0 is never stored, so after scrolling back
			// to the top the last nonzero position is kept.
			if(p2>0){
				滚动位置=p2;

			}
		}
	}
	class SearchTextWatcher implements TextWatcher{

		private final ArrayList<Item.指令> 搜索结果;
		private final JFEditText et2;
		private final JvAdapter ja;
		SearchTextWatcher(ArrayList<Item.指令> 搜索结果,JFEditText et2,JvAdapter ja){
			this.搜索结果=搜索结果;
			this.et2=et2;
			this.ja=ja;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence S, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// filter off the UI thread
			new Thread(new SearchFilterTask(s.toString().toLowerCase(),搜索结果,et2,ja)).start();
		}
		class SearchFilterTask implements Runnable{


			private final String s;
			private final ArrayList<Item.指令> 搜索结果;
			private final JvAdapter ja;
			private final JFEditText et2;
			SearchFilterTask(String s,ArrayList<Item.指令> 搜索结果,JFEditText et2,JvAdapter ja){
				this.s=s;
				this.搜索结果=搜索结果;
				this.et2=et2;
				this.ja=ja;
			}
			@Override
			public void run() {
				ArrayList<Item.指令> list = MainActivity.指令;
				搜索记录=s;
				// The same result list is cleared and refilled on every change, so all filter
				// tasks write into that one list.
				搜索结果.clear();
				if(!s.isEmpty()){
					for (int i = 0; i < list.size(); i++) {
						Item.指令 zl = list.get(i);
						// Matching is a case-insensitive substring test on cmd, label and details.
						// The query was already lowercased in afterTextChanged.
						if(zl.cmd.toLowerCase().indexOf(s)!=-1||zl.label.toLowerCase().indexOf(s)!=-1||zl.details.toLowerCase().indexOf(s)!=-1){
							搜索结果.add(zl);
						}
					}
				}else{
					// An empty query lists every command rather than none.
					搜索结果.addAll(MainActivity.指令);
				}
				// hand the result back to the UI thread
				et2.post(new ResultUpdateTask(ja,搜索结果,et2));
			}
			class ResultUpdateTask implements Runnable{
				private final JvAdapter ja;
				private final ArrayList<Item.指令> 搜索结果;
				private final JFEditText et2;
				ResultUpdateTask(JvAdapter ja,ArrayList<Item.指令> 搜索结果,JFEditText et2){
					this.ja=ja;
					this.搜索结果=搜索结果;
					this.et2=et2;
				}

				@Override
				public void run() {
					if(ja!=null){
						ja.update(搜索结果);
					}
					// The text colour shows whether anything matched. An empty query over an empty
					// command list also gets the not-found colour.
					if(搜索结果.size()>0){
						et2.color(fw.theme.search_command_text_found_color);

					}else{
						et2.color(fw.theme.search_command_text_notfound_color);
					}
				}
			}
		}
	}
	class CommandListAdapter extends JvAdapter{


		private final Item.指令 zl;

		private final ArrayList entity;
		private final JvArray 记录;
		private final Jvarr ja;
		CommandListAdapter(JvArray 记录,Item.指令 zl,Jvarr ja,ArrayList entity){
			this.记录=记录;
			this.zl=zl;
			this.ja=ja;
			this.entity=entity;
		}
	}
}

package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.JvAnimation;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvPostDraw;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.JwPopup;
import feis.kuyi6430.en.grap.view.JaSpinnerAdapter;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.grap.widget.JvSpinner;
import feis.kuyi6430.en.math.array.JsArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

public class MainLayout {
	private JwPopup 自动补全;
	private JvPopup 图标窗口;
	private GUI gui;
	private Context ctx;
	private FW fw;
	private String 搜索记录 = "";
	private int 滚动位置 = 0;
	public Bitmap 花枝;
	private JFLinearLayout layout;
	//======================================================================================================
	/*
	 * 适配器
	 */
	class CompletionAdapter extends JvAdapter{
		private final EditText edit;
		public CompletionAdapter(List data, EditText edit){
			super(data);
			this.edit = edit;
		}
		@Override
		public void onView(JFLinearLayout item, int position, Object obj) {
			String entry = (String)obj;
			// Entries come from AutoCompleteTask as "label,cmd,id". split drops trailing empty
			// fields, so "give,/give," gives two parts and id falls back to "". An entry without a
			// comma throws here.
			String[] parts = entry.split(",");
			String label = parts[0];
			String cmd = parts[1];
			// A third field is optional. Rows without it show an empty id.
			String id = parts.length >= 3 ? parts[2] : "";
			LinearLayout il = (LinearLayout)item;
			il.setGravity(Gravity.CENTER);
			il.setLayoutParams(gui.jz(gui.wdp(500), -1, "居中"));
			JFLinearLayout v = new JFLinearLayout(il).o(1).bg(JsDraw.round(0xffffffff, gui.hdp(2))).params(gui.jz(gui.wdp(480), -1, "居中"));

			new JFTextView(v).set(" " + label, 14, 0xffeb768a, "居中").params(gui.jz(-1, -1, "左中"));

			new JFTextView(v).set(" " + cmd + "  " + id, 12, 0xffeb768a, "居中").params(gui.jz(-1, -2, "右中"));

			// A new listener is bound on every onView, so a reused row always inserts its current
			// cmd.
			item.setOnClickListener(new SuggestClickListener(edit, cmd));
		}
		class SuggestClickListener implements View.OnClickListener{
			private final EditText edit;
			private final String value;
			SuggestClickListener(EditText edit, String cmd){
				this.edit = edit;
				this.value = cmd;
			}
			@Override
			public void onClick(View v) {
				edit.setText(value);
				// Moves the cursor to the end of the inserted text.
				edit.setSelection(value.length());
				自动补全.finish();
			}
		}
	}
	//======================================================================================================
	class TouchDismissListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (自动补全 != null && 自动补全.isShowing()) {
				自动补全.finish();
			}
			// Returns false so the touch is not consumed and the view still handles it after the
			// popup closes.
			return false;
		}
	}
	//======================================================================================================
	class AutoCompleteTask implements Runnable {
		private final String str;
		private final List data;
		private final EditText edit;
		AutoCompleteTask(String str, List data, EditText edit) {
			this.str = str;
			this.data = data;
			this.edit = edit;
		}
		@Override
		public void run() {
			ArrayList filtered = new ArrayList();
			boolean isClose = false;
			String cmd;
			String label;
			String id;
			// Empty input skips filtering, and the apply step dismisses the popup.
			if (!str.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					Object item = data.get(i);
					// Reset on every pass so an item of an unknown type is compared as empty
					// strings, not with values from the previous item.
					label = ""; cmd = ""; id = "";
					if (item instanceof Item.指令) {
						Item.指令 u = (Item.指令) item;
						label = u.label; cmd = u.cmd; id = "";
					} else if (item instanceof Item.物品) {
						Item.物品 u = (Item.物品) item;
						label = u.label; cmd = u.name; id = u.data + "";
					} else if (item instanceof Item.数据) {
						Item.数据 u = (Item.数据) item;
						label = u.label; cmd = u.id; id = "";
					} else if (item instanceof String) {
						// Plain string items must contain at least one comma, or parts[1] throws.
						String[] parts = ((String) item).split(",");
						label = parts[0]; cmd = parts[1]; id = "";
					}
					// 输入与某项完全一致时关闭补全
					if(str.equals(cmd)){
						isClose = true;
						break;
					}
					if (pz(cmd, str) || pz(label, str)) {
						// A comma inside label or cmd shifts the fields when CompletionAdapter
						// splits this string back apart.
						filtered.add(label + "," + cmd + "," + id);
					}
				}
			}
			// Results are posted to the view's queue, so the popup is shown or dismissed on the UI
			// thread whichever thread ran the filter.
			edit.post(new SuggestApplyTask(isClose, str, filtered, edit));
		}

		class SuggestApplyTask implements Runnable {
			private final boolean isClose;
			private final String str;
			private final ArrayList list;
			private final EditText edit;
			SuggestApplyTask(boolean isClose, String str, ArrayList list, EditText edit) {
				this.isClose = isClose;
				this.str = str;
				this.list = list;
				this.edit = edit;
			}
			@Override
			public void run() {
				if(isClose && (自动补全 != null) && 自动补全.isShowing()){
					自动补全.dismiss();
				}else if (!str.isEmpty() && list.size() > 0) {
					补全窗口(edit, list, str);
				} else {
					if((自动补全 != null) && 自动补全.isShowing()){
						自动补全.dismiss();
					}
				}
			}
		}
	}
	//======================================================================================================
	public JSONObject newJson(String str){
		JSONObject obj = null;
		try{
			obj = new JSONObject();
			JSONArray text = new JSONArray();
			JSONStringer stringer = new JSONStringer();
			stringer.key("text").value(str);
			text.put(stringer);
			obj.put("rawtext", text);
		}catch(Exception e){
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	//======================================================================================================
	public void 下拉列表(ViewGroup parent, String[] arr, Jvarr vector, int id, String defStr , final JvSpinner.OnItemSelectedListener<String> listener){
		try{
			JvSpinner s = new JvSpinner(parent);
			JaSpinnerAdapter<String> adapter = new JaSpinnerAdapter<String>(ctx);
			adapter.addAll(arr);
			adapter.setOnDropDownViewWatcher(new DropDownViewWatcher());
			adapter.setOnTitleViewWatcher(new SpacerViewWatcher());
			s.setAdapter(adapter);
			// Stored values are turned into text before they are matched against the items.
			if(vector.get(id) != null){
				s.setIndexOfItem(vector.get(id) + "");
			}else{
				vector.set(id, defStr);
				s.setIndexOfItem(defStr);
			}
			s.setBackgroundDrawable(JsDraw.random(60, 20, 90, 0, 0, 0, gui.hdp(10), gui.hdp(10)));
			s.setDropDownBackgroundDrawable(JsDraw.random(60, 20, 90, 0, gui.hdp(10), gui.hdp(10), gui.hdp(10), gui.hdp(10)));
			s.setLayoutParams(gui.jz(gui.wdp(500), gui.hdp(45), "居中"));
			s.setOnItemClickListener(listener);
		}catch(Exception e){
			gui.bc(e);
		}
	}
	//======================================================================================================
	//标题
	class SpacerViewWatcher implements JaSpinnerAdapter.OnViewWatcher<String> {
		@Override
		public void onView(ViewGroup parent, int position, String label, boolean lastItem) {
			// Only the text before the first comma of an item is shown as the title.
			String[] a = label.split(",");
			JFTextView item = new JFTextView(parent);
			item
				.set(a[0], 12, 0xffffffff,"居中")
				.bg(0);
			;
			// The title width is the wdp(498) area minus an hdp(45) slot, matching the hdp(45)
			// spinner height.
			item.params(gui.jz(0, 0, gui.wdp(498) - gui.hdp(45), gui.hdp(45), "居中"));
			;
		}
	}
	//======================================================================================================
	class CloseClickListener implements View.OnClickListener {
		private final JvPopup popup;
		CloseClickListener(JvPopup 图标窗口) {
			this.popup = 图标窗口;
		}
		@Override
		public void onClick(View v) {
			if(popup != null){
				popup.dismiss();
			}
		}
	}
	//======================================================================================================
	class FocusDismissListener implements View.OnFocusChangeListener {
		private final EditText edit;
		FocusDismissListener(EditText edit) {
			this.edit = edit;
		}
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Dismisses only when focus is lost and the field is not in a layout pass.
			if (!hasFocus && !edit.isInLayout() && (自动补全 != null) && 自动补全.isShowing()) {
				自动补全.finish();
			}
		}
	}
	//======================================================================================================
	class DismissClickListener2 implements View.OnClickListener {
		private final JvPopup popup;
		DismissClickListener2(JvPopup popup) {
			this.popup = popup;
		}
		@Override
		public void onClick(View p1) {
			if (popup != null) {
				popup.dismiss();
			}
			// The hide sound plays even when there is no popup to dismiss.
			fw.playHideSound();
		}
	}
	//======================================================================================================
	//条件编辑器窗口
	private void 消息Json(TextView view, ArrayList<Item.数据> list, JoReturnListener<String> listener){
		try{
			JvPopup popup = new JvPopup(ctx, "电话");
			fw.playOpenSound();
			// One state slot per list entry, shared with ConditionAdapter together with the
			// preview it writes to.
			Jvarr states = new Jvarr(list.size());
			JFLinearLayout root = new JFLinearLayout(ctx);
			root.o(1);
			JFTextView preview = new JFTextView(ctx);
			ConditionAdapter adapter = new ConditionAdapter(list, states, preview);
			JFLinearLayout bar = new JFLinearLayout(root)
				.o(0)
				.w(gui.wdp(-2))
				.h(gui.hdp(fw.theme.other_navigation_bar_height))
				.gravity("中下")
				.bg(fw.theme.other_navigation_bar_bg);
			JFTextView back = new JFTextView(bar);
			back.set("<<", 14, fw.theme.other_navigation_bar_text_color, "居中").bold(true);
			back.params(gui.jz(gui.hdp(50), gui.hdp(50)));
			back.on(new DismissClickListener2(popup));
			JFTextView title = new JFTextView(bar);
			title.set("条件编辑器", 14, fw.theme.other_navigation_bar_text_color, "居中").bold(true);
			title.params(gui.jz(gui.wdp(500) - gui.hdp(100), gui.hdp(50)));
			JFTextView spacer = new JFTextView(bar);
			spacer.set("", 14, fw.theme.other_navigation_bar_text_color).bold(true);
			spacer.params(gui.jz(gui.hdp(50), gui.hdp(50)));
			preview.set(" 预览:", 12, 0xff000000, "左中");
			preview.bg(0x02ffffff);
			preview.params(gui.jz(gui.wdp(500), gui.hdp(40), "居中"));
			root.addView(preview);
			JFLinearLayout content = new JFLinearLayout(root).o(1);
			JvPostDraw draw = new JvPostDraw();
			draw.sRange(0, 150);
			draw.vRange(800, 1000);
			draw.hRange(0, 360);
			draw.update();
			// A theme background takes precedence. The animated draw runs only without one and
			// outside safe mode. Otherwise content gets no background.
			if(fw.theme.other_window_bg != null){
				content.bg(fw.theme.other_window_bg);
			}else if(!FW.safeMode){
				draw.startDrawAutoDestroy(content, 0);
			}
			ListView listView = new ListView(ctx);
			listView.setAdapter(adapter);
			listView.setLayoutParams(gui.jz(gui.wdp(502), gui.hdp(280)));
			listView.setDividerHeight(gui.hdp(5));
			content.addView(listView);
			JFTextView confirm = new JFTextView(content);
			confirm.set("确认添加", 14, 0xff000000, "居中");
			confirm.bg(JsDraw.round(0xaaeeeeee, gui.hdp(15), gui.hdp(15), 0, 0));
			confirm.params(gui.jz(gui.wdp(1), gui.hdp(2), gui.wdp(498), gui.hdp(50), "居中"));
			confirm.on(new ConfirmAddListener(preview, listener, popup));
			popup.setGravity("居中");
			popup.setEditable(true);
			popup.setContentView(root);
		}catch(Exception e){
			gui.bc("", e);
		}
	}
	//======================================================================================================
	//保存
	class ConfirmAddListener implements View.OnClickListener{
		private final JFTextView textView;
		private final JoReturnListener listener;
		private final JvPopup popup;
		ConfirmAddListener(JFTextView textView, JoReturnListener listener, JvPopup popup){
			this.textView = textView;
			this.listener = listener;
			this.popup = popup;
		}
		@Override
		public void onClick(View p1){
			try{
				String text = textView.getText().toString();
				int start = text.indexOf("[");
				// The preview text always starts with " 预览:", so a "[" found there has an index
				// above 0. Only text from the first "[" to the end reaches the listener, e.g. "
				// 预览:[a]" yields "[a]". With no "[" the listener is skipped, but the popup still
				// closes.
				if(start > 0){
					text = text.substring(start, text.length());
					if(listener != null){
						listener.onReturn(new String[]{text});
					}
				}
				fw.playCloseSound();
				popup.dismiss();
			}catch(Exception e){
				gui.bc(e);
			}
		}
	}
	//======================================================================================================
	//消息显示
	static class ToastRunnable implements Runnable {
		private CharSequence toast;
		private final GUI gui;
		ToastRunnable(GUI gui, CharSequence text) {
			this.gui = gui;
			toast = text;
		}
		@Override
		public void run() {
			try {
				final JvPopup popup = new JvPopup(gui.getContext(), "系统警告");
				JFLinearLayout root = new JFLinearLayout(gui.getContext());
				root
					.o(0)
					.bg(JsDraw.round(0xf0202020, gui.hdp(50)));
				;
				JFImageView icon = new JFImageView(root);
				// The icon image is set only when face_00 exists. Otherwise the icon view stays
				// empty.
				if (FW.fw.theme.face_00 != null) {
					icon.image((Bitmap) JsArray.random(new Object[]
										 {FW.fw.theme.face_01,
										  FW.fw.theme.face_03,
										  FW.fw.theme.face_04
										 }));
				}
				icon.params(gui.jz(gui.hdp(25), gui.hdp(2), 0, gui.hdp(2), gui.hdp(50), gui.hdp(50), "居中"));
				JFTextView t = new JFTextView(root);
				t.setText(toast);
				t
					.size(12)
					.color(0xffffffff)
					.gravity("居中");
				;
				t.params(gui.jz(gui.hdp(5), 0, gui.hdp(40), 0, -1, -1, "居中"));
				// Tapping the toast dismisses it before the animation chain finishes.
				root.on(new DismissClickListener(popup));
				popup.setGravity("居中");
				popup.setEditable(false);
				popup.setPosition(0, gui.hdp(250));
				popup.setContentView(root);
				JvAnimation anim = new JvAnimation(root);
				anim.addAnimAlpha(0, 1000, 200);
				anim.addAnimScale(0, 1000, 0, 1000, 500, 500, 200, 0);
				anim.setOnPlayListener(new AnimationPlayListener(popup));
				anim.play_set();
			} catch (Exception e) {
				gui.bc("", e);
			}
		}
		class DismissClickListener implements View.OnClickListener {
			private final JvPopup popup;
			DismissClickListener(JvPopup popup) {
				this.popup = popup;
			}
			@Override
			public void onClick(View p1) {
				popup.dismiss();
			}
		}
		class AnimationPlayListener implements JvAnimation.OnPlayListener {
			private final JvPopup popup;
			AnimationPlayListener(JvPopup popup){
				this.popup = popup;
			}
			@Override
			public void onPlay(JvAnimation anim, View view, Animation animation, int index, int id) {
				if(id == 0){
					anim.clearSet();
					anim.addAnimAlpha(1000, 1000, 2000);
					anim.setResult(1);
					anim.play_set();
				}
				if(id == 1){
					anim.clearSet();
					anim.addAnimAlpha(1000, 0, 1000);
					anim.addAnimScale(1000, 0, 1000, 0, 500, 500, 1000, 0);
					anim.setResult(2);
					anim.play_set();
				}
				if(id == 2){
					if(popup != null || !popup.isDismiss()){
						popup.dismiss();
					}
				}
			}
		}
	}
	//======================================================================================================
	class CommandAdapter extends JvAdapter{
		private final JoReturnListener listener;
		private final JvPopup popup;
		public CommandAdapter(List data, JoReturnListener listener, JvPopup popup){
			super(data);
			this.listener = listener;
			this.popup = popup;
		}
		@Override
		public void onView(JFLinearLayout item, int position, Object obj) {
			Item.指令 cmd = (Item.指令) obj;
			item.setGravity(JsView.gravity("居中"));
			// Built once and shared by every row, at four times the row's width basis. Later rows
			// reuse it, even if fw.theme changes.
			if(花枝 == null){
				花枝 = DrawPng.画花枝(fw.theme, gui.wdp(600) * 4, (int)gui.getTextSize(60) * 4);
			}
			JFLinearLayout v = new JFLinearLayout(item)
				.o(1)
				.w(gui.wdp(590))
				.h((int)gui.getTextSize(68))
				.gravity("居中")
				.bg(花枝);
			new JFTextView(v)
				.set(cmd.label, 15, fw.theme.command_item_text_color, "居中")
				.w(gui.wdp(-2))
				.h(gui.hdp(-1));
			new JFTextView(v)
				.set(cmd.cmd, 12, fw.theme.command_item_text_color, "居中")
				.w(gui.wdp(-2))
				.h(gui.hdp(-1));
			new JFTextView(v)
				.set(cmd.details, 8, fw.theme.command_item_text_color, "居中")
				.w(gui.wdp(-2))
				.h(gui.hdp(-1));
			;
			// A click opens the editor for this command, plays a sound and closes the list popup.
			// A long press is bound to cmd.cmd.
			item.setOnClickListener(new CommandClickListener(cmd, listener, popup));
			item.setOnLongClickListener(textCopy(cmd.cmd));
		}
		class CommandClickListener implements View.OnClickListener{
			private final Item.指令 cmd;
			private final JoReturnListener listener;
			private final JvPopup popup;
			CommandClickListener(Item.指令 cmd, JoReturnListener listener, JvPopup popup){
				this.cmd = cmd;
				this.listener = listener;
				this.popup = popup;
			}
			@Override
			public void onClick(View v) {
				指令编辑(cmd, null, listener);
				fw.playClickSound();
				if(popup != null){
					popup.dismiss();
				}
			}
		}
	}
	//======================================================================================================
}

/*
 * Builds a service's floating popup windows: a searchable picker over icon entries, a searchable
 * command list, a form editor that assembles one command from typed arguments, and a clipboard
 * history window. They share the static ctx, service and gui fields, so these must be set before
 * any method here runs. Each picker opens through service.popup with an OnLayoutListener that
 * wires the panel once it exists, pushes the popup onto sv.pops, and hands the chosen item to a
 * JoReturnListener after a closing scale animation. The editor keeps one string slot per argument
 * in arr, fills it from the widgets that mode0 builds, and joins the slots with spaces for its
 * preview, copy, confirm and favourite actions. Searches filter on a worker thread and post the
 * result back to the view's thread.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import feis.kuyi6430.code.data.CmdParser;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.JoPopup;
import feis.kuyi6430.en.grap.JvFeisWindow;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.view.adapter.JvAdapter;
import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoContentWatcher;
import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ViewUitls {

	/**
	 * Option keys for the editor's button column when no result listener is given; each key is
	 * both the image name passed to getImage and the tag that OptionClickListener dispatches on.
	 */
	static final String[] CMD_EDIT_OPTION={"CmdEditorSmall", "CmdEditorClose", "CmdEditorUnlike", "CmdEditorClip", "CmdEditorCopy"};
	/**
	 * Option keys used when a listener is given, so the editor offers CmdEditorConfirm to return
	 * its joined command instead of the minimise, favourite and clipboard buttons.
	 */
	static final String[] CMD_EDIT_OPTION2={"CmdEditorClose", "CmdEditorCopy", "CmdEditorConfirm"};
	/**
	 * Shared static context read by every inflation, popup and theme call here without any null
	 * check.
	 */
	public static Context ctx;
	public static MainService service;
	public static GUI gui;
	/**
	 * Loads the font from assets on every call rather than caching it; createFromAsset throws if
	 * the asset cannot be read.
	 */
	public static void setFont(TextView tv) {
		tv.setTypeface(Typeface.createFromAsset(ctx.getAssets(), "minecraft.ttf"));
	}
	public static void selectChar(ServiceView sv, FsonArray items, JoReturnListener<FsonObject> listener) {
		// Orientation is read only once, at open time, to pick largeV or largeH; later rotations
		// are handled by CharRotateHandler.
		final boolean isV=gui.isVerticalScreen();
		service.popup(ServiceView.mode, R.layout.data_list, true, gui.wdp(isV ? sv.largeV.w : sv.largeH.w), sv.gui.hdp(isV ? sv.largeV.h : sv.largeH.h), "居中", 0, 0, new CharSelectLayout(sv, items, listener));
	}
	// Converts Minecraft § formatting codes into HTML markup
	public static Spanned fromHtml(String s) {
		// Each style or colour code closes a tag of its own kind before opening a new one, so
		// "§cA§aB" becomes "</font><font color=#FF5555>A</font><font color=#55FF55>B" and the
		// first colour run ends where the second begins.
		String[][] codes={{" ", " &nbsp;"}, {"\n", "<br/>"}, {"\u00a7l", "</b><b>"}, {"\u00a7m", "</s><s>"},
			{"\u00a7n", "</u><u>"}, {"\u00a7o", "</i><i>"}, {"\u00a7r", "</font></b></del></ins></i>"},
			{"\u00a70", "</font><font color=#000000>"}, {"\u00a71", "</font><font color=#0000AA>"},
			{"\u00a72", "</font><font color=#00AA00>"}, {"\u00a73", "</font><font color=#00AAAA>"},
			{"\u00a74", "</font><font color=#AA0000>"}, {"\u00a75", "</font><font color=#AA00AA>"},
			{"\u00a76", "</font><font color=#FFAA00>"}, {"\u00a77", "</font><font color=#cccccc>"},
			{"\u00a78", "</font><font color=#555555>"}, {"\u00a79", "</font><font color=#5555FF>"},
			{"\u00a7a", "</font><font color=#55FF55>"}, {"\u00a7b", "</font><font color=#55FFFF>"},
			{"\u00a7c", "</font><font color=#FF5555>"}, {"\u00a7d", "</font><font color=#FF55FF>"},
			{"\u00a7e", "</font><font color=#FFFF55>"}, {"\u00a7f", "</font><font color=#FFFFFF>"}};
		// Each key is passed to replaceAll as a regex. Every key here is a plain character
		// sequence, so it matches literally. Spaces are replaced first, so later keys never see
		// the inserted "&nbsp;".
		for (String[] code:codes) {
			s = s.replaceAll(code[0], code[1]);
		}
		// MsgWatcher shows this Spanned in a message row's preview text.
		return Html.fromHtml(s);
	}
	/**
	 * Wires the data_list panel once service.popup has built it: the items go into an adapter, and
	 * live search, rotation resizing, cancel, dragging and an opening scale animation are
	 * attached.
	 */
	static class CharSelectLayout implements MainService.OnLayoutListener {
		@Override
		public void onLayout(final MainService.StartPopup pop, final LinearLayout panel) {
			// Pushed before wiring, so sv tracks the popup even if a later step throws; both close
			// paths of this picker remove it again.
			sv.pops.push(pop);
			try {
				final ListView list=(ListView)panel.findViewById(R.id.datalist_list);
				final EditText search=(EditText)panel.findViewById(R.id.datalist_search);
				// The full item list is wrapped once; every search filters this same list, never a
				// previous filtered result.
				JvArray<FsonObject> arr=new JvArray<>(items.listObject());
				CharAdapter ad=new CharAdapter(arr, sv, panel, listener, pop);
				list.setFastScrollEnabled(true);
				list.setAdapter(ad);
				search.addTextChangedListener(new CharSearchWatcher(arr, search, ad));
				// A rotation handler is registered with gui for each picker that opens.
				gui.addRotateMonitor(new CharRotateHandler(pop, sv));
				panel.findViewById(R.id.datalist_cancel).setOnClickListener(new CharCancelClick(panel, pop, sv));
				pop.setMovePopupView(panel);
				gui.setScaleAnimation(panel, 0, 1000, 300, 0);
			} catch (Exception e) {
				// A wiring failure is reported through service.onCatch instead of propagating; the
				// popup is not dismissed here.
				service.onCatch(e);
			}
		}
		CharSelectLayout(ServiceView sv, FsonArray items, JoReturnListener<FsonObject> listener) {
			this.sv=sv;
			this.items=items;
			this.listener=listener;
		}
		private final ServiceView sv;
		private final FsonArray items;
		private final JoReturnListener<FsonObject> listener;
		/**
		 * Cancel plays the closing scale animation, then dismisses and untracks the popup from
		 * onEnd, and returns no item.
		 */
		class CharCancelClick implements View.OnClickListener {
			CharCancelClick(LinearLayout panel, MainService.StartPopup pop, ServiceView sv) {
				this.panel=panel;
				this.pop=pop;
				this.sv=sv;
			}
			private final LinearLayout panel;
			private final MainService.StartPopup pop;
			private final ServiceView sv;
			@Override
			public void onClick(View v) {
				// The returned animation is passed to setOnAnimationListener, so dismissal waits
				// for the animation's end while the panel is still shown.
				gui.setOnAnimationListener(gui.setScaleAnimation(panel, 1000, 0, 200, 0), 0, new CharCancelAnimation(pop, sv));
			}
			class CharCancelAnimation implements GUI.OnAnimationListener {
				CharCancelAnimation(MainService.StartPopup pop, ServiceView sv) {
					this.pop=pop;
					this.sv=sv;
				}
				private final MainService.StartPopup pop;
				private final ServiceView sv;
				@Override
				public void onEnd(Animation ani, int repeat) {
					pop.dismiss();
					sv.pops.remove(pop);
				}
			}
		}
		/**
		 * Resizes the open picker on each rotation message: what 0 selects the largeH size and any
		 * other value largeV, each converted through wdp and hdp.
		 */
		class CharRotateHandler extends Handler {
			CharRotateHandler(MainService.StartPopup pop, ServiceView sv) {
				this.pop=pop;
				this.sv=sv;
			}
			private final MainService.StartPopup pop;
			private final ServiceView sv;
			@Override
			public void handleMessage(Message msg) {
				pop.update(gui.wdp(msg.what == 0 ? sv.largeH.w : sv.largeV.w), gui.hdp(msg.what == 0 ? sv.largeH.h : sv.largeV.h));
			}
		}
		/**
		 * Builds one char_item row per entry, showing name followed by label, an icon when the
		 * label is an integer, and a click that returns the entry.
		 */
		class CharAdapter extends JvAdapter<FsonObject> {
			CharAdapter(JoArray<FsonObject> arr, ServiceView sv, LinearLayout panel, JoReturnListener<FsonObject> listener, MainService.StartPopup pop) {
				super(arr);
				this.sv=sv;
				this.panel=panel;
				this.listener=listener;
				this.pop=pop;
			}
			private final ServiceView sv;
			private final LinearLayout panel;
			private final JoReturnListener<FsonObject> listener;
			private final MainService.StartPopup pop;
			@Override
			public View onView(JFLinearLayout group, int id, FsonObject item) {
				// The row is inflated with group as its parent, and group is what the adapter gets
				// back.
				View v=JsView.from(ctx, group, R.layout.char_item);
				ImageView image=(ImageView)v.findViewById(R.id.charitem_image);
				((TextView)v.findViewById(R.id.charitem_name)).setText(gui.fromHtml(item.optString("name") + item.optString("label")));
				try {
					// only numeric labels have an icon image
					Integer.parseInt(item.optString("label"));
					image.setImageBitmap(sv.entry.getImage(item.optString("label")));
				} catch (Exception e) {}
				v.setOnClickListener(new CharItemClick(panel, listener, item, pop, sv));
				return group;
			}
			/**
			 * The click only starts the closing animation; the item reaches the listener from
			 * CharItemAnimation.onEnd.
			 */
			class CharItemClick implements View.OnClickListener {
				CharItemClick(LinearLayout panel, JoReturnListener<FsonObject> listener, FsonObject item, MainService.StartPopup pop, ServiceView sv) {
					this.panel=panel;
					this.listener=listener;
					this.item=item;
					this.pop=pop;
					this.sv=sv;
				}
				private final LinearLayout panel;
				private final JoReturnListener<FsonObject> listener;
				private final FsonObject item;
				private final MainService.StartPopup pop;
				private final ServiceView sv;
				@Override
				public void onClick(View v) {
					gui.setOnAnimationListener(gui.setScaleAnimation(panel, 1000, 0, 200, 0), 0, new CharItemAnimation(listener, item, pop, sv));
				}
				class CharItemAnimation implements GUI.OnAnimationListener {
					CharItemAnimation(JoReturnListener<FsonObject> listener, FsonObject item, MainService.StartPopup pop, ServiceView sv) {
						this.listener=listener;
						this.item=item;
						this.pop=pop;
						this.sv=sv;
					}
					private final JoReturnListener<FsonObject> listener;
					private final FsonObject item;
					private final MainService.StartPopup pop;
					private final ServiceView sv;
					@Override
					public void onEnd(Animation ani, int repeat) {
						// The listener runs before dismiss and before the popup leaves sv.pops.
						listener.onReturn(item);
						pop.dismiss();
						sv.pops.remove(pop);
					}
				}
			}
		}
		/**
		 * Each text change starts a new CharSearchThread with the current text over the full list.
		 */
		class CharSearchWatcher extends JoContentWatcher {
			CharSearchWatcher(JvArray<FsonObject> arr, EditText search, JvAdapter ad) {
				this.arr=arr;
				this.search=search;
				this.ad=ad;
			}
			private final JvArray<FsonObject> arr;
			private final EditText search;
			private final JvAdapter ad;
			@Override
			public void onTextChanged(String out, String now, int start, int before) {
				new CharSearchThread(arr, now, search, ad).start();
			}
			class CharSearchThread extends Thread {
				CharSearchThread(JvArray<FsonObject> arr, String now, EditText search, JvAdapter ad) {
					this.arr=arr;
					this.now=now;
					this.search=search;
					this.ad=ad;
				}

				private final JvArray<FsonObject> arr;
				private final String now;
				private final EditText search;
				private final JvAdapter ad;
				@Override
				public void run() {
					JvArray<FsonObject> out=new JvArray<FsonObject>();
					for (FsonObject item:arr) {
						// Matching is a case-sensitive substring test on label, name or info; an
						// empty query matches every item, because indexOf of an empty string is 0,
						// which restores the full list.
						if (item.optString("label").indexOf(now) != -1 || item.optString("name").indexOf(now) != -1 || item.optString("info").indexOf(now) != -1) {
							out.push(item);
						}
					}
					// Filtering runs off the main thread; search.post moves the adapter update
					// onto the view's thread.
					search.post(new CharSearchUpdate(ad, out));
				}
				class CharSearchUpdate implements Runnable {
					CharSearchUpdate(JvAdapter ad, JvArray<FsonObject> out) {
						this.ad=ad;
						this.out=out;
					}
					private final JvAdapter ad;
					private final JvArray<FsonObject> out;
					@Override
					public void run() {
						ad.update(out);
					}
				}
			}
		}
	}
	/**
	 * Same wiring as CharSelectLayout, but over sv.entry.cmdList; choosing a row opens a CmdPopup
	 * editor for that command instead of returning the row directly.
	 */
	static class CmdSelectLayout implements MainService.OnLayoutListener {
		@Override
		public void onLayout(final MainService.StartPopup pop, final LinearLayout panel) {
			sv.pops.push(pop);
			try {
				final ListView list=(ListView)panel.findViewById(R.id.datalist_list);
				final EditText search=(EditText)panel.findViewById(R.id.datalist_search);
				// The search reads this full list, not the adapter's current contents.
				JvArray<FsonObject> arr=new JvArray<>(sv.entry.cmdList.listObject());
				CmdAdapter ad=new CmdAdapter(arr, panel, sv, listener, pop);
				list.setFastScrollEnabled(true);
				list.setAdapter(ad);
				search.addTextChangedListener(new CmdSearchWatcher(arr, search, ad));
				gui.addRotateMonitor(new CmdRotateHandler(pop, sv));
				// The cancel path's onEnd dismisses the popup.
				panel.findViewById(R.id.datalist_cancel).setOnClickListener(new CmdCancelClick(panel, pop));
				pop.setMovePopupView(panel);
				gui.setScaleAnimation(panel, 0, 1000, 300, 0);
			} catch (Exception e) {
				service.onCatch(e);
			}
		}
		CmdSelectLayout(ServiceView sv, JoReturnListener<String> listener) {
			this.sv=sv;
			this.listener=listener;
		}
		private final ServiceView sv;
		private final JoReturnListener<String> listener;
		class CmdCancelClick implements View.OnClickListener {
			CmdCancelClick(LinearLayout panel, MainService.StartPopup pop) {
				this.panel=panel;
				this.pop=pop;
			}
			private final LinearLayout panel;
			private final MainService.StartPopup pop;
			@Override
			public void onClick(View v) {
				gui.setOnAnimationListener(gui.setScaleAnimation(panel, 1000, 0, 200, 0), 0, new CmdCancelAnimation(pop));
			}
			class CmdCancelAnimation implements GUI.OnAnimationListener {
				CmdCancelAnimation(MainService.StartPopup pop) {
					this.pop=pop;
				}
				private final MainService.StartPopup pop;
				@Override
				public void onEnd(Animation ani, int repeat) {
					pop.dismiss();
				}
				
			}
		}
		/**
		 * Same rotation rule as CharRotateHandler: what 0 selects largeH and anything else largeV.
		 */
		class CmdRotateHandler extends Handler {
			CmdRotateHandler(MainService.StartPopup pop, ServiceView sv) {
				this.pop=pop;
				this.sv=sv;
			}
			private final MainService.StartPopup pop;
			private final ServiceView sv;
			@Override
			public void handleMessage(Message msg) {
				pop.update(gui.wdp(msg.what == 0 ? sv.largeH.w : sv.largeV.w), gui.hdp(msg.what == 0 ? sv.largeH.h : sv.largeV.h));
			}
		}
		class CmdAdapter extends JvAdapter<FsonObject> {
			CmdAdapter(JoArray<FsonObject> arr, LinearLayout panel, ServiceView sv, JoReturnListener<String> listener, MainService.StartPopup pop) {
				super(arr);
				this.panel=panel;
				this.sv=sv;
				this.listener=listener;
				this.pop=pop;
			}
			private final LinearLayout panel;
			private final JoReturnListener<String> listener;
			private final ServiceView sv;
			private final MainService.StartPopup pop;
			@Override
			public View onView(JFLinearLayout group, int id, FsonObject item) {
				// Each row fills the title, command and description fields of main_item from the
				// 标题, 指令 and 说明 keys.
				View v=JsView.from(ctx, group, R.layout.main_item);
				TextView title=(TextView)v.findViewById(R.id.mainitem_title);
				TextView cmd=(TextView)v.findViewById(R.id.mainitem_cmd);
				TextView info=(TextView)v.findViewById(R.id.mainitem_info);
				title.setText(item.optString("标题"));
				cmd.setText(item.optString("指令"));
				info.setText(item.optString("说明"));
				// The click starts the closing animation; CmdItemAnimation opens the editor when
				// it ends.
				v.setOnClickListener(new CmdItemClick(panel, sv, item, listener, pop));
				return group;
			}
			class CmdItemClick implements View.OnClickListener {
				CmdItemClick(LinearLayout panel, ServiceView sv, FsonObject item, JoReturnListener<String> listener, MainService.StartPopup pop) {
					this.panel=panel;
					this.sv=sv;
					this.item=item;
					this.listener=listener;
					this.pop=pop;
				}
				private final LinearLayout panel;
				private final ServiceView sv;
				private final FsonObject item;
				private final JoReturnListener<String> listener;
				private final MainService.StartPopup pop;
				@Override
				public void onClick(View v) {
					gui.setOnAnimationListener(gui.setScaleAnimation(panel, 1000, 0, 200, 0), 0, new CmdItemAnimation(sv, item, listener, pop));
				}
				class CmdItemAnimation implements GUI.OnAnimationListener {
					CmdItemAnimation(ServiceView sv, FsonObject item, JoReturnListener<String> listener, MainService.StartPopup pop) {
						this.sv=sv;
						this.item=item;
						this.listener=listener;
						this.pop=pop;
					}
					private final ServiceView sv;
					private final FsonObject item;
					private final JoReturnListener<String> listener;
					private final MainService.StartPopup pop;
					@Override
					public void onEnd(Animation ani, int repeat) {
						// The editor is created before this picker is dismissed and receives
						// selectCmd's listener, so a non-null listener gets the command string
						// only when the editor's Confirm succeeds.
						new CmdPopup(sv, item, listener);
						pop.dismiss();
						sv.pops.remove(pop);
					}
				}
			}
		}
		class CmdSearchWatcher extends JoContentWatcher {
			CmdSearchWatcher(JvArray<FsonObject> arr, EditText search, JvAdapter ad) {
				this.arr=arr;
				this.search=search;
				this.ad=ad;
			}
			private final JvArray<FsonObject> arr;
			private final EditText search;
			private final JvAdapter ad;
			@Override
			public void onTextChanged(String out, String now, int start, int before) {
				new CmdSearchThread(arr, now, search, ad).start();
			}
			class CmdSearchThread extends Thread {
				CmdSearchThread(JvArray<FsonObject> arr, String now, EditText search, JvAdapter ad) {
					this.arr=arr;
					this.now=now;
					this.search=search;
					this.ad=ad;
				}

				private final JvArray<FsonObject> arr;
				private final String now;
				private final EditText search;
				private final JvAdapter ad;
				@Override
				public void run() {
					JvArray<FsonObject> out=new JvArray<FsonObject>();
					for (FsonObject item:arr) {
						// Same case-sensitive substring filter as the icon search, over the 标题, 说明
						// and 指令 keys; an empty query keeps every command.
						if (item.optString("标题").indexOf(now) != -1 || item.optString("说明").indexOf(now) != -1 || item.optString("指令").indexOf(now) != -1) {
							out.push(item);
						}
					}
					search.post(new CmdSearchUpdate(ad, out));
				}
				class CmdSearchUpdate implements Runnable {
					CmdSearchUpdate(JvAdapter ad, JvArray<FsonObject> out) {
						this.ad=ad;
						this.out=out;
					}
					private final JvAdapter ad;
					private final JvArray<FsonObject> out;
					@Override
					public void run() {
						ad.update(out);
					}
				}
			}
		}
	}
	/**
	 * Opens the command picker sized from the current orientation; the listener is passed through
	 * to the CmdPopup that a chosen row opens.
	 */
	public static void selectCmd(ServiceView sv, JoReturnListener<String> listener) {
		final boolean isV=gui.isVerticalScreen();
		service.popup(ServiceView.mode, R.layout.data_list, true, gui.wdp(isV ? sv.largeV.w : sv.largeH.w), gui.hdp(isV ? sv.largeV.h : sv.largeH.h), "居中", 0, 0, new CmdSelectLayout(sv, listener));
	}
	/**
	 * Form editor for one command entry: each key and value of its 解析 object becomes a left-list
	 * row built by mode0, whose widgets write that argument into slot id of arr. A content
	 * listener on arr refreshes a floating preview and the favourite icon on each write. The
	 * window switches between a large form (cmdLarge) and a small name tag (cmdSmall), and exit
	 * tears down both the editor and its preview.
	 */
	public static class CmdPopup {
		public CmdPopup(ServiceView sv, FsonObject cmd, JoReturnListener<String> listener) {
			// init must come first, because onLayout reads sv, cmd and entries.
			init(sv, cmd);
			size.set(gui.isVerticalScreen() ? sv.largeV : sv.largeH);
			// Opened at WRAP_CONTENT; the real size goes onto the panel's LayoutParams when
			// onLayout calls cmdLarge.
			popup = service.popup(ServiceView.mode, R.layout.cmd_editor, true, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, "居中", 0, 0, new EditorLayoutListener(listener));
		}
		/**
		 * Binds the entry, sizes arr by calling clear with the number of 解析 entries, and restores
		 * saved "like" values into the slots by position, so a reopened favourite starts with its
		 * arguments filled.
		 */
		public void init(ServiceView sv, FsonObject cmd) {
			this.sv = sv;
			size.set(sv.largeV.w, sv.largeV.h);
			time = System.nanoTime();
			try {
				this.cmd = cmd;
				this.entries = this.cmd.optFsonObject("解析")
					.entrySet();
				arr.clear(this.entries.size());
				// ContentListener is attached before any slot is written below.
				arr.addOnContentListener(new ContentListener());
				FsonArray likes=this.cmd.optFsonArray("like");
				// A null or empty like array leaves the slots as cleared; otherwise value i goes
				// into slot i, so ["a", "b", "c"] fills slots 0 to 2.
				if (likes != null && !likes.isEmpty()) {
					for (int i = 0;i < likes.length;i++) {
						arr.set(i, likes.optString(i));
					}
				}
			} catch (Exception e) {
				// A failure here is reported, and the constructor still goes on to open the popup.
				service.onCatch(e);
			}
		}
		class EditorLayoutListener implements MainService.OnLayoutListener {
			EditorLayoutListener(JoReturnListener<String> listener) {
				this.listener=listener;
			}
			private final JoReturnListener<String> listener;
			@Override
			public void onLayout(MainService.StartPopup popup, LinearLayout panel) {
				// popup and layout are stored here because cmdLarge, cmdSmall, exit and the
				// listeners below all use them.
				CmdPopup.this.popup = popup;
				sv.pops.push(popup);
				CmdPopup.this.layout = panel;
				panel.addOnAttachStateChangeListener(new PanelDetachListener());
				panel.requestFocus();
				try {
					TextView title=(TextView)panel.findViewById(R.id.cmdview_title);
					sv.theme.setBackground(title, "cmd", "title_bg");
					sv.theme.setTextColor(title, "cmd", "title_textColor");
					sv.theme.setTextSize(title, "cmd", "title_textSize");
					// The name tag, the corner image and layout_large are kept in fields so
					// cmdSmall and cmdLarge can swap which one is visible.
					name_layout = (FrameLayout)panel.findViewById(R.id.cmdeditor_tag_layout);
					ListView left=(ListView)panel.findViewById(R.id.cmdview_left);
					sv.theme.setBackground(left, "cmd", "list_bg");
					sv.theme.setDividerHeight(left, "cmd", "list_divider");
					ListView right=(ListView)panel.findViewById(R.id.cmdview_right);
					CmdPopup.this.name = (TextView)panel.findViewById(R.id.cmdview_tag);
					sv.theme.setBackground(name, "cmd", "small_bg");
					sv.theme.setTextColor(name, "cmd", "small_textColor");
					sv.theme.setTextSize(name, "cmd", "small_textSize");
					angle = (ImageView)panel.findViewById(R.id.cmdeditor_angle);
					angle.setImageBitmap(sv.entry.feisd.图标);
					layout_large = (LinearLayout)panel.findViewById(R.id.cmdview_layout);
					sv.theme.setBackground(layout_large, "cmd", "win_bg");
					// label keeps the full title; the small mode later shortens only the displayed
					// text.
					title.setText(label = cmd.optString("标题"));
					CmdPopup.this.name.setText(cmd.optString("标题"));
					CmdPopup.this.name.setOnClickListener(new NameClickListener());
					// mode0 uses the id it receives for each row as that argument's slot index in
					// arr.
					KeyAdapter leftAdapter=new KeyAdapter(entries);
					left.setFastScrollEnabled(true);
					left.setAdapter(leftAdapter);
					OptionClickListener optionClick=new OptionClickListener(listener);
					right.setFastScrollEnabled(true);
					// pad keeps the button adapter so ContentListener can redraw the favourite
					// icon; a null listener selects the first option set, which has no Confirm
					// button.
					right.setAdapter(pad = new ButtonAdapter(listener == null ? CMD_EDIT_OPTION: CMD_EDIT_OPTION2, listener, optionClick));
					gui.addRotateMonitor(new RotateHandler());
					// cmdLarge applies the orientation's size, makes the panel draggable and opens
					// the preview.
					cmdLarge();
				} catch (Exception e) {
					service.onCatch(e);
					// If wiring fails, the editor is torn down at once through exit.
					exit();
				}
			}
			//an editor closed from outside (its pack window's exit) takes its preview window with it
			class PanelDetachListener implements View.OnAttachStateChangeListener {
				@Override
				public void onViewAttachedToWindow(View v) {}
				@Override
				public void onViewDetachedFromWindow(View v) {
					perviewClose();
				}
			}
			/**
			 * Tapping the small name tag restores the large form.
			 */
			class NameClickListener implements View.OnClickListener {
				@Override
				public void onClick(View p1) {
					cmdLarge();
				}
				
			}
			/**
			 * One left-list row per parsed 解析 entry; all row building is done by mode0.
			 */
			class KeyAdapter extends JvAdapter<Map.Entry<String, Object>> {
				KeyAdapter(Collection<Map.Entry<String, Object>> c) {
					super(c);
				}

				@Override
				public View onView(JFLinearLayout group, int id, Map.Entry<String, Object> entry) {
					return mode0(group, id, entry);
				}
			}

			/**
			 * Builds one ImageView per option key; for CmdEditorUnlike it also records in isLike
			 * whether the current arguments are already saved, and shows the CmdEditorLike image
			 * if they are.
			 */
			class ButtonAdapter extends JvAdapter<String> {
				ButtonAdapter(String[] list, JoReturnListener<String> listener, View.OnClickListener click) {
					super(list);
					this.listener = listener;
					this.clickListener = click;
				}

				private final View.OnClickListener clickListener;
				private final JoReturnListener<String> listener;

				@Override
				public View onView(JFLinearLayout group, int id, String item) {
					ImageView image=(ImageView)JsView.from(ctx, R.layout.image);
					if("CmdEditorUnlike".equals(item)) {
						isLike = isCurrentLike();
						image.setImageBitmap(sv.entry.getImage(isLike ? "CmdEditorLike" : item));
					} else {
						image.setImageBitmap(sv.entry.getImage(item));
					}
					// The tag carries the option key that OptionClickListener compares against.
					image.setTag(item);
					image.setOnClickListener(clickListener);
					group.addView(image);
					return group;
				}
			}

			/**
			 * Dispatches an option button on its tag; each branch either warns through service.ts
			 * or acts, and any exception goes to service.onCatch.
			 */
			class OptionClickListener implements View.OnClickListener {
				OptionClickListener(JoReturnListener<String> listener) {
					this.listener = listener;
				}
				private final JoReturnListener<String> listener;
				@Override
				public void onClick(View v) {
					try {
						String item=(String)v.getTag();
						if (item.equals("CmdEditorSmall")) {
							cmdSmall();
						} else if(item.equals("CmdEditorCopy")){
							// incomplete starts true, so an empty arr is refused. The loop stops at
							// the first null or empty slot. For ["give", "@p", null], it breaks at
							// index 2 with incomplete true, and nothing is copied.
							boolean incomplete=true;
							for (String str:arr) {
								incomplete = (str == null || str.isEmpty());
								if(incomplete) {
									break;
								}
							}
							if(incomplete) {
								service.ts("内容不完整，请先完善:\n" + arr.join(" "));
							} else {
								String str=arr.join(" ");
								gui.setClipboard(str);
								sv.clipboard.setText(str);
								str=sv.clipboard.getText();
								service.ts(str.isEmpty() ? "内容为空，复制失败！": "已复制：" + str);
							}
						} else if(item.equals("CmdEditorConfirm")){
							// Confirm rejects only null slots; the Copy branch above also rejects
							// empty strings.
							if (arr.indexOf(null) != -1) {
								service.ts("内容不完整，请先完善：\n" + arr.join(" "));
							} else {
								if(listener != null) {
									// The joined arguments reach the listener before the closing
									// animation starts.
									listener.onReturn(arr.join(" "));
								}
								// confirming also closes the editor
								gui.setOnAnimationListener(gui.setScaleAnimation(layout, 1000, 0, 300, 0),
									0, new ExitAnimationListener());
							}
						} else if(item.equals("CmdEditorClose")) {
							// Close plays the closing animation, and ExitAnimationListener then
							// runs exit.
							gui.setOnAnimationListener(gui.setScaleAnimation(layout, 1000, 0, 300, 0),
								0, new ExitAnimationListener());
						} else if(item.equals("CmdEditorClip")) {
							// Only one clipboard window is open per sv at a time; ClipPopup.exit
							// resets sv.clipPopup to null so this button can open a new one.
							if (sv.clipPopup == null) {
								sv.clipPopup = new ClipPopup(sv);
							} else {
								service.ts("已经打开了！");
							}
						} else if(item.equals("CmdEditorUnlike")) {
							ImageView image=(ImageView)v;
							// Favourites need every slot filled, the same rule Confirm uses.
							if(arr.indexOf(null) != -1) {
								service.ts("内容不完整，请先完善：\n" + arr.join(" "));
							} else {
								FsonObject like=createLikeJson();
								// The current command with its arguments is looked up in
								// dataLikes: when absent it is added and the icon switches to
								// CmdEditorLike, and when present it is removed and the icon goes
								// back to CmdEditorUnlike.
								int index=indexOfLike ( like );
								if(index < 0) {
									addLike(like);
									service.ts("已收藏！");
									image.setImageBitmap(sv.entry.getImage("CmdEditorLike"));
								} else {
									cancelLike(index);
									service.ts("已取消收藏！");
									image.setImageBitmap(sv.entry.getImage("CmdEditorUnlike"));
								}
							}
						}
					} catch (Exception e) {
						service.onCatch(e);
					}
				}
				/**
				 * Ends the close or confirm animation by tearing the editor down; a failure in
				 * exit is reported, not thrown.
				 */
				class ExitAnimationListener implements GUI.OnAnimationListener {
					@Override
					public void onEnd(Animation ani, int repeat) {
						try {
							exit();
						} catch (Exception e) {
							service.onCatch(e);
						}
					}
					
				}
			}
			class RotateHandler extends Handler {
				@Override
				public void handleMessage(Message msg) {
					// what 0 selects largeH, any other value largeV; the stored size is what
					// cmdLarge applies.
					size.set(msg.what == 0 ? sv.largeH: sv.largeV);
					// A minimised editor keeps its compact size across rotation. The new size
					// takes effect the next time it is enlarged. A closed editor is left alone.
					if (!isSmall && layout.isAttachedToWindow()) cmdLarge();
				}
			}

		}
		/**
		 * True when a record built from the current arguments is found in dataLikes.
		 */
		private boolean isCurrentLike() {
			FsonObject like=createLikeJson();
			return isJsonLike(like);
		}
		private boolean isJsonLike(FsonObject json) {
			return indexOfLike(json)!=-1;
		}
		private int indexOfLike(FsonObject json) {
			return sv.entry.feisd.dataLikes.indexOf(json);
		}
		/**
		 * The favourite record is cmd.copy() with the current slots under "like", the key that
		 * init reads back into arr on reopening.
		 */
		private FsonObject createLikeJson() {
			FsonObject like=cmd.copy();
			like.put("like", new FsonArray(arr));
			return like;
		}
		/**
		 * Each removal or addition is saved through saveLikes at once.
		 */
		private void cancelLike(int index) {
			sv.entry.feisd.dataLikes.delete(index);
			sv.entry.feisd.saveLikes();
		}
		private void addLike(FsonObject json) {
			sv.entry.feisd.dataLikes.push(json);
			sv.entry.feisd.saveLikes();
		}
		/**
		 * Switches whether the preview window accepts editing; turning it off also makes it
		 * untouchable, and update applies either change.
		 */
		class PerviewSwitchListener implements CompoundButton.OnCheckedChangeListener {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					perviewPop.setForceEditableNotDismiss(true);
					perviewPop.update();
					service.ts("可编辑");
				} else {
					perviewPop.setForceEditableNotDismiss(false);
					perviewPop.setTouchable(false);
					perviewPop.update();
					service.ts("不可编辑");
				}
			}
		}
		/**
		 * After each successful slot write, rewrites the preview with all slots joined and colours
		 * it by completeness, which means no null slot. While isLike is set, the button list is
		 * redrawn only when completeness changes, tracked in lastComplete.
		 */
		class ContentListener extends Jvarr.OnContentListener<String> {
			@Override
			public void onArray(JoArray<String> arr, String now, boolean success, Object... info) {
				if (success) {
					boolean done=arr.indexOf(null)==-1;
					setPerview(join(" "), done);
					if (pad != null && isLike) {
						// True exactly when done differs from lastComplete: with lastComplete
						// false and done true it updates and stores true, and a later write that
						// is still complete does nothing.
						if (!done ? lastComplete: (!lastComplete)) {
							pad.update();
							lastComplete = done;
						}
					}
				}
			}
		}
		/**
		 * Scales the panel's height away first; SmallAnimationListener then collapses the editor
		 * to its name tag.
		 */
		public void cmdSmall() {
			gui.setOnAnimationListener(gui.setScaleYAnimation(layout, 1000, 0, 300, 0), 0, new SmallAnimationListener());
		}
		class SmallAnimationListener implements GUI.OnAnimationListener {
			@Override
			public void onEnd(Animation ani, int repeat) {
				// isSmall is set first, so RotateHandler stops enlarging the editor.
				isSmall = true;
				popup.setEditable(false);
				name_layout.setVisibility(LinearLayout.VISIBLE);
				// Titles longer than five characters show their first five plus "...": a
				// seven-character title loses its last two.
				if (label.length() > 5) {
					name.setText(label.substring(0, 5) + "...");
				}
				layout_large.setVisibility(LinearLayout.GONE);
				ViewGroup.LayoutParams lparams=layout.getLayoutParams();
				// The width follows the name text.
				lparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				// The tag is 1.8 times the name's text size high: 20px text gives 36px, and the
				// corner image gets half that, 18 by 18.
				lparams.height = (int)(1.8f * name.getTextSize());
				layout.setLayoutParams(lparams);
				angle.setLayoutParams(new LinearLayout.LayoutParams(lparams.height / 2, lparams.height / 2));
				// Dragging now works from the name tag instead of the whole panel.
				popup.removeMovePopupView();
				popup.setMovePopupView(name);
				popup.update();
				// The preview is closed while the editor is small; cmdLarge reopens it.
				perviewClose();
			}
		}
		/**
		 * Re-reads the orientation, applies the large size through wdp and hdp, shows the form,
		 * makes the panel the drag handle and reopens the preview.
		 */
		public void cmdLarge() {
			isSmall = false;
			size.set(gui.isVerticalScreen() ? sv.largeV : sv.largeH);
			popup.setEditable(true);
			name_layout.setVisibility(LinearLayout.GONE);
			layout_large.setVisibility(LinearLayout.VISIBLE);
			gui.setScaleYAnimation(layout, 0, 1000, 300, 0);
			ViewGroup.LayoutParams lparams=layout.getLayoutParams();
			lparams.width = gui.wdp(size.w);
			lparams.height = gui.hdp(size.h);
			layout.setLayoutParams(lparams);
			popup.removeMovePopupView();
			popup.setMovePopupView(layout);
			popup.update();
			// perviewOpen does nothing when a preview window already exists.
			perviewOpen();
		}
		/**
		 * Untracks, clears the slots, dismisses the editor and closes its preview; any exception
		 * goes to gui.bc.
		 */
		public void exit() {
			try {
				sv.pops.remove(popup);
				arr.clear();
				popup.dismiss();
				perviewClose();
			} catch (Exception e) {
				gui.bc(e);
			}

		}
		/**
		 * Builds the row for one argument: a title from the key, then a widget chosen by the
		 * CmdParser.Word parsed from the value; a type 0 word picks its widget by word.key. If
		 * building fails, group is returned instead of a row.
		 */
		public View mode0(JFLinearLayout group, int id, Map.Entry<String, Object> entry) {
			LinearLayout layout;
			try {
				layout=(LinearLayout)JsView.from(ctx, R.layout.cmd_editor_item_layout);
				sv.theme.setBackground(layout, "cmd", "list_item_bg");
				TextView key=(TextView)JsView.from(ctx, R.layout.cmd_editor_item_title);
				sv.theme.setTextColor(key, "cmd", "list_item_titleColor");
				key.setText(entry.getKey());
				layout.addView(key);
				// The value is cast to String, so a non-string value throws, and the catch below
				// returns group.
				CmdParser.Word word=CmdParser.getWord((String)entry.getValue());
				switch (word.type) {
					case 0: {
							String type=word.key;
							// def and tag rows show fixed text taken by CmdParser.fromSpace from
							// the 示例 string at this id, and write that same text into the slot, so
							// the argument counts as filled at once.
							if (type.equals("def") || type.equals("tag")) {
								TextView def=(TextView)JsView.from(ctx, R.layout.cmd_editor_item_text);
								def.setText(CmdParser.fromSpace(cmd.optString("示例"), id));
								sv.theme.setTextColor(def, "cmd", "list_item_textColor");
								sv.theme.setBackground(def, "cmd", "list_item_defaultBg");
								layout.addView(def);
								arr.set(id, CmdParser.fromSpace(cmd.optString("示例"), id));
							} else if (type.equals("bool")) {
								View view=JsView.from(ctx, R.layout.cmd_editor_item_booleam);
								sv.theme.setBackground(view, "cmd", "list_item_inbg");
								EditText edit=(EditText)view.findViewById(R.id.cmdeditoritembooleam_edit);
								sv.theme.setTextColor(edit, "cmd", "list_item_textColor");
								sv.theme.setBackground(edit, "cmd", "list_item_defaultBg");
								Switch boo=(Switch)view.findViewById(R.id.cmdeditoritembooleam_switch);
								sv.theme.setBackground(boo, "cmd", "list_item_clickBg");
								edit.addTextChangedListener(new IndexWatcher(id));
								// The saved value is read before this call, which sets the slot to
								// "True". After that, the switch is set to match any saved value.
								String saved=arr.get(id);
								edit.setText("True");
								boo.setOnCheckedChangeListener(new CheckListener(edit));
								if (saved != null) {
									boo.setChecked(saved.equals("True"));
								}
								layout.addView(view);
							} else if (type.equals("num")) {
								// NumberWatcher stores an empty field as null, which keeps the
								// argument incomplete.
								EditText number=(EditText)JsView.from(ctx, R.layout.cmd_editor_item_editNumber);
								number.setHint("输入数值...");
								sv.theme.setTextColor(number, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(number, "cmd", "list_item_inputBg");
								number.addTextChangedListener(new NumberWatcher(id));
								if (arr.get(id) != null) {
									number.setText(arr.get(id));
								}
								// After a saved value is restored, the cursor goes to its end.
								number.setSelection(number.getText().length());
								layout.addView(number);
							} else if (type.equals("str")) {
								EditText str=(EditText)JsView.from(ctx, R.layout.cmd_editor_item_editString);
								str.setHint("输入内容...");
								sv.theme.setTextColor(str, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(str, "cmd", "list_item_inputBg");
								str.addTextChangedListener(new StringWatcher(id));
								if (arr.get(id) != null) {
									str.setText(arr.get(id));
								}
								str.setSelection(str.getText().length());
								layout.addView(str);
							} else if (type.equals("msg")) {
								// Message rows show a formatted preview in show, and the 添加 button
								// opens the icon picker, which inserts at the cursor.
								LinearLayout msgLayout=(LinearLayout)JsView.from(ctx, R.layout.cmd_editor_item_select_list);
								sv.theme.setBackground(msgLayout, "cmd", "list_item_inbg");
								TextView show=(TextView)msgLayout.findViewById(R.id.cmdeditoritemselectlist_show);
								show.setVisibility(View.VISIBLE);
								EditText msg=(EditText)msgLayout.findViewById(R.id.cmdeditoritemselectlist_input);
								sv.theme.setTextColor(msg, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(msg, "cmd", "list_item_inputBg");
								msg.addTextChangedListener(new MsgWatcher(id, show));
								TextView sel=(TextView)msgLayout.findViewById(R.id.cmdeditoritemselectlist_select);
								sel.setText("添加");
								sv.theme.setTextColor(sel, "cmd", "list_item_clickTextColor");
								sv.theme.setBackground(sel, "cmd", "list_item_clickBg");
								sel.setOnClickListener(new CharPickClick(msg));
								if (arr.get(id) != null) {
									msg.setText(arr.get(id));
								}
								msg.setSelection(msg.getText().length());
								layout.addView(msgLayout);
							} else if (type.equals("cmd")) {
								// The local cmd is a TextView and hides the cmd field within this
								// branch; tapping it opens selectCmd, and the pick fills the slot.
								TextView cmd=(TextView)JsView.from(ctx, R.layout.cmd_editor_item_text);
								cmd.setText("点击选择指令");
								sv.theme.setTextColor(cmd, "cmd", "list_item_clickTextColor");
								sv.theme.setBackground(cmd, "cmd", "list_item_clickBg");
								cmd.setOnClickListener(new CmdPickClick(id));
								if (arr.get(id) != null) {
									cmd.setText(arr.get(id));
								}
								layout.addView(cmd);
							} else if (type.equals("data")) {
								EditText data=(EditText)JsView.from(ctx, R.layout.cmd_editor_item_editNumber);
								data.setHint("输入属性值...");
								sv.theme.setTextColor(data, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(data, "cmd", "list_item_inputBg");
								data.addTextChangedListener(new DataWatcher(id));
								// dataEdit keeps the last data row built, tagged with its slot id,
								// so SelectItemReturn can fill it from a chosen item's data value.
								dataEdit = data;
								dataEdit.setTag(new Integer(id));
								if (arr.get(id) != null) {
									data.setText(arr.get(id));
								}
								data.setSelection(data.getText().length());
								layout.addView(data);
							} else if (type.equals("xyz")) {
								// Three components default to "~"; each successful set on XyzArray
								// rewrites slot id with them joined by spaces.
								Jvarr<String> xyz=new XyzArray(new String[]{"~", "~", "~"}, id);
								if (arr.get(id) != null) {
									// A saved value with fewer than three space-separated parts
									// throws here, and the row falls back to group.
									String[] xyzs=arr.get(id).split(" ");
									xyz.set(0, xyzs[0]);
									xyz.set(1, xyzs[1]);
									xyz.set(2, xyzs[2]);
								} else {
									// A new xyz slot starts as "~ ~ ~", so coordinates count as
									// filled.
									arr.set(id, xyz.join(" "));
								}
								LinearLayout xyzLayout=(LinearLayout)JsView.from(ctx, R.layout.cmd_editor_item_xyz);
								sv.theme.setBackground(xyzLayout, "cmd", "list_item_inbg");
								EditText x=(EditText)xyzLayout.findViewById(R.id.cmdeditoritemxyz_x);
								EditText y=(EditText)xyzLayout.findViewById(R.id.cmdeditoritemxyz_y);
								EditText z=(EditText)xyzLayout.findViewById(R.id.cmdeditoritemxyz_z);
								x.setSelection(x.getText().length());
								y.setSelection(y.getText().length());
								z.setSelection(z.getText().length());
								// Each field gets its text before its watcher is added, so these
								// initial values write nothing back.
								x.setText(xyz.get(0));
								sv.theme.setTextColor(x, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(x, "cmd", "list_item_inputBg");
								sv.theme.setTextColor(y, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(y, "cmd", "list_item_inputBg");
								sv.theme.setTextColor(z, "cmd", "list_item_inputTextColor");
								sv.theme.setBackground(z, "cmd", "list_item_inputBg");
								x.addTextChangedListener(new XWatcher(xyz));
								y.setText(xyz.get(1));
								y.addTextChangedListener(new YWatcher(xyz));
								z.setText(xyz.get(2));
								z.addTextChangedListener(new ZWatcher(xyz));
								layout.addView(xyzLayout);
							}
							break;
						}
					// Each case below builds the shared input-and-button row through item and
					// varies only the button label and the OnItemListener.
					case 4: {
							item("选择", layout, arr, id, new JsonEditListener(id));
							break;
						}
					case 3: {
							item("目标", layout, arr, id, new TargetItemListener(word));
							break;
						}
					case 2: {
							item("添加", layout, arr, id, new AddItemListener(word));
							break;
						}
					case 5: {
							item("选择", layout, arr, id, new MapItemListener(word));
							break;
						}
					case 1: {
							// The select listener also gets the row id, so a chosen item can fill
							// a later data row.
							item("选择", layout, arr, id, new SelectItemListener(word, id));
							break;
						}
					case 7: {
							item("添加", layout, arr, id, new AddStringListener(word));
							break;
						}
					// Opens a nested CmdPopup for the command named by word.value; its confirmed
					// result fills this slot.
					case 6: {
							TextView edit=(TextView)JsView.from(ctx, R.layout.cmd_editor_item_text);
							edit.setText("点击编辑");
							sv.theme.setTextColor(edit, "cmd", "list_item_clickTextColor");
							sv.theme.setBackground(edit, "cmd", "list_item_clickBg");
							edit.setOnClickListener(new EditCmdClick(word, id));
							if (arr.get(id) != null) {
								edit.setText(arr.get(id));
							}
							layout.addView(edit);
						}
				}
			} catch (Exception e) {
				service.onCatch(e);
				// On any failure the row is replaced by group, so one bad argument does not stop
				// the list.
				layout = group;
			}
			return layout;
		}
		/**
		 * Builds an input with a labelled button. ItemWatcher offers each edit to the listener's
		 * onItemEdit first and, when it returns false, stores the text in slot id, with empty
		 * stored as null; a saved slot is restored into the field.
		 */
		public void item(String label, LinearLayout layout, Jvarr<String> arr, int id, OnItemListener item) {
			View view=JsView.from(ctx, R.layout.cmd_editor_item_select_list);
			sv.theme.setBackground(view, "cmd", "list_item_inbg");
			EditText edit=(EditText)view.findViewById(R.id.cmdeditoritemselectlist_input);
			sv.theme.setTextColor(edit, "cmd", "list_item_inputTextColor");
			sv.theme.setBackground(edit, "cmd", "list_item_inputBg");
			TextView button=(TextView)view.findViewById(R.id.cmdeditoritemselectlist_select);
			sv.theme.setTextColor(button, "cmd", "list_item_clickTextColor");
			sv.theme.setBackground(button, "cmd", "list_item_clickBg");
			edit.addTextChangedListener(new ItemWatcher(item, edit, button, arr, id));
			button.setText(label);
			button.setOnClickListener(new ItemClick(item, edit, button));
			if (arr.get(id) != null) {
				edit.setText(arr.get(id));
			}
			edit.setSelection(edit.getText().length());
			layout.addView(view);
		}
		/**
		 * Creates the preview window once, focusable and touchable off, so it takes no input until
		 * its switch allows editing; it is filled and coloured before being shown.
		 */
		public void perviewOpen() {
			if (perviewPop == null) {
				perviewPop = new JvFeisWindow();
				perviewPop.setFocusable(false);
				perviewPop.setTouchable(false);
				View view=JsView.from(ctx, R.layout.perview);
				perview = (EditText)view.findViewById(R.id.perview_edit);
				sv.theme.setBackground(perview, "cmd", "perview_bg");
				sv.theme.setTextColor(perview, "cmd", "perview_undoneColor");
				sv.theme.setTextSize(perview, "cmd", "perview_textSize");
				setFont(perview);
				setPerview(arr.join(" "), arr.indexOf(null) == -1);
				perviewPop.setContentView(view);
				perviewPop.setWindowLayoutType(JoPopup.getUsableType());
				perviewPop.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
				perviewPop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
				perviewPop.setBackgroundDrawable(new ColorDrawable(0XFFFFFF));
				// The preview is placed with the gravity JsView.getGravity returns for "右上",
				// relative to gui.decor.
				perviewPop.showAtLocation(gui.decor, JsView.getGravity("右上"), 0, 0);
				Switch sw=(Switch)view.findViewById(R.id.perview_switch);
				sw.setOnCheckedChangeListener(new PerviewSwitchListener());
			}
		}
		private EditText perview;
		private JvFeisWindow perviewPop;
		/**
		 * Works when no preview exists, and always leaves perviewPop null so a later perviewOpen
		 * builds a new window.
		 */
		public void perviewClose() {
			if (perviewPop != null) {
				perviewPop.dismiss();
			}
			perviewPop = null;
		}
		/**
		 * Does nothing until the preview exists; done picks the perview_doneColor key, otherwise
		 * perview_undoneColor.
		 */
		public void setPerview(String text, boolean done) {
			if (perview != null && perviewPop != null) {
				perview.setText(text);
				if (done) {
					sv.theme.setTextColor(perview, "cmd", "perview_doneColor", 0XFF00FF00);
				} else {
					sv.theme.setTextColor(perview, "cmd", "perview_undoneColor", 0XFFFF0000);
				}
			}
		}
		/**
		 * True while the editor is collapsed to its name tag; RotateHandler checks it.
		 */
		boolean isSmall = false;
		long time;
		MainService.StartPopup popup;
		ImageView angle;
		LinearLayout layout;
		LinearLayout layout_large;
		TextView name;
		/**
		 * Last data row built by mode0, or null when the command has none.
		 */
		EditText dataEdit;
		FrameLayout name_layout;
		/**
		 * One slot per parsed argument, null meaning not yet filled; join(" ") gives the command
		 * text.
		 */
		Jvarr<String> arr = new Jvarr<String>();
		/**
		 * Button adapter redrawn by ContentListener to refresh the favourite image.
		 */
		JvAdapter<String> pad;
		FsonObject cmd;
		String label;
		Size size = new Size(0, 0);
		Set<Map.Entry<String, Object>> entries;
		ServiceView sv;
		/**
		 * Whether the current arguments were in dataLikes when the buttons were last drawn.
		 */
		boolean isLike = false;
		/**
		 * Completeness seen at the last button redraw, so ContentListener redraws only on a
		 * change.
		 */
		boolean lastComplete = false;
		class ItemWatcher extends JoContentWatcher {
			ItemWatcher(OnItemListener item, EditText edit, TextView btn, Jvarr<String> arr, int id) {
				this.item = item;
				this.edit = edit;
				this.btn = btn;
				this.arr = arr;
				this.id = id;
			}
			private final OnItemListener item;
			private final EditText edit;
			private final TextView btn;
			private final Jvarr<String> arr;
			private final int id;
			@Override
			public void onTextChanged(String old, String now, int start, int count) {
				// A true result means the listener took the edit and the slot is left alone; the
				// listeners here return false, so the text is always stored.
				if (!item.onItemEdit(edit, btn, now)) {
					arr.set(id, now.isEmpty() ? null: now);
				}
			}
		}
		class ItemClick implements View.OnClickListener {
			ItemClick(OnItemListener item, EditText edit, TextView btn) {
				this.item = item;
				this.edit = edit;
				this.btn = btn;
			}
			private final OnItemListener item;
			private final EditText edit;
			private final TextView btn;
			@Override
			public void onClick(View v) {
				item.onItemClick(edit, btn);
			}
		}
		/**
		 * A three-part coordinate array that writes itself, joined by spaces, back into one slot
		 * of the editor's arr after each successful change.
		 */
		class XyzArray extends Jvarr<String> {
			XyzArray(String[] arr, int id) {
				super(arr);
				this.id = id;
			}
			private final int id;
			@Override
			public void onMonitor(String old, boolean success, long stamp, Object... info) {
				if (success) {
					CmdPopup.this.arr.set(id, join(" "));
				}
			}
		}
		class XWatcher extends JoContentWatcher {
			XWatcher(Jvarr<String> xyz) {
				this.xyz = xyz;
			}
			private final Jvarr<String> xyz;
			@Override
			public void onTextChanged(String out, String now, int start, int before) {
				// An emptied coordinate field falls back to "~" rather than leaving a gap in the
				// joined value; the Y and Z watchers below do the same.
				xyz.set(0, now.isEmpty() ? "~": now);
			}
		}
		class YWatcher extends JoContentWatcher {
			YWatcher(Jvarr<String> xyz) {
				this.xyz = xyz;
			}
			private final Jvarr<String> xyz;
			@Override
			public void onTextChanged(String out, String now, int start, int before) {
				xyz.set(1, now.isEmpty() ? "~": now);
			}
		}
		class ZWatcher extends JoContentWatcher {
			ZWatcher(Jvarr<String> xyz) {
				this.xyz = xyz;
			}
			private final Jvarr<String> xyz;
			@Override
			public void onTextChanged(String out, String now, int start, int before) {
				xyz.set(2, now.isEmpty() ? "~": now);
			}
		}
		class CmdPickClick implements View.OnClickListener {
			CmdPickClick(int id) {
				this.id = id;
			}
			private final int id;
			@Override
			public void onClick(View v) {
				// Opens the command picker; the command it returns fills this slot and the tapped
				// text view.
				selectCmd(sv, new CmdPickListener(id, v));
			}
			class CmdPickListener implements JoReturnListener<String> {
				CmdPickListener(int id, View v) {
					this.id = id;
					this.v = v;
				}
				private final int id;
				private final View v;
				@Override
				public void onReturn(String... cmd) {
					// Every "/" is removed before storing, while the row shows the command
					// unchanged: "/a b" is stored as "a b".
					arr.set(id, cmd[0].replaceAll("/", ""));
					((TextView)v).setText(cmd[0]);
					service.ts(cmd[0]);
				}
			}
		}
		class EditCmdClick implements View.OnClickListener {
			EditCmdClick(CmdParser.Word word, int id) {
				this.word = word;
				this.id = id;
			}
			private final CmdParser.Word word;
			private final int id;
			@Override
			public void onClick(View v) {
				// Opens a nested editor for the entry named by word.value; its Confirm hands the
				// result to EditCmdReturn.
				new CmdPopup(sv, sv.entry.getFsonObject(word.value), new EditCmdReturn(id, v));
			}
			class EditCmdReturn implements JoReturnListener<String> {
				EditCmdReturn(int id, View v) {
					this.id = id;
					this.v = v;
				}
				private final int id;
				private final View v;
				@Override
				public void onReturn(String... cmd) {
					try {
						arr.set(id, cmd[0].replaceAll(" ", ""));
						((TextView)v).setText(cmd[0]);
					} catch (Exception e) {
						service.onCatch(e);
					}
				}
			}
		}
		class JsonEditListener extends OnItemListener {
			JsonEditListener(int id) {
				this.id = id;
			}
			private final int id;
			@Override
			public void onItemClick(EditText edit, TextView btn) {
				// Opens jsonEdit seeded with the tellraw entry; the returned text fills both the
				// slot and the field.
				ServiceView.jsonEdit(sv, sv.entry.getFsonObject("tellraw"), new JsonEditReturn(id, edit));
			}
			class JsonEditReturn implements JoReturnListener<String> {
				JsonEditReturn(int id, EditText edit) {
					this.id = id;
					this.edit = edit;
				}
				private final int id;
				private final EditText edit;
				@Override
				public void onReturn(String... cmd) {
					try {
						arr.set(id, cmd[0].replaceAll(" ", ""));
						edit.setText(cmd[0]);
					} catch (Exception e) {
						service.onCatch(e);
					}
				}
			}
		}
		/**
		 * Offers the word's map entries in selectItem; the chosen name goes into the field, and
		 * ItemWatcher stores it in the slot.
		 */
		class MapItemListener extends OnItemListener {
			MapItemListener(CmdParser.Word word) {
				this.word = word;
			}
			private final CmdParser.Word word;
			@Override
			public void onItemClick(EditText edit, TextView btn) {
				try {
					ServiceView.selectItem(sv, word.getMap(), new MapItemReturn(edit));
				} catch (Exception e) {
					service.onCatch(e);
				}
			}
			class MapItemReturn implements JoReturnListener<FsonObject> {
				MapItemReturn(EditText edit) {
					this.edit = edit;
				}
				private final EditText edit;
				@Override
				public void onReturn(FsonObject... item) {
					edit.setText(item[0].optString("name"));
				}
			}
		}
		class AddStringListener extends OnItemListener {
			AddStringListener(CmdParser.Word word) {
				this.word = word;
			}
			private final CmdParser.Word word;
			@Override
			public void onItemClick(EditText edit, TextView btn) {
				FsonArray data=new FsonArray();
				// The lists to offer are named by each word value without its first character;
				// names with no list in datas are skipped.
				for (String str:word.getValue()) {
					FsonArray jarr=sv.entry.datas.get(str.substring(1));
					if (jarr != null) {
						data.putAll(jarr);
					}
				}
				ServiceView.selectItem(sv, data, new AddStringReturn(edit));
			}
			class AddStringReturn implements JoReturnListener<FsonObject> {
				AddStringReturn(EditText edit) {
					this.edit = edit;
				}
				private final EditText edit;
				@Override
				public void onReturn(FsonObject... item) {
					String name=item[0].optString("name");
					// The first pick sets "\"a\"", and later picks append ",\"b\"", building
					// "\"a\",\"b\"".
					if (edit.getText().toString().isEmpty()) {
						edit.setText("\"" + name + "\"");
					} else {
						edit.append(",\"" + name + "\"");
					}
				}
			}
		}
		class AddItemListener extends OnItemListener {
			AddItemListener(CmdParser.Word word) {
				this.word = word;
			}
			private final CmdParser.Word word;
			@Override
			public void onItemClick(EditText edit, TextView btn) {
				// Same gathering as AddStringListener, but names are joined without quotes: a,b.
				FsonArray data=new FsonArray();
				for (String str:word.getValue()) {
					FsonArray jarr=sv.entry.datas.get(str.substring(1));
					if (jarr != null) {
						data.putAll(jarr);
					}
				}
				ServiceView.selectItem(sv, data, new AddItemReturn(edit));
			}
			class AddItemReturn implements JoReturnListener<FsonObject> {
				AddItemReturn(EditText edit) {
					this.edit = edit;
				}
				private final EditText edit;
				@Override
				public void onReturn(FsonObject... item) {
					String name=item[0].optString("name");
					if (edit.getText().toString().isEmpty()) {
						edit.setText(name);
					} else {
						edit.append("," + name);
					}
				}
			}
		}
		class TargetItemListener extends OnItemListener {
			TargetItemListener(CmdParser.Word word) {
				this.word = word;
			}
			private final CmdParser.Word word;
			/**
			 * An empty field opens the picker over the word's lists; a non-empty field opens the
			 * selector builder for refining it.
			 */
			@Override
			public void onItemClick(EditText edit, TextView btn) {
				try {
					String now=edit.getText().toString();
					if (now.isEmpty()) {
						FsonArray data=new FsonArray();
						for (String str:word.getValue()) {
							FsonArray jarr=sv.entry.datas.get(str.substring(1));
							if (jarr != null) {
								data.putAll(jarr);
							}
						}
						ServiceView.selectItem(sv, data, new TargetSelectListener(edit));
					} else {
						ServiceView.selector(sv, sv.entry.getSelector(), new SelectorListener(now, edit));
					}
				} catch (Exception e) {
					service.onCatch(e);
				}
			}
			@Override
			public boolean onItemEdit(EditText edit, TextView btn, String s) {
				// The button label follows the field content, and false lets ItemWatcher still
				// store the text.
				btn.setText(s.isEmpty() ? "目标": "选择器");
				return false;
			}
			class TargetSelectListener implements JoReturnListener<FsonObject> {
				TargetSelectListener(EditText edit) {
					this.edit = edit;
				}
				private final EditText edit;
				@Override
				public void onReturn(FsonObject... item) {
					String it=item[0].optString("name");
					// A name without "@" is wrapped as an entity-type selector: "x" becomes
					// "@e[type=x]".
					if (it.indexOf("@") == -1) {
						it = "@e[type=" + it + "]";
					}
					edit.setText(it);
				}

			}
			class SelectorListener implements JoReturnListener<String> {
				SelectorListener(String origin, EditText edit) {
					this.origin = origin;
					this.edit = edit;
				}
				private final String origin;
				private final EditText edit;
				@Override
				public void onReturn(String... sel) {
					// An empty result changes nothing; otherwise any bracket part of the original
					// is dropped first, so "@a[r=5]" with "[c=1]" gives "@a[c=1]", and text with
					// no "[" just gets the result appended.
					if (!sel[0].isEmpty()) {
						if ( origin.indexOf("[") != -1) {
							edit.setText(origin.substring(0, origin.indexOf("[")));
						}
						edit.append(sel[0]);
					}
				}
			}
		}
		class SelectItemListener extends OnItemListener {
			SelectItemListener(CmdParser.Word word, int pos) {
				this.word = word;
				this.pos = pos;
			}
			private final CmdParser.Word word;
			private final int pos;
			@Override
			public void onItemClick(EditText edit, TextView btn) {
				// Same gathering as AddItemListener; the row position goes to SelectItemReturn.
				FsonArray data=new FsonArray();
				for (String str:word.getValue()) {
					FsonArray jarr=sv.entry.datas.get(str.substring(1));
					if (jarr != null) {
						data.putAll(jarr);
					}
				}
				ServiceView.selectItem(sv, data, new SelectItemReturn(edit, pos));
			}
			class SelectItemReturn implements JoReturnListener<FsonObject> {
				SelectItemReturn(EditText edit, int id) {
					this.edit = edit;
					this.id = id;
				}
				private final EditText edit;
				private final int id;
				@Override
				public void onReturn(FsonObject... item) {
					String name=item[0].optString("name");
					int data=item[0].optInt("data", -1);
					edit.setText(name);
					if (data != -1) {
						if (dataEdit != null) {
							// A data value fills dataEdit only when that row comes after this one:
							// data row 3 is filled from select row 1, and a missing data value,
							// read as -1, fills nothing.
							if ((int)dataEdit.getTag() > id) {
								dataEdit.setText(data + "");
							}
						}
					}
				}
			}
		}
		class MsgWatcher extends JoContentWatcher {
			MsgWatcher(int id, TextView btn) {
				this.id = id;
				this.btn = btn;
			}
			private final int id;
			private final TextView btn;
			@Override
			public void onTextChanged(String old, String now, int start, int count) {
				try {
					// The raw text is stored as typed, so unlike the other watchers an emptied
					// field stores an empty string, not null.
					arr.set(id, now);
					btn.setText(fromHtml(now));
					Editable edit=btn.getEditableText();
					String text=edit.toString();
					// replace single-character icon names with their images
					for (FsonObject charicon:sv.entry.getCharicons().listObject()) {
						String c=charicon.optString("name");
						if (c.length() == 1) {
							// Each search starts one past the previous match, so every occurrence
							// is replaced: "a b a" for "a" matches at 0 and 4.
							int i=-1;
							while (true) {
								i = text.indexOf(c, i + 1);
								if (i == -1) {
									break;
								}
								edit.setSpan(new ImageSpan(sv.entry.getImage(charicon.optString("label")), ImageSpan.ALIGN_BASELINE), i, i + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
							}
						}
					}
				} catch (Exception e) {
					service.onCatch(e);
				}
			}
		}
		class DataWatcher extends JoContentWatcher {
			DataWatcher(int id) {
				this.id = id;
			}
			private final int id;
			@Override
			public void onTextChanged(String out, String now, int start, int count) {
				// An emptied data field stores null, leaving the argument incomplete.
				arr.set(id, now.isEmpty() ? null : now);
			}
		}
		class CharPickClick implements View.OnClickListener {
			CharPickClick(EditText edit) {
				this.edit = edit;
			}
			private final EditText edit;
			@Override
			public void onClick(View v) {
				selectChar(sv, sv.entry.getCharicons(), new CharPickListener(edit));
			}
			class CharPickListener implements JoReturnListener<FsonObject> {
				CharPickListener(EditText edit) {
					this.edit = edit;
				}
				private final EditText edit;
				@Override
				public void onReturn(FsonObject... icon) {
					try {
						// The chosen icon's name is inserted at the cursor; MsgWatcher then stores
						// the text and renders it.
						edit.getEditableText().insert(edit.getSelectionStart(), icon[0].optString("name"));
					} catch (Exception e) {
						service.onCatch(e);
					}
				}
			}
		}
		class CheckListener implements CompoundButton.OnCheckedChangeListener {
			CheckListener(EditText edit) {
				this.edit = edit;
			}
			private final EditText edit;
			@Override
			public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
				// Writing the text lets IndexWatcher store the value in the slot.
				edit.setText(isChecked ?"True": "False");
			}

		}
		class NumberWatcher extends JoContentWatcher {
			NumberWatcher(int id) {
				this.id = id;
			}
			private final int id;
			@Override
			public void onTextChanged(String out, String now, int start, int count) {
				// Empty input stores null so the number counts as unfilled; StringWatcher and
				// IndexWatcher follow the same rule.
				arr.set(id, now.isEmpty() ? null : now);
			}
		}
		class StringWatcher extends JoContentWatcher {
			StringWatcher(int id) {
				this.id = id;
			}
			private final int id;
			@Override
			public void onTextChanged(String out, String now, int start, int count) {
				arr.set(id, now.isEmpty() ? null : now);
			}
		}
		class IndexWatcher extends JoContentWatcher {
			IndexWatcher(int id) {
				this.id = id;
			}
			private final int id;
			@Override
			public void onTextChanged(String out, String now, int start, int count) {
				arr.set(id, now.isEmpty() ? null : now);
			}
		}
	}
	/**
	 * Callback pair for the rows built by item: onItemClick handles the button, and onItemEdit may
	 * take over typed edits; the default false lets ItemWatcher store them.
	 */
	public abstract static class OnItemListener {
		public abstract void onItemClick(EditText edit, TextView btn);
		public boolean onItemEdit(EditText edit, TextView btn, String s) {
			return false;
		}
	}
	/**
	 * Clipboard history window over sv.clipboard, with at most one per sv through sv.clipPopup. A
	 * tap copies a row back, a long press deletes it and saves the change, and changes to the
	 * clipboard array refresh the list. Like the editor, it switches between a large list and a
	 * small icon.
	 */
	public static class ClipPopup {
		
		ServiceView sv;
		public ClipPopup(ServiceView sv) {
			this.sv = sv;
			size.set(this.sv.largeV.w, this.sv.largeV.h);
			size.set(gui.isVerticalScreen() ? this.sv.largeV : this.sv.largeH);
			popup = service.popup(ServiceView.mode, R.layout.clip_listor, true, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, "居中", 0, 0, new ClipLayoutListener());
		}
		JvAdapter<String> ad;
		MainService.StartPopup popup;
		LinearLayout layout;
		ImageView icon;
		ImageView angle;
		FrameLayout icon_layout;
		LinearLayout large_layout;
		boolean isSmall = false;
		Size size = new Size(0, 0);
		class ClipLayoutListener implements MainService.OnLayoutListener {

			@Override
			public void onLayout(MainService.StartPopup pop, LinearLayout panel) {
				// The popup and panel are stored for cmdLarge, cmdSmall and exit.
				popup = pop;
				sv.pops.push(pop);
				layout = panel;
				try {
					icon_layout = (FrameLayout)panel.findViewById(R.id.cliplistor_icon_layout);
					icon = (ImageView)panel.findViewById(R.id.cliplistor_icon);
					icon.setImageBitmap(sv.entry.getImage("CmdEditorClip"));
					angle = (ImageView)panel.findViewById(R.id.cliplistor_angle);
					angle.setImageBitmap(sv.entry.feisd.图标);
					large_layout = (LinearLayout)panel.findViewById(R.id.cliplistor_layout);
					ListView lv=(ListView)panel.findViewById(R.id.cliplistor_list);
					ClipClick cc=new ClipClick();
					View small=panel.findViewById(R.id.cliplistor_small);
					small.setOnClickListener(cc);
					View exit=panel.findViewById(R.id.cliplistor_exit);
					exit.setOnClickListener(cc);
					icon.setOnClickListener(cc);
					lv.setFastScrollEnabled(true);
					// The adapter reads sv.clipboard directly, and ClipChangeListener refreshes it
					// when that array changes.
					lv.setAdapter(ad = new ClipAdapter(sv.clipboard));
					sv.clipboard.addOnArrayChangeListener(new ClipChangeListener());
					gui.addRotateMonitor(new ClipRotateHandler());
					cmdLarge();
				} catch (Exception e) {
					service.onCatch(e);
					// If wiring fails, the window is torn down through exit.
					exit();
				}
			}
			class ClipAdapter extends JvAdapter<String> {
				ClipAdapter(JoArray<String> arr) {
					super(arr);
				}

				@Override
				public View onView(JFLinearLayout group, final int index , final String item) {
					try {
						View v=JsView.from(ctx, group, R.layout.main_item);
						TextView title=(TextView) v.findViewById(R.id.mainitem_title);
						TextView cmd=(TextView) v.findViewById(R.id.mainitem_cmd);
						TextView info=(TextView) v.findViewById(R.id.mainitem_info);
						title.setText(item);
						cmd.setVisibility(View.GONE);
						info.setText("长按可删除");
						v.setOnClickListener(new ClipItemClick(item));
						// The long-press handler captures the row index at bind time; a refresh
						// rebinds rows with their new indexes.
						v.setOnLongClickListener(new ClipItemLongClick(index));
					} catch (Exception e) {
						service.onCatch(e);
					}
					return group;
				}
				class ClipItemClick implements View.OnClickListener {
					ClipItemClick(String item) {
						this.item = item;
					}
					private final String item;
					@Override
					public void onClick(View p1) {
						sv.clipboard.setText(item);
						service.ts("已复制！");
					}
				}
				class ClipItemLongClick implements View.OnLongClickListener {
					ClipItemLongClick(int index) {
						this.index = index;
					}
					private final int index;
					@Override
					public boolean onLongClick(View p1) {
						// The deletion is mirrored into feisd.clipText and saved through
						// saveSetting before the list is refreshed.
						sv.clipboard.delete(index);
						sv.entry.feisd.clipText.fill(sv.clipboard);
						sv.entry.feisd.saveSetting();
						ad.update(sv.clipboard);
						service.ts("已删除！");
						return true;
					}

				}

			}
			class ClipClick implements View.OnClickListener {

				@Override
				public void onClick(View view) {
					try {
						// Dispatches on view id: the icon restores the large list and refreshes
						// it, small collapses it, and exit closes the window.
						switch (view.getId()) {
							case R.id.cliplistor_icon: {
									cmdLarge();
									ad.update(sv.clipboard);
									break;
								}
							case R.id.cliplistor_small: {
									cmdSmall();
									break;
								}
							case R.id.cliplistor_exit: {
									exit();
									break;
								}
						}
					} catch (Exception e) {
						service.onCatch(e);
					}
				}
			}
			class ClipChangeListener implements JoArray.OnArrayChangeListener<String> {

				@Override
				public void onArrayChanged(JoArray<String> arr) {
					ClipPopup.this.ad.update(sv.clipboard);
				}
			}
			class ClipRotateHandler extends Handler {
				@Override
				public void handleMessage(Message msg) {
					size.set(msg.what == 0 ? sv.largeH: sv.largeV);
					// Same as the editor's rotation rule: a collapsed window keeps its icon size.
					if (!isSmall) cmdLarge();
				}
			}
		}
		public void cmdLarge() {
			// Does nothing until onLayout has stored the popup.
			if (popup != null) {
				size.set(gui.isVerticalScreen() ? sv.largeV : sv.largeH);
				isSmall = false;
				popup.setEditable(true);
				icon_layout.setVisibility(LinearLayout.GONE);
				gui.setScaleAnimation(layout, 0, 1000, 0, 1000, 200, 0);
				large_layout.setVisibility(LinearLayout.VISIBLE);
				ViewGroup.LayoutParams lparams=layout.getLayoutParams();
				lparams.width = gui.wdp(size.w);
				lparams.height = gui.hdp(size.h);
				layout.setLayoutParams(lparams);
				popup.removeMovePopupView();
				popup.setMovePopupView(layout);
				popup.update();
			}
		}
		public void cmdSmall() {
			if (popup != null) {
				gui.setOnAnimationListener(gui.setScaleAnimation(layout, 1000, 10, 1000, 10, 200, 0), 0, new ClipSmallListener());
			}
		}
		class ClipSmallListener implements GUI.OnAnimationListener {
			@Override
			public void onEnd(Animation ani, int repeat) {
				isSmall = true;
				popup.setEditable(false);
				icon_layout.setVisibility(LinearLayout.VISIBLE);
				// The icon box is sized from sv.iconSize minus 2 through gui.hypot, so an iconSize
				// of 50 gives hypot(48); the corner image uses 22 percent of iconSize.
				icon_layout.setLayoutParams(new LinearLayout.LayoutParams(gui.hypot(sv.iconSize - 2), gui.hypot(sv.iconSize - 2)));
				angle.setLayoutParams(new LinearLayout.LayoutParams(gui.hypot((int)(sv.iconSize * 0.22f)), gui.hypot((int)(sv.iconSize * 0.22f))));
				large_layout.setVisibility(LinearLayout.GONE);
				ViewGroup.LayoutParams lparams=layout.getLayoutParams();
				// Both axes wrap the content, so the window shrinks to the icon.
				lparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				lparams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				layout.setLayoutParams(lparams);
				popup.removeMovePopupView();
				// Dragging now works from the icon instead of the whole panel.
				popup.setMovePopupView(icon);
				popup.update();
			}
		}
		/**
		 * Dismisses the window if one exists, untracks it, removes the clipboard change listener,
		 * and clears sv.clipPopup so the editor's clip button can open a new window.
		 */
		public void exit() {
			if (popup != null) {
				popup.dismiss();
			}
			sv.pops.remove(popup);
			sv.clipboard.removeOnArrayChangeListener(null);
			sv.clipPopup = null;
		}
	}
}

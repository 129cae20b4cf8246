/*
 * Runs a floating helper as a foreground Android service: a small movable icon with a status line
 * (time, network speed or battery) that expands into a panel with four pages: MainLayout.指令列表, a
 * command editor with live suggestions, saved-command history and clipboard history. onCreate
 * loads the theme, the settings and the history and clipboard files, then builds the collapsed
 * icon; onStartCommand adds the notification whose buttons switch the status mode. The icon opens
 * 导航栏, which hands off to modeGui by guiMode. Editor typing reaches EditTextWatcher, which runs
 * EditSearchWorker on MainLayout.搜索线程 and posts results back through the edit field.
 */
package feis.kuyi6430.code;

import adrt.ADRTLogCatReader;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import feis.kuyi6430.en.action.JvBattery;
import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvDraw;
import feis.kuyi6430.en.grap.draw.JvPostDraw;
import feis.kuyi6430.en.grap.draw.color.JsColor;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFFrameLayout;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFListView;
import feis.kuyi6430.en.grap.fast.JFScrollLayout;
import feis.kuyi6430.en.grap.fast.JFScrollView;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.JwPopup;
import feis.kuyi6430.en.grap.post.PostUiT;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.grap.view.JvNotify;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.JvString;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.utils.JvClipboard;
import feis.kuyi6430.en.net.JvNetSpeed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class FW extends Service
{
	public Context ctx;
	public GUI gui;
	private JvNotify notification;
	private JFLinearLayout layout;
	/**
	 * Set to the running instance in onCreate; nested listeners such as ListCollapseClick reach
	 * the service's sound methods through it.
	 */
	public static FW fw;
	public static String 主题路径;
	/**
	 * Receives picks while the editor page is open: 手动编辑 sets it to an InsertReturnListener, and
	 * 快捷栏 and the other modeGui pages set it back to null.
	 */
	public static JoReturnListener<Item.数据> 手动监听;
	public LoadTheme theme;
	private MainLayout mainLayout;
	private JvPopup popup;
	private JvBattery jbat;
	private ImageView batteryView;
	private JFTextView timeview;
	private JFImageView mainIcon;
	private JvPostDraw pdraw;
	private JvClipboard clipd;
	private JFTextView tabInput;
	private JFTextView tabEdit;
	private JFTextView tabHistory;
	private JFTextView tabClipboard;
	JFLinearLayout main;

	/**
	 * Face bitmap chosen by FaceAnimator in its second phase and then shown on the icon.
	 */
	private Bitmap 当前表情;
	/**
	 * Cleared by setEditContent so that the text change it causes is not searched; EditTextWatcher
	 * sets it back on the next change.
	 */
	private boolean 是否手动 = true;
	/**
	 * Panel page: 0 MainLayout.指令列表, 1 editor, 2 history, 3 clipboard; saved by saveSettings and
	 * read back in onCreate.
	 */
	private int guiMode = 0;
	/**
	 * Status shown in timeview and highlighted in the notification: 0 clock, 1 network speed, 2
	 * battery current or temperature.
	 */
	private int showMode = 0;
	/**
	 * True while the icon is being dragged, so updateIcom leaves the drag face in place.
	 */
	private boolean isMoveIcon = false;
	private JvNetSpeed netSpeed=new JvNetSpeed();
	/**
	 * Phase of FaceAnimator: 0 refreshes the status text and may blink, 1 settles the resting
	 * face.
	 */
	private int 表情序列 = 0;
	/**
	 * Set when phase 0 showed the blink face, so phase 1 puts the open face back.
	 */
	private boolean 表情闭眼 = false;
	/**
	 * Which face set is active; in the code shown it is only ever set to 1.
	 */
	private int 当前表情id = 1;
	/**
	 * When true, onCreate skips the saved theme and its sounds, the face animation and the
	 * animated backgrounds, and choosing a theme only stores it.
	 */
	public static boolean safeMode=false;
	private boolean isSound=true;
	private int iconSize=80;
	public boolean autoFind=true;
	/**
	 * Default completion listener for sounds: releases the player once its clip ends.
	 */
	private MediaPlayer.OnCompletionListener mpocl=new PlayerReleaseListener();
	/**
	 * Used by the farewell sound: releases the player and then calls exit.
	 */
	private MediaPlayer.OnCompletionListener mpocDismiss=new ExitOnCompletionListener();
	/**
	 * Fixed pieces for updateMainTime: battery unit, temperature unit, upload and download arrows,
	 * and the clock pattern at index 4.
	 */
	private String[] chars={"mAh","℃","↑","↓","HH:mm.ss"};
	private int iconColor = 0xff0000ff;
	/**
	 * Saved commands, newest first, one per line of the file at 历史路径; each entry is fields joined
	 * by $: date, command, then optionally command id and label.
	 */
	public static JvArray<String> 历史项目 = new JvArray<>();
	/**
	 * Text files under the sdcard folder for history and clipboard entries; both are set in
	 * onCreate before anything reads them.
	 */
	public static String 历史路径,剪贴路径;
	/**
	 * First visible row of the clipboard and history lists, restored when those pages are rebuilt.
	 */
	private int 剪贴位置=0,历史位置=0;
	/**
	 * Result list shared by every SearchRunnable; each fill and each read of it holds this list's
	 * monitor.
	 */
	ArrayList 数据缓存=new ArrayList();
	/**
	 * Command matched for the editor text; its gist picks what to suggest for each word and its
	 * edit supplies the hint line.
	 */
	private Item.指令 手动缓存=null;
	/**
	 * Which result list the editor adapter shows: 0 commands, 1 items, 2 data entries, 3 fixed
	 * label,value strings, 4 the function list.
	 */
	private int 手动类型=4;
	/**
	 * Last text of the editor field, kept so the editor page and its star icon come back with it
	 * when rebuilt.
	 */
	private String 手动记录="";
	private boolean 实体标记=false;
	
	/**
	 * Plays a theme sound only while sound is on. An Integer is taken as a resource id and a
	 * String as a file path; any other type plays nothing. The player is released by comp when one
	 * is given, otherwise by mpocl, so a caller passing its own listener must release the player
	 * itself. Errors are passed to gui.ts instead of being thrown.
	 */
	private void playSound(Object res, float volume, MediaPlayer.OnCompletionListener comp) {
		if (isSound) {
			try {
				MediaPlayer 音效 = null;
				if (res instanceof Integer) {
					音效 = gui.playResSound((Integer) res);
				}
				if (res instanceof String) {
					音效 = GUI.playSdcardSound((String) res);
				}
				// Either factory may give null, in which case nothing is started.
				if (音效 != null) {
					音效.setVolume(volume, volume);
					音效.setOnCompletionListener(comp == null ? mpocl : comp);
					音效.start();
				}
			} catch (Exception e) {
				gui.ts("音效出错:" + e.getMessage());
			}
		}
	}
	/**
	 * Each play method below skips playback when the current theme has no clip for that event, and
	 * passes the theme's volume for it.
	 */
	public void playMenuSound() {
		if(theme.sound_main_menu!=null)
		playSound(theme.sound_main_menu, theme.volume_main_menu, null);
	}
	public void playSwitchSound() {
		if(theme.sound_switch_page!=null)
		playSound(theme.sound_switch_page, theme.volume_main_menu, null);
	}
	public void playDeleteSound() {
		if(theme.sound_delete!=null)
		playSound(theme.sound_delete, theme.volume_delete, null);
	}
	public void playMoveSound() {
		if(theme.sound_main_move!=null)
		playSound(theme.sound_main_move, theme.volume_main_move, null);
	}
	public void playMainSound() {
		if(theme.sound_main_open!=null)
		playSound(theme.sound_main_open, theme.volume_door_open, null);
	}
	public void playHideSound() {
		if(theme.sound_main_hide!=null)
		playSound(theme.sound_main_hide, theme.volume_main_hide, null);
	}
	public void playOpenSound() {
		if(theme.sound_door_open!=null)
		playSound(theme.sound_door_open, theme.volume_door_open, null);
	}
	public void playCloseSound() {
		if(theme.sound_door_close!=null)
		playSound(theme.sound_door_close, theme.volume_door_close, null);
	}

	public void playClickSound() {
		if(theme.sound_open_edit!=null)
		playSound(theme.sound_open_edit, theme.volume_open_edit, null);
	}
	/**
	 * If sound is off or the theme has no farewell clip, exit runs at once and ends the process;
	 * otherwise the clip plays and ExitOnCompletionListener calls exit when it finishes, so the
	 * service stays up until the sound ends.
	 */
	public void playBeySound() {
		if(!isSound||theme.sound_main_bye==null)
			exit();
		if(theme.sound_main_bye!=null)
		playSound(theme.sound_main_bye, theme.volume_main_bye, mpocDismiss);
	}
	/**
	 * Copies the four bundled themes from assets into the themes folder on the sdcard. For each
	 * one, a copy already on disk is loaded first and deleted when it loads, so the fresh asset
	 * replaces it. Any exception stops the remaining copies and goes to gui.bc.
	 */
	public void unzipTheme(){
		String t="/games/cmd/themes/";
		try {
			t=JsFile.sdcard(t);
			{
				LoadTheme lt=new LoadTheme(gui);
				lt.load(t+"luoxiaohei.cmt");
				if(lt.isAvailable)lt.delete();
				JsFile.fromAssetsToFile(ctx,"themes/luoxiaohei.cmt",t+"luoxiaohei.cmt");
			}
			{
				LoadTheme lt=new LoadTheme(gui);
				lt.load(t+"moren.cmt");
				if(lt.isAvailable)lt.delete();
				JsFile.fromAssetsToFile(ctx,"themes/moren.cmt",t+"moren.cmt");
			}
			{
				LoadTheme lt=new LoadTheme(gui);
				lt.load(t+"mc001.cmt");
				if(lt.isAvailable)lt.delete();
				JsFile.fromAssetsToFile(ctx,"themes/mc001.cmt",t+"mc001.cmt");
			}
			{
				LoadTheme lt=new LoadTheme(gui);
				lt.load(t+"pink.cmt");
				if(lt.isAvailable)lt.delete();
				JsFile.fromAssetsToFile(ctx,"themes/pink.cmt",t+"pink.cmt");
			}
		}catch(Exception e){
			gui.bc(e);
		}
	}
	/**
	 * Stores or reads the path of the chosen theme in t.t. With s non-null the path is saved and
	 * "" returned; with null the stored path is returned, or "" when the file is empty. The
	 * bundled themes are unpacked first when t.t is missing or MainActivity.isUpdate is set, so a
	 * first run or an update finds them on disk.
	 */
	public String saveTheme(String s){
		String t="/games/cmd/t.t";
		t=JsFile.sdcard(t);
		if (!new File(t).exists() || MainActivity.isUpdate) {
			unzipTheme();
		}
		if (s != null)
			JsFile.saveString(t, s);
		else {
			String ts = JsFile.readSdcardString(t);
			if (!ts.isEmpty())
				return ts;
		}
		return "";
	}
	@Override
	public void onCreate()
	{
		ADRTLogCatReader.onContext(this,"com.aide.ui2");
		super.onCreate();
		fw=this;
		gui=MainActivity.gui;
		gui.swapAppContext();
		ctx = getApplicationContext();
		theme=new LoadTheme(gui);
		主题路径=JsFile.sdcard("/games/cmd/themes/");
		try{
			if(!safeMode){
				theme.load(saveTheme(null));
				theme.loadSounds();
			}
			clipd=new ClipboardSaver(ctx);
			popup = new JvPopup(ctx, FW.safeMode?"优先电话":"系统警告");
			popup.setGravity("居中");
			popup.setEditable(true,false);
			popup.setFullScreen(true);
			popup.addFlag(JvPopup.getFlag("取消触摸模型"));
			mainLayout=new MainLayout(this);
		}catch(Exception e){gui.bc("悬浮窗初始化出错",e);}
		try{
			历史路径=JsFile.sdcard("/games/cmd/h.t");
			剪贴路径=JsFile.sdcard("/games/cmd/c.t");
			// A missing history file is seeded with one sample entry in the date$command form; an
			// existing one is read line by line into 历史项目.
			if(!new File(历史路径).isFile()){
				JsFile.saveString(历史路径,"2018-05-15 22:37.16$/give @p command_block 100 0");
			}else{
				JvArray ja=JsFile.readScardStringArray(历史路径);
				if(ja.length>0)历史项目.update((String[])ja.toArray());
			}
			// A missing clipboard file is created from what clipd holds now; an existing one is
			// parsed by Tools.toClipArray and added to clipd only when the file had content.
			if(!new File(剪贴路径).isFile()){
				JsFile.saveString(剪贴路径,Tools.toClipString(clipd));
			}else{
				String t=JsFile.readSdcardString(剪贴路径);
				JvArray<CharSequence> t2=Tools.toClipArray(t);
				if(t!=null&&!t.isEmpty())
					clipd.add(t2);
			}
			// Display settings come from MainActivity.settings; saveSettings and the toggle
			// listeners write them back.
			guiMode=MainActivity.settings.getInt("guiMode");
			showMode=MainActivity.settings.getInt("showMode");
			isSound=MainActivity.settings.getInt("sound")==1;
			iconSize=MainActivity.settings.getInt("iconSize");
			autoFind=MainActivity.settings.getBoolean("autoFind");
			// layout is the popup's root; 快捷栏 and 导航栏 both rebuild its children, and mainLayout
			// keeps a reference to it.
			layout = new JFLinearLayout(ctx);
			layout.o(1);
			mainLayout.setLayout(layout);
			快捷栏(layout);
			if (popup != null) {
				popup.setContentView(layout);
				// The popup reopens where PopupMoveSaver last stored it.
				popup.setPosition(MainActivity.settings.getInt("popupX"), MainActivity.settings.getInt("popupY"));
			} else MainLayout.tz(gui, "悬浮窗未创建！");
			mainLayout.预览窗口();
			// Ranges for the animated background drawer that 导航栏 starts on the page area when the
			// theme gives no image.
			pdraw=new JvPostDraw();
			pdraw.sRange(0,150);
			pdraw.vRange(800,1000);
			pdraw.hRange(0,360);
			pdraw.update();
			
			// Battery changes reach whichever battery views exist through BatteryListener.
			jbat=new JvBattery(ctx);
			jbat.setOnBatteryListener(new BatteryListener());
			// The face animation also drives the status text, so in safe mode the status line
			// keeps the fixed label that 快捷栏 gave it.
			if(!safeMode)
				new PostUiT().post(new FaceAnimator()).put();
			else if(timeview!=null)timeview.text(" 安全模式 ");
		}catch(Exception e){gui.bc("悬浮窗数据出错",e);}
	}
	/**
	 * Writes the three display values into MainActivity.settings, then the whole settings object
	 * to MainActivity.settingPath, so values other listeners put there (sound, autoFind, popup
	 * position) are written to disk at the same time.
	 */
	public void saveSettings(){
		try {
			MainActivity.settings.put("guiMode", guiMode);
			MainActivity.settings.put("showMode", showMode);
			MainActivity.settings.put("iconSize", iconSize);
			JsFile.saveStringToFile(MainActivity.settingPath, MainActivity.settings.toString());
		} catch (Exception e) {
			gui.bc(e);
		}
	}
	/**
	 * Marks a normal shutdown in settings before saving them.
	 */
	public void exitSave(){
		try {
			MainActivity.settings.put("safeExit", true);
		} catch (Exception e) {
			gui.bc(e);
		}
		saveSettings();
	}
	/**
	 * Skips updates while the icon is dragged, so the drag face stays, and while the icon does not
	 * exist because the panel is open.
	 */
	private void updateIcom(Bitmap bmp) {
		if (!isMoveIcon)
			if (mainIcon != null)
				mainIcon.image(bmp);
	}
	/**
	 * Shows the selected mode's notification icon in its _w variant and the other two in _b,
	 * reports the mode through MainLayout.tz, and saves settings. A showMode outside 0 to 2
	 * changes no icon but still saves.
	 */
	private void updateNotifyIcon(){
		switch (showMode) {
			case 0:
				notification.setImageViewResource(R.id.notify_time, R.drawable.te_w);
				notification.setImageViewResource(R.id.notify_kb, R.drawable.kb_b);
				notification.setImageViewResource(R.id.notify_mah, R.drawable.ma_b);
				MainLayout.tz(gui, "当前为显示时间(❁´ω`❁)");
				break;
			case 1:
				notification.setImageViewResource(R.id.notify_time, R.drawable.te_b);
				notification.setImageViewResource(R.id.notify_kb, R.drawable.kb_w);
				notification.setImageViewResource(R.id.notify_mah, R.drawable.ma_b);
				MainLayout.tz(gui, "当前为显示网速(✪▽✪)");
				break;
			case 2:
				notification.setImageViewResource(R.id.notify_time, R.drawable.te_b);
				notification.setImageViewResource(R.id.notify_kb, R.drawable.kb_b);
				notification.setImageViewResource(R.id.notify_mah, R.drawable.ma_w);
				MainLayout.tz(gui, "当前为显示电流(*^_^*)");
				break;
		}
		saveSettings();
	}
	/**
	 * Refreshes the collapsed status text from showMode; FaceAnimator calls it at the start of
	 * each of its cycles.
	 */
	private void updateMainTime(){
		switch (showMode) {
			case 0:
				if (timeview != null)
					timeview.text(JvString.getDateFormat(System.currentTimeMillis(), chars[4]));
				break;
			case 1:
				// Only the larger of the two speeds is shown, with its arrow; when both are equal
				// the download value is shown.
				long u = netSpeed.getUploadSpeedValue();
				long d = netSpeed.getDownloadSpeedValue();
				if (timeview != null)
					timeview.text(u > d ? chars[2] + JvNetSpeed.from(u) : chars[3] + JvNetSpeed.from(d));
				break;
			case 2:
				if (timeview != null){
					// Below Android 8.1 the battery current is shown with the mAh unit; from 8.1
					// on the battery temperature is shown instead.
					if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O_MR1)
					timeview.text(JvBattery.getCurrent() + chars[0]);
					else timeview.text(JvBattery.getTemperature(ctx) + chars[1]);
				}
				break;
		}
	}
	/**
	 * Saves settings, closes the popup and the notification, stops the service and ends the
	 * process. It relies on onStartCommand having created notification.
	 */
	public void exit() {
		exitSave();
		popup.dismiss();
		notification.kill();
		stopSelf();
		System.exit(0);
	}


	/**
	 * Static helper that builds a message dialog on gui's context, with the text in a scrolling
	 * note-style panel, so it needs no service instance. Errors go to gui.bc.
	 */
	public static void 提醒(GUI gui, String str) {
		try {
			JvPopup dialog = new JvPopup(gui.getContext(), "系统警告");
			dialog.setEditable(false);
			dialog.setGravity("居中");
			JFLinearLayout jl = new JFLinearLayout(gui.getContext());
			jl.o(1);
			JFScrollView sc=new JFScrollView(jl);
			sc.fill(true);sc.params(gui.jz(gui.wdp(600),gui.wdp(800)));
			sc.bg(DrawPng.NoteBG(0xffeeeeee));
			JFTextView jt = new JFTextView(sc);
			jt.set(str, 12, 0xff000000, "居中");
			jt.params(gui.js(-2,-2));
			dialog.setBaseView(jl);
		} catch (Exception e) {
			gui.bc(e);
		}
	}

	/**
	 * Rebuilds jl as the collapsed form: the face icon with the status line under it. Both pick
	 * listeners are cleared first so picks are no longer inserted into an editor that is gone.
	 * When JsMath.random(0,100) gives below 35, a new random iconColor is picked.
	 */
	public void 快捷栏 (JFLinearLayout jl) {
		mainLayout.图标监听 = null;
		手动监听 = null;
		jl.removeAllViews();
		jl.bg(new Integer(0)).params(gui.jz(-1, -1, "居中"));
		if(JsMath.random(0,100)<35)
			iconColor=JsColor.random();
		popup.setEditable(false);
		mainIcon = new JFImageView(jl).image(theme.face_01);
		mainIcon.params(gui.jz(gui.wdp(iconSize), gui.wdp(iconSize), "居中"));
		// Shared by both views' touch listener: [0] holds the press time and [1] is -1 while a
		// drag is in progress.
		final long[] time = new long[2];
		IconTouchListener lis=new IconTouchListener(time);
		// The icon gets a click listener that opens the panel, the drag-resize touch listener, and
		// a move listener that stores the popup position.
		popup.setMovePopupView(mainIcon, new Object[]{new OpenNavClick(jl), lis,new PopupMoveSaver()});
		int[] battery = gui.getBattery();
		// Worked sizes for iconSize 80: icon 80 by 80, status text 80*2/9 = 17, status box 80 +
		// 80/8 = 90 wide and 80/7*3 = 33 high, all passed through gui.wdp.
		timeview = new JFTextView(jl).text(" 安全模式 ").size(0, gui.wdp(iconSize * 2 / 9)).single(true);
		timeview.color(0xff4aeeff).bold(true).shadow(1, 2, 2, 0xf0505050).gravity("上中");
		// The battery bar bitmap becomes the status line's background, from level battery[0] and
		// flag battery[2], where 1 selects the charging look.
		timeview.bg(电池进度(battery[0], battery[2]));
		timeview.params(gui.jz(gui.wdp(iconSize + iconSize / 8), gui.wdp(iconSize / 7 * 3), "居中"));
		// The status line shares the same touch listener, so a drag started on it also enlarges
		// the icon.
		popup.setMovePopupView(timeview, new Object[]{lis});
	}
	/**
	 * Builds the drop-down menu anchored to view (the battery icon): options, theme, sound toggle,
	 * match toggle and exit. Row heights come from the anchor's height and corner radii are that
	 * height / 6, so a 48 px anchor gives radius 8.
	 */
	public void 选项(final View view) {
		try {
			final JwPopup menu = new JwPopup(gui.hdp(150), ViewGroup.LayoutParams.WRAP_CONTENT);
			menu.setFocusable(true);
			final JFLinearLayout root=new JFLinearLayout(ctx).o(1).bg(new Integer(-251658241))
				.w(gui.hdp(150)).h(gui.hdp(-1)).gravity("居中");		
			JFTextView text= new JFTextView(root).set("选项", 14, -1, "居中");
			text.bg(JsDraw.round(0xff5dd4dd, view.getHeight() / 6));
			text.params(gui.jz(gui.hdp(1), gui.hdp(2), gui.hdp(140), view.getHeight()));
			text.on(new SettingsOptionClick(menu));
			new JFTextView(root).set("主题", 14, -1, "居中").bg(JsDraw.round(0xff5dd4dd, view.getHeight() / 6))
				.params(gui.jz(gui.hdp(1), gui.hdp(2), gui.hdp(140), view.getHeight())).on(new ThemeOptionClick(menu));
			JFTextView tv= new JFTextView(root).set(isSound?"音效 开":"音效 关", 14, -1, "居中");
			tv.bg(JsDraw.round(0xff5dd4dd, view.getHeight() / 6));
			tv.params(gui.jz(gui.hdp(1), gui.hdp(2),  gui.hdp(140), view.getHeight()));
			tv.on(new SoundToggleClick(tv));
			tv = new JFTextView(root).set(autoFind?"输入匹配 开":"输入匹配 关", 14, -1, "居中");
			tv.bg(JsDraw.round(0xff5dd4dd, view.getHeight() / 6));
			tv.params(gui.jz(gui.hdp(1), gui.hdp(2), gui.hdp(140), view.getHeight()));
			tv.on(new AutoFindToggleClick(tv));
			 new JFTextView(root).set("退出", 14, -1, "居中")
				.bg(JsDraw.round(0xff5dd4dd, view.getHeight() / 6)).w(gui.hdp(140)).h(view.getHeight()).top(gui.hdp(2)).bottom(20)
				.on(new ExitOptionClick(menu));
			menu.setBackgroundDrawable(new BitmapDrawable());
			menu.setContentView(root);
			menu.showAsDropDown(view, view.getWidth() - gui.wdp(150), gui.hdp(2));
		} catch (Exception e) {
			gui.bc(e);
		}
	}
	/**
	 * Opens the settings dialog inflated from R.layout.settings: three status mode icons, a close
	 * button and an icon size bar with range 0 to 300 that starts at iconSize. The listeners write
	 * showMode and iconSize directly, so changes apply before the dialog closes.
	 */
	public void 首选项() {
		try {
			JvPopup jp = new JvPopup(ctx, "电话");
			jp.setGravity("居中");
			jp.setEditable(false);
			JFLinearLayout jl = new JFLinearLayout(ctx);
			jl.o(1);
			jl.bg(new Integer(0xff202020));
			View view = LayoutInflater.from(ctx).inflate(R.layout.settings, jl);

			ImageView ivt = (ImageView)view.findViewById(R.id.setting_time);
			ImageView ivn = (ImageView)view.findViewById(R.id.setting_kb);
			ImageView ivb = (ImageView)view.findViewById(R.id.setting_mah);
			ImageView ivc = (ImageView)view.findViewById(R.id.setting_back);
			TextView tv = (TextView)view.findViewById(R.id.settings_sbt);
			SeekBar sb = (SeekBar)view.findViewById(R.id.settings_sb);

			ivt.setOnClickListener(new TimeModeClick(ivt,ivn,ivb));
			ivn.setOnClickListener(new NetModeClick(ivt,ivn,ivb));
			ivb.setOnClickListener(new BatteryModeClick(ivt,ivn,ivb));
			ivc.setOnClickListener(new SettingsCloseClick(jp));
			updateSettingIcon(ivt, ivn, ivb);
			tv.setText("图标大小:" + iconSize);
			sb.setMax(300);
			sb.setProgress(iconSize);
			sb.setOnSeekBarChangeListener(new IconSizeSeekListener(tv));
			jp.setContentView(jl);
		} catch (Exception e) {
			gui.bc(e);
		}
	}
	/**
	 * Same selected and unselected pattern as updateNotifyIcon, applied to the dialog's three
	 * icons.
	 */
	private void updateSettingIcon(ImageView ivt, ImageView ivn, ImageView ivb) {
		switch (showMode) {
			case 0:
				ivt.setImageResource(R.drawable.te_w);
				ivn.setImageResource(R.drawable.kb_b);
				ivb.setImageResource(R.drawable.ma_b);
				break;
			case 1:
				ivt.setImageResource(R.drawable.te_b);
				ivn.setImageResource(R.drawable.kb_w);
				ivb.setImageResource(R.drawable.ma_b);
				break;
			case 2:
				ivt.setImageResource(R.drawable.te_b);
				ivn.setImageResource(R.drawable.kb_b);
				ivb.setImageResource(R.drawable.ma_w);
				break;
		}
	}
	/**
	 * Collapses the panel first, then opens the theme dialog: a title bar with reset, a movable
	 * title and close, a label with the themes folder, and a list of theme files from
	 * theme.getThemes. The list area uses the theme's other_window_bg when set, otherwise an
	 * animated background outside safe mode.
	 */
	public void 主题选项() {
		try {
			快捷栏(layout);
			JvPopup dialog = new JvPopup(ctx, "系统警告");
			dialog.setEditable(false);
			dialog.setGravity("居中");
			JFLinearLayout jfl = new JFLinearLayout(gui.getContext()), jl;
			jfl.o(1);
			jl = new JFLinearLayout(jfl).params(gui.jz(gui.wdp(700), gui.hdp(theme.navigation_bar_height))).gravity("下中").o(0)
				.bg(theme.navigation_bar_bg);
			JFTextView reset=new JFTextView(jl).set("重置", 14, theme.navigation_bar_text_color, "居中").bold(true)
				.params(gui.jz(gui.hdp(55), gui.hdp(55)));
			dialog.setMovePopupView(new JFTextView(jl).set("主题设置", 14, theme.navigation_bar_text_color, "居中").bold(true)
				.params(gui.jz(2, 0, gui.wdp(700) - gui.hdp(110), gui.hdp(55))));
			new JFTextView(jl).set("╳", 14, theme.navigation_bar_text_color, "居中").bold(true)
				.params(gui.jz(gui.hdp(55), gui.hdp(55))).on(new CloseClick(dialog));

			new JFTextView(jfl).text("主题所在目录: /games/cmd/themes/*.cmt").size(11).color(0xff000000).gravity("居中").bold(true)
				.w(gui.wdp(-2)).h(gui.hdp(-1)).bg(new Integer(0xffaaaaaa));

			final ThemeListAdapter tla = new ThemeListAdapter(theme.getThemes(), dialog);
			// Reset re-copies the bundled themes and reloads this adapter's list.
			reset.on(new RefreshThemesClick(tla));

			final JFLinearLayout ls=new JFLinearLayout(jfl);
			JvPostDraw a=new JvPostDraw();
			a.sRange(0,150);
			a.vRange(800,1000);
			a.hRange(0,360);
			if(theme.other_window_bg!=null)
				ls.bg(theme.other_window_bg);
			else if(!safeMode){
				a.startDrawAutoDestroy(ls);
			}
			new JFListView(ls).w(gui.wdp(700)).h(gui.hdp(400)).adapter(tla).dividerHeight(gui.hdp(50));

			dialog.setContentView(jfl);
		} catch (Exception e) { gui.bc(e);}
	}
	/**
	 * Rebuilds jl as the expanded panel. timeview and mainIcon are nulled first so FaceAnimator
	 * and the resize listener, which check them for null, stop touching the collapsed views. The
	 * panel has a title bar (back, movable title, and a battery icon that opens 选项), four tab
	 * buttons and the page area main, filled by modeGui.
	 */
	public void 导航栏(JFLinearLayout jl) {
		timeview = null;mainIcon = null;jl.removeAllViews();popup.setEditable(true);
		final JFLinearLayout nav = new JFLinearLayout(jl).params(gui.jz(gui.wdp(600), gui.hdp(theme.navigation_bar_height)))
			.gravity("下中").o(0).bg(theme.navigation_bar_bg);
		JFTextView text= new JFTextView(nav);
		text.set("<<", 14, theme.navigation_bar_text_color, "居中").bold(true);
		text.params(gui.jz(gui.hdp(50), gui.hdp(50)));text.on(new BackClick(jl));
		JFTextView text2=new JFTextView(nav);
		text2.set("命令方块 指令复制", 14, theme.navigation_bar_text_color, "居中").bold(true);
		text2.params(gui.jz(2, 0, gui.wdp(600) - gui.hdp(100), gui.hdp(50)));
		// The title is only a handle for moving the popup; its click does nothing and its moves
		// are stored like the icon's.
		popup.setMovePopupView(text2, new Object[]{new NoopClick(),new NavPopupMoveSaver()});
		batteryView = new ImageView(ctx);
		int[] battery = gui.getBattery();
		batteryView.setImageBitmap(电池图标(battery[0], battery[2]));
		batteryView.setLayoutParams(gui.jz(2, 0, gui.hdp(50), gui.hdp(50)));
		batteryView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		batteryView.setOnClickListener(new BatteryIconClick());
		nav.addView(batteryView);
		// A horizontally scrolling strip holding one empty grey row.
		JFScrollLayout infoScroll = new JFScrollLayout(jl);
		infoScroll.o(0);
		infoScroll.bar(false);
		JFLinearLayout infoLayout= new JFLinearLayout(infoScroll);
		infoLayout.o(0);
		infoLayout.bg(new Integer(0xffaaaaaa));
		
		final JFLinearLayout pageNav=new JFLinearLayout(jl).o(0).w(gui.wdp(600)).h(gui.hdp(45)).gravity("居中");
		tabInput = new JFTextView(pageNav).set("选填 ", 13, theme.page_unselected_text_color, "居中").bg(theme.page_unselected_bg).w(gui.wdp(145))
			.h(gui.hdp(40)).on(new InputTabClick());
		tabEdit = new JFTextView(pageNav).set("编辑 ", 13, theme.page_unselected_text_color, "居中").bg(theme.page_unselected_bg).w(gui.wdp(145))
			.h(gui.hdp(40)).left(5).on(new EditTabClick());
		tabHistory = new JFTextView(pageNav).set("记录 ", 13, theme.page_unselected_text_color, "居中").bg(theme.page_unselected_bg).w(gui.wdp(145))
			.h(gui.hdp(40)).left(5).on(new HistoryTabClick());
		tabClipboard = new JFTextView(pageNav).set("剪贴 ", 13, theme.page_unselected_text_color, "居中").bg(theme.page_unselected_bg).w(gui.wdp(145))
			.h(gui.hdp(40)).left(5).on(new ClipboardTabClick());

		// main is a MainDrawLayout so the animated background stops when this page leaves the
		// window.
		main= new MainDrawLayout(jl);
		main.o(1);
		if(theme.main_window_bg!=null)
			main.bg(theme.main_window_bg);
		else if(!safeMode){
			pdraw.startDraw(main);
		}
		modeGui(main);
	}

		/**
		 * Resets all four tabs to the unselected style, then builds the page for guiMode in jl and
		 * highlights its tab. Pages 0, 2 and 3 clear both pick listeners and the preview, since
		 * only the editor accepts picks; page 1 sets them in 手动编辑. Settings are saved on every
		 * switch so the page comes back next time.
		 */
		public void modeGui(JFLinearLayout jl) {
		tabInput.bg(theme.page_unselected_bg);tabEdit.bg(theme.page_unselected_bg);tabHistory.bg(theme.page_unselected_bg);tabClipboard.bg(theme.page_unselected_bg);
		tabInput.color(theme.page_unselected_text_color);tabEdit.color(theme.page_unselected_text_color);tabHistory.color(theme.page_unselected_text_color);tabClipboard.color(theme.page_unselected_text_color);
		switch (guiMode) {
			case 0:
				mainLayout.指令列表(null, jl, null);
				mainLayout.图标监听=null;
				手动监听=null;
				mainLayout.预览("");
				tabInput.bg(theme.page_selected_bg);tabInput.color(theme.page_selected_text_color);
				break;

			case 1:
				手动编辑(jl);
				tabEdit.bg(theme.page_selected_bg);tabEdit.color(theme.page_selected_text_color);
				break;

			case 2:
				收藏及历史(jl , null);
				mainLayout.图标监听=null;
				手动监听=null;
				mainLayout.预览("");
				tabHistory.bg(theme.page_selected_bg);tabHistory.color(theme.page_selected_text_color);
				break;

			case 3:
				剪贴板(jl, null);
				mainLayout.图标监听=null;
				手动监听=null;	
				mainLayout.预览("");
				tabClipboard.bg(theme.page_selected_bg);tabClipboard.color(theme.page_selected_text_color);
				break;
		}
		saveSettings();
	}
	/**
	 * Shows clipboard history from clipd. The saved scroll row is restored only while it is still
	 * inside the list; otherwise it goes back to 0.
	 */
	public void 剪贴板(JFLinearLayout jl, String s) {
		jl.removeAllViews();
		jl.gravity("左上");
		JvAdapter cad=new ClipboardAdapter(clipd.toArray());
		JFListView jv=new JFListView(jl).w(gui.wdp(600)).h(gui.hdp(380)).dividerHeight(gui.hdp(10));
		jv.adapter(cad);
		jv.on(new ClipboardScrollListener());
		// ClipboardScrollListener stores only rows above 0, so a list scrolled back to the top
		// reopens at the last nonzero row.
		if(剪贴位置<cad.getCount())
			jv.setSelection(剪贴位置);
		else 剪贴位置=0;
	}
	/**
	 * Shows saved commands. With no entries the list view is left without an adapter, so the page
	 * stays blank; the saved scroll row is restored as on the clipboard page.
	 */
	public void 收藏及历史(JFLinearLayout jl, String s) {
		jl.removeAllViews();
		jl.gravity("左上");
		JFListView jv=new JFListView(jl);
		jv.params(gui.jz(0,gui.hdp(1),gui.wdp(600),gui.hdp(360)));
		if (历史项目.length == 0) {
			return;
		}
		JvAdapter ja = new HistoryAdapter(历史项目.toArray());
		jv.dividerHeight(gui.hdp(10));
		jv.adapter(ja);
		jv.on(new HistoryScrollListener());
		if(历史位置<ja.getCount())
			jv.setSelection(历史位置);
		else 历史位置=0;
	}
	/**
	 * Opens a movable popup listing list with a search field above it. point[0] keeps the first
	 * visible row across collapse and expand, since both rebuild jl. jr receives the tapped
	 * element.
	 */
	public void 数据列表(String name, ArrayList list, JoReturnListener jr) {
		try {
			final int[] point=new int[1];
			JvPopup dialog = new JvPopup(ctx, "电话");
			dialog.setGravity("居中");
			final JFLinearLayout jl = new JFLinearLayout(ctx);
			jl.o(1);
			列表展开(name, point, list, dialog, jl, jr);
			dialog.setContentView(jl);
		} catch (Exception e) {gui.bc("", e);}
	}
	/**
	 * Collapses a list window into a small label with the list name on a random background;
	 * tapping the label rebuilds the full list through ListExpandClick with the same point, so the
	 * scroll row survives.
	 */
	private void 列表收拢(String name, int[] point, ArrayList list, JvPopup dialog, final JFLinearLayout jl, JoReturnListener jr) {
		dialog.setEditable(false);
		jl.removeAllViews();
		jl.bg(JsDraw.random(60, 20, 90,0,gui.sp2px(4)));
		final JFTextView jt=new JFTextView(jl);
		jt.text("  "+name+"  ");
		jt.size(12);
		jt.gravity("居中");
		jt.params(gui.jz(-1, -1, "居中"));
		dialog.setMovePopupView(jt, new Object[]{new ListExpandClick(name,point,list,dialog,jl,jr)});
	}
	/**
	 * Builds the expanded list window: a bar with collapse, movable name and close, then a search
	 * field and the list. The field filters through SearchTextWatcher and turns the found or
	 * not-found colour. The scroll row in point[0] is restored while in range, otherwise reset to
	 * 0.
	 */
	private void 列表展开(String name,int[] point,ArrayList list, JvPopup dialog, final JFLinearLayout jl, JoReturnListener jr) {
		dialog.setEditable(true);
		jl.removeAllViews();
		jl.bg(new Integer(0));
		final JvAdapter ja = new ItemListAdapter(list, jr);
		JFLinearLayout nav= new JFLinearLayout(jl).o(0).w(gui.wdp(-2)).h(gui.hdp(theme.other_navigation_bar_height))
			.gravity("中下").bg(theme.other_navigation_bar_bg);
		JFTextView text= new JFTextView(nav);
		text.set("<<", 10, theme.other_navigation_bar_text_color, "居中").bold(true);
		text.params(gui.jz(gui.hdp(45), gui.hdp(45))).on(new ListCollapseClick(name,point,list,dialog,jl,jr));
		JFTextView text2=new JFTextView(nav);
		text2.set(name, 12, theme.other_navigation_bar_text_color, "居中").bold(true);
		text2.params(gui.jz(gui.wdp(600) - gui.hdp(90), gui.hdp(45)));
		dialog.setMovePopupView(text2);
		new JFTextView(nav).set("╳", 10, theme.other_navigation_bar_text_color, "居中").bold(true)
			.params(gui.jz(gui.hdp(45), gui.hdp(45))).on(new ListCloseClick(dialog));
		JFLinearLayout list_linear=new JFLinearLayout(jl).o(1).gravity("居中");
		JvPostDraw a=new JvPostDraw();
		a.sRange(0,150);
		a.vRange(800,1000);
		a.hRange(0,360);
		a.update();
		if(!safeMode){
			a.startDrawAutoDestroy(list_linear,0);
		}
		JFEditText jt=new JFEditText(list_linear);
		jt.hint("搜索...");
		jt.size(10).gravity("居中").color(theme.other_search_text_notfound_color).hintColor(theme.other_search_text_hint_color);
		jt.params(gui.jz(gui.wdp(600 - 2), gui.hdp(45)));
		jt.bg(theme.other_search_bg);
		jt.on(new SearchTextWatcher(list,jt,ja));
		final JFListView lv=new JFListView(list_linear);
		lv.adapter(ja);
		lv.params(gui.jz(gui.wdp(600), gui.hdp(310)));
		lv.setFastScrollEnabled(true);
		lv.setDividerHeight(gui.hdp(5));
		lv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		lv.setOnScrollListener(new ListScrollListener(point));
		if(point[0]<ja.getCount())
			lv.setSelection(point[0]);
		else point[0]=0;
	}
	/**
	 * Opens a list window whose tapped entry is copied to the clipboard by ItemReturnListener.
	 */
	private void 打开列表菜单(String name,ArrayList list){
		数据列表(name,list,new ItemReturnListener());
	}

	/**
	 * Builds the editor page: a hint line pp, a star icon that saves the text to history, the edit
	 * field with a copy button, and the suggestion list below. The four 搜索结果 lists are shared by
	 * the watcher, its background worker and the list updater, and 手动类型 picks which one the
	 * adapter shows. The list starts on the function list in 搜索结果3.
	 */
	public void 手动编辑(JFLinearLayout jl) {
		jl.removeAllViews();
		jl.gravity("左上");
		final ArrayList 搜索结果0=new ArrayList();
		final ArrayList 搜索结果1=new ArrayList();
		final ArrayList 搜索结果2=new ArrayList();
		final ArrayList 搜索结果3=new ArrayList();
		JFLinearLayout top=new JFLinearLayout(jl).o(0).w(gui.wdp(-2)).h(gui.hdp(35));
		final JFTextView pp=new JFTextView(top.bg(new Integer(theme.edit_instructions_bg_color)))
			.text(Html.fromHtml(" 输入提示:"+getItemInfo())).size(12).color(theme.edit_instructions_text_color)
			.params(gui.jz(gui.wdp(1),2,gui.wdp(600-4)-gui.hdp(35),-1));
		// The star image tells empty from non-empty text: one asset while 手动记录 is empty, the other
		// when it holds text.
		final JFImageView ok=new JFImageView(top).image(JsBitmap.fromAssets(ctx, 手动记录.isEmpty() ? "icon/00002.png" : "icon/00003.png")).w(gui.hdp(35)).h(gui.hdp(-2));	
		final JFScrollLayout scroll=new JFScrollLayout(jl);
		scroll.params(gui.jz(gui.wdp(600),gui.hdp(80),"居中"));
		// ResizeLayout grows the scroll area with the field, up to 120 hdp.
		final JFLinearLayout line = new ResizeLayout(scroll,scroll);
		line.o(0).gravity("居中").params(gui.jz(2,2,gui.wdp(600),-1,"居中"));
		final JFEditText ex=new JFEditText(line);
		ex.hint("/Input command...");
		ex.size(13).text(手动记录).gravity("居中").color(theme.editer_text_color);
		ex.setHintTextColor(theme.editer_hint_color);
		ex.params(gui.jz(gui.wdp(1),2,0,2,gui.wdp(600-2-8) - gui.wdp(50+2+50+1),-1,"居中"));
		ex.bg(JsDraw.round(theme.editer_bg_color,gui.hdp(10),0,gui.hdp(10),0));
		// Picks delivered to mainLayout.图标监听 or 手动监听 now insert into this field at the cursor.
		手动监听=new InsertReturnListener(ex);
		mainLayout.图标监听=手动监听;
		ok.on(new FavoriteClick(ex));
		JFTextView copy=new JFTextView(line);
		copy.set("复制", 10, theme.editer_copy_text_color, "居中");
		copy.bg(JsDraw.round(theme.editer_copy_bg_color,0,gui.hdp(10),0,gui.hdp(10)));
		copy.params(gui.jz(gui.wdp(1),2,gui.wdp(1),2,gui.wdp(100),-2,"居中"));
		copy.on(new EditCopyClick(ex));
		// A long press on the copy button clears the field.
		copy.setOnLongClickListener(new EditClearLongClick(ex));
		// Function list entries are "name,id" strings that EditListAdapter splits on the comma;
		// EditItemClick matches on the name, so the header entry 无匹配结果 only shows a message when
		// tapped.
		搜索结果3.clear();
		搜索结果3.add("无匹配结果,以下是功能列表");
		搜索结果3.add("声音列表,窗口");
		搜索结果3.add("物品列表,窗口");
		搜索结果3.add("实体列表,窗口");
		搜索结果3.add("附魔列表,窗口");
		搜索结果3.add("效果列表,窗口");
		搜索结果3.add("粒子列表,窗口");
		搜索结果3.add("MC字符列表,窗口");
		搜索结果3.add("规则列表,窗口");		
		final JvAdapter adapter=new EditListAdapter(搜索结果3,pp,ex);
		ex.on(new EditTextWatcher(pp,ok,搜索结果3,adapter,scroll,搜索结果0,ex,搜索结果2,搜索结果1));
		ex.text(手动记录);
		ListView lv=new ListView(jl.getContext());
		lv.setAdapter(adapter);
		lv.setDividerHeight(gui.hdp(4));
		lv.setLayoutParams(gui.jz(0,gui.hdp(1),gui.wdp(600),gui.hdp(280)));
		jl.addView(lv);
	}

	/**
	 * True when the text ends with a space and the cursor sits at its end, e.g. "give " with the
	 * cursor at 5, so the next word has not started.
	 */
	public boolean isNewInput(EditText e) {
		String str = e.getText().toString();
		return (str.endsWith(" ") && e.getSelectionStart() == str.length());
	}

	/**
	 * Builds the hint text: a coloured prompt while no command is matched, otherwise the matched
	 * command's edit array with slot 0 replaced by its cmd, joined by spaces. For example edit
	 * {"x", "<player>", "<item>"} with cmd "give" gives "give <player> <item>".
	 */
	public String getItemInfo() {
		String str;
		if (手动缓存 == null)
			str = " </font><font color=#FFFF00>点击右边的五角星收藏→";
		else {
			JvArray edit=new JvArray(手动缓存.edit);
			edit.set(0,手动缓存.cmd);
			str = edit.join(" ");
		}
		return str;
	}

	public int getIndex(String s, int index) {
		s = s.substring(0, index);
		JvArray str = JvString.split(s, " ");
		int i = str.length;
		return i > 0 ? i - 1 : 0;
	}

	/**
	 * Case-insensitive substring filter on label or id. Empty text or a single space returns data
	 * itself rather than a new list; the callers here only addAll from the result.
	 */
	public ArrayList<Item.数据> 搜索数据(ArrayList<Item.数据> data, String str) {
		ArrayList<Item.数据> out = new ArrayList<>();
		if (str.isEmpty() || str.equals(" "))
			return data;
		str = str.toLowerCase();
		for (int i = 0; i < data.size(); i++) {
			Item.数据 ir = data.get(i);
			if (ir.label.toLowerCase().indexOf(str) != -1 || ir.id.toLowerCase().indexOf(str) != -1) {
				out.add(ir);
			}
		}
		return out;
	}
	
	/**
	 * Same filter as 搜索数据, for items, matching label or name.
	 */
	public ArrayList<Item.物品> 搜索物品(ArrayList<Item.物品> data, String str) {
		ArrayList<Item.物品> out = new ArrayList<>();
		if (str.isEmpty() || str.equals(" "))
			return data;
		str = str.toLowerCase();
		for (int i = 0; i < data.size(); i++) {
			Item.物品 ir = data.get(i);
			if (ir.label.toLowerCase().indexOf(str) != -1 || ir.name.toLowerCase().indexOf(str) != -1) {
				out.add(ir);
			}
		}
		return out;
	}

	public void setEditContent(EditText editText, String str) {
		是否手动 = false;
		final String inputStr = editText.getText().toString();
		final JvArray inputList = JvString.split(inputStr, " ");
		int index = getIndex(inputStr, editText.getSelectionStart());
		inputList.set(index, str);
		editText.setText(inputList.join(" "));
		new Thread(new CursorMoveRunnable(index, inputList, editText)).start();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		notification = JvNotify.build(ctx, R.drawable.ic_launcher, "命令盒子配置通知", R.layout.notify);
		notification.setLevel(3);
		notification.setImageViewBitmap(R.id.notify_icon, theme.face_04);
		notification.setOnClickListener(R.id.notify_icon, new NotifySettingsClick());
		notification.setOnClickListener(R.id.notify_time, new NotifyTimeClick());
		notification.setOnClickListener(R.id.notify_kb, new NotifyNetClick());
		notification.setOnClickListener(R.id.notify_mah, new NotifyBatteryClick());
		notification.setOnClickListener(R.id.notify_exit, new NotifyExitClick());
		notification.show();
		startForeground(notification.getCode(), notification.getNotification());
		updateNotifyIcon();
		return super.onStartCommand(intent, 3, startId);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		pdraw.destroy();
		jbat.destroy();
		popup.dismiss();
		stopForeground(true);
		super.onDestroy();
	}
	@Override
	public IBinder onBind(Intent p1) {
		return null;
	}
	/**
	 * Draws the 1000 by 1000 battery icon for the title bar from level i in percent and flag b,
	 * where 1 means charging. The fill runs from x 140 to i/100*690+140, so 50 gives 485; it is
	 * yellow when charging and white otherwise, over a red track.
	 */
	public Bitmap 电池图标(int i, int b) {
		Bitmap bitmap = Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		paint.setColor(-1);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(20);
		paint.setAntiAlias(true);
		canvas.drawRoundRect(100, 300, 850, 700, 50, 50, paint);
		int color = b == 1 ?  0xffeeee00 :  0xffffffff;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor( 0xefff004d);
		canvas.drawRoundRect(140, 330, 810, 670, 50, 50, paint);
		paint.setColor(color);
		canvas.drawRoundRect(140, 330, i / 100f * (690) + 140, 670, 50, 50, paint);
		paint.setColor(-1);
		canvas.drawRoundRect(850, 430, 900, 570, 20, 20, paint);
		// charging: lightning bolt
		if (b == 1) {
			Path path = new Path();
			path.moveTo(200, 400);
			path.lineTo(500, 650);
			path.lineTo(500, 550);
			path.lineTo(800, 600);
			path.lineTo(500, 350);
			path.lineTo(500, 450);
			path.close();
			paint.setShadowLayer(60, 20, -30, 0x88000000);
			canvas.drawPath(path, paint);
		}
		// At 5 or less while not charging, the body is painted solid white with a red dot and bar
		// on it; otherwise the percentage text is drawn with the CLEAR transfer mode, which cuts
		// it out of the bitmap as transparent pixels.
		if (b==0&&i <= 5) {
			paint.reset();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setStyle(Paint.Style.FILL);
			paint.setShadowLayer(60, 20, -30, 0x88000000);
			paint.setColor(-1);
			canvas.drawRoundRect(100, 300, 850, 700, 50, 50, paint);
			paint.setColor(  0xfff00000);
			canvas.drawCircle(200, 500, 60, paint);
			Path path=new Path();
			path.moveTo(300,450);
			path.lineTo(300,550);
			path.lineTo(750,580);
			path.lineTo(770,550);
			path.lineTo(770,450);
			path.lineTo(750,420);
			path.close();
			canvas.drawPath(path,paint);
		}else {
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			paint.setColor( 0xff101010);
			paint.setTextSize(300);
			float iw = paint.measureText(i + "");
			// The number is cut out only when not charging, leaving the bolt whole. x centres the
			// measured width on 480, and adding (-ascent-descent)/2 to 500 puts the text's visual
			// middle at y 500.
			if (b != 1)
				canvas.drawText(i + "", 480 - iw / 2, 500 + (-paint.ascent() - paint.descent()) / 2, paint);
		}
		return bitmap;
	}
	/**
	 * Draws the 1000 by 400 bar used as the status line's background. Below 10 percent while not
	 * charging it draws a warning outline instead of a bar. Otherwise the fill spans x 85 to
	 * i/100*835+85, so 40 gives 419, coloured yellow when charging, else by bands up to 15, up to
	 * 30, up to 60, and a fourth colour above 60.
	 */
	public Bitmap 电池进度(int i, int b) {
		JvDraw jd=new JvDraw();
		jd.loadBitmap(1000,400);
		if(i<10&&b!=1){
			jd.setColorFill(0xffffff00);
			jd.drawRoundRect(100,10,160,400,45,45);
			jd.setColorStroke(0xffff0000,28);
			jd.drawRoundRect(100,10,920,390,45,45);
			jd.setColorFill(0xffff0000,true);
			jd.drawRoundRect(915,100,975,300,20,20);
		}else{
			jd.setColorFill(0xffff004d,true);
			jd.drawRoundRect(80,330,920,380,20,20);
			jd.setColorStroke(-1,10);
			jd.drawRoundRect(80,330,920,380,20,20);
			int color = b == 1 ?  0xffeeee00 :i<=15?0xff00ff00: i<=30&&i>15?0xff55ff55:i<=60&&i>30?0xffaaffaa: 0xff5dd4dd;
			jd.setColorFill(color,true);
			jd.drawRoundRect(85,335,i / 100f * (835) + 85, 375,16,16);
		}
		return jd.getBitmap();
	}
	/**
	 * Receives level i and charging flag b from JvBattery and redraws whichever battery views
	 * exist; each is null-checked because each is created only when its layout is built.
	 */
	private class BatteryListener implements JvBattery.OnBatteryListener
	{
		@Override
		public void onBattery(int i, int v, int b) {
			try {
				if (batteryView != null)
					batteryView.setImageBitmap(电池图标(i, b));
				if (timeview != null)
					timeview.bg(电池进度(i, b));
			} catch (Exception e) {
				gui.bc("电量获取出错",e);
			}
		}
	}
	/**
	 * Two-phase loop driven by PostUiT: phase 0 refreshes the status text, blinks to face_02 when
	 * i is above 80, then calls hdl.put(100); phase 1 picks the resting face and calls
	 * hdl.put(900). With 当前表情id 1, i from 86 to 94 picks face_04, 95 or more picks face_01 unless
	 * k is 84 or more (then the face is kept), and lower values pick face_01.
	 */
	class FaceAnimator implements PostUiT.OnPostUpListener<Object>
	{
		@Override
		public void onPost(PostUiT hdl, Object... o) {
			try {
				final int i = JsMath.random(0, 100);
				final int k = JsMath.random(0, 100);
				switch (表情序列) {
					case 0:
						updateMainTime();
						if (i > 80) {
							表情闭眼 = true;
							updateIcom(theme.face_02);
						}
						表情序列 = 1;
						hdl.put(100);
						break;
					case 1:
						if (表情闭眼) {
							if (当前表情id == 1)
								当前表情 = theme.face_01;
							表情闭眼 = false;
						} else {
							if (i >= 95) {
								if (k < 84) {
									当前表情 = theme.face_01;
									当前表情id = 1;
								}
							} else if (i < 95 && i > 85 && 当前表情id != 6) {
								if (当前表情id == 1)
									当前表情 = theme.face_04;
								if (当前表情id == 0)
									当前表情 = theme.face_05;
							} else {
								if (当前表情id == 1)
									当前表情 = theme.face_01;
							}
						}
						updateIcom(当前表情);
						表情序列 = 0;
						hdl.put(900);
						break;
				}
			} catch(Exception e){
				gui.bc("表情系统出错",e);
			}
		}
	}
	/**
	 * Page container that stops pdraw when it leaves the window, as when BackClick rebuilds the
	 * collapsed form, so the shared drawer does not keep drawing for a removed view.
	 */
	private class MainDrawLayout extends JFLinearLayout{
		MainDrawLayout(ViewGroup root){
			super(root);
		}
		@Override
		protected void onDetachedFromWindow() {
			if(pdraw!=null)
				pdraw.stop();
			super.onDetachedFromWindow();
		}
	}
	/**
	 * Icon tap: swaps the collapsed form for the panel and plays the open sound; errors are shown
	 * through MainLayout.tz.
	 */
	class OpenNavClick implements View.OnClickListener
	{
		private final JFLinearLayout jl;

		@Override
		public void onClick(View view) {
			try {
				导航栏(jl);
				playMainSound();
			} catch (Exception e) {
				MainLayout.tz(gui, e.toString());
			}
		}

		OpenNavClick(JFLinearLayout jl) {
			this.jl = jl;
		}
	}
	/**
	 * Back button: returns to the collapsed form; on the editor page the preview is also cleared,
	 * since 快捷栏 does not touch it.
	 */
	class BackClick implements View.OnClickListener
	{
		private final JFLinearLayout jl;

		@Override
		public void onClick(View view) {
			playHideSound();
			快捷栏(jl);
			if (guiMode == 1)
				mainLayout.预览("");
		}

		BackClick(JFLinearLayout jl) {
			this.jl = jl;
		}
	}
	/**
	 * Gives a held icon a drag look. A move more than 120 ms after the press enlarges the icon
	 * once, with time[1] = -1 guarding repeats, and release restores the normal sizes. For
	 * iconSize 80 the drag size is 80 + 26*2 = 132, with status text 26 and status box height 132
	 * - 80 = 52.
	 */
	private class IconTouchListener implements View.OnTouchListener
	{
		private final long[] time;

		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			try {
				switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						time[0] = System.currentTimeMillis();
						if (notification != null)
							notification.setImageViewBitmap(R.id.notify_icon, theme.face_03);
						break;
					case MotionEvent.ACTION_MOVE:
						if (System.currentTimeMillis() - time[0] > 120) {
							if (time[1] != -1) {
								playMoveSound();
								int s = iconSize + (iconSize / 3) * 2;
								mainIcon.params(gui.jz(gui.wdp(s), gui.wdp(s), "居中"));
								timeview.setTextSize(TypedValue.COMPLEX_UNIT_PX, gui.wdp(iconSize / 3));
								timeview.params(gui.jz(gui.wdp(s), gui.wdp(s - iconSize), "居中"));
								if (!safeMode)
									updateIcom(theme.face_03);
								time[1] = -1;
								isMoveIcon = true;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						if (time[1] == -1) {
							// A drag held longer than 800 ms plays the hide sound on release.
							if (System.currentTimeMillis() - time[0] > 800)
								playHideSound();
							mainIcon.params(gui.jz(gui.wdp(iconSize), gui.wdp(iconSize), "居中"));
							timeview.setTextSize(TypedValue.COMPLEX_UNIT_PX, gui.wdp(iconSize * 2 / 9));
							timeview.params(gui.jz(gui.wdp(iconSize + iconSize / 8), gui.wdp(iconSize / 7 * 3), "居中"));
							time[1] = 0;
							isMoveIcon = false;
						}
						// The notification face follows the press: face_03 while down, face_04
						// after release.
						if (notification != null)
							notification.setImageViewBitmap(R.id.notify_icon, theme.face_04);
						break;
				}
			} catch (Exception e) {
				gui.bc(e);
			}
			// Returning false leaves the event unconsumed, so the view's other touch handling
			// still runs.
			return false;
		}

		IconTouchListener(long[] time) {
			this.time = time;
		}

	}

	/**
	 * Menu entry: closes the menu, collapses the panel, shows a hint about the notification
	 * shortcuts, then opens the settings dialog.
	 */
	class SettingsOptionClick implements View.OnClickListener
	{
		private final JwPopup menu;

		@Override
		public void onClick(View view) {
			menu.dismiss();
			快捷栏(layout);
			MainLayout.tz(gui, "提示：通知栏上可以快速设置(°д°)");
			首选项();
			playMenuSound();
		}
		SettingsOptionClick(JwPopup menu) {
			this.menu = menu;
		}
	}
	class ThemeOptionClick implements View.OnClickListener
	{
		private final JwPopup menu;
		@Override
		public void onClick(View view) {
			menu.dismiss();
			主题选项();
			playOpenSound();
		}
		ThemeOptionClick(JwPopup menu) {
			this.menu = menu;
		}
	}
	/**
	 * Flips sound, stores it as 1 or 0 under sound, relabels the row and saves; the confirmation
	 * plays only when sound is turned on, since playSound is silent otherwise.
	 */
	class SoundToggleClick implements View.OnClickListener
	{
		private final JFTextView tv;
		@Override
		public void onClick(View view) {
			try {
				isSound = !isSound;
				MainActivity.settings.put("sound", !isSound ? 0 : 1);
				tv.text(isSound ? "音效 开" : "音效 关");
				if (isSound) playMainSound();
				saveSettings();
			} catch (Exception e) {gui.bc(e);}
		}
		SoundToggleClick(JFTextView v) {
			this.tv = v;		
		}
	}	
	/**
	 * Flips autoFind, stores it as a boolean, relabels the row and saves.
	 */
	class AutoFindToggleClick implements View.OnClickListener
	{
		private final JFTextView tv;
		@Override
		public void onClick(View view) {
			try {
				autoFind = !autoFind;
				MainActivity.settings.put("autoFind", autoFind);
				tv.text(autoFind ? "输入匹配 开" : "输入匹配 关");
				if (autoFind) playMenuSound();
				saveSettings();
			} catch (Exception e) {gui.bc(e);}
		}
		AutoFindToggleClick(JFTextView v) {
			this.tv = v;		
		}
	}
	/**
	 * Settings are saved before the farewell sound, so they are written even when exit follows at
	 * once.
	 */
	class ExitOptionClick implements View.OnClickListener
	{
		private final JwPopup menu;
		@Override
		public void onClick(View view) {
			menu.dismiss();
			saveSettings();
			playBeySound();
			if(!isSound)
				exit();
		}
		ExitOptionClick(JwPopup menu) {
			this.menu = menu;
		}
	}

	/**
	 * Only puts the position into settings; it reaches disk with the next saveSettings or exitSave
	 * call.
	 */
	class PopupMoveSaver implements JvPopup.OnPopupMovedListener
	{
		@Override
		public void onMove(int x, int y) {
			try {
				MainActivity.settings.put("popupX", x);
				MainActivity.settings.put("popupY", y);
			} catch (Exception e) {gui.bc(e);}
		}
	}
	/**
	 * Collapse button of a list window: rebuilds it as the small label, keeping the shared point.
	 */
	private class ListCollapseClick implements View.OnClickListener
	{
		private final JFLinearLayout jl;
		private final int[] point;
		private final JvPopup jp;
		private final String name;
		private final ArrayList data;
		private final JoReturnListener jr;

		@Override
		public void onClick(View view) {
			列表收拢(name, point, data, jp, jl, jr);
			fw.playCloseSound();
		}

		ListCollapseClick(String name, int[] point, ArrayList data, JvPopup jp, JFLinearLayout jl, JoReturnListener jr) {
			this.name = name;
			this.point = point;
			this.data = data;
			this.jp = jp;
			this.jl = jl;
			this.jr = jr;
		}
	}

	/**
	 * Opens the options menu anchored to the battery icon.
	 */
	private class BatteryIconClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			playMenuSound();
			选项(view);
		}
	}
	/**
	 * Each tab button sets guiMode and lets modeGui rebuild main; modeGui also saves the new page.
	 */
	class InputTabClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			try {
				guiMode = 0;
				modeGui(main);
				playSwitchSound();
			} catch (Exception e) {
				MainLayout.tz(gui, e.toString());
			}
		}
	}
	class EditTabClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			try {
				guiMode = 1;
				modeGui(main);
				playSwitchSound();
			} catch (Exception e) {
				MainLayout.tz(gui, e.toString());
			}
		}
	}
	class HistoryTabClick implements View.OnClickListener
	{
		@Override
		public void onClick(View view) {
			try {
				guiMode = 2;
				modeGui(main);
				playSwitchSound();
			} catch (Exception e) {
				MainLayout.tz(gui, e.toString());
			}
		}
	}
	class ClipboardTabClick implements View.OnClickListener
	{
		@Override
		public void onClick(View p1) {
			try {
				guiMode = 3;
				modeGui(main);
				playSwitchSound();
			} catch (Exception e) {
				MainLayout.tz(gui, e.toString());
			}
		}
	}
	/**
	 * Applies icon size live. Values below 18 are refused: a user drag snaps back to 18 and the
	 * label keeps the old size. Values 75 to 85 are labelled as the default. Settings are saved
	 * only when the drag ends. E.g. 90 gives status text 90*2/9 = 20 and a box 90 + 11 = 101 wide
	 * by 90/7*3 = 36 high.
	 */
	private class IconSizeSeekListener implements SeekBar.OnSeekBarChangeListener{
		private final TextView tv;
		@Override
		public void onProgressChanged(SeekBar p1, int progress, boolean fromUser) {
			if (progress < 18) {
				if (fromUser)
					p1.setProgress(18);
				tv.setText("图标大小:" + iconSize + "(不能再小了)");
				return;
			}
			iconSize = progress;
			String str = "";
			if (progress >= 75 && progress <= 85) {
				str = "(默认值)";
			}
			tv.setText("图标大小:" + iconSize + str);
			// The collapsed views exist only while the panel is closed; otherwise the new size
			// takes effect the next time 快捷栏 runs.
			if (mainIcon == null) return;
			mainIcon.params(gui.jz(gui.wdp(iconSize), gui.wdp(iconSize), "居中"));
			timeview.setTextSize(TypedValue.COMPLEX_UNIT_PX, gui.wdp(iconSize * 2 / 9));
			timeview.params(gui.jz(gui.wdp(iconSize + iconSize / 8), gui.wdp(iconSize / 7 * 3), "居中"));
		}
		@Override
		public void onStartTrackingTouch(SeekBar p1) {}
		@Override
		public void onStopTrackingTouch(SeekBar p1) {
			saveSettings();
		}
		IconSizeSeekListener(TextView tv) {
			this.tv = tv;
		}
	}
	/**
	 * Closes the settings dialog, saves and plays the hide sound.
	 */
	class SettingsCloseClick implements View.OnClickListener
	{
		private final JvPopup jp;
		@Override
		public void onClick(View view) {
			jp.dismiss();
			saveSettings();
			playHideSound();
		}

		SettingsCloseClick(JvPopup jp) {
			this.jp = jp;
		}
	}
	/**
	 * Each mode icon acts only when the mode changes, then updates the dialog, the notification
	 * and the saved settings through updateNotifyIcon.
	 */
	private class TimeModeClick implements View.OnClickListener
	{
		private final ImageView ivt;
		private final ImageView ivn;
		private final ImageView ivb;

		@Override
		public void onClick(View view) {
			if (showMode != 0) {
				showMode = 0;
				updateNotifyIcon();
				updateSettingIcon(ivt, ivn, ivb);
				playMenuSound();
			}
		}

		TimeModeClick(ImageView ivt, ImageView ivn, ImageView ivb) {
			this.ivt = ivt;
			this.ivn = ivn;
			this.ivb = ivb;
		}

	}
	private class NetModeClick implements View.OnClickListener
	{
		private final ImageView ivn;
		private final ImageView ivt;
		private final ImageView ivb;

		@Override
		public void onClick(View view) {
			if (showMode != 1) {
				showMode = 1;
				updateSettingIcon(ivt, ivn, ivb);
				updateNotifyIcon();
				playMenuSound();
			}
		}

		NetModeClick(ImageView ivt, ImageView ivn, ImageView ivb) {
			this.ivt = ivt;
			this.ivn = ivn;
			this.ivb = ivb;
		}

	}

	class CloseClick implements View.OnClickListener
	{
		private final JvPopup dialog;

		@Override
		public void onClick(View view) {
			dialog.dismiss();
		}

		CloseClick(JvPopup dialog) {
			this.dialog = dialog;
		}
	}

	private class BatteryModeClick implements View.OnClickListener
	{
		private final ImageView ivt;
		private final ImageView ivn;
		private final ImageView ivb;

		@Override
		public void onClick(View view) {
			if (showMode != 2) {
				showMode = 2;
				updateSettingIcon(ivt, ivn, ivb);
				updateNotifyIcon();
				playMenuSound();
			}
		}

		BatteryModeClick(ImageView ivt, ImageView ivn, ImageView ivb) {
			this.ivt = ivt;
			this.ivn = ivn;
			this.ivb = ivb;
		}

	}

	/**
	 * Tap on a collapsed list label: rebuilds the full list with the same point and plays the open
	 * sound.
	 */
	private class ListExpandClick implements View.OnClickListener
	{
		private final String name;
		private final int[] point;
		private final ArrayList data;
		private final JvPopup jp;
		private final JFLinearLayout jl;
		private final JoReturnListener jr;

		@Override
		public void onClick(View view) {
			列表展开(name, point, data, jp, jl, jr);
			fw.playOpenSound();
		}

		ListExpandClick(String name, int[] point, ArrayList data, JvPopup jp, JFLinearLayout jl, JoReturnListener jr) {
			this.name = name;
			this.point = point;
			this.data = data;
			this.jp = jp;
			this.jl = jl;
			this.jr = jr;
		}
	}

	/**
	 * Same storage as PopupMoveSaver, for moves made by dragging the panel's title.
	 */
	private class NavPopupMoveSaver implements JvPopup.OnPopupMovedListener
	{
		@Override
		public void onMove(int x, int y) {
			try {
				MainActivity.settings.put("popupX", x);
				MainActivity.settings.put("popupY", y);
			} catch (Exception e) {gui.bc(e);}
		}
	}


	private class NoopClick implements View.OnClickListener
	{
		@Override
		public void onClick(View v) {
		}
	}

	private class ListCloseClick implements View.OnClickListener
	{
		private final JvPopup jp;

		@Override
		public void onClick(View view) {
			jp.dismiss();
			fw.playHideSound();
		}

		ListCloseClick(JvPopup jp) {
			this.jp = jp;
		}

	}

	/**
	 * Copies the picked entry to the clipboard: an item's name or a data entry's id; other types
	 * are ignored.
	 */
	private class ItemReturnListener implements JoReturnListener
	{
		@Override
		public void onReturn(Object... os) {
			if (os[0] instanceof Item.物品) {
				Item.物品 io = (Item.物品)os[0];
				gui.setClipboard(io.name);
				MainLayout.tz(gui, io.name.concat("\n已复制♫ヽ(゜∇゜ヽ)♪"));
				playClickSound();
			} else if (os[0] instanceof Item.数据) {
				Item.数据 ir = (Item.数据)os[0];
				gui.setClipboard(ir.id);
				playClickSound();
				MainLayout.tz(gui, ir.id.concat("\n已复制(⌒▽⌒)"));
			}
		}
	}

	/**
	 * Notification buttons: the face opens settings, the three mode buttons switch showMode
	 * without a sound, and exit saves and plays the farewell like the menu's exit.
	 */
	private class NotifySettingsClick implements JvNotify.OnClickListener
	{
		@Override
		public void onClick(int i) {
			首选项();
		}
	}
	private class NotifyTimeClick implements JvNotify.OnClickListener
	{
		@Override
		public void onClick(int i) {
			if (showMode != 0) {
				showMode = 0;
				updateNotifyIcon();
			}
		}
	}
	private class NotifyNetClick implements JvNotify.OnClickListener
	{
		@Override
		public void onClick(int i) {
			if (showMode != 1) {
				showMode = 1;
				updateNotifyIcon();
			}
		}
	}
	private class NotifyBatteryClick implements JvNotify.OnClickListener
	{

		@Override
		public void onClick(int i) {
			if (showMode != 2) {
				showMode = 2;
				updateNotifyIcon();
			}
		}
	}

	private class NotifyExitClick implements JvNotify.OnClickListener
	{
		@Override
		public void onClick(int i) {
			saveSettings();
			playBeySound();	
		}
	}
	/**
	 * Row inside the editor's scroll area that resizes that area to its own height, capped at 120
	 * hdp; a 150 hdp row leaves the area at 120, so the rest scrolls.
	 */
	private class ResizeLayout extends JFLinearLayout
	{
		private final JFScrollLayout scroll;

		ResizeLayout(ViewGroup vg, JFScrollLayout scroll) {
			super(vg);
			this.scroll = scroll;
		}
		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			scroll.params(gui.jz(gui.wdp(600), h < gui.hdp(120) ? h : gui.hdp(120), "居中"));
			super.onSizeChanged(w, h, oldw, oldh);
		}		
	}	
	/**
	 * Inserts a picked entry at the cursor. Labels containing § insert the entry's id; any other
	 * label must be a decimal character code, e.g. "65" inserts A, and a non-numeric label throws
	 * NumberFormatException.
	 */
	private class InsertReturnListener implements JoReturnListener<Item.数据>
	{
		private final JFEditText ex;

		public void onReturn(Item.数据... i) {
			Item.数据 ir = i[0];
			if (ir.label.indexOf("§") != -1) {
				ex.getText().insert(ex.getSelectionStart(), ir.id);
			} else {
				String ch = String.valueOf((char)Integer.parseInt(ir.label));
				ex.getText().insert(ex.getSelectionStart(), ch);
			}
		}

		InsertReturnListener(JFEditText ex) {
			this.ex = ex;
		}
	}
	/**
	 * Star icon: saves non-empty field text to history on a separate thread; empty text only shows
	 * a message.
	 */
	private class FavoriteClick implements View.OnClickListener
	{
		private final JFEditText ex;

		@Override
		public void onClick(View view) {
			final String str = ex.getText().toString();
			if (!str.isEmpty()) {
				fw.playSwitchSound();
				MainLayout.tz(gui, "已收藏(⌒▽⌒) ");
				new FavoriteSaveThread(str).start();
			} else {
				MainLayout.tz(gui, "还什么都没有(>﹏<)");
			}
		}
		FavoriteClick(JFEditText ex) {
			this.ex = ex;
		}

		class FavoriteSaveThread extends Thread
		{
			private final String str;
			@Override
			public void run() {
				if (MainLayout.indexOf(str)) {
					MainLayout.tz(gui, "收藏失败≥﹏≤\n已有相同参数的指令！");
					return;
				}
				String s = JvString.getDateFormat(System.currentTimeMillis()) + "$" + str;
				if (手动缓存 != null && str.split(" ").length == 手动缓存.parse.length) {
					s += "$" + 手动缓存.id + "$" + 手动缓存.label;
				}
				if (s != null && !s.isEmpty()) {
					历史项目.unshift(s);
					try {
						JsFile.saveStringToFile(历史路径, 历史项目.join("\n"));
					} catch (Exception e) {gui.bc(e);	}
				}
			}
			FavoriteSaveThread(String str) {
				this.str = str;
			}
		}
	}
	/**
	 * Copies the field text to the clipboard; empty text only shows a message.
	 */
	private class EditCopyClick implements View.OnClickListener
	{
		private final JFEditText ex;

		@Override
		public void onClick(View view) {
			final String s = ex.getText().toString();
			if (s.isEmpty()) {
				MainLayout.tz(gui, "你想复制空气吗ヽ( ￣д￣;)ノ");
			} else {
				gui.setClipboard(s);
				MainLayout.tz(gui, "已复制(╯3╰)：『" + s + "』");
				playClickSound();
			}
		}

		EditCopyClick(JFEditText ex) {
			this.ex = ex;
		}

	}

	private class EditClearLongClick implements View.OnLongClickListener
	{
		private final JFEditText ex;

		@Override
		public boolean onLongClick(View p1) {
			ex.setText("");
			return true;
		}

		EditClearLongClick(JFEditText ex) {
			this.ex = ex;
		}

	}
	/**
	 * Consumes long presses without an action, so a long press on a row does not also fire its
	 * click.
	 */
	private class ItemLongClick implements View.OnLongClickListener
	{
		@Override
		public boolean onLongClick(View view) {
			return true;
		}
	}

	/**
	 * Hands the row's element to the window's return listener.
	 */
	private class ItemClick implements View.OnClickListener 
	{
		private final JoReturnListener jr;
		private final Object obj;

		@Override
		public void onClick(View view) {
			jr.onReturn(obj);
		}

		ItemClick(JoReturnListener jr, Object obj) {
			this.jr = jr;
			this.obj = obj;
		}
	}

	/**
	 * Rows of list windows. Data entries show label, id with data, and info; items show label and
	 * a line with a texture and name with data. The texture is read from another installed app's
	 * assets, by io.texture or else by name through CmdParse.项目贴图; with neither, the image stays
	 * empty.
	 */
	private class ItemListAdapter extends JvAdapter
	{
		private final JoReturnListener jr;

		@Override
		public void onView(JFLinearLayout jl, int i, Object obj) {
			jl.bg(theme.item_bg);
			if (obj instanceof Item.数据) {
				Item.数据 ir = (Item.数据)obj;
				JFTextView jt=new JFTextView(jl);
				jt.set("    " + ir.label + ":", 10, theme.item_text_color);
				jt.params(gui.jz(gui.wdp(600), gui.hdp(30), "左"));
				jt= new JFTextView(jl);
				jt.set(ir.id + " " + ir.data, 10, theme.item_text_color, "居中");
				jt.params(gui.jz(gui.wdp(600), gui.hdp(30), "左"));
				jt= new JFTextView(jl);
				jt.set(" " + ir.info, 10, theme.item_text_color, "居中");
				jt.params(gui.jz(gui.wdp(600), gui.hdp(30), "左"));
			}
			if (obj instanceof Item.物品) {
				Item.物品 io = (Item.物品)obj;
				JFTextView jt=new JFTextView(jl);
				jt.set("    " + io.label + ":", 10, theme.item_text_color);
				jt.params(gui.jz(gui.wdp(596), gui.hdp(30), "左"));
				JFLinearLayout line=new JFLinearLayout(jl);
				line.o(0);
				line.params(gui.jz(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,"左"));
				JFImageView jv=new JFImageView(line);
				jv.params(gui.jz(gui.hdp(30), gui.hdp(30), "左"));
				if (io.texture != null)
					jv.image(JsBitmap.fromAppAssets(ctx, "com.mojang.minecraftpe", io.texture));
				else {
					String res=CmdParse.项目贴图.get(io.name);
					if (res != null)
						jv.image(JsBitmap.fromAppAssets(ctx, "com.mojang.minecraftpe", res));
				}
				jt= new JFTextView(line);
				jt.set(io.name + " " + io.data, 12, theme.item_text_color, "居中");
				jt.params(gui.jz(gui.wdp(596) - gui.hdp(30), gui.hdp(30), "左"));
			}
			jl.setOnClickListener(new ItemClick(jr, obj));
			jl.setOnLongClickListener(new ItemLongClick());
		}

		ItemListAdapter(List data, JoReturnListener jr) {
			super(data);
			this.jr = jr;
		}	

	}

	/**
	 * Records the first visible row into point[0]; row 0 is never recorded.
	 */
	private class ListScrollListener implements AbsListView.OnScrollListener
	{
		private final int[] point;

		@Override
		public void onScrollStateChanged(AbsListView p1, int p2) {}

		@Override
		public void onScroll(AbsListView p1, int firstVisibleItem, int p3, int p4) {
			if (firstVisibleItem > 0)
				point[0] = firstVisibleItem;
		}

		ListScrollListener(int[] point) {
			this.point = point;
		}

	}
	/**
	 * Each change queues a search on MainLayout.搜索线程. Items match on name or label, data entries
	 * on id, label or info. The adapter is updated and the field recoloured on the UI thread through
	 * et.post.
	 */
	private class SearchTextWatcher implements TextWatcher
	{
		private final ArrayList data;
		private final JFEditText et;
		private final JvAdapter lva;

		@Override
		public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void afterTextChanged(Editable ea) {
			MainLayout.搜索线程.execute(new SearchRunnable(ea, data, et, lva));
		}

		SearchTextWatcher(ArrayList data, JFEditText et, JvAdapter adapter) {
			this.data = data;
			this.et = et;
			lva = adapter;

		}
		/**
		 * Runs off the UI thread. An empty query matches every entry, since indexOf of "" is 0;
		 * entries of other types are dropped.
		 */
		private class SearchRunnable implements Runnable
		{
			private final Editable ea;
			private final ArrayList data;
			private final JFEditText et;
			private final JvAdapter lva;

			@Override
			public void run() {
				final String str = ea.toString().toLowerCase();
				synchronized (数据缓存) {
					数据缓存.clear();
					Object obj;
					for (int i = 0; i < data.size(); i++) {
						obj = data.get(i);
						if (obj instanceof Item.物品) {
							Item.物品 io = (Item.物品)obj;
							if (io.name.toLowerCase().indexOf(str) != -1 || io.label.toLowerCase().indexOf(str) != -1)
								数据缓存.add(obj);
						} else if (obj instanceof Item.数据) {
							Item.数据 ir = (Item.数据)obj;
							if (ir.id.toLowerCase().indexOf(str) != -1 || ir.label.toLowerCase().indexOf(str) != -1 || ir.info.toLowerCase().indexOf(str) != -1) {
								数据缓存.add(obj);
							}
						}
					}
				}
				et.post(new SearchResultUpdater(lva, et));
			}
			SearchRunnable(Editable ea, ArrayList data, JFEditText et, JvAdapter lva) {
				this.ea = ea;
				this.data = data;
				this.et = et;
				this.lva = lva;
			}
			/**
			 * Runs on the UI thread through et.post and reads 数据缓存 under the same monitor as the
			 * search, so it never sees a half-filled list.
			 */
			private class SearchResultUpdater implements Runnable
			{
				private final JvAdapter lva;
				private final JFEditText et;

				@Override
				public void run() {
					synchronized (数据缓存) {
						if (lva != null)
							lva.update(数据缓存);
						if (数据缓存.size() > 0) {
							et.color(theme.other_search_text_found_color);
						} else
							et.color(theme.other_search_text_notfound_color);
					}
				}
				SearchResultUpdater(JvAdapter lva, JFEditText et) {
					this.lva = lva;
					this.et = et;
				}
			}
		}
	}

	/**
	 * Same rule as ListScrollListener, for the clipboard page's saved row.
	 */
	private class ClipboardScrollListener implements AbsListView.OnScrollListener
	{
		@Override
		public void onScrollStateChanged(AbsListView p1, int p2) {}

		@Override
		public void onScroll(AbsListView p1, int firstVisibleItem, int p3, int p4) {
			if (firstVisibleItem > 0)
				剪贴位置 = firstVisibleItem;
		}
	}
	/**
	 * Same rule as ListScrollListener, for the history page's saved row.
	 */
	private class HistoryScrollListener implements AbsListView.OnScrollListener
{
		@Override
		public void onScrollStateChanged(AbsListView p1, int p2) {
		}

		@Override
		public void onScroll(AbsListView p1, int firstVisibleItem, int p3, int p4) {
			if (firstVisibleItem > 0)
				历史位置 = firstVisibleItem;
		}

	}

	private class PlayerReleaseListener implements MediaPlayer.OnCompletionListener
	{
		@Override
		public void onCompletion(MediaPlayer p1) {
			p1.release();
		}
	}
/**
 * Rows of clipboard history: a text box that copies its text on tap, with a red delete button laid
 * over it in a frame; the first and last rows get extra top or bottom margin.
 */
class ClipboardAdapter extends JvAdapter
	{
		public void onView(JFLinearLayout jl, int i, CharSequence obj) {
			try {
				final CharSequence text = obj;
				jl.gravity("居中");
				JFLinearLayout line=new JFLinearLayout(jl).o(1).w(gui.wdp(600-50)).h(gui.hdp(-1)).bg(theme.clipbiard_item_bg);
				if (i == 0) {
					line.top(gui.hdp(10));
				}
				if (i == getCount() - 1) {
					line.bottom(gui.hdp(10));
				}
				JFFrameLayout frame=new JFFrameLayout(line);
				JFTextView textView=new JFTextView(frame);
				JFTextView frameDelete= new JFTextView(frame);				
				textView.set(text, 14,theme.clipbiard_item_text_color,"居中").w(gui.wdp(-2)).h(gui.hdp(-1)).top(40).bottom(40).left(20).right(20);
				textView.on(new ClipCopyClick(text));
				// The delete button is pushed 495 wdp from the frame's left, near the right edge
				// of the 550 wdp row.
				frameDelete.set("╳", 12, -1, "居中").w(gui.hdp(25)).h(gui.hdp(25)).left(gui.wdp(495));
				frameDelete.bg(JsDraw.round(0xffff0000, gui.hdp(15)));
				frameDelete.on(new ClipDeleteClick(line, i));
			} catch (Exception e) {
				gui.bc(e);
			}
		}

		@Override
		public void onView(JFLinearLayout jl, int i, Object obj) {
			onView(jl, i, (CharSequence) obj);
		}

		ClipboardAdapter(JvArray cs) {
			super(cs);
		}
		/**
		 * Plays a move animation on the row; when it ends, entry pos is deleted from clipd, the
		 * adapter reloads from clipd and the clipboard file is rewritten. pos is the row index at
		 * bind time.
		 */
		private class ClipDeleteClick implements View.OnClickListener
		{
			private final JFLinearLayout jl;
			private final int pos;
			@Override
			public void onClick(View p1) {
				playDeleteSound();
				Animation a=gui.setMoveXAnimation(jl,0,-1000,500,0);
				GUI.setOnAnimationListener(a,0,new ClipDeleteAnimEnd(pos));
			}
			ClipDeleteClick(JFLinearLayout jl, int pos) {
				this.jl = jl;
				this.pos = pos;
			}

			private class ClipDeleteAnimEnd implements GUI.OnAnimationListener
			{
				private final int pos;

				@Override
				public void onEnd(Animation p1, int i) {
					try {
						clipd.delete(pos);
						update(clipd.toArray());
						JsFile.saveString(剪贴路径,Tools.toClipString(clipd));
					} catch (Exception e) {
						gui.bc(e);
					}
				}
				ClipDeleteAnimEnd(int pos) {
					this.pos = pos;
				}
			}
		}



		private class ClipCopyClick implements View.OnClickListener
		{
			private final CharSequence text;

			@Override
			public void onClick(View p1) {
				gui.setClipboard(text);
				gui.ts("已复制:" + text);
			}			
			ClipCopyClick(CharSequence text) {
				this.text = text;
			}
		}

	}
	/**
	 * Rewrites the clipboard file with all of clipd's entries each time JvClipboard calls
	 * onClipContext.
	 */
	private class ClipboardSaver extends JvClipboard
	{
		@Override
		public void onClipContext(ClipboardManager p1, CharSequence[] p2) {
			try {
				JsFile.saveString(剪贴路径,Tools.toClipString(this));
			} catch (Exception e) {
				gui.ts(e.getMessage());
			}
		}
		ClipboardSaver(Context ctx) {
			super(ctx);
		}
	}
	/**
	 * Rows of saved commands. Each entry is split on $ into date, command, and optional id and
	 * label. A row is 600 wdp plus 104 hdp wide with clipChildren off, so the panel can slide left
	 * and show its button block. The edit button reads 选填 when an id is stored and 编辑 otherwise.
	 */
	private class HistoryAdapter extends JvAdapter
	{
		public void onView(JFLinearLayout jl, int i, String str) {
			try {
				String[] s = str.split("\\$");
				final Point pt = new Point(1, 0);
				JFLinearLayout line=new JFLinearLayout(jl).o(1).w(gui.wdp(600)+gui.hdp(104)).h(gui.hdp(134));
				line.setClipChildren(false);
				new JFTextView(line).set(" 日期:"+s[0],10,0xff000000,"左中").bg(new Integer(0xaa000000+0x00ffffff)).w(gui.wdp(600)).h(gui.hdp(25));
				JFLinearLayout qm=new JFLinearLayout(line).o(0).bg(theme.notes_bg).w(gui.wdp(-1)).h(gui.hdp(109));
				JFLinearLayout ll=new JFLinearLayout(qm).o(1).on(new HistoryExpandClick(pt,qm));
				new JFTextView(ll).set(s.length > 3 ? s[3] : "", 12, theme.notes_text_color, "居中").params(gui.jz(gui.wdp(600), gui.hdp(25)));
				new JFTextView(ll).text(MCChar.getCharIcon(ctx, s[1], 40, 40)).size(10).gravity("居中").color(theme.notes_text_color).params(gui.jz(gui.wdp(600), gui.hdp(84)));
				JFLinearLayout lll=new JFLinearLayout(qm).o(1).w(gui.hdp(104)).h(gui.hdp(-2)).gravity("居中");
				JFLinearLayout lll1=new JFLinearLayout(lll).o(0).w(gui.hdp(-2)).h(gui.hdp(52));
				new JFTextView(lll1).set(s.length > 2 ? " 选填" : " 编辑", 10, theme.notes_options_text_color, "居中").bg(JsDraw.round(theme.notes_options_bg_color, gui.hdp(25), 0, 0, 0)).w(gui.hdp(50)).h(gui.hdp(50)).on(new HistoryEditClick(s));
				new JFTextView(lll1).set("置顶 ", 10, theme.notes_options_text_color, "居中").bg(JsDraw.round(theme.notes_options_bg_color, 0, gui.hdp(25), 0, 0)).w(gui.hdp(50)).h(gui.hdp(50)).left(gui.hdp(1)).on(new HistoryPinClick(i));
				JFLinearLayout lll2=new JFLinearLayout(lll).o(0).w(gui.wdp(-2)).h(gui.hdp(52)).top(1);
				new JFTextView(lll2).set(" 删除", 10, theme.notes_options_text_color, "居中").bg(JsDraw.round(theme.notes_options_bg_color, 0, 0, gui.hdp(25), 0)).w(gui.hdp(50)).h(gui.hdp(50)).on(new HistoryDeleteClick(line,i));
				new JFTextView(lll2).set("复制 ", 10, theme.notes_options_text_color, "居中").bg(JsDraw.round(theme.notes_options_bg_color, 0, 0, 0, gui.hdp(25))).w(gui.hdp(50)).h(gui.hdp(50)).left(gui.hdp(1)).on(new HistoryCopyClick(s));
			} catch (Exception e) {gui.bc("", e);}
		}	

		@Override
		public void onView(JFLinearLayout jl, int i, Object obj) {
			onView(jl, i, (String) obj);
		}

		HistoryAdapter(Object[] data) {
			super(data);
		}

		/**
		 * Reopens a saved command. Without a stored id the text becomes 手动记录 and the editor page
		 * is shown with it. With an id, the command with that id is looked up, the text is split
		 * into words and grouped per parse slot: 坐标 takes three words, 其它指令 the rest, any other
		 * slot one word; the groups go to mainLayout.指令编辑.
		 */
		private class HistoryEditClick implements View.OnClickListener
		{
			private final String[] s;

			@Override
			public void onClick(View p1) {
				if(s.length<3){
					if(s.length>2){
						Item.指令 command=null;
						int i=Integer.parseInt(s[2]);
						for(int j=0;j<MainActivity.指令.size();j++){
							Item.指令 c=MainActivity.指令.get(j);
							if(c.id==i){
								command=c;
								break;
							}
						}
						手动缓存=command;
					}
					手动记录=s[1];
					guiMode = 1;
					playClickSound();
					modeGui(main);
				}else{
					int i=Integer.parseInt(s[2]);
					try{
						Item.指令 command=null;
						int j=0;
						for(j=0;j<MainActivity.指令.size();j++){
							Item.指令 c=MainActivity.指令.get(j);
							if(c.id==i){
								command=c;
								break;
							}
						}
						// E.g. parse {"a", "坐标", "b"} and text "tp 1 64 2 @p" give the groups
						// "tp", "1 64 2" and "@p". An id with no matching command leaves command
						// null, which throws inside the try and goes to gui.bc.
						String[] ss=s[1].split(" ");
						Jvarr<String> edit=new Jvarr<>();
						for(j=0,i=0;j<command.parse.length;j++,i++){
							String c=command.parse[j];
							if(c.equals("坐标"))
								edit.push(ss[i].concat(" ").concat(ss[i+=1]).concat(" ").concat(ss[i+=1]));
							else if(c.equals("其它指令")){
								String m=ss[i].concat(" ");
								for(int k= i+1;k<ss.length;k++){
									m=m.concat(ss[k]);
									if(i!=ss.length-1)
										m=m.concat(" ");
								}
								edit.push(m);
							}	else edit.push(ss[i]);
						}
						if(command!=null){
							mainLayout.指令编辑(command,edit, null);
							playClickSound();
						}
					}catch(Exception e){
						gui.bc("", e);
					}
				}
			}
			HistoryEditClick(String[] s) {
				this.s = s;
			}
		}

		/**
		 * Moves entry pos to the front, rewrites the file and reloads the adapter from 历史项目.
		 */
		private class HistoryPinClick implements View.OnClickListener
		{
			private final int pos;

			@Override
			public void onClick(View p1) {
				try {
					历史项目.move(pos,0);
					JsFile.saveStringToFile(历史路径, 历史项目.length > 0 ? 历史项目.join("\n") : "");
					update(历史项目);
					playDeleteSound();
				} catch (Exception e) {
					MainLayout.tz(gui, e.toString());
				}
			}

			HistoryPinClick(int pos) {
				this.pos = pos;
			}

		}

		/**
		 * pt.x records the panel state and starts at 1: a tap at 1 slides the panel 104 hdp left
		 * over 200 ms to show the buttons, a tap at 0 slides it back over 500 ms.
		 */
		private class HistoryExpandClick implements View.OnClickListener
		{
			private final JFLinearLayout qm;
			private final Point pt;

			@Override
			public void onClick(final View p1) {
			if(pt.x==0){
					Animator a= ObjectAnimator.ofFloat(qm,"x",-gui.hdp(104),0);
					a.setDuration(500);
					a.start();
					pt.x=1;
					playOpenSound();
				}else if(pt.x==1){
					Animator a=ObjectAnimator.ofFloat(qm,"x",0,-gui.hdp(104));
					a.setDuration(200);
					a.start();
					pt.x=0;
					playCloseSound();
				}
			}

			HistoryExpandClick(Point pt, JFLinearLayout qm) {
				this.pt = pt;
				this.qm = qm;
			}

		}

		/**
		 * Plays the row's move animation, then removes entry pos from 历史项目, rewrites the file and
		 * drops that row from the adapter.
		 */
		private class HistoryDeleteClick implements View.OnClickListener
		{
			private final JFLinearLayout line;
			private final int pos;

			@Override
			public void onClick(View p1) {
				playDeleteSound();
				Animation a=gui.setMoveXAnimation(line,0,-1000,500,0);
				GUI.setOnAnimationListener(a,0,new HistoryDeleteAnimEnd(pos));
			}
			HistoryDeleteClick(JFLinearLayout jl, int pos) {
				this.line = jl;
				this.pos = pos;
			}

			private class HistoryDeleteAnimEnd implements GUI.OnAnimationListener
			{
				private final int pos;

				@Override
				public void onEnd(Animation p1, int i) {
					try {
						历史项目.delete(pos);
						JsFile.saveStringToFile(历史路径, 历史项目.length > 0 ? 历史项目.join("\n") : "");
						delete(pos);
					} catch (Exception e) {
						gui.bc(e);
					}
				}
				HistoryDeleteAnimEnd(int pos) {
					this.pos = pos;
				}
			}
		}

		/**
		 * Copies the stored command text to the clipboard and shows it.
		 */
		private class HistoryCopyClick implements View.OnClickListener
		{
			private final String[] s;

			@Override
			public void onClick(View p1) {
				gui.setClipboard(s[1]);
				MainLayout.tz(gui, s[1] + "\n已复制☆.｡.:*(嘻´Д`嘻).｡.:*☆");
				playMenuSound();
			}
			HistoryCopyClick(String[] s) {
				this.s = s;
			}
		}
	}



	/**
	 * Farewell clip finished: frees the player, then exit ends the process.
	 */
	private class ExitOnCompletionListener implements MediaPlayer.OnCompletionListener
	{
		@Override
		public void onCompletion(MediaPlayer p1) {
			p1.release();
			exit();
		}
	}
	/**
	 * Sums the lengths of words 0 to index plus one separator each and posts setSelection at that
	 * total minus one, the end of word index; setSelection itself runs on the UI thread through
	 * et.post.
	 */
	private class CursorMoveRunnable implements Runnable
	{
		private final int index;
		private final JvArray array;
		private final EditText et;

		@Override
		public void run() {
			int i = 0;
			for (int j = 0; j < index + 1; j++) {
				i += ((String)array.get(j)).length() + 1;
			}
			et.post(new SetSelectionRunnable(et, i - 1));
		}
		CursorMoveRunnable(int index, JvArray array, EditText et) {
			this.index = index;
			this.array = array;
			this.et = et;
		}
		private class SetSelectionRunnable implements Runnable
		{
			private final EditText et;
			private final int p;
			@Override
			public void run() {
				et.setSelection(p);
			}
			SetSelectionRunnable(EditText et, int p) {
				this.et = et;
				this.p = p;
			}
		}
	}
	
	/**
	 * Created on first use by EditItemClick and reused for later opens.
	 */
	MusicPlayer 音乐播放器;
	/**
	 * Tap on a suggestion. With the function list showing (手动类型 4), the name chooses a list window
	 * or tool, and the panel collapses after a list opens. Otherwise the entry's id replaces the
	 * word under the cursor, and a command entry also becomes 手动缓存 and refreshes the hint.
	 */
	class EditItemClick implements View.OnClickListener
	{
		private final String name;
		private final String id;
		private final JFEditText ex;
		 final ArrayList cache;
		private final JFTextView pp;
		private final Object obj;

		@Override
		public void onClick(View view) {
			try {
				if (手动类型 == 4) {
					playClickSound();
					if (name.equals("无匹配结果")) {
						MainLayout.tz(gui, "这什么也没有(>﹏<)");
					} else if (name.equals("声音列表")) {
						打开列表菜单(name, MainActivity.声音);
						快捷栏(layout);
					} else if (name.equals("物品列表")) {
						// 物品列表 merges items, blocks and, when loaded, MainActivity.MC项目 into this
						// row's own cache list.
						cache.clear();
						cache.addAll(MainActivity.项目);
						cache.addAll(MainActivity.方块);
						if (MainActivity.MC项目 != null)
							cache.addAll(MainActivity.MC项目);
						打开列表菜单(name, cache);
						快捷栏(layout);
					} else if (name.equals("实体列表")) {
						打开列表菜单(name, MainActivity.实体);
						快捷栏(layout);
					} else if (name.equals("附魔列表")) {
						打开列表菜单(name, MainActivity.附魔);
						快捷栏(layout);
					} else if (name.equals("效果列表")) {
						打开列表菜单(name, MainActivity.效果);
						快捷栏(layout);
					} else if (name.equals("粒子列表")) {
						打开列表菜单(name, MainActivity.粒子);
						快捷栏(layout);
					} else if (name.equals("MC字符列表")) {
						mainLayout.数据图标();
					} else if (name.equals("规则列表")) {
						打开列表菜单(name, MainActivity.规则);
						快捷栏(layout);
					} else if (name.equals("音乐播放器")) {
						if (音乐播放器 == null)
							音乐播放器 = new MusicPlayer(FW.this);
						音乐播放器.open();
						快捷栏(layout);
					}
					return;
				}

				if (obj instanceof Item.指令) {
					手动缓存 = (Item.指令)obj;
					pp.text("匹配: " + getItemInfo());
				}
				// For obj parameters a plain id is wrapped as a selector, e.g. cow becomes
				// @e[type=cow]; ids that already contain @ go in unchanged.
				if (实体标记 && id.indexOf("@") == -1) {
					setEditContent(ex, "@e[type=" + id + "]");
				} else setEditContent(ex, id);

			} catch (Exception e) {
				gui.bc(e);
			}
		}

		EditItemClick(Object obj, JFTextView pp, String id, JFEditText ex, String name, ArrayList cache) {
			this.obj = obj;
			this.pp = pp;
			this.id = id;
			this.ex = ex;
			this.name = name;
			this.cache = cache;
		}

	}

	/**
	 * Maps each entry to a name and id: commands by label and cmd, items by label and name with
	 * data as info, data entries by label and id, and strings as name,id split on commas, so a
	 * string entry needs at least one comma.
	 */
	private class EditListAdapter extends JvAdapter
	{
		private final JFTextView pp;
		private final JFEditText ex;

		@Override
		public void onView(JFLinearLayout jl, int i, Object obj) {
			String id = "", name = "", info = "";
			if (obj instanceof Item.指令) {
				Item.指令 item = (Item.指令)obj;
				name = item.label;
				id = item.cmd;
				info = "";
			} else if (obj instanceof Item.物品) {
				Item.物品 item = (Item.物品)obj;
				name = item.label;
				id = item.name;
				info = item.data + "";
			} else if (obj instanceof Item.数据) {
				Item.数据 item = (Item.数据)obj;
				name = item.label;
				id = item.id;
			} else if (obj instanceof String) {
				String[] str = ((String)obj).split(",");
				name = str[0];id = str[1];
			}			

			LinearLayout line=jl;
			line.setGravity(Gravity.CENTER);
			line.setLayoutParams(gui.jz(gui.wdp(600), -1, "居中"));
			JFLinearLayout item=new JFLinearLayout(line).o(1).bg(theme.edit_item_bg);
			item.params(gui.jz(gui.wdp(580), -1, "居中"));
			new JFTextView(item).set(name, 14, theme.edit_item_text_color, "居中").params(gui.jz(-2, -1, "居中"));
			new JFTextView(item).set(id + "  " + info, 10, theme.edit_item_text_color, "居中").params(gui.jz(-2, -1, "居中"));

			final ArrayList cache = new ArrayList();
			line.setOnClickListener(new EditItemClick(obj, pp, id, ex, name, cache));
		}

		EditListAdapter(List data, JFTextView pp, JFEditText ex) {
			super(data);
			this.pp = pp;
			this.ex = ex;
		}

	}

	/**
	 * Loads each theme path into its own LoadTheme to draw a preview in that theme's colours. The
	 * current theme, matched by themePath, shows 正在使用 and a 刷新 button and has no delete button;
	 * others show delete and 应用.
	 */
	private class ThemeListAdapter extends JvAdapter
	{
		private final JvPopup dialog;

		public void onView(JFLinearLayout jl, int i, String str) {
			try {
				jl.w(gui.wdp(700));
				jl.h(gui.hdp(-1));
				jl.gravity("居中");
				LoadTheme lt=new LoadTheme(gui);
				lt.load(str);
				boolean current=lt.themePath.equals(theme.themePath);
				JFLinearLayout line= new JFLinearLayout(jl).o(1).w(gui.wdp(600)).h(gui.hdp(-1)).gravity("居中");
				if(i==0)line.top(40);
				if(i==getCount()-1)line.bottom(60);
				new JFLinearLayout(line).o(1).w(gui.wdp(600)).h(gui.hdp(lt.navigation_bar_height)).bg(lt.navigation_bar_bg);
				JFLinearLayout item=new JFLinearLayout(line).o(0).w(gui.wdp(600)).h(gui.hdp(-1)).gravity("居中").bg(lt.notes_bg);
				new JFImageView(item).w(gui.wdp(100)).h(gui.wdp(100)).image(lt.icon);
				JFLinearLayout inf=new JFLinearLayout(item).o(1).w(gui.wdp(350)).h(gui.hdp(-2));
				new JFTextView(inf).text("     " + lt.name).color(lt.notes_text_color).size(14).gravity("居中").bold(true).w(gui.wdp(-2)).h(gui.hdp(50));
				new JFTextView(inf).text("     作者:" + lt.author).color(lt.notes_text_color).size(12).gravity("居中").bold(true).w(gui.wdp(-2)).h(gui.hdp(-1));
				new JFTextView(inf).text(current ? "     正在使用" : "").color(lt.notes_text_color).size(12).gravity("居中").bold(true).w(gui.wdp(-2)).h(gui.hdp(-1));
				new JFTextView(line).text(lt.account).color(lt.clipbiard_item_text_color).size(10).gravity("居中").bold(true).w(gui.wdp(-2)).h(gui.hdp(-1)).bg(lt.clipbiard_item_bg);
				JFLinearLayout ll=new JFLinearLayout(line).o(0).w(gui.wdp(600)).h(gui.hdp(50)).gravity("居中").bg(new Integer(lt.notes_options_bg_color));
				if(!current)
					new JFTextView(ll).text("删除").color(lt.notes_options_text_color).size(12).gravity("居中").bold(true).w(gui.wdp(290)).h(gui.hdp(55)).bg(new Integer(0x20ffffff)).on(new DeleteThemeClick(lt));
				new JFTextView(ll).text(current ? "刷新" : "应用").color(lt.notes_options_text_color).size(12).gravity("居中").bold(true).w(gui.wdp(290)).h(gui.hdp(55)).left(5).bg(new Integer(0x20ffffff)).on(new ApplyThemeClick(str, lt, current, dialog));
			} catch (Exception e) {
				gui.bc(e);
			}
		}

		@Override
		public void onView(JFLinearLayout jl, int i, Object obj) {
			onView(jl, i, (String) obj);
		}

		ThemeListAdapter(Object[] data, JvPopup dialog) {
			super(data);
			this.dialog = dialog;
		}
		/**
		 * Deletes the theme's file through LoadTheme and reloads the list from theme.getThemes.
		 */
		private class DeleteThemeClick implements View.OnClickListener
		{
			private final LoadTheme lt;

			@Override
			public void onClick(View p1) {
				lt.delete();
				update(theme.getThemes());
				gui.ts("已删除！");
				gui.setVibrator(50);
			}
			DeleteThemeClick(LoadTheme lt) {
				this.lt = lt;
			}
		}

		/**
		 * Stores path through saveTheme in every case. In safe mode nothing else changes until a
		 * normal start; otherwise the preview LoadTheme becomes the live theme, is applied,
		 * mainLayout.花枝 is redrawn with four times the width and text-size values, and the list is
		 * refreshed so 正在使用 moves to it.
		 */
		private class ApplyThemeClick implements View.OnClickListener
		{
			private final String path;
			private final LoadTheme lt;
			private final boolean current;
			private final JvPopup dialog;

			@Override
			public void onClick(final View p1) {				
				saveTheme(path);
				if (safeMode) {
					gui.ts("当前为安全模式，修改为正常模式后生效！");
					gui.setVibrator(150);
				} else {
					theme = lt;
					theme.apply();
					mainLayout.花枝=DrawPng.画花枝(fw.theme,gui.wdp(600)*4,(int)gui.getTextSize(68)*4);
					update();
					gui.setVibrator(50);
					gui.ts(current ? "已刷新 " + theme.name + " 主题！" : "已应用 " + theme.name + " 主题！");
					dialog.dismiss();
				}
			}
			ApplyThemeClick(String path, LoadTheme lt, boolean current, JvPopup dialog) {
				this.path = path;
				this.lt = lt;
				this.current = current;
				this.dialog = dialog;
			}

		}
	}

	/**
	 * Re-copies the bundled themes, replacing any copies on disk, and reloads the list.
	 */
	class RefreshThemesClick implements View.OnClickListener
	{
		private final JvAdapter tla;

		@Override
		public void onClick(View p1) {
			unzipTheme();
			tla.update(theme.getThemes());
			gui.ts("已重新解压默认主题到列表！");
			gui.setVibrator(80);
		}

		RefreshThemesClick(JvAdapter tla) {
			this.tla = tla;
		}

	}
	/**
	 * Drives suggestions for the editor field. Every change updates the preview and 手动记录. A change
	 * caused by setEditContent is skipped once; empty text resets the function list on the UI
	 * thread; other text is split into words and searched by EditSearchWorker.
	 */
	private class EditTextWatcher implements TextWatcher
	{
		private final JFTextView pp;
		private final JFImageView ok;
		private final ArrayList 搜索结果3;
		private final JvAdapter ja;
		private final JFScrollLayout ls;
		private final ArrayList 搜索结果0;
		private final JFEditText ex;
		private final ArrayList 搜索结果2;
		private final ArrayList 搜索结果1;
		// Held by a search while it runs and by the UI thread while it reads or resets the lists,
		// 手动缓存 and 手动类型.
		private final ReentrantLock 搜索锁 = new ReentrantLock();

		@Override
		public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
		@Override
		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}

		@Override
		public void afterTextChanged(Editable ea) {
			final String str = ea.toString();
			mainLayout.预览(str + "  ");
			手动记录=str;
			// false here means the change came from setEditContent; the flag is restored so the
			// next typed change is searched.
			if (!是否手动) {
				是否手动 = true;
			} else if (str.isEmpty()) {
				搜索锁.lock();
				try {
					pp.setText(Html.fromHtml(" 匹配: " + getItemInfo()));
					ok.image(JsBitmap.fromAssets(ctx, "icon/00002.png"));
					手动类型 = 4;
					手动缓存 = null;
					搜索结果3.clear();
					搜索结果3.add("无匹配结果,功能列表:");
					搜索结果3.add("声音列表,窗口");
					搜索结果3.add("实体列表,窗口");
					搜索结果3.add("物品列表,窗口");
					搜索结果3.add("附魔列表,窗口");
					搜索结果3.add("效果列表,窗口");
					搜索结果3.add("粒子列表,窗口");
					搜索结果3.add("MC字符列表,窗口");
					搜索结果3.add("规则列表,窗口");
					ja.update(搜索结果3);
				} finally {
					搜索锁.unlock();
				}
				// The scroll area goes back to wrapping its content when the field is emptied.
				ls.params(gui.jz(gui.wdp(600), -2, "居中"));
			} else {
				ok.image(JsBitmap.fromAssets(ctx, "icon/00003.png"));
				final JvArray as = JvString.split(str, " ");
				MainLayout.搜索线程.execute(new EditSearchWorker(as, 搜索结果0, str, ex, pp, 搜索结果3, 搜索结果2, 搜索结果1, ja));
			}
		}
		EditTextWatcher(JFTextView pp, JFImageView ok, ArrayList 搜索结果3, JvAdapter ja, JFScrollLayout ls, ArrayList 搜索结果0, JFEditText ex, ArrayList 搜索结果2, ArrayList 搜索结果1) {
			this.pp = pp;
			this.ok = ok;
			this.搜索结果3 = 搜索结果3;
			this.ja = ja;
			this.ls = ls;
			this.搜索结果0 = 搜索结果0;
			this.ex = ex;
			this.搜索结果2 = 搜索结果2;
			this.搜索结果1 = 搜索结果1;
		}




		/**
		 * Background half of the suggestion search. One word: commands are filtered by cmd or
		 * label, skipping mode 0, and the first match becomes 手动缓存. More words with a matched
		 * command: the word under the cursor picks a gist kind, which fills list 3 with fixed
		 * label,value pairs, list 2 from a data search, list 1 from an item search, or list 0 with
		 * commands, and sets 手动类型 to match.
		 */
		private class EditSearchWorker implements Runnable
		{
			private final JvArray as;
			private final ArrayList 搜索结果0;
			private final String str;
			private final JFEditText ex;
			private final JFTextView pp;
			private final ArrayList 搜索结果3;
			private final ArrayList 搜索结果2;
			private final ArrayList 搜索结果1;
			private final JvAdapter ja;

			@Override
			public void run() {
				搜索锁.lock();
				try {
					// The field was emptied after this search was queued, and the function list
					// is already back.
					if (手动记录.isEmpty()) return;
					int i = 0;
					ArrayList cache;
					if (as.length == 1) {
						cache = MainActivity.指令;
						搜索结果0.clear();
						String mstr;
						for (int j = 0; j < cache.size(); j++) {
							Item.指令 item = (Item.指令)cache.get(j);
							mstr = ((String)as.get(0)).toLowerCase();
							if ((item.cmd.toLowerCase().indexOf(mstr) != -1 || item.label.toLowerCase().indexOf(mstr) != -1) && item.mode != 0) {
								搜索结果0.add(item);
							}
						}
						// The first match in MainActivity.指令 order becomes the command the later
						// words are read against.
						if (搜索结果0.size() > 0) {
							手动缓存 = (Item.指令)搜索结果0.get(0);
						}
						if (搜索结果0.size() == 0) {
							手动缓存 = null;
						}
						手动类型 = 0;
					}
					if (as.length > 1 && 手动缓存 != null) {
						// E.g. "give @p dia" with the cursor at the end gives index0 2; if gist[2]
						// is item, items and blocks are searched for dia and 手动类型 becomes 1. An
						// index past gist posts the no-info hint and skips the list update.
						int index0 = getIndex(str, ex.getSelectionStart());
						if (index0 >= 手动缓存.gist.length) {
							ex.post(new NoInfoRunnable(pp));
							return;
						}
						String edit = 手动缓存.gist[index0];
						if (!edit.equals("obj")) 实体标记 = false;
						else 实体标记 = true;
						// parm is the word under the cursor and is the search text for the data
						// and item kinds.
						final String parm = (String)as.get(index0);

						// /cmd leaves every list and 手动类型 as they were.
						if (edit.equals("/cmd")) {
						} else if (edit.equals("~")) {
							搜索结果3.clear();
							搜索结果3.add("当前坐标,~");
							搜索结果3.add("当前视角,^");
							手动类型 = 3;
						} else if (edit.equals("null")) {
							搜索结果3.clear();
							搜索结果3.add("请输入上方的默认提示,！");
							搜索结果3.add("探测(/execute),detect");
							搜索结果3.add("替换(/fill),replace");
							搜索结果3.add("移除,remove");
							搜索结果3.add("添加,add");
							搜索结果3.add("设置,set");
							搜索结果3.add("记分板,objectives");
							手动类型 = 3;
						} else if (edit.equals("fill_mode")) {
							搜索结果3.clear();
							搜索结果3.add("轮廓,outline");
							搜索结果3.add("保持,keep");
							搜索结果3.add("空心,hollow");
							手动类型 = 3;
						} else if (edit.equals("obj")) {
							ArrayList<Item.数据> ar = new ArrayList<>();
							ar.addAll(MainActivity.玩家);
							ar.addAll(MainActivity.实体);
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(ar, parm));
							手动类型 = 2;
						} else if (edit.equals("ent")) {
							ArrayList<Item.数据> ar = new ArrayList<>();
							ar.addAll(MainActivity.实体);
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(ar, parm));
							手动类型 = 2;
						} else if (edit.equals("player")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.玩家, parm));
							手动类型 = 2;
						} else if (edit.equals("bool")) {
							搜索结果3.clear();
							搜索结果3.add("开启,true");
							搜索结果3.add("关闭,false");
							手动类型 = 3;
						} else if (edit.equals("title_set")) {
							搜索结果3.clear();
							搜索结果3.add("清除,clear");
							搜索结果3.add("重置,reset");
							手动类型 = 3;
						} else if (edit.equals("area")) {
							搜索结果3.clear();
							搜索结果3.add("查询所有纬度常加载区块,list all-dimensions");
							搜索结果3.add("添加(add 坐标 坐标 名称),add");
							搜索结果3.add("添加圆区域(circle 坐标 半径 名称),add circle");
							搜索结果3.add("按坐标移除(remove 名称),remove");
							搜索结果3.add("移除所有,remove_all");
							手动类型 = 3;
						} else if (edit.equals("time_phase")) {
							搜索结果3.clear();
							搜索结果3.add("白天,day");
							搜索结果3.add("午夜,midnight");
							搜索结果3.add("晚上,night");
							搜索结果3.add("正午,noon");
							搜索结果3.add("清晨,sunrise");
							搜索结果3.add("黄昏,sunset");
							手动类型 = 3;
						} else if (edit.equals("msg_type")) {
							搜索结果3.clear();
							搜索结果3.add("大消息,title");
							搜索结果3.add("小消息,subtitle");
							手动类型 = 3;
						} else if (edit.equals("test_mode")) {
							搜索结果3.clear();
							搜索结果3.add("面罩,masked");
							搜索结果3.add("全部,all");
							手动类型 = 3;
						} else if (edit.equals("str")) {
							搜索结果3.clear();
							手动类型 = 3;
						} else if (edit.equals("number")) {
							搜索结果3.clear();
							搜索结果3.add("常用,0");
							搜索结果3.add("常用,1");
							搜索结果3.add("适用于物品数量,16");
							搜索结果3.add("适用于物品数量,32");
							搜索结果3.add("适用于物品数量,64");
							搜索结果3.add("适用于时间(秒),8");
							搜索结果3.add("适用于时间(秒),30");
							搜索结果3.add("适用于时间(秒),60");
							手动类型 = 3;
						} else if (edit.equals("gamemode")) {
							搜索结果3.clear();
							搜索结果3.add("生存,0");
							搜索结果3.add("创造,1");
							搜索结果3.add("冒险,2");
							手动类型 = 3;
						} else if (edit.equals("ability")) {
							搜索结果3.clear();
							搜索结果3.add("飞行,mayfly");
							搜索结果3.add("禁言,mute");
							搜索结果3.add("世界建筑师,worldbuilder");
							手动类型 = 3;
						} else if (edit.equals("time_type")) {
							搜索结果3.clear();
							搜索结果3.add("设置,set");
							搜索结果3.add("添加,add");
							手动类型 = 3;
						} else if (edit.equals("time_query")) {
							搜索结果3.clear();
							搜索结果3.add("白天时间,daytime");
							搜索结果3.add("游戏时间,gametime");
							搜索结果3.add("白天,day");
							手动类型 = 3;
						} else if (edit.equals("tile_mode")) {
							搜索结果3.clear();
							搜索结果3.add("替换,replace");
							搜索结果3.add("破坏,destroy");
							搜索结果3.add("保留,keep");
							手动类型 = 3;
						} else if (edit.equals("time")) {
							搜索结果3.clear();
							搜索结果3.add("白天,day");
							搜索结果3.add("晚上,night");
							搜索结果3.add("添加半天,12000");
							搜索结果3.add("添加1/4天,6000");
							手动类型 = 3;
						} else if (edit.equals("slot_type")) {
							搜索结果3.clear();
							搜索结果3.add("头盔,slot.armor.head");
							搜索结果3.add("胸甲,slot.armor.chest");
							搜索结果3.add("护腿,slot.armor.legs");
							搜索结果3.add("靴子,slot.armor.feet");
							搜索结果3.add("武器(仅生物),slot.weapon");
							手动类型 = 3;
						} else if (edit.equals("score_data")) {
							搜索结果3.clear();
							搜索结果3.add("增加,add");
							搜索结果3.add("移除,remove");
							搜索结果3.add("设置,set");
							手动类型 = 3;
						} else if (edit.equals("score_pos")) {
							搜索结果3.clear();
							搜索结果3.add("列表,list");
							搜索结果3.add("玩家头顶,belowname");
							搜索结果3.add("屏幕边缘,sidebar");
							手动类型 = 3;
						} else if (edit.equals("score_mode")) {
							搜索结果3.clear();
							搜索结果3.add("递增,ascending");
							搜索结果3.add("递减,descending");
							手动类型 = 3;
						} else if (edit.equals("item")) {
							ArrayList<Item.物品> cache2 = new ArrayList<>();
							cache2.addAll(MainActivity.项目);
							cache2.addAll(MainActivity.方块);
							搜索结果1.clear();
							搜索结果1.addAll(搜索物品(cache2, parm));
							手动类型 = 1;
						} else if (edit.equals("block")) {
							搜索结果1.clear();
							搜索结果1.addAll(搜索物品(MainActivity.方块, parm));
							手动类型 = 1;
						} else if (edit.equals("rule")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.规则, parm));
							手动类型 = 2;
						} else if (edit.equals("relic")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.遗迹, parm));
							手动类型 = 2;
						} else if (edit.equals("effect")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.效果, parm));
							手动类型 = 2;
						} else if (edit.equals("ent")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.实体, parm));
							手动类型 = 2;
						} else if (edit.equals("sound")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.声音, parm));
							手动类型 = 2;
						} else if (edit.equals("enchant")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.附魔, parm));
							手动类型 = 2;
						} else if (edit.equals("particle")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.粒子, parm));
							手动类型 = 2;
						} else if (edit.equals("copy_type")) {
							搜索结果3.clear();
							搜索结果3.add("替换,replace");
							搜索结果3.add("面罩,masked");
							手动类型 = 3;
						} else if (edit.equals("tile_type")) {
							搜索结果3.clear();
							搜索结果3.add("标准,normal");
							搜索结果3.add("强制,force");
							搜索结果3.add("移动,move");
							手动类型 = 3;
						} else if (edit.equals("weather")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.天气, parm));
							手动类型 = 2;
						} else if (edit.equals("score_symbol")) {
							搜索结果2.clear();
							搜索结果2.addAll(搜索数据(MainActivity.记分符, parm));
							手动类型 = 2;
						} else if (edit.equals("cmd")) {
							手动类型 = 0;
							cache = MainActivity.指令;
							搜索结果0.clear();
							String mstr;
							for (i = 0; i < cache.size(); i++) {
								Item.指令 item = (Item.指令)cache.get(i);
								mstr = parm.toLowerCase();
								if ((item.cmd.toLowerCase().indexOf(mstr) != -1 || item.label.toLowerCase().indexOf(mstr) != -1) && item.mode != 0) {
									搜索结果0.add(item);
								}
							}
						} else if (edit.equals("item_data") || edit.equals("block_data")) {
							搜索结果3.clear();
							搜索结果3.add("默认,0");
							搜索结果3.add("属性值,1");
							搜索结果3.add("属性值,2");
							搜索结果3.add("属性值,3");
							搜索结果3.add("属性值,4");
							搜索结果3.add("属性值,5");
							搜索结果3.add("属性值,6");
							搜索结果3.add("属性值,7");
							搜索结果3.add("属性值,8");
							搜索结果3.add("属性值,9");
							搜索结果3.add("属性值,10");
							搜索结果3.add("属性值,11");
							搜索结果3.add("属性值,12");
							搜索结果3.add("属性值,13");
							搜索结果3.add("属性值,14");
							搜索结果3.add("属性值,15");
							搜索结果3.add("属性值,16");
							手动类型 = 3;
						} else if (edit.equals("score_zunze")) {
							搜索结果3.clear();
							搜索结果3.add("虚拟值(靠命令修改),dummy");
							搜索结果3.add("生命值(pe不可用？),health");
							搜索结果3.add("击杀值(pe不可用？),totalKillCount");
							搜索结果3.add("杀人值(pe不可用？),playerKillCount");
							搜索结果3.add("死亡值(pe不可用？),deathCount");
							手动类型 = 3;
						}
						// The hint is posted for every kind, including kinds not listed above,
						// which keep the previous lists and 手动类型.
						ex.post(new ShowHintRunnable(pp, index0));
					}
				} catch (Exception e) {
					gui.bc(e);
				} finally {
					搜索锁.unlock();
				}
				// Reached after a normal pass or after a caught exception. It is not reached when
				// an early return above fires.
				ex.post(new UpdateListRunnable(搜索结果0, ja, 搜索结果1, 搜索结果2, 搜索结果3));
			}

			EditSearchWorker(JvArray as, ArrayList 搜索结果0, String str, JFEditText ex, JFTextView pp, ArrayList 搜索结果3, ArrayList 搜索结果2, ArrayList 搜索结果1, JvAdapter ja) {
				this.as = as;
				this.搜索结果0 = 搜索结果0;
				this.str = str;
				this.ex = ex;
				this.pp = pp;
				this.搜索结果3 = 搜索结果3;
				this.搜索结果2 = 搜索结果2;
				this.搜索结果1 = 搜索结果1;
				this.ja = ja;
			}

			/**
			 * Shows the matched command's edit text for the word under the cursor as a green hint.
			 */
			class ShowHintRunnable implements Runnable
			{
				private final JFTextView pp;
				private final int index0;
				// The command that index0 was found in; a later search may change 手动缓存 first.
				private final Item.指令 command = 手动缓存;

				@Override
				public void run() {
					pp.setText(Html.fromHtml(" 提示: </font><font color=#00FF00>" + command.edit[index0]));
				}
				ShowHintRunnable(JFTextView pp, int index0) {
					this.pp = pp;
					this.index0 = index0;
				}
			}

			/**
			 * Red hint for a cursor past the matched command's known words.
			 */
			class NoInfoRunnable implements Runnable
			{
				private final JFTextView pp;

				@Override
				public void run() {
					pp.setText(Html.fromHtml(" 提示: </font><font color=#FF0000>没有信息！"));
				}
				NoInfoRunnable(JFTextView pp) {
					this.pp = pp;
				}
			}

			/**
			 * On the UI thread, shows the list chosen by 手动类型 if it has entries. When it is empty,
			 * or 手动类型 is 4, the function list is rebuilt, this time with a 音乐播放器 entry, and 手动缓存
			 * is cleared. E.g. 手动类型 2 after a data search with no match falls back to the function
			 * list.
			 */
			class UpdateListRunnable implements Runnable
			{
				private final ArrayList 搜索结果0;
				private final JvAdapter ja;
				private final ArrayList 搜索结果1;
				private final ArrayList 搜索结果2;
				private final ArrayList 搜索结果3;

				@Override
				public void run() {
					搜索锁.lock();
					try {
						int size = 0;
						if (手动类型 == 0) {
							size = 搜索结果0.size();
							if (size > 0)
								ja.update(搜索结果0);
						}

						if (手动类型 == 1) {
							size = 搜索结果1.size();
							if (size > 0)
								ja.update(搜索结果1);
						}

						if (手动类型 == 2) {
							size = 搜索结果2.size();
							if (size > 0)
								ja.update(搜索结果2);
						}

						if (手动类型 == 3) {
							size = 搜索结果3.size();
							if (size > 0)
								ja.update(搜索结果3);
						}

						if (size == 0) {
							手动类型 = 4;
							手动缓存 = null;
							搜索结果3.clear();
							搜索结果3.add("无匹配结果,功能列表:");
							搜索结果3.add("音乐播放器,窗口");
							搜索结果3.add("声音列表,窗口");
							搜索结果3.add("实体列表,窗口");
							搜索结果3.add("物品列表,窗口");
							搜索结果3.add("附魔列表,窗口");
							搜索结果3.add("效果列表,窗口");
							搜索结果3.add("粒子列表,窗口");
							搜索结果3.add("MC字符列表,窗口");
							搜索结果3.add("规则列表,窗口");
							ja.update(搜索结果3);
						}
					} finally {
						搜索锁.unlock();
					}
				}
				UpdateListRunnable(ArrayList 搜索结果0, JvAdapter ja, ArrayList 搜索结果1, ArrayList 搜索结果2, ArrayList 搜索结果3) {
					this.搜索结果0 = 搜索结果0;
					this.ja = ja;
					this.搜索结果1 = 搜索结果1;
					this.搜索结果2 = 搜索结果2;
					this.搜索结果3 = 搜索结果3;
				}
			}
		}



	}

	
}

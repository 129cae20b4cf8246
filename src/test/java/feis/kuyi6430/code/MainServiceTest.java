/*
 * Robolectric tests of the command-pack window that MainService opens, on a large mdpi screen
 * where one dp is one pixel. Before each test, the static window list MainService.pops is cleared,
 * MainActivity and MainService are created, and the resource folder mine is zipped into
 * games/cmd/datas. After each test, every window left in pops is exited. Tests open windows
 * through selectWindowMode and its chooser. They act through helpers that search every shown
 * window newest first, by text or by "@" plus an id name, climb to listening parents, send drags
 * and advance the looper.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import feis.kuyi6430.code.data.CmdEntry;
import feis.kuyi6430.code.data.DataFeisd;
import feis.kuyi6430.code.data.DataFileManager;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.files.JsFile;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The pack window's jobs, each through MainService.selectWindowMode on packs listed by DataFileManager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2600dp-mdpi")
public class MainServiceTest {
	final Application app = RuntimeEnvironment.getApplication();
	MainActivity act;

	/** Zips the pack folder "mine" of the test resources into the sdcard's pack folder. */
	static void placeMine() throws Exception {
		// The folder comes from the test classpath, so mine must sit beside this class in the test
		// resources.
		Path dir = Paths.get(MainServiceTest.class.getResource("mine").toURI());
		File out = new File(JsFile.sdcard("/games/cmd/datas/mine.feisd"));
		out.getParentFile().mkdirs();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(out))) {
			// Each regular file becomes an entry named by its path relative to mine, with
			// backslashes turned into slashes so zip paths match on any OS.
			for (Path p : (Iterable<Path>) Files.walk(dir).filter(Files::isRegularFile)::iterator) {
				zip.putNextEntry(new ZipEntry(dir.relativize(p).toString().replace('\\', '/')));
				zip.write(Files.readAllBytes(p));
			}
		}
	}

	/** The pack ID as the pack list gives it, with the default pack as its fallback. */
	static CmdEntry entry(Context ctx, String id) throws Exception {
		// The manager writes the default and all other packs to the sdcard, then rereads the
		// .feisd files so that mine, placed by placeMine, is listed.
		DataFileManager packs = new DataFileManager(ctx);
		packs.defaultToSdcrad();
		packs.allToSdcrad();
		packs.updateFeisds();
		// Matches on 编号; the first pack with that id is returned.
		for (DataFeisd d : packs) if (d.编号.equals(id)) return d.getCmdEntry();
		throw new AssertionError(id);
	}

	@Before
	public void start() throws Exception {
		// pops is static and outlives a test, so it is emptied before the new service starts.
		MainService.pops.clear();
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		Robolectric.buildService(MainService.class).create();
		placeMine();
	}

	/** Closes the windows left open, so that their scripts leave Rhino. */
	@After
	public void close() {
		List<ServiceView> open = new ArrayList<>();
		// The exit tests expect an exited window to leave pops, so the windows are copied first
		// instead of exiting while iterating pops itself.
		for (ServiceView v : MainService.pops) open.add(v);
		for (ServiceView v : open) v.exit();
	}

	/** Opens pack ID through the chooser's option (selectpopupmode_popup or selectpopupmode_feis). */
	ServiceView open(String id, String option) throws Exception {
		// The chooser opens for the pack, and clicking its option by id opens the window; 300 ms
		// of looper time lets the window appear.
		MainService.selectWindowMode(act, entry(act, id));
		click("@" + option);
		idle(300);
		// The newest window is last in pops.
		return MainService.pops.last();
	}

	static void idle(long ms) {
		// Advances the main looper clock by ms, so delayed posts and animations due in that span
		// run as well.
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	static List<View> windows() {
		List<View> l = new ArrayList<>();
		// Root views of every added window, kept only if shown.
		for (View v : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) if (v.isShown()) l.add(v);
		return l;
	}

	/** The newest shown view with text TEXT, or with id name TEXT after "@". */
	static <T extends View> T find(String text) {
		List<View> w = windows();
		// Later windows lie over earlier ones, so the search runs from the end.
		for (int i = w.size() - 1; i >= 0; i--) {
			View v = find(w.get(i), text);
			if (v != null) return (T) v;
		}
		return null;
	}

	static View find(View v, String text) {
		if (!v.isShown()) return null;
		// With "@", a view matches by the resource entry name of its id, and views with id 0 or
		// below are skipped. Otherwise a TextView's text must equal text exactly, untrimmed.
		if (text.startsWith("@") ? v.getId() > 0 && v.getResources().getResourceEntryName(v.getId()).equals(text.substring(1))
				: v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
		// Children are searched last to first, so the child drawn on top wins.
		if (v instanceof ViewGroup) for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Clicks the view showing TEXT, or the nearest parent that listens (a list row). */
	static void click(String text) {
		View v = find(text);
		assertNotNull(text, v);
		while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
		// The view is clicked if it has a click listener; otherwise the nearest ancestor that has
		// one is clicked, which reaches list rows and wrapped buttons.
		v.performClick();
		idle(400);
	}

	static void longClick(String text) {
		View v = find(text);
		while (!v.isLongClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		// Climbs to the first long-clickable view, such as a row with a long-press handler.
		v.performLongClick();
		idle(400);
	}

	/** A finger down on the view, moved by dx,dy, and up. */
	static void touch(View v, int dx, int dy) {
		// Event times start now, so handlers that time a press see 100 ms per move and 500 ms to
		// release.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// With a nonzero offset, four moves each go a quarter further: for 60,80 the finger passes
		// (16,21), (31,41), (46,61) and (61,81). A 0,0 call sends only down and up, a tap.
		for (int i = 1; i <= 4 && (dx != 0 || dy != 0); i++) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * i, MotionEvent.ACTION_MOVE, 1 + dx * i / 4, 1 + dy * i / 4, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1 + dx, 1 + dy, 0));
		idle(400);
	}

	static void type(String field, String text) {
		EditText e = find(field);
		e.setText(text);
		idle(100);
	}

	/** Waits (up to 5 s) for the search thread to post COUNT rows to the list. */
	static void settle(ListView list, int count) throws InterruptedException {
		// Up to 250 rounds of 20 ms real sleep plus 20 ms of looper time, since the search runs on
		// another thread and posts its rows.
		for (int i = 0; i < 250 && list.getAdapter().getCount() != count; i++) {
			Thread.sleep(20);
			idle(20);
		}
		assertEquals(count, list.getAdapter().getCount());
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static FsonObject setting(String id) {
		// A pack's settings are read from configs/<id>/setting.json on the sdcard.
		return new FsonObject(JsFile.getSdcardString(JsFile.sdcard("/games/cmd/configs/" + id + "/setting.json")));
	}

	/** The list row that holds the view showing TEXT. */
	static ViewGroup row(String text) {
		View v = find(text);
		while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
		return (ViewGroup) v;
	}

	/** Clicks the editor button whose tag (image key) is TAG. */
	static void button(String tag) {
		for (View w : windows()) {
			// Editor buttons are found by tag across all windows; the first window holding the tag
			// is used.
			View v = w.findViewWithTag(tag);
			if (v != null) {
				v.performClick();
				// 500 ms lets the button's action and any window it opens settle.
				idle(500);
				return;
			}
		}
		throw new AssertionError(tag);
	}

	static String preview() {
		return ((TextView) find("@perview_edit")).getText().toString();
	}

	/** Fills the rows of the command 说话 (def, bool, num, str, msg). */
	static void fillSay() {
		((EditText) row("数值").getChildAt(1)).setText("5");
		((EditText) row("文本").getChildAt(1)).setText("hi");
		((EditText) row("消息").findViewById(R.id.cmdeditoritemselectlist_input)).setText("yo");
		// The switch row is left at its default, True, so the preview then reads say True 5 hi yo.
		idle(100);
	}

	/** Opens the pack window of "mine" large and the editor of its command TITLE. */
	ServiceView editor(String title) throws Exception {
		// The window opens in popup mode, and a tap on the face expands it so the command list is
		// shown.
		ServiceView sv = open("mine", "selectpopupmode_popup");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click(title);
		return sv;
	}

	/**
	 * One window per pack. Feis mode sets ServiceView.mode to 1 and closes the chooser. Choosing
	 * again for the same pack only toasts, while another pack in popup mode sets mode to 0 and
	 * adds a second window.
	 */
	@Test
	public void chooserOpensOneWindowAPackInEitherMode() throws Exception {
		MainService.selectWindowMode(act, entry(act, "mine"));
		// The chooser is titled with the pack's 名称.
		assertNotNull(find("选择窗口模式 #我的包"));
		click("@selectpopupmode_feis");
		idle(300);
		assertNull(find("@selectpopupmode_feis"));
		assertEquals(1, MainService.pops.length);
		assertEquals(1, ServiceView.mode);
		MainService.selectWindowMode(act, entry(act, "mine"));
		click("@selectpopupmode_popup");
		assertEquals("已经有一个了！", toast());
		assertEquals(1, MainService.pops.length);
		open("example", "selectpopupmode_popup");
		assertEquals(0, ServiceView.mode);
		assertEquals(2, MainService.pops.length);
	}

	/**
	 * The place saved as mx,my in the pack's setting.json is where the popup opens. The window
	 * starts collapsed to the face, hypot(50) wide, with the large layout gone.
	 */
	@Test
	public void windowOpensAtTheSavedPlaceAndShrinksToTheFace() throws Exception {
		// Listing the packs first creates configs/mine, so the saved place can be written before
		// opening.
		entry(act, "mine");
		FsonObject s = setting("mine").put("mx", 30).put("my", 40);
		JsFile.saveString(JsFile.sdcard("/games/cmd/configs/mine/setting.json"), s.toString());
		ServiceView sv = open("mine", "selectpopupmode_popup");
		MainService.StartPopup popup = ReflectionHelpers.getField(sv, "popup");
		assertEquals(30, popup.pop.getX());
		assertEquals(40, popup.pop.getY());
		ViewGroup rl = (ViewGroup) find("@cmdmainlayout_icon_layout").getParent();
		assertEquals(sv.gui.hypot(50), rl.getLayoutParams().width);
		assertEquals(View.GONE, rl.findViewById(R.id.cmdmainlayout_large_layout).getVisibility());
	}

	@Test
	public void faceShowsItsFramesAndThePressedOne() throws Exception {
		ServiceView sv = open("example", "selectpopupmode_popup");
		Bitmap[] faces = ReflectionHelpers.getField(sv, "faceBitmap");
		ImageView face = find("@cmdmainlayout_face");
		List<Bitmap> resting = java.util.Arrays.asList(faces[1], faces[2], faces[3]);
		assertTrue(resting.contains(((BitmapDrawable) face.getDrawable()).getBitmap()));
		long t = SystemClock.uptimeMillis();
		face.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		idle(3000);
		assertSame(faces[4], ((BitmapDrawable) face.getDrawable()).getBitmap());
	}

	/**
	 * In feis mode, a face drag of 60,80 places the window at 60,80 and stores that place as
	 * mx,my.
	 */
	@Test
	public void draggingTheFaceMovesTheWindowAndSavesThePlace() throws Exception {
		ServiceView sv = open("mine", "selectpopupmode_feis");
		touch(find("@cmdmainlayout_face"), 60, 80);
		MainService.StartPopup popup = ReflectionHelpers.getField(sv, "popup");
		assertEquals(60, popup.win.getX());
		assertEquals(80, popup.win.getY());
		assertEquals(60, setting("mine").optInt("mx"));
		assertEquals(80, setting("mine").optInt("my"));
	}

	/**
	 * A tap on the face expands the window to 600 by 380 dp in portrait, and to 300 by 900 dp once
	 * the screen turns to landscape; 收起 collapses it to the face width again.
	 */
	@Test
	public void faceTapExpandsToTheSizeOfTheScreenSideAndSmallCollapses() throws Exception {
		ServiceView sv = open("mine", "selectpopupmode_popup");
		touch(find("@cmdmainlayout_face"), 0, 0);
		View large = find("@cmdmainlayout_large_layout");
		ViewGroup rl = (ViewGroup) large.getParent();
		assertEquals(sv.gui.wdp(600), rl.getLayoutParams().width);
		assertEquals(sv.gui.hdp(380), rl.getLayoutParams().height);
		// Adds the landscape qualifier and reports the change, so the window recomputes its size
		// for the new orientation.
		RuntimeEnvironment.setQualifiers("+land");
		app.onConfigurationChanged(app.getResources().getConfiguration());
		idle(400);
		assertEquals(sv.gui.wdp(300), rl.getLayoutParams().width);
		assertEquals(sv.gui.hdp(900), rl.getLayoutParams().height);
		click("收起");
		assertEquals(View.GONE, large.getVisibility());
		assertEquals(sv.gui.hypot(50), rl.getLayoutParams().width);
	}

	/**
	 * The handle resizes by the finger's offset from its down point: a move of 100,260 grows 600
	 * by 380 to 700 by 480. A release far off screen stores the size held at 980 wide and 160
	 * high.
	 */
	@Test
	public void resizeHandleSetsTheSizeAndSavesItOnRelease() throws Exception {
		ServiceView sv = open("mine", "selectpopupmode_popup");
		touch(find("@cmdmainlayout_face"), 0, 0);
		View handle = find("@cmdmainlayout_touch");
		long t = SystemClock.uptimeMillis();
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 260, 0));
		assertEquals(700, sv.largeV.w);
		assertEquals(480, sv.largeV.h);
		// Until release, the saved width keeps its value from before the drag.
		assertEquals(600, setting("mine").optInt("vw"));
		handle.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 900, -2000, 0));
		assertEquals(980, setting("mine").optInt("vw"));
		assertEquals(160, setting("mine").optInt("vh"));
		// The large layout's parent takes the saved width in dp.
		assertEquals(sv.gui.wdp(980), ((View) find("@cmdmainlayout_large_layout").getParent()).getLayoutParams().width);
	}

	/**
	 * mine has four commands. Typing filters on another thread, 选择器 leaving 1 row and /s leaving
	 * 2, and tapping 说话 replaces the list with its editor.
	 */
	@Test
	public void commandListFiltersAsYouTypeAndATapOpensTheEditor() throws Exception {
		open("mine", "selectpopupmode_popup");
		touch(find("@cmdmainlayout_face"), 0, 0);
		ListView list = find("@cmdmainlayout_list");
		assertEquals(4, list.getAdapter().getCount());
		type("@cmdmainlayout_search", "选择器");
		settle(list, 1);
		type("@cmdmainlayout_search", "/s");
		settle(list, 2);
		click("说话");
		assertEquals("说话", ((TextView) find("@cmdview_title")).getText().toString());
		assertNull(find("@cmdmainlayout_list"));
	}

	@Test
	public void menuOpensFavouritesAndClipboardOnceEach() throws Exception {
		open("mine", "selectpopupmode_popup");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		assertNull(find("窗口"));
		click("收藏");
		assertNotNull(find("@cmdlikeor_list"));
		assertNull(find("@cmdmainlayout_list"));
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		click("收藏");
		assertEquals("收藏窗口并没有关闭", toast());
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		click("剪贴板");
		assertNotNull(find("@cliplistor_list"));
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		click("剪贴板");
		assertEquals("剪贴板已经打开了！", toast());
	}

	@Test
	public void exitFromTheMenuClosesTheWindowItsPopupsAndNotification() throws Exception {
		editor("放置");
		click("选择");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		click("收藏");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		click("退出");
		assertEquals(0, MainService.pops.length);
		assertNull(find("@cmdmainlayout_face"));
		assertNull(find("@cmdlikeor_list"));
		assertNull(find("@datalist_list"));
		assertNull(find("@perview_edit"));
		assertEquals("脚本关闭：1", toast());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void notificationShowsThePackAndItsExitClosesTheWindow() throws Exception {
		open("mine", "selectpopupmode_feis");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// The RemoteViews are inflated into a plain FrameLayout to read their text and click the
		// exit button.
		View v = n.contentView.apply(app, new FrameLayout(app));
		assertEquals("我的包", ((TextView) v.findViewById(R.id.cmdnotification_title)).getText().toString());
		assertEquals("作者:i8  改进:测试  版本:2.0", ((TextView) v.findViewById(R.id.cmdnotification_info)).getText().toString());
		v.findViewById(R.id.cmdnotification_exit).performClick();
		idle(300);
		assertEquals(0, MainService.pops.length);
		assertNull(find("@cmdmainlayout_face"));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void editorBuildsARowForEachTokenType() throws Exception {
		editor("说话");
		assertEquals("say", ((TextView) row("命令").getChildAt(1)).getText().toString());
		assertEquals("True", ((EditText) row("开关").findViewById(R.id.cmdeditoritembooleam_edit)).getText().toString());
		assertEquals("输入数值...", ((EditText) row("数值").getChildAt(1)).getHint().toString());
		assertEquals("输入内容...", ((EditText) row("文本").getChildAt(1)).getHint().toString());
		assertEquals("添加", ((TextView) row("消息").findViewById(R.id.cmdeditoritemselectlist_select)).getText().toString());
		((Switch) row("开关").findViewById(R.id.cmdeditoritembooleam_switch)).setChecked(false);
		fillSay();
		// With the switch off the preview reads False, and the other tokens follow in row order.
		assertEquals("say False 5 hi yo", preview());
		button("CmdEditorClose");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("放置");
		// An xyz row starts its y at ~.
		assertEquals("~", ((EditText) find("@cmdeditoritemxyz_y")).getText().toString());
		button("CmdEditorClose");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("组合");
		assertEquals("t", ((TextView) row("标记").getChildAt(1)).getText().toString());
		assertEquals("点击编辑", ((TextView) row("点").getChildAt(1)).getText().toString());
		assertEquals("添加", ((TextView) row("多个").findViewById(R.id.cmdeditoritemselectlist_select)).getText().toString());
		assertEquals("选择", ((TextView) row("图").findViewById(R.id.cmdeditoritemselectlist_select)).getText().toString());
		// The 其他 row holds only its label, no input.
		assertEquals(1, row("其他").getChildCount());
		assertEquals("mix t null null null null null null", preview());
	}

	@Test
	public void editorButtonsCopyLikeShrinkAndClose() throws Exception {
		ServiceView sv = editor("说话");
		button("CmdEditorCopy");
		assertEquals("内容不完整，请先完善:\nsay True null null null", toast());
		fillSay();
		button("CmdEditorCopy");
		assertEquals("已复制：say True 5 hi yo", toast());
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("say True 5 hi yo", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("say True 5 hi yo", setting("mine").getFsonArray("clip").getString(0));
		button("CmdEditorUnlike");
		assertEquals("已收藏！", toast());
		FsonArray likes = new FsonArray(JsFile.getSdcardString(JsFile.sdcard("/games/cmd/configs/mine/likes.json")));
		// The like entry keeps the slot values in order, say at 0 and True at 1, so the number 5
		// is at index 2.
		assertEquals("5", ((FsonObject) likes.get(0)).getFsonArray("like").getString(2));
		button("CmdEditorUnlike");
		assertEquals("已取消收藏！", toast());
		assertEquals(0, sv.entry.feisd.dataLikes.length());
		button("CmdEditorClip");
		assertNotNull(find("@cliplistor_list"));
		button("CmdEditorSmall");
		assertEquals("说话", ((TextView) find("@cmdview_tag")).getText().toString());
		assertNull(find("@cmdview_left"));
		assertNull(find("@perview_edit"));
		click("说话");
		assertNotNull(find("@cmdview_left"));
		button("CmdEditorClose");
		assertNull(find("@cmdview_left"));
		assertNull(find("@perview_edit"));
		// a closed editor stays closed when the screen turns
		RuntimeEnvironment.setQualifiers("+land");
		app.onConfigurationChanged(app.getResources().getConfiguration());
		idle(400);
		assertNull(find("@perview_edit"));
	}

	@Test
	public void previewShowsTheCommandInItsDoneOrUndoneColour() throws Exception {
		editor("说话");
		TextView p = find("@perview_edit");
		assertEquals(0xFFFF0000, p.getCurrentTextColor());
		fillSay();
		assertEquals("say True 5 hi yo", p.getText().toString());
		assertEquals(0xff00ffff, p.getCurrentTextColor());
		((Switch) find("@perview_switch")).setChecked(true);
		idle(100);
		assertEquals("可编辑", toast());
		((Switch) find("@perview_switch")).setChecked(false);
		idle(100);
		assertEquals("不可编辑", toast());
	}

	@Test
	public void listPickFillsTheSlotAndTheDataRowAfterIt() throws Exception {
		editor("放置");
		click("选择");
		assertNotNull(find("石头"));
		type("@datalist_search", "羊");
		settle((ListView) find("@datalist_list"), 1);
		click("羊毛");
		assertEquals("wool", ((EditText) row("方块").findViewById(R.id.cmdeditoritemselectlist_input)).getText().toString());
		assertEquals("14", ((EditText) row("数据").getChildAt(1)).getText().toString());
		assertEquals("setblock wool 14 ~ ~ ~", preview());
	}

	@Test
	public void selectorBuilderAddsArgumentsToThePickedTarget() throws Exception {
		editor("执行");
		click("目标");
		click("猪");
		EditText target = row("目标").findViewById(R.id.cmdeditoritemselectlist_input);
		assertEquals("@e[type=pig]", target.getText().toString());
		click("选择器");
		((EditText) row("半径").findViewById(R.id.selectoritem_input)).setText("5");
		ViewGroup scores = row("分数");
		((EditText) scores.findViewById(R.id.selectoritem_name)).setText("a");
		((EditText) scores.findViewById(R.id.selectoritem_num)).setText("1");
		// The score pair is added with the row's add button before confirming.
		scores.findViewById(R.id.selectoritem_add).performClick();
		click("确认");
		assertEquals("@e[r=5,scores={a=1}]", target.getText().toString());
	}

	@Test
	public void jsonEditorReturnsTheEditedKeysOfTheDefaultTellraw() throws Exception {
		editor("组合");
		row("文本").findViewById(R.id.cmdeditoritemselectlist_select).performClick();
		idle(400);
		assertNotNull(find("color"));
		((EditText) row("text").findViewById(R.id.selectoritem_input)).setText("hi there");
		click("确认");
		assertEquals("{\"text\":\"hi there\"}", ((EditText) row("文本").findViewById(R.id.cmdeditoritemselectlist_input)).getText().toString());
		assertTrue(preview().endsWith(" {\"text\":\"hi there\"} null"));
	}

	@Test
	public void favouritesListLikedCommandsToReopenOrDelete() throws Exception {
		editor("说话");
		fillSay();
		((Switch) row("开关").findViewById(R.id.cmdeditoritembooleam_switch)).setChecked(false);
		button("CmdEditorUnlike");
		button("CmdEditorClose");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("菜单");
		click("收藏");
		assertNotNull(find("say False 5 hi yo"));
		click("说话");
		assertEquals("5", ((EditText) row("数值").getChildAt(1)).getText().toString());
		assertEquals("False", ((EditText) row("开关").findViewById(R.id.cmdeditoritembooleam_edit)).getText().toString());
		// Once the editor is reopened, the like button is looked up by tag in the window second
		// from the top.
		ImageView like = (ImageView) windows().get(windows().size() - 2).findViewWithTag("CmdEditorUnlike");
		assertNotNull(like);
		click("@cmdlikeor_icon");
		longClick("长按可删除");
		assertEquals("已删除！", toast());
		assertEquals("[]", JsFile.getSdcardString(JsFile.sdcard("/games/cmd/configs/mine/likes.json")).replaceAll("\\s", ""));
	}

	@Test
	public void clipboardListCopiesAndDeletesSavedTexts() throws Exception {
		editor("说话");
		fillSay();
		button("CmdEditorCopy");
		button("CmdEditorClip");
		click("say True 5 hi yo");
		assertEquals("已复制！", toast());
		longClick("长按可删除");
		assertEquals("已删除！", toast());
		assertEquals(0, setting("mine").getFsonArray("clip").length());
		assertEquals(0, ((ListView) find("@cliplistor_list")).getAdapter().getCount());
	}

	@Test
	public void charPickerInsertsTheCharAndTheMsgShowsFormatting() throws Exception {
		editor("说话");
		row("消息").findViewById(R.id.cmdeditoritemselectlist_select).performClick();
		idle(400);
		click("绿色");
		EditText msg = row("消息").findViewById(R.id.cmdeditoritemselectlist_input);
		assertEquals("\u00a7a", msg.getText().toString());
		msg.append("hi\ue102");
		Spanned shown = (Spanned) ((TextView) row("消息").findViewById(R.id.cmdeditoritemselectlist_show)).getText();
		assertEquals("hi\ue102", shown.toString().trim());
		ForegroundColorSpan colour = shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0];
		// The alpha is forced to opaque before comparing, so a span colour given without alpha
		// still matches.
		assertEquals(0xFF55FF55, colour.getForegroundColor() | 0xFF000000);
		assertEquals(1, shown.getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void nestedEditorsFillCmdAndParseRows() throws Exception {
		editor("执行");
		click("点击选择指令");
		click("说话");
		fillSay();
		button("CmdEditorConfirm");
		assertEquals("say True 5 hi yo", ((TextView) row("子命令").getChildAt(1)).getText().toString());
		button("CmdEditorClose");
		touch(find("@cmdmainlayout_face"), 0, 0);
		click("组合");
		click("点击编辑");
		button("CmdEditorConfirm");
		assertEquals("pos ~ ~ ~", ((TextView) row("点").getChildAt(1)).getText().toString());
		assertEquals("mix t pos~~~ null null null null null", preview());
	}

	@Test
	public void packScriptRunsOnOpenWithItsConstants() throws Exception {
		ServiceView sv = open("mine", "selectpopupmode_popup");
		assertEquals("脚本打开：我的包 feis.kuyi6430.code -16711936", toast());
		assertEquals(1.0, (Double) sv.script.getVariable("opened"), 0);
	}

	@Test
	public void packThemeStylesTheWindowsItNames() throws Exception {
		editor("放置");
		touch(find("@cmdmainlayout_face"), 0, 0);
		assertEquals(0xff203040, ((ColorDrawable) find("@cmdmainlayout_layout").getBackground()).getColor());
		assertTrue(find("@cmdmainlayout_title_layout").getBackground() instanceof GradientDrawable);
		assertEquals(0xffffff00, ((TextView) find("菜单")).getCurrentTextColor());
		assertEquals(0xff88ff88, ((TextView) find("/setblock")).getCurrentTextColor());
		assertEquals(0xffff8800, ((TextView) find("方块")).getCurrentTextColor());
		assertTrue(find("@cmdview_title").getBackground() instanceof BitmapDrawable);
		click("菜单");
		assertEquals(0xffffffff, ((TextView) find("收藏")).getCurrentTextColor());
	}
}

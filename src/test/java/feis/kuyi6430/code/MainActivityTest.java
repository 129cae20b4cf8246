/*
 * Robolectric tests of MainActivity's jobs from launch: loading command data, writing and
 * repairing setting.ini, and starting the FW service. They also cover the overlay prompt, the
 * update check, and the world tools that import, list, delete, clone, pack and re-cover world
 * folders. Tests drive the UI as a user would: click(text) finds the topmost on-screen view
 * showing that text across every added window, so dialogs and popups outside the activity are
 * reached too. Work on app threads is awaited with until(), which polls while draining the main
 * looper.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import feis.kuyi6430.en.files.JsFile;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Folder holding one subfolder per world; world() writes fixtures here and the import, clone
	 * and delete tests read it back.
	 */
	private final String worlds = JsFile.sdcard("/games/com.mojang/minecraftWorlds");
	private MainActivity act;

	/**
	 * FW.历史路径 and FW.safeMode are static and survive between tests in one run, so each test starts
	 * from null and false.
	 */
	@Before
	public void freshProcess() {
		FW.历史路径 = null;
		FW.safeMode = false;
	}

	// ---- jobs, from the start

	@Test
	public void launchLoadsTheDataSavesDefaultSettingsStartsTheWindowAndShowsTheChangelog() throws Exception {
		start();
		// The load time varies, so only the pattern of a whole number of milliseconds is checked.
		assertTrue(((TextView) act.findViewById(R.id.main_02)).getText().toString().matches("加载数据耗时:\\d+ms"));
		assertFalse(MainActivity.指令.isEmpty());
		assertFalse(MainActivity.填充模式.isEmpty());
		// With no setting.ini present, launch writes defaults, among them iconSize 80 and safeExit
		// false.
		JSONObject saved = new JSONObject(JsFile.readSdcardString(data("setting.ini")));
		assertEquals(80, saved.getInt("iconSize"));
		assertFalse(saved.getBoolean("safeExit"));
		// After a normal launch, FW is the next service started.
		assertEquals(FW.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertTrue(text().contains("更新日志:"));
		assertEquals("1.0", JsFile.readSdcardString(data("version")));
	}

	/**
	 * Without overlay permission the prompt shows and the badge is 1. Permission is read again on
	 * each result, so the same request gives the refused text while it is missing, and the granted
	 * text with badge 0 once it is granted.
	 */
	@Test
	public void overlayPromptOpensTheSettingsScreenAndShowsItsResultAndTheBadgeFollows() {
		ShadowSettings.setCanDrawOverlays(false);
		start();
		TextView prompt = act.findViewById(R.id.main_01);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals(1, lastBadge());
		prompt.performClick();
		ShadowActivity.IntentForResult asked = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.intent.getAction());
		shadowOf(act).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
		assertEquals("尚未获得悬浮窗权限，点此或去系统中设置！", prompt.getText().toString());
		ShadowSettings.setCanDrawOverlays(true);
		shadowOf(act).receiveResult(asked.intent, Activity.RESULT_OK, null);
		assertEquals("已获得悬浮窗权限 请放心食用～", prompt.getText().toString());
		assertEquals(0, lastBadge());
	}

	@Test
	public void afterAnUnsafeExitTheDialogOffersThreeModes() throws Exception {
		// A saved safeExit of false marks the last run as unsafe, so launch shows the mode dialog
		// instead of starting FW.
		JsFile.saveStringToFile(data("setting.ini"), "{\"popupX\":0,\"popupY\":0,\"showMode\":0,\"guiMode\":0,\"sound\":0,\"playMode\":0,\"playIndex\":0,\"iconSize\":80,\"autoFind\":true,\"safeExit\":false,\"safeMode\":false}");
		start();
		assertNull(shadowOf(app).getNextStartedService());
		// The one-time choice sets FW.safeMode for this process only, keeps safeMode false in the
		// file, and then starts FW.
		click("本次安全模式");
		assertTrue(FW.safeMode);
		assertFalse(new JSONObject(JsFile.readSdcardString(data("setting.ini"))).getBoolean("safeMode"));
		assertEquals(FW.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// onRight stores safeMode true; onLeft clears both the file and the static flag.
		act.new SafeModeDialogListener().onRight();
		assertTrue(new JSONObject(JsFile.readSdcardString(data("setting.ini"))).getBoolean("safeMode"));
		act.new SafeModeDialogListener().onLeft();
		assertFalse(FW.safeMode);
		assertFalse(new JSONObject(JsFile.readSdcardString(data("setting.ini"))).getBoolean("safeMode"));
	}

	@Test
	public void donatePopupSavesItsImageToTheCameraFolder() {
		start();
		tap(R.id.Zanzhu);
		click("保存图像");
		// The saved image must decode with a nonzero width, so a missing or empty file fails here.
		assertTrue(BitmapFactory.decodeFile(JsFile.sdcard("/DCIM/Camera/《MC命令》赞助.jpg")).getWidth() > 0);
	}

	@Test
	public void groupAndAuthorLinksSendTheirIntents() {
		start();
		tap(R.id.Qun);
		Intent qq = shadowOf(app).getNextStartedActivity();
		// Only the start and end of the group link are checked; the author link is compared whole.
		assertTrue(qq.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(qq.getDataString().endsWith("YOUR_QQ_GROUP_KEY"));
		tap(R.id.image_ad);
		assertEquals(Uri.parse("https://www.coolapk.com/apk/feis.kuyi6430.perlin"), shadowOf(app).getNextStartedActivity().getData());
	}

	/**
	 * Download/w.zip is picked in the file chooser. The international import extracts it into the
	 * worlds folder, and the China-edition import into importWorlds; both run on a worker thread
	 * awaited with until().
	 */
	@Test
	public void worldZipIsImportedIntoTheEditionChosen() throws Exception {
		// The world folder inside the zip is 世界, so extraction should yield 世界/level.dat under the
		// target.
		zip(JsFile.sdcard("/Download/w.zip"), "世界/levelname.txt", "世界/level.dat");
		start();
		tap(R.id.map_import);
		click("Download/");
		click("w.zip");
		click("导入国际版");
		until(() -> text().contains("存档导入成功！"));
		assertTrue(new File(worlds, "世界/level.dat").isFile());
		// levelname.txt holds its own entry path, 世界/levelname.txt, so 世界 appears in the listed
		// world's text.
		click("查看存档");
		assertTrue(text().contains("世界"));
		tap(R.id.map_import);
		click("Download/");
		click("w.zip");
		click("导入中国版");
		until(() -> new File(JsFile.sdcard("/Android/data/com.netease.x19/files/importWorlds/世界/level.dat")).isFile());
	}

	/**
	 * A plain click on 删除 removes nothing; only a long press deletes a world folder.
	 */
	@Test
	public void worldListDeletesOnLongPressOnly() throws Exception {
		world("a", "甲");
		world("b", "乙");
		start();
		tap(R.id.map_out);
		assertTrue(text().contains("甲") && text().contains("乙"));
		find("删除").performClick();
		assertEquals(2, new File(worlds).list().length);
		find("删除").performLongClick();
		assertEquals(1, new File(worlds).list().length);
		ShadowLooper.idleMainLooper();
		// Which world was deleted depends on list order, so the survivor is looked up and the
		// other name must be gone after the list refreshes.
		assertFalse(text().contains(new File(worlds, "a").exists() ? "乙" : "甲"));
	}

	@Test
	public void cloneCopiesTheWorldAndNamesTheInternationalCopy() throws Exception {
		world("a", "甲");
		start();
		tap(R.id.map_out);
		click("克隆");
		click("国际版");
		// Cloning to the international edition adds a second folder beside a; the copy is
		// whichever entry is not named a.
		File[] all = new File(worlds).listFiles();
		assertEquals(2, all.length);
		File copy = all[0].getName().equals("a") ? all[1] : all[0];
		// The copy's levelname gains a _clone suffix while level.dat is copied unchanged.
		assertEquals("甲_clone", JsFile.readSdcardString(copy + "/levelname.txt"));
		assertEquals("DATA", JsFile.readSdcardString(copy + "/level.dat"));
		click("克隆");
		click("中国版");
		// The China-edition clone lands in importWorlds as one new entry.
		assertEquals(1, new File(JsFile.sdcard("/Android/data/com.netease.x19/files/importWorlds")).list().length);
	}

	@Test
	public void packWritesTheWorldZipToTheChosenFolder() throws Exception {
		world("a", "甲");
		new File(JsFile.sdcard("/Download")).mkdirs();
		start();
		tap(R.id.map_out);
		click("打包");
		// The name field is the first child of the same parent as the folder button.
		EditText name = (EditText) ((ViewGroup) find("选择输出目录").getParent()).getChildAt(0);
		name.setText("out");
		click("选择输出目录");
		click("Download/");
		click("选择");
		// Choosing Download/ turns the typed name "out" into the full path Download/out.zip under
		// the sdcard root.
		assertEquals(JsFile.sdcard("/Download/out.zip"), name.getText().toString());
		click("开始打包");
		until(() -> text().contains("存档已打包成功！"));
		// Closing the result dialog removes the success message from every window.
		click("关闭");
		assertFalse(text().contains("存档已打包成功！"));
		try (ZipFile zip = new ZipFile(JsFile.sdcard("/Download/out.zip"))) {
			// Entries are stored under the world's folder name, here a/.
			assertTrue(zip.getEntry("a/levelname.txt") != null);
		}
	}

	/**
	 * The cover flow starts ACTION_PICK for the album, then an editor activity given the picked
	 * uri and an EXTRA_OUTPUT file. The test writes an 8 by 8 PNG to that file, and confirming
	 * copies it to world_icon.jpeg.
	 */
	@Test
	public void coverGoesThroughTheAlbumAndTheEditorIntoTheWorldIcon() throws Exception {
		world("a", "甲");
		start();
		tap(R.id.map_out);
		click("封面");
		View image = find("确认更换");
		// The image to tap is the second child of the confirm button's parent.
		image = ((ViewGroup) image.getParent()).getChildAt(1);
		image.performClick();
		ShadowActivity.IntentForResult album = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(act).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult editor = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(picked, editor.intent.getData());
		Uri out = editor.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (FileOutputStream os = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		// The editor's result carries no data; the activity reads the output file it named itself.
		shadowOf(act).receiveResult(editor.intent, Activity.RESULT_OK, new Intent());
		click("确认更换");
		assertEquals(8, BitmapFactory.decodeFile(worlds + "/a/world_icon.jpeg").getWidth());
	}

	@Test
	public void optionsEditorSavesTheEditedValuesKeyColonValue() throws Exception {
		String options = JsFile.sdcard("/games/com.mojang/minecraftpe/options.txt");
		JsFile.saveStringToFile(options, "mp_username:Steve\ngfx_viewdistance:96\nlast_title:a:b\nflag");
		start();
		tap(R.id.main_setting);
		// Known keys are shown under labels, such as the user name and view distance.
		assertTrue(text().contains("用户名称") && text().contains("视距(个方块)"));
		((EditText) find("Steve")).setText("Alex");
		((EditText) find("a")).setText("d");
		// Only the text between the first and second colon is edited, so "a:b" shows as "a" and
		// saves back as last_title:d. The line "flag", which has no colon, is written back
		// unchanged.
		click("保存设置");
		assertEquals("mp_username:Alex\ngfx_viewdistance:96\nlast_title:d\nflag", JsFile.readSdcardString(options));
	}

	@Test
	public void optionsEditorMovesByItsTitle() {
		start();
		tap(R.id.main_setting);
		View title = find("MC设置修改(仅国际版)");
		WindowManager.LayoutParams at = (WindowManager.LayoutParams) title.getRootView().getLayoutParams();
		int x = at.x, y = at.y;
		// The finger goes down at (1,1), moves in four 60 ms steps of (10,20) to (41,81), and
		// lifts there: a drag of (40,80).
		for (int i = 0; i <= 5; i++) title.dispatchTouchEvent(MotionEvent.obtain(0, 60 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 1 + 10 * Math.min(i, 4), 1 + 20 * Math.min(i, 4), 0));
		at = (WindowManager.LayoutParams) title.getRootView().getLayoutParams();
		// The window's layout position moves by the same (40,80) as the finger.
		assertEquals(x + 40, at.x);
		assertEquals(y + 80, at.y);
	}

	/**
	 * A launch carrying the msg extra starts FW and finishes at once; the same launch registers
	 * dynamic shortcut id001, whose intent carries msg=open.
	 */
	@Test
	public void launchFromTheShortcutOrTileClosesAfterStartingAndTheShortcutIsRegistered() {
		act = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW).putExtra("msg", "open")).setup().get();
		assertTrue(act.isFinishing());
		assertEquals(FW.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
		assertEquals("id001", shortcut.getId());
		assertEquals("open", shortcut.getIntent().getStringExtra("msg"));
	}

	// ---- the rules the jobs rest on

	@Test
	public void settingsRepairResetsTheSevenProbedKeysWhenOneIsBadAndKeepsTheOthers() throws Exception {
		// sound holds a string where a number is expected. That one bad value resets sound,
		// iconSize, autoFind and playMode to defaults, while guiMode and popupX keep their saved
		// values.
		JsFile.saveStringToFile(data("setting.ini"), "{\"popupX\":5,\"popupY\":6,\"showMode\":1,\"guiMode\":2,\"sound\":\"loud\",\"playMode\":3,\"playIndex\":4,\"iconSize\":120,\"autoFind\":false,\"safeExit\":true,\"safeMode\":false}");
		start();
		JSONObject saved = new JSONObject(JsFile.readSdcardString(data("setting.ini")));
		assertEquals(0, saved.getInt("sound"));
		assertEquals(80, saved.getInt("iconSize"));
		assertTrue(saved.getBoolean("autoFind"));
		assertEquals(0, saved.getInt("playMode"));
		assertEquals(2, saved.getInt("guiMode"));
		assertEquals(5, saved.getInt("popupX"));
	}

	/**
	 * The update listener is fed page text directly. A page without the markers, or with the
	 * current version 1.0, opens no dialog and leaves the update view hidden. Version 2.0 opens a
	 * dialog whose notes drop spaces and newlines and turn each <br /> into a line indented by two
	 * spaces, so 修复 问题<br />新增\n功能 shows as 修复问题\n  新增功能.
	 */
	@Test
	public void updatePageParsing() throws Exception {
		start();
		TextView update = act.findViewById(R.id.main_update);
		String page = "<html><p class=\"list_app_info\">2.0 <span>x</span></p><p class=\"apk_left_title_info\">修复 问题<br />新增\n功能</p>";
		page("<html>no marker</html>", update);
		page(page.replace("2.0", "1.0"), update);
		assertEquals(View.GONE, update.getVisibility());
		assertFalse(text().contains("有新版本更新"));
		page(page, update);
		assertTrue(text().contains("当前:1.0 >> 新版本:2.0") && text().contains("修复问题\n  新增功能"));
		// Later keeps the update view visible and records no skipped version.
		click("稍后再说");
		assertEquals(View.VISIBLE, update.getVisibility());
		assertEquals("", JsFile.readSdcardString(data("skipVersion")));
		page(page, update);
		// Ignoring stores 2.0 in skipVersion; a later page with that version shows no dialog but
		// still makes the update view visible.
		click("忽略此版");
		assertEquals("2.0", JsFile.readSdcardString(data("skipVersion")));
		update.setVisibility(View.GONE);
		page(page, update);
		assertFalse(text().contains("有新版本更新"));
		assertEquals(View.VISIBLE, update.getVisibility());
	}

	/**
	 * A zip with no levelname.txt is refused before extraction, so the worlds folder is never
	 * created.
	 */
	@Test
	public void zipWithoutLevelnameIsRefusedAndNothingIsExtracted() throws Exception {
		zip(JsFile.sdcard("/Download/n.zip"), "世界/level.dat");
		start();
		tap(R.id.map_import);
		click("Download/");
		click("n.zip");
		click("导入国际版");
		until(() -> text().contains("所选的zip文件不是存档！"));
		assertFalse(new File(worlds).exists());
	}

	// ---- helpers

	private void start() {
		// Draining the looper runs work posted during onCreate, such as the data load and the
		// settings write.
		act = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
	}

	private void tap(int id) {
		act.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String data(String name) {
		// setting.ini, version and skipVersion live in the app's external files dir.
		return app.getExternalFilesDir("") + "/" + name;
	}

	private void world(String folder, String name) {
		JsFile.saveStringToFile(worlds + "/" + folder + "/levelname.txt", name);
		JsFile.saveStringToFile(worlds + "/" + folder + "/level.dat", "DATA");
	}

	/**
	 * Each entry's content is its own name, so every entry, levelname.txt included, is non-empty.
	 */
	private static void zip(String path, String... entries) throws Exception {
		new File(path).getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(path))) {
			for (String e : entries) {
				out.putNextEntry(new ZipEntry(e));
				out.write(e.getBytes("UTF-8"));
			}
		}
	}

	private void page(String page, TextView update) {
		// Passes the page to the listener as if it had been downloaded, with the external files
		// dir as the place for skipVersion and a fixed url.
		act.new UpdateCheckDownloadListener(app.getExternalFilesDir("").getPath(), update, "https://x").onString(page);
		ShadowLooper.idleMainLooper();
	}

	private int lastBadge() {
		// Keeps the badge_count of the last BADGE_COUNT_UPDATE broadcast, or -1 if none was sent.
		int n = -1;
		for (Intent i : shadowOf(app).getBroadcastIntents()) if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) n = i.getIntExtra("badge_count", -1);
		return n;
	}

	/** Runs the main looper until the condition holds, for the app's worker threads (at most 10 s). */
	private static void until(Callable<Boolean> done) throws Exception {
		// Up to 1000 rounds of 10 ms, draining the main looper each round so results posted by
		// worker threads run.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Checked once more, so a timeout fails here.
		assertTrue(done.call());
	}

	@SuppressWarnings("unchecked")
	private static List<View> windows() {
		// Reads WindowManagerGlobal's private list of each added window's root view, copied
		// because windows may open or close during the walk.
		List<View> all = new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
		List<View> shown = new ArrayList<>();
		for (View v : all) if (v.isShown()) shown.add(v);
		return shown;
	}

	private static String text() {
		StringBuilder b = new StringBuilder();
		// Joins the text of every visible TextView in all shown windows, depth first, one per
		// line.
		for (View w : windows()) text(w, b);
		return b.toString();
	}

	private static void text(View v, StringBuilder b) {
		// A hidden view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) text(((ViewGroup) v).getChildAt(i), b);
	}

	/** The view showing this text (trimmed), in the topmost window that has one; a finger needs some of it on screen. */
	private static View find(String text) {
		List<View> ws = windows();
		// Searches from the last added window, the topmost, downward.
		for (int i = ws.size() - 1; i >= 0; i--) {
			View v = find(ws.get(i), text);
			// A match with no visible area on screen fails rather than being tapped.
			if (v != null) assertTrue("\"" + text + "\" has no size on screen", v.getGlobalVisibleRect(new Rect()));
			if (v != null) return v;
		}
		throw new AssertionError("no view shows \"" + text + "\"");
	}

	private static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// Text is trimmed, so labels padded with spaces still match.
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	/** Clicks the view, or its list row when it sits in a list. */
	private static void click(String text) {
		View v = find(text);
		// Walks up from the view, and the first ancestor whose parent is an AdapterView with an
		// item listener gets an item click at its row position.
		for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
			if (c.getParent() instanceof AdapterView && ((AdapterView<?>) c.getParent()).getOnItemClickListener() != null) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				list.performItemClick(c, list.getPositionForView(c), 0);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		// Outside such lists, the view itself is clicked.
		v.performClick();
		ShadowLooper.idleMainLooper();
	}
}

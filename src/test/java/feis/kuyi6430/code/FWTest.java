/*
 * Robolectric tests of the floating-window service FW. Each test starts MainActivity, which starts
 * FW, then drives the icon, the expanded window, command forms, pickers, completion, history,
 * clipboard, menu, themes, sounds, notification and exit through the real view trees of the
 * overlay windows. The helpers at the end read the windows from WindowManagerGlobal, find views by
 * shown text, hint or @id name, and press them as a finger would. Results are checked on screen,
 * on the clipboard and in the files FW writes. Static state on FW and MainActivity is reset by
 * start().
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.math.array.JvArray;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The floating window's jobs, run through FW as MainActivity starts it, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FWTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The service under test, set by start().
	 */
	private FW fw;
	/**
	 * Text of each toast shown since the last start(), collected by idle().
	 */
	private final List<String> toasts = new ArrayList<>();
	/**
	 * Number of toasts consumed by earlier starts; Robolectric's shown-toast list keeps them, so
	 * idle() skips that many.
	 */
	private int seen;
	/**
	 * Text of every window added after start(), recorded by the list that start() installs, so
	 * overlays that vanish within one step can still be checked.
	 */
	private final List<String> overlays = new ArrayList<>();

	// ---- F1-F3 the floating icon and its label

	@Test
	public void iconDragMovesAndSavesItsPositionAndATapExpands() throws Exception {
		start(null);
		View icon = field("mainIcon");
		touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		// The drag moves to (100, 80) in four steps; that end point is what gets saved as popupX
		// and popupY.
		Thread.sleep(150);
		for (int i = 1; i <= 4; i++) touch(icon, MotionEvent.ACTION_MOVE, 25 * i, 20 * i);
		touch(icon, MotionEvent.ACTION_UP, 100, 80);
		// A press with no movement counts as a tap and expands the window.
		touch(icon, MotionEvent.ACTION_DOWN, 0, 0);
		touch(icon, MotionEvent.ACTION_UP, 0, 0);
		assertTrue(screen().contains("命令方块 指令复制"));
		JSONObject saved = settings();
		assertEquals(100, saved.getInt("popupX"));
		assertEquals(80, saved.getInt("popupY"));
	}

	@Test
	public void labelShowsTimeThenNetSpeedAndBatteryAndTheIconSizeFromTheSettingsPopup() throws Exception {
		// The sticky battery broadcast exists before start, so the battery mode can read
		// temperature 312, shown as 31.2℃.
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 312));
		start(null);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		TextView label = field("timeview");
		// The default label is a clock such as 12:34.56.
		assertTrue(label.getText().toString().matches("\\d\\d:\\d\\d\\.\\d\\d"));
		fw.首选项();
		click("@setting_kb");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(label.getText().toString().matches("[↑↓].*B"));
		click("@setting_mah");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("31.2℃", label.getText().toString());
		android.widget.SeekBar bar = (android.widget.SeekBar) find("@settings_sb");
		// The listener raises progress 5 to 18, the smallest icon size the test allows, and labels
		// 80 as the default.
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 5, true);
		assertEquals(18, bar.getProgress());
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 80, true);
		assertTrue(screen().contains("图标大小:80(默认值)"));
		bar.setProgress(200);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals(200, settings().getInt("iconSize"));
		// showMode 2 is saved from the battery mode chosen last.
		assertEquals(2, settings().getInt("showMode"));
	}

	@Test
	public void safeModeKeepsTheLabelStillAndLoadsNoTheme() throws Exception {
		// safeMode in setting.ini leaves the label as fixed text and loads no theme.
		start("{\"safeMode\":true}");
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertEquals(" 安全模式 ", ((TextView) field("timeview")).getText().toString());
		assertFalse(((LoadTheme) fw.theme).isAvailable);
	}

	// ---- F4 the expanded window

	@Test
	public void expandedWindowSavesTheTabMovesByItsTitleAndCollapses() throws Exception {
		start(null);
		expand();
		for (String tab : new String[]{"编辑", "记录", "剪贴"}) click(tab);
		// The tab clicked last, 剪贴, is saved as guiMode 3.
		assertEquals(3, settings().getInt("guiMode"));
		View title = find("命令方块 指令复制");
		touch(title, MotionEvent.ACTION_DOWN, 0, 0);
		touch(title, MotionEvent.ACTION_MOVE, -40, 30);
		touch(title, MotionEvent.ACTION_UP, -40, 30);
		click("选填");
		// The saved popupX follows the drag of −40 on the title.
		assertEquals(-40, settings().getInt("popupX"));
		// "<<" collapses the window, so the form text goes and the icon is back.
		click("<<");
		assertFalse(screen().contains("选填"));
		assertNotNull(field("mainIcon"));
	}

	// ---- F5 the command list

	@Test
	public void commandListSearchesAndALongPressCopiesTheCommand() throws Exception {
		start(null);
		expand();
		// The command list must start below the search box.
		assertTrue(kind(ListView.class).get(0).getTop() >= find("搜索...").getBottom());
		type("搜索...", "传送");
		// Filtering finishes asynchronously, so the test waits until an unrelated command has
		// disappeared.
		until(() -> !screen().contains("给予物品"));
		assertTrue(screen().contains("把目标传送到坐标"));
		// A long press copies the command's bare name, /tp.
		press("把目标传送到坐标", true);
		assertEquals("/tp", clipboard());
	}

	// ---- F6 the command form editor

	@Test
	public void formEditorRefusesAnEmptySlotThenCopiesSavesAFavouriteHidesAndCloses() throws Exception {
		start(null);
		expand();
		click("给予玩家物品");
		// Buttons are reached by index among plain TextViews: 0 toggles the rows, 1 saves, 3
		// copies, 4 closes. With slots empty the copy only shows an overlay message.
		click(textViews().get(3));
		assertTrue(overlays.toString().contains("空的，不给复制"));
		type("输入目标...", "@p");
		type("输入物品id...", "diamond");
		// Scrolling makes the next slot row exist and show before it is typed into.
		scroll("物品:");
		type("输入值...", "5");
		// The preview joins parts with two spaces; the copied text uses one.
		assertTrue(screen().contains("预览：/give  @p  diamond  5  0"));
		click(textViews().get(3));
		assertEquals("/give @p diamond 5 0", clipboard());
		click(textViews().get(1));
		until(() -> FW.历史项目.length == 1);
		String line = new String(Files.readAllBytes(new File(FW.历史路径).toPath()), StandardCharsets.UTF_8);
		// The history line holds a timestamp, the command, 1 and the command title, joined by $.
		assertTrue(line, line.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\\.\\d\\d\\$/give @p diamond 5 0\\$1\\$给予物品"));
		click(textViews().get(0));
		assertFalse(screen().contains("数量:"));
		click(textViews().get(0));
		click(textViews().get(4));
		assertFalse(screen().contains("给予物品"));
	}

	@Test
	public void everyCommandFormHasOneTitledRowPerInfoEntry() throws Exception {
		start(null);
		MainLayout layout = ReflectionHelpers.getField(fw, "mainLayout");
		// Every command gets a form with one row per info entry, each titled " info:" and holding
		// a widget after the title; the form is closed before the next one opens.
		for (Item.指令 cmd : MainActivity.指令) {
			layout.指令编辑(cmd, null, null);
			ListView list = (ListView) kind(ListView.class).get(0);
			assertEquals(cmd.label, cmd.info.length, list.getAdapter().getCount());
			for (int p = 0; p < cmd.info.length; p++) {
				ViewGroup row = (ViewGroup) list.getAdapter().getView(p, null, list);
				assertEquals(" " + cmd.info[p] + ":", ((TextView) row.getChildAt(0)).getText().toString());
				assertTrue(cmd.label + " " + cmd.parse[p], row.getChildCount() > 1);
			}
			click(textViews().get(4));
		}
		// No form raised a toast.
		assertEquals("[]", toasts.toString());
	}

	@Test
	public void pickersFillItemsSelectorsAndCompletionOnlyWhileAutoFind() throws Exception {
		start(null);
		expand();
		click("给予玩家物品");
		click("选择器");
		click("所有玩家:");
		click("编辑条件");
		type("记分板标签...", "kills");
		click("选择实体");
		click("猪:");
		click("确认添加");
		// Choosing all players and then the entity pig builds @a[type=pig].
		assertEquals("@a[type=pig]", text("@a[type=pig]"));
		click("选择");
		type("搜索...", "铁");
		until(() -> !screen().contains("苹果"));
		click("铁锭:");
		assertTrue(screen().contains("iron_ingot"));
		// With autoFind off nothing is suggested even after a wait; once it is on, typing brings
		// suggestions again.
		fw.autoFind = false;
		EditText item = (EditText) find("输入物品id...");
		item.setText("diam");
		Thread.sleep(100);
		idle();
		assertFalse(screen().contains("diamond_sword"));
		fw.autoFind = true;
		item.setText("diamo");
		until(() -> screen().contains("diamond_sword"));
		click("钻石");
		assertEquals("diamond", item.getText().toString());
	}

	@Test
	public void pickersFillBlocksNestedCommandsSpinnersAndCharIcons() throws Exception {
		start(null);
		MainLayout layout = ReflectionHelpers.getField(fw, "mainLayout");
		layout.指令编辑(command(2), null, null);
		type("输入目标...", "@p");
		type("输入物品id...", "diamond");
		scroll("物品:");
		type("输入值...", "1");
		scroll("数量:");
		click("选择:[]");
		click("✚");
		click("石头:");
		click("确认");
		click(textViews().get(3));
		// The block picker adds stone to a can_place_on component appended to the give command.
		assertTrue(clipboard(), clipboard().startsWith("/give @p diamond 1 0 {\"minecraft:can_place_on\":{\"blocks\":[\"stone\"]}"));
		click(textViews().get(4));
		// Command 27 holds a nested command; choosing "say" and typing yo shows "say yo".
		layout.指令编辑(command(27), null, null);
		scroll("指令:");
		click("选择指令");
		type("搜索...", "说");
		until(() -> screen().contains("向所有玩家发送消息") && !screen().contains("给予物品"));
		click("向所有玩家发送消息");
		type("输入消息...", "yo");
		click(textViews().get(3));
		assertTrue(screen().contains("say yo"));
		click(textViews().get(4));
		layout.指令编辑(command(13), null, null);
		click("大标题");
		click("副标题");
		scroll("消息:");
		click("插入");
		// Inserting char icon 57345 puts that character code into the subtitle message.
		click("57345");
		click("╳");
		type("输入目标...", "@a");
		click(textViews().get(3));
		assertEquals("/title @a subtitle " + (char) 57345, clipboard());
	}

	@Test
	public void anObjectRowBuiltAgainListsPlayersAndEntitiesOnce() throws Exception {
		start(null);
		MainLayout layout = ReflectionHelpers.getField(fw, "mainLayout");
		layout.指令编辑(command(3), null, null);
		ListView form = (ListView) kind(ListView.class).get(0);
		click(find(form.getAdapter().getView(1, null, form), "选择器"));
		// Rebuilding the row must not add entries twice: the list holds exactly the players plus
		// the entities.
		assertEquals(MainActivity.玩家.size() + MainActivity.实体.size(), ((ListView) kind(ListView.class).get(0)).getCount());
	}

	// ---- F7 free typing with completion

	@Test
	public void freeTypingOffersTheListTheGistNamesAndATapReplacesTheTokenUnderTheCaret() throws Exception {
		start(null);
		expand();
		click("编辑");
		EditText edit = (EditText) kind(EditText.class).get(0);
		type(edit, "/gi");
		until(() -> screen().contains("给予冒险物品"));
		click("给予物品");
		// Choosing 给予物品 replaces the token "/gi" with "/give" and moves the caret to its end,
		// position 5.
		until(() -> edit.getSelectionEnd() == 5);
		assertEquals("/give", edit.getText().toString());
		type(edit, " @");
		until(() -> screen().contains("最近的玩家"));
		type(edit, "p dia");
		until(() -> screen().contains("diamond_sword"));
		// The hint names the slot under the caret.
		assertTrue(screen().contains("提示: ＜物品＞"));
		click("钻石");
		// Only the token under the caret, "dia", is replaced.
		assertEquals("/give @p diamond", edit.getText().toString());
		until(() -> edit.getSelectionEnd() == edit.length());
		edit.setText("");
		// With empty text the list shows its no-match text.
		until(() -> screen().contains("无匹配结果"));
	}

	@Test
	public void functionListEntriesOpenTheirListWindows() throws Exception {
		start(null);
		for (String name : new String[]{"声音列表", "物品列表", "实体列表", "附魔列表", "效果列表", "粒子列表", "规则列表", "MC字符列表"}) {
			expand();
			click("编辑");
			EditText edit = (EditText) kind(EditText.class).get(0);
			edit.setText("");
			ListView list = (ListView) kind(ListView.class).get(0);
			// Selects the row whose item starts with the name and a comma, so it scrolls into view
			// before the click.
			for (int p = 0; p < list.getCount(); p++) if (list.getAdapter().getItem(p).toString().startsWith(name + ",")) list.setSelection(p);
			click(name);
			// The MC字符列表 window shows a drag handle; the others show their title above a ╳.
			assertTrue(name, screen().contains(name.equals("MC字符列表") ? "此处拖动" : name + "\n╳"));
			click("╳");
		}
	}

	@Test
	public void withTheGameInstalledItsItemsAndTexturesJoinTheItemList() throws Exception {
		StartApp.game(app);
		start(null);
		// With the game set up by StartApp.game, MC项目 holds 5 entries.
		assertEquals(5, MainActivity.MC项目.size());
		expand();
		click("编辑");
		click("物品列表");
		assertNotNull(texture("苹果:")); // the app's own item, by the name table
		type("搜索...", "MC");
		assertNotNull(texture("来自MC:diamond_sword:")); // the game's entry, by its own texture
	}

	/** The texture beside an item list row's label. */
	private android.graphics.drawable.Drawable texture(String label) {
		// The label's parent row holds, as its second child, a group whose first child is the
		// image.
		ViewGroup line = (ViewGroup) ((ViewGroup) find(label).getParent()).getChildAt(1);
		return ((ImageView) line.getChildAt(0)).getDrawable();
	}

	// ---- F8 history and favourites

	@Test
	public void historyReopensInTheFormOrInFreeTypingPinsDeletesAndCopies() throws Exception {
		File history = new File(Environment.getExternalStorageDirectory(), "games/cmd/h.t");
		history.getParentFile().mkdirs();
		// Two history lines are written before start: one with a title and count, one with only
		// time and command.
		Files.write(history.toPath(), "2020-01-01 10:00.00$/tp @p 1 2 3$3$传送\n2020-01-02 10:00.00$/say hi".getBytes(StandardCharsets.UTF_8));
		start(null);
		expand();
		click("记录");
		// Rows are reached by index among plain TextViews, so these numbers depend on the layout
		// of the record tab.
		click(textViews().get(9));
		assertTrue(screen().contains("预览：/tp  @p  1  2  3"));
		click(textViews().get(4));
		expand();
		click(textViews().get(16));
		// A line without a title reopens in free typing instead of the form.
		assertEquals("/say hi", ((EditText) kind(EditText.class).get(0)).getText().toString());
		click("记录");
		click(textViews().get(17));
		// After this press the 2020-01-02 line is first in the file.
		assertTrue(read(history).startsWith("2020-01-02"));
		click(textViews().get(19));
		assertEquals("/tp @p 1 2 3", clipboard());
		click(textViews().get(11));
		// The file is rewritten after a delay, so the looper runs 600 ms before it is read.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals("2020-01-01 10:00.00$/tp @p 1 2 3$3$传送", read(history));
	}

	// ---- F9 the clipboard history

	@Test
	public void everyClipboardChangeIsRecordedAndTheListCopiesAndDeletes() throws Exception {
		start(null);
		ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText("", "/say a"));
		cm.setPrimaryClip(ClipData.newPlainText("", "/say b"));
		idle();
		File clips = new File(FW.剪贴路径);
		// Each change of the primary clip is appended to the clipboard file.
		assertTrue(read(clips).contains("/say a") && read(clips).contains("/say b"));
		expand();
		click("剪贴");
		cm.setPrimaryClip(ClipData.newPlainText("", "x"));
		// Tapping an entry copies it back even after another clip has replaced it.
		click("/say a");
		assertEquals("/say a", clipboard());
		int before = Tools.toClipArray(read(clips)).length;
		click("╳");
		// The deletion reaches the file only after a delay.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		assertEquals(before - 1, Tools.toClipArray(read(clips)).length);
	}

	// ---- F10-F15 the menu, themes, sounds, notification, exit

	@Test
	public void optionsMenuTogglesSoundAndMatchingAndSavesThem() throws Exception {
		start(null);
		expand();
		// The first ImageView of the expanded window opens the options menu.
		click(kind(android.widget.ImageView.class).get(0));
		click("音效 关");
		click("输入匹配 开");
		// Each label shows the current state and flips when clicked.
		assertTrue(screen().contains("音效 开") && screen().contains("输入匹配 关"));
		assertEquals(1, settings().getInt("sound"));
		assertFalse(settings().getBoolean("autoFind"));
		click("主题");
		assertTrue(screen().contains("主题设置"));
	}

	@Test
	public void themeManagerAppliesDeletesAndResetsTheBundledThemes() throws Exception {
		start(null);
		fw.主题选项();
		click("应用");
		File current = new File(Environment.getExternalStorageDirectory(), "games/cmd/t.t");
		String applied = read(current);
		// Applying a theme writes the path of its .cmt file into t.t.
		assertTrue(applied.endsWith(".cmt"));
		fw.主题选项();
		ListView list = (ListView) kind(ListView.class).get(0);
		String rows = "";
		for (int p = 0; p < 4; p++) rows += texts(list.getAdapter().getView(p, null, list));
		// Exactly one of the four rows is marked as in use.
		assertEquals(1, rows.split("正在使用", -1).length - 1);
		scroll("刷新");
		click("删除");
		assertEquals(3, list.getAdapter().getCount());
		// Deleting removes the theme from both the list and the theme object.
		assertEquals(3, fw.theme.getThemes().length);
		click("重置");
		assertEquals(4, list.getAdapter().getCount());
		// Reset brings back all four, including the applied theme's file.
		assertTrue(new File(applied).isFile());
	}

	@Test
	public void soundsPlayFromRawOrTheThemeOnlyWhileSoundIsOn() throws Exception {
		List<ShadowMediaPlayer> played = new ArrayList<>();
		// Every media source reports a 100 ms length, so players can prepare; the create listener
		// records each player.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
		start(null);
		expand();
		click("编辑");
		// Sound is off by default, so switching tabs plays nothing.
		assertEquals(0, played.size());
		fw.theme.sound_switch_page = "/nowhere.wav";
		ReflectionHelpers.setField(fw, "isSound", true);
		click("选填");
		assertEquals(1, played.size());
		assertEquals("file:///nowhere.wav", ReflectionHelpers.getField(played.get(0).getDataSource(), "dataSource"));
		fw.playMenuSound();
		assertEquals(2, played.size());
	}

	@Test
	public void notificationButtonsSetTheLabelModeOpenSettingsAndExit() throws Exception {
		start(null);
		android.app.Notification n = shadowOf(fw.getSystemService(android.app.NotificationManager.class)).getAllNotifications().get(0);
		// The notification's RemoteViews are inflated so its buttons can be clicked.
		View v = n.contentView.apply(app, null);
		v.findViewById(R.id.notify_kb).performClick();
		idle();
		assertEquals(1, ReflectionHelpers.<Integer>getField(fw, "showMode").intValue());
		v.findViewById(R.id.notify_icon).performClick();
		idle();
		assertTrue(screen().contains("图标大小:80"));
		// The exit button calls System.exit, which exits() turns into a caught exception.
		assertTrue(exits(() -> { v.findViewById(R.id.notify_exit).performClick(); ShadowLooper.idleMainLooper(); }));
		assertTrue(settings().getBoolean("safeExit"));
		assertEquals(1, settings().getInt("showMode"));
	}

	@Test
	public void exitFromTheMenuWaitsForTheGoodbyeSoundThenSavesAndEnds() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		start("{\"sound\":1}");
		expand();
		click(kind(android.widget.ImageView.class).get(0));
		click("退出");
		// With sound on, exit first waits; nothing is saved yet.
		assertFalse(settings().getBoolean("safeExit"));
		// After 200 ms, past the 100 ms sound, settings are saved and exit is called.
		assertTrue(exits(() -> ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)));
		assertTrue(settings().getBoolean("safeExit"));
	}

	// ---- F16-F17 the toast overlay and the text popup

	@Test
	public void toastOverlayAndTextPopupShowTheirText() throws Exception {
		start(null);
		assertTrue(screen().contains("更新日志:"));
		// The update log window closes when its first child is clicked.
		for (View w : windows()) if (texts(w).contains("更新日志:")) click(((ViewGroup) w).getChildAt(0));
		assertFalse(screen().contains("更新日志:"));
		overlays.clear();
		MainLayout.tz(fw.gui, "hello");
		idle();
		// The overlay's text is caught when it is added, but it is gone by the next screen check.
		assertEquals("[hello\n]", overlays.toString());
		assertFalse(screen().contains("hello"));
	}

	// ---- rules the jobs rest on

	@Test
	public void gistObjWrapsAnEntityAsASelectorAndTokensPastTheGistGetNoList() throws Exception {
		start(null);
		expand();
		click("编辑");
		EditText edit = (EditText) kind(EditText.class).get(0);
		type(edit, "/tp");
		until(() -> screen().contains("把目标") || screen().contains("传送"));
		type(edit, " pi");
		until(() -> screen().contains("pig"));
		click("猪");
		// An entity chosen for the target slot is wrapped as a selector, @e[type=pig].
		assertEquals("/tp @e[type=pig]", edit.getText().toString());
		until(() -> edit.getSelectionEnd() == edit.length());
		type(edit, " 1 2 3 4");
		// Tokens past the last slot get no list and the hint "没有信息！".
		until(() -> screen().contains("提示: 没有信息！"));
	}

	@Test
	public void newJsonWrapsTheTextAsRawtext() throws Exception {
		start(null);
		assertEquals("{\"rawtext\":[{\"text\":\"hi\"}]}", new MainLayout(fw).newJson("hi").toString());
	}

	@Test
	public void clipboardFileRoundTripKeepsQuotesNewlinesAndOrder() throws Exception {
		start(null);
		feis.kuyi6430.en.utils.JvClipboard clip = new feis.kuyi6430.en.utils.JvClipboard(app);
		clip.fill(new String[]{"/say \"a\"", "line1\nline2", "{\"k\":[1]}"});
		String file = Tools.toClipString(clip);
		JvArray<CharSequence> back = Tools.toClipArray(file);
		assertEquals(3, back.length);
		for (int i = 0; i < 3; i++) assertEquals(clip.get(i), back.get(i).toString());
		// Text that is not JSON gives an empty array.
		assertEquals(0, Tools.toClipArray("not json").length);
	}

	// ---- helpers

	private void start(String settings) throws Exception {
		// Static fields outlive a test, so they are reset before every start.
		FW.历史项目 = new JvArray<>();
		FW.历史路径 = null;
		FW.safeMode = false;
		MainActivity.isUpdate = false;
		MainActivity.MC项目 = null;
		if (settings != null) {
			// The defaults are merged with the given overrides and written as setting.ini before
			// MainActivity reads it; with null no file is written.
			JSONObject s = new JSONObject("{\"popupX\":0,\"popupY\":0,\"showMode\":0,\"guiMode\":0,\"sound\":0,\"playMode\":0,\"playIndex\":0,\"iconSize\":80,\"autoFind\":true,\"safeExit\":true,\"safeMode\":false}");
			JSONObject o = new JSONObject(settings);
			for (java.util.Iterator<String> k = o.keys(); k.hasNext(); ) { String key = k.next(); s.put(key, o.get(key)); }
			Files.write(new File(app.getExternalFilesDir(""), "setting.ini").toPath(), s.toString().getBytes(StandardCharsets.UTF_8));
		}
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity's setup starts FW; that started intent is taken from the shadow app and
		// used to build, create and start the service.
		fw = Robolectric.buildService(FW.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		idle();
		// Startup toasts are moved into seen so later checks see only new ones.
		seen += toasts.size();
		toasts.clear();
		// The window list is replaced by a copy that records the text of each window added to it.
		ReflectionHelpers.setField(WindowManagerGlobal.getInstance(), "mViews", new ArrayList<View>(windows()) { // overlays that fade within a step
			@Override public boolean add(View v) { overlays.add(texts(v)); return super.add(v); }
		});
	}

	private boolean exits(Runnable r) {
		// Permission checks pass, and any System.exit throws SecurityException.
		System.setSecurityManager(new SecurityManager() {
			@Override public void checkPermission(java.security.Permission p) {}
			@Override public void checkExit(int status) { throw new SecurityException("exit"); }
		});
		// True only when the runnable called exit; the manager is removed in every case.
		try { r.run(); return false; } catch (SecurityException e) { return true; } finally { System.setSecurityManager(null); }
	}

	private void expand() throws Exception {
		// Taps the icon only while one exists, that is, while the window is collapsed.
		if (field("mainIcon") != null) click((View) field("mainIcon"));
	}

	@SuppressWarnings("unchecked")
	private <T> T field(String name) {
		return (T) ReflectionHelpers.getField(fw, name);
	}

	private JSONObject settings() throws Exception {
		return new JSONObject(read(new File(MainActivity.settingPath)));
	}

	private Item.指令 command(int id) {
		for (Item.指令 c : MainActivity.指令) if (c.id == id) return c;
		throw new IllegalArgumentException("no command " + id);
	}

	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	private String clipboard() {
		// Requires a primary clip with at least one item.
		return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private void idle() {
		ShadowLooper.idleMainLooper();
		List<android.widget.Toast> shown = shadowOf(app).getShownToasts();
		// Each new toast's text is read from its shadow's text field, starting past the toasts
		// already counted.
		for (int i = toasts.size() + seen; i < shown.size(); i++) toasts.add(String.valueOf((Object) ReflectionHelpers.getField(shadowOf(shown.get(i)), "text")));
	}

	/** Runs the main looper (and lets worker threads finish) until the condition holds, for at most 5 s. */
	private void until(BooleanSupplier condition) throws Exception {
		// Polls every 10 ms, giving up after 20000 ms.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
			idle();
			if (condition.getAsBoolean()) return;
		}
		throw new AssertionError("timed out; screen:\n" + screen());
	}

	private List<View> windows() {
		// A copy, so callers can iterate while windows are added or removed.
		return new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
	}

	private String screen() {
		StringBuilder sb = new StringBuilder();
		for (View w : windows()) if (w.isShown()) sb.append(texts(w));
		return sb.toString();
	}

	private static String texts(View v) {
		if (v.getVisibility() != View.VISIBLE) return "";
		// Invisible subtrees add nothing; non-breaking spaces become plain spaces so expected text
		// can use plain ones.
		String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? ((TextView) v).getText().toString().replace('\u00a0', ' ') + "\n" : "";
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	/** The view showing the text (or hint, or @id name), topmost window first. */
	private View find(String text) {
		idle();
		List<View> ws = windows();
		// The topmost window comes first, and a match must have visible area; otherwise the
		// assertion fails instead of pressing an offscreen view.
		for (int i = ws.size() - 1; i >= 0; i--) {
			View v = ws.get(i).isShown() ? find(ws.get(i), text) : null;
			if (v != null) assertTrue(text + " has no size on screen", v.getGlobalVisibleRect(new Rect()));
			if (v != null) return v;
		}
		throw new AssertionError("no view shows " + text + "; screen:\n" + screen());
	}

	private View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) return null;
		// Matches trimmed text or the hint; a null hint becomes the string "null".
		if (v instanceof TextView && (((TextView) v).getText().toString().trim().equals(text) || String.valueOf(((TextView) v).getHint()).equals(text))) return v;
		// "@name" matches a view whose id has that resource entry name.
		if (text.startsWith("@") && v.getId() > 0 && app.getResources().getResourceEntryName(v.getId()).equals(text.substring(1))) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private String text(String text) {
		return ((TextView) find(text)).getText().toString();
	}

	/** Views of a class in the topmost window that has any, in tree order. */
	private List<View> kind(Class<?> cls) {
		idle();
		List<View> ws = windows();
		for (int i = ws.size() - 1; i >= 0; i--) {
			List<View> all = new ArrayList<>();
			kind(ws.get(i), cls, all);
			// The window must be shown and touchable, so overlays flagged FLAG_NOT_TOUCHABLE are
			// skipped.
			if (!all.isEmpty() && ws.get(i).isShown() && (((android.view.WindowManager.LayoutParams) ws.get(i).getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0) return all;
		}
		return new ArrayList<>();
	}

	private void kind(View v, Class<?> cls, List<View> all) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (cls.isInstance(v)) all.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) kind(((ViewGroup) v).getChildAt(i), cls, all);
	}

	private List<View> textViews() {
		List<View> all = new ArrayList<>();
		// EditTexts are TextViews too; leaving them out keeps the indexes counting only labels and
		// buttons.
		for (View v : kind(TextView.class)) if (!(v instanceof EditText)) all.add(v);
		return all;
	}

	private void click(String text) throws Exception {
		press(text, false);
	}

	private void press(String text, boolean longClick) throws Exception {
		press(find(text), longClick);
	}

	private void click(View v) throws Exception {
		press(v, false);
	}

	/** As the start does: the nearest pressable parent, a list row through its list, else a tap. */
	private void press(View v, boolean longClick) throws Exception {
		for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
			// A row whose list has an item listener is clicked through performItemClick at its
			// position; long presses skip this path.
			if (c.getParent() instanceof AdapterView && ((AdapterView<?>) c.getParent()).getOnItemClickListener() != null && !longClick) {
				AdapterView<?> list = (AdapterView<?>) c.getParent();
				list.performItemClick(c, list.getPositionForView(c), 0);
				idle();
				return;
			}
			// Otherwise the nearest clickable, or long-clickable, ancestor gets the press.
			if (longClick ? c.isLongClickable() : c.isClickable()) {
				if (longClick) c.performLongClick(); else c.performClick();
				idle();
				return;
			}
		}
		// With nothing pressable, a raw down and up are sent to the view itself.
		touch(v, MotionEvent.ACTION_DOWN, 0, 0);
		touch(v, MotionEvent.ACTION_UP, 0, 0);
	}

	private void touch(View v, int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		idle();
	}

	private void type(String hint, String s) throws Exception {
		type((EditText) find(hint), s);
	}

	private void type(EditText e, String s) throws Exception {
		// Inserts at the caret, or at 0 when there is no selection and getSelectionEnd is −1.
		e.getText().insert(Math.max(e.getSelectionEnd(), 0), s);
		// The pause lets background filtering post its results before idling.
		Thread.sleep(50);
		idle();
	}

	private void scroll(String text) {
		// Climbs to the enclosing ListView and scrolls by three quarters of its height.
		View v = find(text);
		while (!(v instanceof ListView)) v = (View) v.getParent();
		((ListView) v).scrollListBy(v.getHeight() * 3 / 4);
		idle();
	}
}

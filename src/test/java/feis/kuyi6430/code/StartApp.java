package feis.kuyi6430.code;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import feis.kuyi6430.code.data.DataFeisd;
import feis.kuyi6430.code.data.DataFileManager;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's host. Boots the app in Robolectric as the launcher does, follows the steps file named by
 * -Dsteps (one step a line), and after each step prints every window's text and saves each window as a PNG under
 * target/start/. Steps: click TEXT | longclick TEXT | type TEXT | type @FIELD TEXT | back | wait MS |
 * open COMPONENT PATH-or-URI | service COMPONENT | tile | put HOSTFILE DEVICEPATH (put lines before the
 * first other step run before the launch, and so do web and game lines) | overlay on|off | result [HOSTFILE] | pack ID |
 * drag TEXT DX DY | scroll TEXT | clear @FIELD | tap TEXT | audio PATH MS TITLE ARTIST ALBUM |
 * job | web HOSTFILE | game (installs the game's stand-in package). No app logic lives here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Activity> activities = new ArrayList<>();
	private final List<Service> services = new ArrayList<>();
	private final File out = new File("target/start");
	private final List<View> notices = new ArrayList<>();
	private final java.util.Map<View, String> added = new java.util.LinkedHashMap<>();
	private Media media;
	private static String page;
	private int step, toasts;

	@Test
	public void start() throws Exception {
		out.mkdirs();
		// windows that open and close within one step (e.g. a fading toast overlay) are printed too
		ReflectionHelpers.setField(WindowManagerGlobal.getInstance(), "mViews", new ArrayList<View>(windows()) {
			@Override public boolean add(View v) { added.put(v, texts(v)); return super.add(v); }
		});
		String start = System.getProperty("start", "MainActivity");
		String steps = System.getProperty("steps", "");
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(300, 0)); // every sound plays 300 ms
		System.setSecurityManager(new SecurityManager() { // the app's System.exit ends the start, not the JVM
			@Override public void checkPermission(java.security.Permission p) {}
			@Override public void checkExit(int status) { throw new SecurityException("System.exit(" + status + ")"); }
		});
		boolean launched = false;
		try {
			for (String line : steps.isEmpty() ? new ArrayList<String>() : Files.readAllLines(new File(steps).toPath())) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) continue;
				if (!launched && !line.startsWith("put ") && !line.startsWith("web ") && !line.equals("game")) launched = launch(start);
				try { run(line); } catch (SecurityException e) { show(line); System.out.println("[the app ended its process: " + e.getMessage() + "]"); return; }
				show(line);
			}
			if (!launched) launch(start);
		} finally { System.setSecurityManager(null); }
	}

	private boolean launch(String start) throws Exception {
		launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, name(start)));
		show("start " + start);
		return true;
	}

	private void run(String line) throws Exception {
		String[] p = line.split(" ", 2);
		String arg = p.length > 1 ? p[1] : "";
		switch (p[0]) {
			case "click": case "longclick": press(find(arg), p[0].equals("longclick")); break;
			case "type": type(arg); break;
			case "back": back(); break;
			case "wait": Thread.sleep(Math.min(Long.parseLong(arg), 5000)); idle(Long.parseLong(arg)); break;
			case "open": open(arg); break;
			case "service": startService(new Intent().setClassName(app, name(arg))); break;
			case "tile": tile(); break;
			case "put": put(arg.split(" ", 2)); break;
			case "game": game(app); break;
			case "overlay": ShadowSettings.setCanDrawOverlays(arg.equals("on")); break;
			case "result": result(arg); break;
			case "pack": pack(arg); break;
			case "scroll": scroll(find(arg)); break;
			case "clear": ((EditText) find(arg)).setText(""); break;
			case "drag": { String[] d = arg.split(" "); int n = d.length; drag(find(String.join(" ", java.util.Arrays.copyOf(d, n - 2))), Integer.parseInt(d[n - 2]), Integer.parseInt(d[n - 1])); break; }
			case "tap": drag(find(arg), 0, 0); break;
			case "audio": audio(arg.split(" ")); break;
			case "job": job(); break;
			case "web": web(arg); break;
			default: throw new IllegalArgumentException("unknown step: " + line);
		}
		settle();
	}

	private String name(String cls) { return cls.contains(".") ? cls : app.getPackageName() + "." + cls; }

	private void launch(Intent intent) {
		activities.add(Robolectric.buildActivity(clazz(intent), intent).setup().get());
		settle();
	}

	@SuppressWarnings("unchecked")
	private <T> Class<T> clazz(Intent intent) {
		try { return (Class<T>) Class.forName(intent.getComponent().getClassName()); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
	}

	/** A service that runs already only gets onStartCommand again, as on Android. */
	private void startService(Intent intent) {
		Service s = null;
		for (Service r : services) if (r.getClass().getName().equals(intent.getComponent().getClassName())) s = r;
		if (s == null) services.add(s = (Service) Robolectric.buildService(clazz(intent), intent).create().get());
		s.onStartCommand(intent, 0, services.size());
	}

	/** Runs what the app handed on: started activities and services, main-looper tasks, finished activities. */
	private void settle() {
		for (int round = 0; round < 20; round++) {
			idle(0);
			Intent a = shadowOf(app).getNextStartedActivity();
			for (Activity act : activities) if (a == null) a = shadowOf(act).getNextStartedActivity();
			Intent s = shadowOf(app).getNextStartedService();
			if (a == null && s == null) break;
			if (s != null && s.getComponent() != null) startService(s);
			if (a != null) {
				if (a.getComponent() != null && a.getComponent().getPackageName().equals(app.getPackageName())) launch(a);
				else System.out.println("[intent to another app] " + a);
			}
		}
		for (Activity act : new ArrayList<>(activities)) if (act.isFinishing()) {
			activities.remove(act);
			if (act.getWindow().getDecorView().isAttachedToWindow()) act.getWindowManager().removeViewImmediate(act.getWindow().getDecorView());
		}
	}

	/**
	 * Runs the main looper's tasks that are due within MS, as ShadowLooper.idleMainLooper does; but a view that
	 * animates for ever (each frame moves the clock on) holds it for five seconds of the clock at most (a toast overlay ends within them).
	 */
	private static void idle(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		for (int n = 0; n < 5000 && SystemClock.uptimeMillis() < end + 5000; n++) {
			Duration next = main.getNextScheduledTaskTime();
			if (main.isIdle() && (next.isZero() || next.toMillis() > end)) break;
			main.runOneTask();
		}
		if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
	}

	private void open(String arg) throws Exception {
		String[] p = arg.split(" ", 2);
		Uri uri;
		if (p[1].contains("://")) uri = Uri.parse(p[1].replace("$SD", Environment.getExternalStorageDirectory().getPath()));
		else {
			File src = new File(p[1]), dst = new File(Environment.getExternalStorageDirectory(), "Download/" + src.getName());
			dst.getParentFile().mkdirs();
			Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
			uri = Uri.fromFile(dst);
		}
		launch(new Intent(Intent.ACTION_VIEW, uri).setClassName(app, name(p[0])));
	}

	/** Copies a host file to the device path ($SD the sdcard, $DATA the app's external files folder). */
	private void put(String[] p) throws Exception {
		File dst = new File(p[1].replace("$SD", Environment.getExternalStorageDirectory().getPath()).replace("$DATA", app.getExternalFilesDir("").getPath()));
		dst.getParentFile().mkdirs();
		Files.copy(new File(p[0]).toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Installs the game's stand-in package (stubs/game, linked to target/game.apk), as installing the game would. */
	static void game(Context app) {
		android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
		info.packageName = "com.mojang.minecraftpe";
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = new File("target/game.apk").getAbsolutePath();
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Answers the oldest intent the app started for a result, as the other app would: with HOSTFILE, OK and the file's
	 * uri (the file is also written to the intent's EXTRA_OUTPUT when it names one); without, CANCELED.
	 */
	private void result(String file) throws Exception {
		for (Activity act : activities) {
			ShadowActivity.IntentForResult r = shadowOf(act).getNextStartedActivityForResult();
			if (r == null) continue;
			Intent data = null;
			if (!file.isEmpty()) {
				Uri out = r.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
				if (out != null) Files.copy(new File(file).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
				data = new Intent().setData(Uri.fromFile(new File(file).getAbsoluteFile()));
			}
			shadowOf(act).receiveResult(r.intent, data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
			return;
		}
		throw new IllegalStateException("no intent waits for a result");
	}

	/** pack ID: lists the packs as DataFileManager does (bundled ones copied first) and opens MainService's chooser for pack ID. */
	private void pack(String id) throws Exception {
		DataFileManager packs = new DataFileManager(app);
		packs.defaultToSdcrad();
		packs.allToSdcrad();
		packs.updateFeisds();
		for (DataFeisd d : packs) if (d.编号.equals(id)) MainService.selectWindowMode(activities.get(activities.size() - 1), d.getCmdEntry());
	}

	/** job: as the system's scheduler does, binds the JobService of each job that the app scheduled and starts the job. */
	private void job() {
		for (JobInfo job : ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs()) {
			Intent intent = new Intent().setComponent(job.getService());
			JobService s = null;
			for (Service r : services) if (r.getClass().getName().equals(job.getService().getClassName())) s = (JobService) r;
			if (s == null) s = (JobService) Robolectric.buildService(clazz(intent), intent).create().get();
			s.onBind(intent);
			s.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), job.getTransientExtras(), job.getClipData(), 0, false, false, false, null, null, null));
		}
	}

	/** web HOSTFILE: stands in for the web server; from now on each http(s) page that the app opens returns the file's text. */
	private static void web(String file) {
		if (page == null) URL.setURLStreamHandlerFactory(protocol -> !protocol.matches("https?") ? null : new URLStreamHandler() { // once per JVM
			@Override protected URLConnection openConnection(URL url) {
				return new URLConnection(url) {
					@Override public void connect() {}
					@Override public InputStream getInputStream() throws IOException { return new FileInputStream(page); }
				};
			}
		});
		page = file;
	}

	private void tile() throws Exception {
		Service tile = Robolectric.buildService(clazz(new Intent().setClassName(app, name("TzKg")))).create().get();
		tile.getClass().getMethod("onClick").invoke(tile);
	}

	/** The back key goes to the topmost window that takes keys, as Android sends it to the focused window. */
	private void back() {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View root = windows.get(i);
			if (!root.isShown() || (((android.view.WindowManager.LayoutParams) root.getLayoutParams()).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
			root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
			root.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
			return;
		}
	}

	private List<View> windows() {
		return new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
	}

	/** TEXT is the text a view shows, or @NAME: its id's name or its class's simple name. */
	private View find(String text) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = find(windows.get(i), text);
			if (text.matches("%\\w+:\\d+")) { // %Class:N, the N-th view of that class in the topmost window that has N
				List<View> all = new ArrayList<>();
				kind(windows.get(i), text.substring(1, text.indexOf(':')), all);
				int n = Integer.parseInt(text.substring(text.indexOf(':') + 1));
				v = all.size() >= n ? all.get(n - 1) : null;
			}
			if (v != null) return v;
		}
		for (View n : notices) if (find(n, text) != null) return find(n, text);
		throw new IllegalStateException("no view shows \"" + text + "\"");
	}

	private View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE || (v.isAttachedToWindow() && !v.getGlobalVisibleRect(new android.graphics.Rect()))) return null; // pressed only where it shows
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
		if (text.startsWith("@") && (v.getId() > 0 && entry(v).equals(text.substring(1)) || v.getClass().getSimpleName().equals(text.substring(1)))) return v;
		if (text.startsWith("@") && v instanceof TextView && String.valueOf(((TextView) v).getHint()).equals(text.substring(1))) return v;
		if (text.startsWith("@") && v instanceof ImageView && ((ImageView) v).getDrawable() != null && name(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()).equals(text.substring(1))) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private void kind(View v, String cls, List<View> all) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v.getClass().getSimpleName().equals(cls)) all.add(v);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) kind(((ViewGroup) v).getChildAt(i), cls, all);
	}

	private String entry(View v) { return name(v.getId()); }

	private String name(int id) {
		try { return id == 0 ? "" : app.getResources().getResourceEntryName(id); } catch (RuntimeException e) { return ""; }
	}

	/** Presses the view, or the nearest pressable parent; a list row goes to its list's listeners. */
	private void press(View v, boolean longClick) throws Exception {
		for (View child = v; child != null; child = child.getParent() instanceof View ? (View) child.getParent() : null) {
			if (child.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) child.getParent();
				int pos = list.getPositionForView(child);
				if (longClick && list.getOnItemLongClickListener() != null) { list.getOnItemLongClickListener().onItemLongClick(list, child, pos, list.getItemIdAtPosition(pos)); return; }
				if (!longClick && list.getOnItemClickListener() != null) { list.performItemClick(child, pos, list.getItemIdAtPosition(pos)); return; }
			}
			if (longClick ? child.isLongClickable() : child.isClickable()) {
				if (longClick) child.performLongClick(); else child.performClick();
				return;
			}
		}
		if (longClick) v.performLongClick(); else drag(v, 0, 0);
	}

	/** Scrolls the list or scroll view that holds the view down by most of its height. */
	private void scroll(View v) {
		while (!(v instanceof android.widget.AbsListView || v instanceof android.widget.ScrollView)) v = (View) v.getParent();
		if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(v.getHeight() * 3 / 4);
		else v.scrollBy(0, v.getHeight() * 3 / 4);
	}

	/** A finger on the view: down, then (when it moves) a move by DX,DY in four steps 60 ms apart, then up. */
	private void drag(View v, int dx, int dy) throws Exception {
		long t = android.os.SystemClock.uptimeMillis();
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
		if (dx != 0 || dy != 0) for (int i = 1; i <= 4; i++) {
			run("wait 60");
			v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, dx * i / 4, dy * i / 4, 0));
		}
		v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, dx, dy, 0));
	}

	private void type(String arg) {
		EditText field = null;
		if (arg.startsWith("@")) {
			String[] p = arg.split(" ", 2);
			field = (EditText) find(p[0].startsWith("@%") ? p[0].substring(1) : p[0]);
			arg = p.length > 1 ? p[1] : "";
		} else for (View w : windows()) {
			View f = w.findFocus();
			if (f instanceof EditText) field = (EditText) f;
		}
		if (field == null) throw new IllegalStateException("no field has focus");
		field.requestFocus();
		field.getText().insert(Math.max(field.getSelectionStart(), 0), arg);
	}

	private void show(String what) throws Exception {
		step++;
		System.out.println("\n===== step " + step + ": " + what);
		List<Toast> shown = shadowOf(app).getShownToasts();
		for (; toasts < shown.size(); toasts++) System.out.println("[toast] " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
		int w = 0;
		for (View root : windows()) {
			if (!root.isShown() || root.getWidth() == 0) continue;
			w++;
			android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
			System.out.println("--- window " + w + " (" + root.getClass().getSimpleName() + ", " + root.getWidth() + "x" + root.getHeight() + " at " + at.x + "," + at.y + ")");
			print(root, "  ");
			save(root, String.format("%02d-%d", step, w));
		}
		for (View root : added.keySet()) if (!windows().contains(root)) System.out.print("--- window closed during the step\n" + added.get(root));
		added.clear();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notices.clear();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			w++;
			System.out.println("--- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			if (n.contentView == null) continue;
			FrameLayout parent = new FrameLayout(app);
			View v = n.contentView.apply(app, parent);
			notices.add(v);
			v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			notices.add(v);
			print(v, "  ");
			save(v, String.format("%02d-%d-notification", step, w));
		}
	}

	/** Copies the host's audio file PATH to the device's Music/ and adds it to the device's media store. */
	private void audio(String[] p) throws Exception {
		File src = new File(p[0]), dst = new File(Environment.getExternalStorageDirectory(), "Music/" + src.getName());
		dst.getParentFile().mkdirs();
		Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
		if (media == null) media = Robolectric.setupContentProvider(Media.class, "media");
		media.rows.add(new Object[] {dst.getPath(), p[2], p[1], p[3], media.rows.size() + 1, p[4], src.getName(), 0});
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.fromFile(dst)), new ShadowMediaPlayer.MediaInfo(Integer.parseInt(p[1]), 0));
	}

	/** The device's media store: the audio rows that the audio step added; no album has art. */
	public static class Media extends ContentProvider {
		final List<Object[]> rows = new ArrayList<>();
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(uri.getPath().contains("albums") ? new String[] {"album_art"} : new String[] {"_data", "title", "duration", "artist", "_id", "album", "_display_name", "album_id"});
			if (!uri.getPath().contains("albums")) for (Object[] row : rows) c.addRow(row);
			return c;
		}
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	private void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println(indent + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
	}

	private String texts(View v) {
		String s = v instanceof TextView && ((TextView) v).getText().length() > 0 ? "  " + ((TextView) v).getText() + "\n" : "";
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
		return s;
	}

	private void save(View v, String file) throws Exception {
		if (v.getWidth() == 0 || v.getHeight() == 0) return;
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream os = new FileOutputStream(new File(out, file + ".png"))) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
	}
}

package feis.kuyi6430.code;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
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
import java.io.File;
import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app's host. Boots the app in Robolectric as the launcher does, follows the steps file named by
 * -Dsteps (one step a line), and after each step prints every window's text and saves each window as a PNG under
 * target/start/. Steps: click TEXT | longclick TEXT | type TEXT | type @FIELD TEXT | back | wait MS |
 * open COMPONENT PATH-or-URI | service COMPONENT | tile | tap TEXT | audio PATH MS TITLE ARTIST ALBUM. No app logic
 * lives here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Activity> activities = new ArrayList<>();
	private final List<Service> services = new ArrayList<>();
	private final File out = new File("target/start");
	private final List<View> notes = new ArrayList<>();
	private Media media;
	private int step, toasts;

	@Test
	public void start() throws Exception {
		out.mkdirs();
		String start = System.getProperty("start", "MainActivity");
		launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, name(start)));
		show("start " + start);
		String steps = System.getProperty("steps", "");
		if (steps.isEmpty()) return;
		for (String line : Files.readAllLines(new File(steps).toPath())) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			run(line);
			show(line);
		}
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
			case "tap": tap(find(arg)); break;
			case "audio": audio(arg.split(" ")); break;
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

	private void startService(Intent intent) {
		Service s = (Service) Robolectric.buildService(clazz(intent), intent).create().get();
		services.add(s);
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
		for (Activity act : new ArrayList<>(activities)) if (act.isFinishing()) activities.remove(act);
	}

	/**
	 * Runs the main looper's tasks that are due within MS, as ShadowLooper.idleMainLooper does; but a view that
	 * animates for ever (each frame moves the clock on) holds it for one second of the clock at most.
	 */
	private static void idle(long ms) {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		long end = SystemClock.uptimeMillis() + ms;
		for (int n = 0; n < 1000 && SystemClock.uptimeMillis() < end + 1000; n++) {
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

	private View find(String text) {
		List<View> windows = windows();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View v = find(windows.get(i), text);
			if (v != null) return v;
		}
		int id = text.startsWith("@") ? app.getResources().getIdentifier(text.substring(1), "id", app.getPackageName()) : 0;
		for (View n : notes) if (id != 0 && n.findViewById(id) != null) return n.findViewById(id);
		throw new IllegalStateException("no view shows \"" + text + "\"");
	}

	private View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
		if (text.startsWith("@") && v.getId() > 0 && entry(v).equals(text.substring(1))) return v;
		if (text.startsWith("@") && v instanceof ImageView && ((ImageView) v).getDrawable() != null && name(shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()).equals(text.substring(1))) return v;
		if (text.equals("@" + v.getClass().getSimpleName())) return v;
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
			View f = find(((ViewGroup) v).getChildAt(i), text);
			if (f != null) return f;
		}
		return null;
	}

	private String entry(View v) { return name(v.getId()); }

	private String name(int id) {
		try { return id == 0 ? "" : app.getResources().getResourceEntryName(id); } catch (RuntimeException e) { return ""; }
	}

	/** Presses the view, or the nearest pressable parent; a list row goes to its list's listeners. */
	private void press(View v, boolean longClick) {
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
		if (longClick) v.performLongClick(); else v.performClick();
	}

	private void type(String arg) {
		EditText field = null;
		if (arg.startsWith("@")) {
			String[] p = arg.split(" ", 2);
			field = (EditText) find(p[0]);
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
			System.out.println("--- window " + w + " (" + root.getClass().getSimpleName() + ", " + root.getWidth() + "x" + root.getHeight() + ")");
			print(root, "  ");
			save(root, String.format("%02d-%d", step, w));
		}
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		notes.clear();
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			w++;
			System.out.println("--- notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
			if (n.contentView == null) continue;
			FrameLayout parent = new FrameLayout(app);
			View v = n.contentView.apply(app, parent);
			notes.add(v);
			v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			print(v, "  ");
			save(v, String.format("%02d-%d-notification", step, w));
		}
	}

	/** Taps the view as a finger does: a touch down and up at its centre. */
	private void tap(View v) {
		long t = SystemClock.uptimeMillis();
		for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) v.dispatchTouchEvent(MotionEvent.obtain(t, t, a, v.getWidth() / 2f, v.getHeight() / 2f, 0));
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

	private void save(View v, String file) throws Exception {
		if (v.getWidth() == 0 || v.getHeight() == 0) return;
		Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(bmp));
		try (FileOutputStream os = new FileOutputStream(new File(out, file + ".png"))) { bmp.compress(Bitmap.CompressFormat.PNG, 100, os); }
	}
}

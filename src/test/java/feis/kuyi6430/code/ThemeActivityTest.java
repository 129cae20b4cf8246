/*
 * Drives ThemeActivity under Robolectric with a view intent whose content URI carries a file path
 * on emulated external storage, then checks the on-screen text, the latest toast and the files
 * written under games/cmd. openTheme copies the bundled pink theme into Download before opening
 * it. The views walk starts from every window root that WindowManagerGlobal holds, and screen and
 * find build on it, so assertions also see dialogs and not only the activity's own content. A
 * separate test writes small zip archives holding only a manifest to check how ThemeReader reads
 * manifest keys, falls back on defaults and rejects bad manifests.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.theme.ThemeReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemeActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Resolved once per test instance, and JUnit makes a new instance for each test.
	 */
	private final String sd = Environment.getExternalStorageDirectory().getPath();

	/** The bundled pink theme, opened as a file manager hands it over: content://…/root/PATH. */
	private File openTheme() throws Exception {
		File file = new File(sd, "Download/pink.cmt");
		file.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a second copy in the same run overwrite the first instead of
		// throwing.
		try (InputStream in = app.getAssets().open("themes/pink.cmt")) { Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING); }
		open(file.getPath());
		return file;
	}

	private void open(String path) {
		Robolectric.buildActivity(ThemeActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("content://files/root" + path))).setup();
		// Runs work posted to the main thread during startup, so the preview or error text is on
		// screen before the assertions read it.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void previewShowsTheCommandListInTheTheme() throws Exception {
		openTheme();
		// screen joins trimmed texts with newlines, so this requires three text views in exactly
		// this order in the traversal.
		assertTrue(screen().contains("预览:粉色\n给予物品\n/give"));
	}

	@Test
	public void aMissingFileIsReported() {
		// Nothing is written at this path, so the activity gets a path to a file that does not
		// exist.
		open(sd + "/Download/none.cmt");
		assertTrue(screen().contains("导入文件错误！"));
	}

	@Test
	public void importCopiesTheFileIntoThemes() throws Exception {
		File file = openTheme();
		find("导入").performClick();
		File copy = new File(sd, "games/cmd/themes/pink.cmt");
		// Polls at most 100 times, 50 ms apart (about 5 s), until the copy is at least as long as
		// the source. A copy that does not exist yet reports length 0, so the loop keeps waiting.
		for (int i = 0; i < 100 && copy.length() < file.length(); i++) Thread.sleep(50);
		// Runs anything the copy posted back to the main thread, so the toast exists before it is
		// read.
		ShadowLooper.idleMainLooper();
		assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
		assertEquals("主题已导入，请在选项>>主题中查看！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importAndUseExtractsTheSoundsAndNamesTheTheme() throws Exception {
		File file = openTheme();
		find("导入并使用").performClick();
		ShadowLooper.idleMainLooper();
		// The t.t file must hold exactly the source path, as UTF-8 text.
		assertEquals(file.getPath(), new String(Files.readAllBytes(new File(sd, "games/cmd/t.t").toPath()), "UTF-8"));
		// The sound is expected in a folder named after the theme file without its .cmt extension.
		assertTrue(new File(sd, "games/cmd/themes/pink/sound_main_bye.wav").length() > 0);
		assertEquals("主题已导入使用，请启动应用查看", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manifestKeysGiveTheirValuesOrFallBack() throws Exception {
		ThemeReader full = new ThemeReader(new GUI(app)).readManifest(theme("full", "{\"main\":\"t.json\",\"package\":\"p\",\"name\":\"N\",\"author\":\"A\",\"version\":\"2\",\"account\":\"C\"}"));
		assertEquals("N A 2 C", full.name + " " + full.author + " " + full.version + " " + full.account);
		assertTrue(full.isAvailable);
		ThemeReader bare = new ThemeReader(new GUI(app)).readManifest(theme("bare", "{\"main\":\"t.json\",\"package\":\"p\"}"));
		// Without the optional keys, name and author share one placeholder, version becomes "**"
		// and account is empty, hence the trailing space.
		assertEquals("未知 未知 ** ", bare.name + " " + bare.author + " " + bare.version + " " + bare.account);
		// An icon is still set when the manifest names none.
		assertTrue(bare.icon != null);
		// The three cases are: no main key, no package key, and a package that climbs out with
		// "../". Each must throw a RuntimeException and leave isAvailable false.
		for (String manifest : new String[] {"{\"package\":\"p\"}", "{\"main\":\"t.json\"}", "{\"main\":\"t.json\",\"package\":\"../p\"}"}) {
			ThemeReader broken = new ThemeReader(new GUI(app));
			try {
				broken.readManifest(theme("broken", manifest));
				// fail throws an AssertionError, which is not a RuntimeException, so a manifest
				// that parses escapes the catch and fails the test.
				fail(manifest);
			} catch (RuntimeException expected) {
				assertFalse(broken.isAvailable);
			}
		}
	}

	private String theme(String name, String manifest) throws Exception {
		// The archive goes in the storage root and is overwritten on each call with the same name,
		// as in the broken loop.
		File file = new File(sd, name + ".cmt");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("manifest.json"));
			zip.write(manifest.getBytes("UTF-8"));
		}
		return file.getPath();
	}

	/** Every view of every window on screen. */
	static List<View> views() {
		List<View> all = new ArrayList<>();
		// mViews is a private field, read by reflection. The unchecked cast assumes it holds every
		// window's root view.
		for (View root : (List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews")) add(root, all);
		return all;
	}

	private static void add(View v, List<View> all) {
		// isShown is also false when any ancestor is hidden, so hidden subtrees are skipped as a
		// whole.
		if (!v.isShown()) return;
		all.add(v);
		// Depth-first pre-order, so a parent always comes before its children in the list.
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) add(((ViewGroup) v).getChildAt(i), all);
	}

	/** The texts on screen, one a line. */
	static String screen() {
		StringBuilder b = new StringBuilder();
		for (View v : views()) if (v instanceof TextView) b.append(((TextView) v).getText().toString().trim()).append('\n');
		return b.toString();
	}

	/** The view on screen that shows TEXT, or an image view that shows the drawable named TEXT. */
	static View find(String text) {
		// getIdentifier returns 0 when no drawable has this name, and 0 turns off the image match
		// below.
		int image = RuntimeEnvironment.getApplication().getResources().getIdentifier(text, "drawable", RuntimeEnvironment.getApplication().getPackageName());
		for (View v : views()) {
			// Matches only the whole trimmed text. The first match in traversal order wins.
			if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
			if (image != 0 && v instanceof ImageView && ((ImageView) v).getDrawable() != null && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == image) return v;
		}
		// The message includes the screen dump, so a failing lookup shows what was visible
		// instead.
		throw new AssertionError("no view shows " + text + " in\n" + screen());
	}
}

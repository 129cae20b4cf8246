/*
 * Robolectric tests of the two screens that open .feisd command packs: ImportCmdPack copies a pack
 * into games/cmd/datas on external storage, and FeisdEditActivity shows a pack's name and data
 * entries. Each test builds small zip packs under Download with pack(). It launches a screen with
 * the intent a file manager would send, then checks the toast, the stored bytes or the views.
 * Import runs on an ImportCmdPack.ImportThread, so importing() joins those threads and drains the
 * main looper before reading the toast. screen always holds the last activity started, for the
 * asserts.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The .feisd screens as Android opens them for a file, and the import rules. */
@RunWith(RobolectricTestRunner.class)
public class FeisdTest {
	/**
	 * target is where a pack with 编号 "mypack" lands, whatever its own file name; v2.feisd and
	 * same.feisd below are both checked against it.
	 */
	private final File sd = Environment.getExternalStorageDirectory(), target = new File(sd, "games/cmd/datas/mypack.feisd");
	private Activity screen;

	/** A pack: manifest.json and two data entries. */
	private File pack(String file, String id, String name, int iteration) throws Exception {
		// Packs are written under Download, so importing copies them to a path other than target.
		File f = new File(sd, "Download/" + file);
		f.getParentFile().mkdirs();
		try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(f))) {
			z.putNextEntry(new ZipEntry("manifest.json"));
			// 迭代版本 is written as a bare JSON number, not a string; the icon the manifest names is
			// not put in the zip.
			z.write(("{\"图标\":\"icon.png\",\"编号\":\"" + id + "\",\"名称\":\"" + name + "\",\"迭代版本\":" + iteration + "}").getBytes(StandardCharsets.UTF_8));
			// Each data entry holds an empty JSON array; the viewer test expects their names
			// without the data/ prefix.
			for (String d : new String[]{"data/items.json", "data/entities.json"}) {
				z.putNextEntry(new ZipEntry(d));
				z.write("[]".getBytes(StandardCharsets.UTF_8));
			}
		}
		return f;
	}

	/** Starts the screen for the file as a file manager's intent reaches it: the manifest offers it for .feisd files alone. */
	private Activity open(String action, File f, Class<? extends Activity> cls) {
		Intent intent = new Intent(action).setDataAndType(Uri.fromFile(f), "application/octet-stream");
		boolean offered = false;
		// Every activity that resolves the intent is checked, and the flag is set if any of them
		// is cls.
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0)) offered |= r.activityInfo.name.equals(cls.getName());
		// The screen must be offered exactly when the name ends in .feisd, so mypack.zip below
		// expects false.
		assertEquals(cls.getSimpleName() + " offered for " + f, f.getName().endsWith(".feisd"), offered);
		// setClass makes the intent explicit, so the activity still starts for a file it is not
		// offered for; this lets the .zip case reach the format check.
		return screen = Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
	}

	/** Imports the file, waits for the import thread, runs what it posted and gives the last toast. */
	private String importing(File f) throws Exception {
		open(Intent.ACTION_VIEW, f, ImportCmdPack.class);
		// Only threads alive at this moment are listed; one that has already ended needs no join.
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ImportCmdPack.ImportThread) t.join();
		// Runs what the import thread posted to the main thread, which shows the toast and
		// finishes the screen.
		ShadowLooper.idleMainLooper();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * A fresh import shows the completion toast, closes the screen and leaves a byte-for-byte copy
	 * at target.
	 */
	@Test
	public void importCopiesANewPackIntoDatasAndCloses() throws Exception {
		File f = pack("mypack.feisd", "mypack", "我的指令包", 2);
		assertEquals("导入完成", importing(f));
		assertTrue(screen.isFinishing());
		assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(target.toPath()));
	}

	/**
	 * Equal iteration 2 over 2 overwrites target, a lower iteration 1 leaves it untouched, and
	 * importing target itself is refused.
	 */
	@Test
	public void importReplacesAnEqualIterationKeepsAHigherAndRefusesBadPacks() throws Exception {
		File v2 = pack("v2.feisd", "mypack", "旧", 2), same = pack("same.feisd", "mypack", "新", 2);
		target.getParentFile().mkdirs();
		Files.copy(v2.toPath(), target.toPath());
		assertEquals("已导入（更新）指令包！", importing(same));
		assertArrayEquals(Files.readAllBytes(same.toPath()), Files.readAllBytes(target.toPath()));
		assertEquals("已存在更高版本的指令包！", importing(pack("v1.feisd", "mypack", "低", 1)));
		assertArrayEquals(Files.readAllBytes(same.toPath()), Files.readAllBytes(target.toPath()));
		// Importing target onto itself hits the same-path check, and the screen still closes.
		assertEquals("导入失败，文件路径与导入路径一致！", importing(target));
		assertTrue(screen.isFinishing());
		// An 编号 that leaves configs/ is refused when the pack is read; one that stays in configs/ but leaves datas/ by the import.
		assertTrue(importing(pack("up.feisd", "../x", "外", 1)).contains("编号无效：../x"));
		assertEquals("导入失败", importing(pack("side.feisd", "a/../../configs/b", "外", 1)));
		// Neither refused 编号 may leave a file outside datas/.
		assertFalse(new File(sd, "games/cmd/x.feisd").exists() || new File(sd, "games/cmd/configs/b.feisd").exists());
		// The .zip is not offered by the manifest, but the explicit start still runs the screen,
		// which reports the format error in its text view rather than a toast.
		open(Intent.ACTION_VIEW, pack("mypack.zip", "mypack", "包", 3), ImportCmdPack.class);
		assertEquals("格式错误，导入失败！", ((TextView) screen.findViewById(R.id.importlayout_text)).getText().toString());
	}

	/**
	 * ACTION_SEND with EXTRA_STREAM pointing into the app's private files dir: the viewer reads
	 * the stream for its title, and the importer copies it to target.
	 */
	@Test
	public void aPackSentAsAStreamFromOutsideTheSdcardImportsAndShows() throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mypack.feisd");
		Files.copy(pack("mypack.feisd", "mypack", "我的指令包", 2).toPath(), f.toPath());
		Intent send = new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
		// new Intent(send) takes a copy, because send.setClass below changes send in place for the
		// importer.
		screen = Robolectric.buildActivity(FeisdEditActivity.class, new Intent(send).setClass(RuntimeEnvironment.getApplication(), FeisdEditActivity.class)).setup().get();
		assertEquals("我的指令包  (编辑器未完成 暂时无法编辑)", ((TextView) screen.findViewById(R.id.feisdedit_title)).getText().toString());
		Robolectric.buildActivity(ImportCmdPack.class, send.setClass(RuntimeEnvironment.getApplication(), ImportCmdPack.class)).setup();
		for (Thread t : Thread.getAllStackTraces().keySet()) if (t instanceof ImportCmdPack.ImportThread) t.join();
		ShadowLooper.idleMainLooper();
		assertEquals("导入完成", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(Files.readAllBytes(f.toPath()), Files.readAllBytes(target.toPath()));
	}

	/**
	 * Opened by ACTION_SEND, the viewer titles itself with 名称 plus a fixed note and lists one row
	 * per data entry in zip order. Its close button finishes it.
	 */
	@Test
	public void viewerTitlesThePackListsItsDataEntriesAndCloses() throws Exception {
		open(Intent.ACTION_SEND, pack("mypack.feisd", "mypack", "我的指令包", 2), FeisdEditActivity.class);
		assertEquals("我的指令包  (编辑器未完成 暂时无法编辑)", ((TextView) screen.findViewById(R.id.feisdedit_title)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.feisdedit_list);
		String rows = "";
		// Each row is a ViewGroup whose first child is the TextView holding the entry's file name.
		for (int i = 0; i < list.getAdapter().getCount(); i++) rows += ((TextView) ((ViewGroup) list.getAdapter().getView(i, null, list)).getChildAt(0)).getText() + ",";
		assertEquals("items.json,entities.json,", rows);
		screen.findViewById(R.id.feisdedit_close).performClick();
		assertTrue(screen.isFinishing());
	}
}

/*
 * Robolectric tests for JsFile. A fake media content provider is registered under the "media"
 * authority and hands one row to JsFile's image, music and URI lookups; the test then checks that
 * every cursor it gave out was closed. The other tests save text under each of three mode strings
 * and read it back from the app's private files, and check that a dot in a folder name is not
 * taken for a file extension.
 */
package feis.kuyi6430.en.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import feis.kuyi6430.code.StartApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JsFileTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** The media store: one row, its path as bytes where images are asked for; keeps every cursor it gives. */
	public static class Media extends StartApp.Media {
		/**
		 * Each cursor handed out is kept here, so the test can check afterwards that the caller
		 * closed every one.
		 */
		final List<Cursor> given = new ArrayList<>();
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(new String[] {"_data", "title", "duration", "artist", "_id", "album", "_display_name", "album_id"});
			String path = "/sdcard/Music/a.wav";
			// When the URI path contains "images", the _data column holds the path as bytes rather
			// than a String; the image lookup is still expected to give back the path text.
			c.addRow(new Object[] {uri.getPath().contains("images") ? path.getBytes() : path, "歌", 1000, "歌手", 1, "专辑", "a.wav", 1});
			given.add(c);
			return c;
		}
	}

	@Test
	public void mediaListsAndUriLookupsCloseTheirCursors() {
		Media media = Robolectric.setupContentProvider(Media.class, "media");
		assertEquals("/sdcard/Music/a.wav", JsFile.getImagePaths(app).get(0));
		assertEquals("歌", JsFile.getMusicPaths(app).get(0).标题);
		assertEquals("/sdcard/Music/a.wav", JsFile.getUriPath(app, Uri.parse("content://media/external/file/1")));
		for (Cursor c : media.given) assertTrue(c.isClosed());
	}

	@Test
	public void readWriteModesKeepTheSavedFilePrivate() throws Exception {
		String[] modes = {"读取", "写入", "读写"};
		for (int i = 0; i < modes.length; i++) {
			JsFile.saveText(app, i + ".txt", "text " + i, modes[i]);
			// openFileInput opens only files in the app's private directory, so reading the text
			// back shows that each mode still saved the file there.
			assertEquals("text " + i, JsFile.fromStreamReadTextString(app.openFileInput(i + ".txt"), 64));
		}
	}

	@Test
	public void aDotInTheFolderIsNoExtension() {
		// Only the last segment's dot counts: "/sd/v1.2/a.txt" gives "a", and "readme" has no dot,
		// so it gives null even though a folder above it has one.
		assertEquals("a", JsFile.getPathName("/sd/v1.2/a.txt"));
		assertNull(JsFile.getPathName("/sd/v1.2/readme"));
	}
}

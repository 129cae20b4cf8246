/*
 * Deletes a temp folder, holding a file and a subfolder with another file, through JvReadWrite.
 * The folder must be gone afterwards, and the OnFileChangeListener's last report must give count 3
 * and progress 2.
 */
package feis.kuyi6430.en.files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JvReadWriteTest {

	@Test
	public void deletingAFolderRemovesItsTreeAndTellsTheListener() throws Exception {
		File dir = Files.createTempDirectory("rw").toFile();
		JsFile.saveStringToFile(dir + "/a.txt", "a");
		JsFile.saveStringToFile(dir + "/db/b.txt", "b");
		// The array holds the listener's last count and progress, so the test can read them after
		// the callbacks.
		final int[] told = new int[2];
		new JvReadWrite(dir.getPath()).delete(new JvReadWrite.OnFileChangeListener() {
			public void onFileChange(int count, int progress, int percent, String path) {
				told[0] = count;
				told[1] = progress;
			}
		});
		// The loop sleeps and drains the main looper, where the listener's calls are expected to
		// arrive. It stops once the folder is gone and progress has reached 2, or after 100 rounds
		// of 20 ms.
		for (int i = 0; i < 100 && (dir.exists() || told[1] < 2); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(dir.exists());
		assertEquals(3, told[0]);
		assertEquals(2, told[1]);
	}
}

/*
 * Round trip through the zip helpers. A world folder with a text file and db/a.json is packed by
 * JsZip.tozip, then listed, unzipped, and read entry by entry through JvZipFile and JvZip. The
 * readers treat a missing entry differently: getBitmap returns null, getText throws IOException,
 * and JvZip.optString gives an empty string.
 */
package feis.kuyi6430.en.files.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.math.array.JvArray;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipTest {

	@Test
	public void packedWorldIsListedUnzippedAndReadEntryByEntry() throws Exception {
		File tmp = Files.createTempDirectory("zip").toFile();
		String world = tmp + "/世界";
		JsFile.saveStringToFile(world + "/levelname.txt", "名字");
		JsFile.saveStringToFile(world + "/db/a.json", "[1]");
		String zip = tmp + "/w.zip";
		final int[] last = new int[2];
		// The listener's last call must report total 2 and current 2, one for each packed file.
		JsZip.tozip(world, zip, new JsZip.OnZipListener() {
			public void onZip(String name, int total, int current) {
				last[0] = total;
				last[1] = current;
			}
		});
		assertEquals(2, last[0]);
		assertEquals(2, last[1]);
		assertTrue(JsZip.isZip(zip));
		JvArray<ZipEntry> entries = JsZip.listEntry(zip);
		StringBuilder names = new StringBuilder();
		// Each entry name goes through JsZip.toUTF8 before the match, so the non-ASCII folder name
		// compares as written.
		for (ZipEntry e : entries) names.append(JsZip.toUTF8(e.getName())).append(';');
		assertTrue(names.toString().contains("世界/levelname.txt"));

		JsZip.unzip(zip, tmp + "/out", null);
		assertEquals("名字", JsFile.readSdcardString(tmp + "/out/世界/levelname.txt"));

		JvZipFile file = new JvZipFile(zip);
		assertEquals("[1]", file.getText("世界/db/a.json"));
		assertNull(file.getBitmap("世界/none.png"));
		assertThrows(IOException.class, () -> file.getText("manifest.json"));
		// unEntity writes one entry's content to a new file name in the given folder, creating
		// that folder's path.
		file.unEntity("世界/levelname.txt", tmp + "/sounds", "sound_main.txt");
		assertEquals("名字", JsFile.readSdcardString(tmp + "/sounds/sound_main.txt"));

		JvZip pack = new JvZip(zip);
		assertEquals("", pack.optString("manifest.json"));
		// listEntitys under "世界/db/" yields only a.json, named without its folder prefix.
		JvArray<JoZip.Entity> data = pack.listEntitys("世界/db/");
		assertEquals(1, data.length);
		assertEquals("a.json", data.get(0).getName());
		assertEquals("[1]", data.get(0).getString());
		// A JvZip built from the path and one built from a File for the same zip compare equal.
		assertEquals(pack, new JvZip(new File(zip)));
	}
}

/*
 * Checks that JvFileTree lists a folder's one file. After update is given a File whose listFiles
 * returns null, as an unreadable folder would, the list must be empty rather than fail.
 */
package feis.kuyi6430.en.files;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;

public class JvFileTreeTest {

	@Test
	public void anUnreadableFolderListsEmpty() throws Exception {
		File dir = Files.createTempDirectory("tree").toFile();
		new File(dir, "a.txt").createNewFile();
		JvFileTree tree = new JvFileTree(dir);
		assertEquals(1, tree.getList().length);
		tree.update(new File(dir.getPath()) {
			@Override public File[] listFiles() { return null; }
		});
		assertEquals(0, tree.getList().length);
	}
}

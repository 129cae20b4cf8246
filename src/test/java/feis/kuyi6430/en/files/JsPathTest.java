/*
 * Tests how JsPath.parseZipList and JsPathParse.filePathParse group a flat list of entry paths
 * into per-directory records, each holding its member paths in subset.
 */
package feis.kuyi6430.en.files;

import static org.junit.Assert.assertEquals;

import feis.kuyi6430.en.math.array.JvArray;
import org.junit.Test;

public class JsPathTest {

	@Test
	public void zipEntriesGroupUnderTheirDirectoryEntry() {
		// Top-level entries fall under a group whose path is empty, and "db/" becomes its own
		// group holding the two entries beneath it.
		JvArray<JvFilePath> list = JsPath.parseZipList(new String[] {"top.txt", "db/", "db/a.json", "db/b.json"});
		assertEquals(2, list.length);
		assertEquals("", list.get(0).path);
		assertEquals("db/", list.get(1).path);
		assertEquals("db/a.json,db/b.json", list.get(1).subset.join(","));
	}

	@Test
	public void pathsWithoutAParentGroupUnderTheEmptyPath() {
		// A folder entry with no parent, "c/", joins the empty-path group beside "a.txt", while
		// "d/b.txt" makes a group named "d".
		JvArray<JvPath> list = JsPathParse.filePathParse(new JvArray<String>(new String[] {"a.txt", "d/b.txt", "c/"}), 1);
		assertEquals("", list.get(0).path);
		assertEquals("a.txt,c/", list.get(0).subset.join(","));
		assertEquals("d", list.get(1).name);
	}
}

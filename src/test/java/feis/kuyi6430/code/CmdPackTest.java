/*
 * Robolectric tests of the command-pack data layer: CmdParser tokens, the fallback of a sparse
 * .feisd to the bundled default pack, the setting and likes JSON files that DataFeisd writes for a
 * pack, and the RunScript bridge that pack scripts use. Pack archives are built in memory by
 * pack(), so each test controls exactly which entries exist. Tests that open a second DataFeisd
 * with the same manifest read back what the first one saved.
 */
package feis.kuyi6430.code;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.graphics.Bitmap;
import feis.kuyi6430.code.data.CmdEntry;
import feis.kuyi6430.code.data.CmdParser;
import feis.kuyi6430.code.data.DataFeisd;
import feis.kuyi6430.en.data.json.FsonArray;
import feis.kuyi6430.en.data.json.FsonObject;
import feis.kuyi6430.en.files.JsFile;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.RunGo.RunScript;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the pack window rests on: tokens, default-pack fallbacks, setting.json, likes.json, scripts. */
@RunWith(RobolectricTestRunner.class)
public class CmdPackTest {
	/**
	 * Application context for the DataFeisd constructors and the asset reads.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** A .feisd holding the given entries, as name, text pairs. */
	static InputStream pack(String... entries) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			// Entries come as alternating name and text, so the loop steps by two; an odd count
			// makes entries[i + 1] throw.
			for (int i = 0; i < entries.length; i += 2) {
				zip.putNextEntry(new ZipEntry(entries[i]));
				zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
		// The try block has closed the zip by now, which writes its directory, so the bytes taken
		// here form a complete archive.
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * A manifest with only an icon name and the id "bare". Packs built from it share saved
	 * settings and likes, as the reopen tests show.
	 */
	static final String BARE = "{\"图标\":\"icon.png\",\"编号\":\"bare\"}";

	@Test
	public void tokensGiveTheirTypeKeyAndValues() {
		// Surrounding spaces are dropped, and a #list value is split on commas into the array that
		// getValue returns.
		CmdParser.Word list = CmdParser.getWord(" #list:/data/a.json,/data/b.json ");
		assertEquals(CmdParser.TYPE_KEY_LIST, list.type);
		assertEquals("list", list.key);
		assertArrayEquals(new String[] {"/data/a.json", "/data/b.json"}, list.getValue());
		assertEquals(CmdParser.TYPE_KEY_ITEMS, CmdParser.getWord("#items:/x").type);
		assertEquals(CmdParser.TYPE_KEY_PARSE, CmdParser.getWord("#parse:坐标点").type);
		// Any #key other than list, items, parse or map, and any bare word, is typed TYPE_KEY_WORD
		// with the text before the colon as its key.
		CmdParser.Word other = CmdParser.getWord("#foo:x");
		assertEquals(CmdParser.TYPE_KEY_WORD, other.type);
		assertEquals("foo", other.key);
		CmdParser.Word word = CmdParser.getWord("num");
		assertEquals(CmdParser.TYPE_KEY_WORD, word.type);
		assertEquals("num", word.key);
		// In a #map value each comma part splits on "_" into label, name and info. "乙$b_c" splits
		// only at "$", so "b_c" stays whole as the name and no info key is added.
		FsonArray map = CmdParser.getWord("#map:甲_a_说明,乙$b_c").getMap();
		assertEquals("{\"label\":\"甲\",\"name\":\"a\",\"info\":\"说明\"}", map.get(0).toString());
		assertEquals("{\"label\":\"乙\",\"name\":\"b_c\"}", map.get(1).toString());
		// A #key without a colon and an empty token both throw instead of returning a Word, so
		// callers must not pass either.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> CmdParser.getWord("#list"));
		assertThrows(StringIndexOutOfBoundsException.class, () -> CmdParser.getWord(""));
		// fromSpace returns the space-separated word at a zero-based index: index 1 of "a b c" is
		// "b".
		assertEquals("b", CmdParser.fromSpace("a b c", 1));
	}

	@Test
	public void aPackWithoutItsOwnPartsFallsBackToTheDefaultPack() throws Exception {
		DataFeisd def = new DataFeisd(app, JsFile.fromAssetsToStream(app, "default.feisd"));
		CmdEntry defEntry = def.getCmdEntry();
		// setDefault runs before getCmdEntry, so the entry built for this near-empty pack takes
		// every data file from the default pack.
		CmdEntry bare = new DataFeisd(app, pack("manifest.json", BARE, "command.json", "{\"指令\":[]}")).setDefault(def, defEntry).getCmdEntry();
		assertEquals(defEntry.datas.keySet(), bare.datas.keySet());
		// assertSame shows that the default's parsed objects are shared by reference, not copied.
		assertSame(defEntry.datas.get("data/selector.json"), bare.getSelector());
		assertSame(defEntry.datas.get("data/charicons.json"), bare.getCharicons());
		assertSame(defEntry.cmd.getFsonObject("tellraw"), bare.getFsonObject("tellraw"));
		assertNotNull(bare.getImage("CmdEditorCopy"));
		Bitmap[] faces = bare.getFaceBitmap();
		for (Bitmap face : faces) assertNotNull(face);
		assertNotSame(faces[0], faces[1]);
		// With no command.json at all, the whole command list comes from the default.
		CmdEntry noCommands = new DataFeisd(app, pack("manifest.json", BARE)).setDefault(def, defEntry).getCmdEntry();
		assertEquals(defEntry.cmdList.length(), noCommands.cmdList.length());
		// The "mine" pack from MainServiceTest reuses one bitmap for faces 0 and 4, and its
		// selector comes from its own data/sel.json rather than the default path.
		MainServiceTest.placeMine();
		CmdEntry mine = MainServiceTest.entry(app, "mine");
		faces = mine.getFaceBitmap();
		assertSame(faces[0], faces[4]);
		assertSame(mine.datas.get("data/sel.json"), mine.getSelector());
		// a shape without a stroke section draws none
		assertNotNull(bare.getTheme().parserShape(new FsonObject("{\"solid\":{\"color\":\"#ff0000ff\"}}")));
	}

	@Test
	public void settingsAreWrittenOnFirstReadAndKeepSizesAndClips() throws Exception {
		// Opening a pack writes setting.json when it is missing, with view size 600×380, the other
		// size 300×900 and an empty clip list.
		DataFeisd d = new DataFeisd(app, pack("manifest.json", BARE));
		FsonObject s = new FsonObject(JsFile.getSdcardString(d.dataSettingFile.getPath()));
		assertEquals("{\"mx\":0,\"my\":0,\"vw\":600,\"vh\":380,\"hw\":300,\"hh\":900,\"clip\":[]}", s.toString());
		// With false, settingSize changes hw and hh, and vw stays 600.
		d.settingSize(false, 500, 700);
		d.clipText.put("say hi");
		// Sizes and clips live in memory until saveSetting, so the second instance sees only what
		// was saved here.
		d.saveSetting();
		DataFeisd again = new DataFeisd(app, pack("manifest.json", BARE));
		assertEquals(500, again.dataSetting.getInt("hw"));
		assertEquals(700, again.dataSetting.getInt("hh"));
		assertEquals(600, again.dataSetting.getInt("vw"));
		assertEquals("say hi", again.clipText.getString(0));
	}

	@Test
	public void likesRoundTripAndABrokenFileStartsEmpty() throws Exception {
		DataFeisd d = new DataFeisd(app, pack("manifest.json", BARE));
		FsonObject like = new FsonObject("{\"标题\":\"说话\",\"示例\":\"say\",\"解析\":{\"命令\":\"def\",\"消息\":\"msg\"}}");
		like.put("like", new FsonArray("[\"say\",\"hi\"]"));
		d.dataLikes.push(like);
		d.saveLikes();
		DataFeisd again = new DataFeisd(app, pack("manifest.json", BARE));
		// indexOf on a copy finds the like at 0, so entries are matched by content and not by
		// reference.
		assertEquals(0, again.dataLikes.indexOf(like.copy()));
		// "[{" is not valid JSON; the next open starts with an empty list and rewrites the file as
		// "[]".
		JsFile.saveString(d.dataLikesFile.getPath(), "[{");
		DataFeisd broken = new DataFeisd(app, pack("manifest.json", BARE));
		assertEquals(0, broken.dataLikes.length());
		assertEquals("[]", JsFile.getSdcardString(d.dataLikesFile.getPath()).trim());
	}

	@Test
	public void scriptFunctionsSeeTheConstantsAndAMissingOneGivesNull() {
		RunScript script = new RunScript();
		script.addConst("n", 2);
		script.run("t", "function onOpen(a) { return n + (a == null ? 1 : 0); }");
		// Script numbers come back as Double, so n + 1 gives 3.0 and not 3.
		assertEquals(3.0, script.exeFunction("onOpen", (Object) null));
		// Calling a function the script never defined returns null instead of throwing.
		assertNull(script.exeFunction("onClose", (Object) null));
		RunScript.exit();
	}

	/** A class that pack scripts are handed: one property. */
	public static class Counter extends org.mozilla.javascript.ScriptableObject {
		@Override public String getClassName() { return "Counter"; }
		/**
		 * Under Rhino's ScriptableObject rules a jsGet_ method defines a property, here size,
		 * which reads 3.
		 */
		public int jsGet_size() { return 3; }
	}

	@Test
	public void anAddedClassIsInjectedIntoTheScope() throws Exception {
		RunScript script = new RunScript();
		script.addClass(Counter.class, "Counter");
		// The result is cast to Number before intValue, since Rhino may return either an Integer
		// or a Double.
		assertEquals(3, ((Number) script.run("t", "Counter.size")).intValue());
		RunScript.exit();
	}
}

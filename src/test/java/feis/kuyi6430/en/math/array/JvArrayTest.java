package feis.kuyi6430.en.math.array;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class JvArrayTest {

	@Test
	public void jsStyleEditsKeepOrderAndIndexOfMissesWithMinusOne() {
		JvArray<String> arr = new JvArray<>(new String[]{"give", "@p"});
		arr.push("stone");
		arr.push(new String[]{"1", "0"});
		arr.unshift("/");
		arr.splice(4, 1);
		assertEquals("/ give @p stone 0", arr.join(" "));
		assertEquals(2, arr.indexOf("@p"));
		assertEquals(-1, arr.indexOf("dirt"));
		arr.move(0, 4);
		arr.delete(0);
		assertEquals("@p,stone,0,/", arr.slice(0, 4).join(","));
	}

	@Test
	public void setTellsTheContentListenerAndItsJoin() {
		Jvarr<String> slots = new Jvarr<>();
		slots.clear(2);
		final String[] seen = new String[2];
		slots.addOnContentListener(new Jvarr.OnContentListener<String>() {
			public void onArray(JoArray<String> arr, String now, boolean success, Object... info) {
				seen[0] = now;
				seen[1] = arr.indexOf(null) == -1 ? join(" ") : "undone";
			}
		});
		slots.set(0, "say");
		assertEquals("undone", seen[1]);
		slots.set(1, "hi");
		assertEquals("hi", seen[0]);
		assertEquals("say hi", seen[1]);
	}
}

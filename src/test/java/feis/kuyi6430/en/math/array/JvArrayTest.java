/*
 * Exercises JvArray and Jvarr, array types with JavaScript-style methods, along with a content
 * listener, range copies and splitting into rows.
 */
package feis.kuyi6430.en.math.array;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class JvArrayTest {

	@Test
	public void jsStyleEditsKeepOrderAndIndexOfMissesWithMinusOne() {
		JvArray<String> arr = new JvArray<>(new String[]{"give", "@p"});
		arr.push("stone");
		arr.push(new String[]{"1", "0"});
		arr.unshift("/");
		// Trace: "give @p", then push "stone", push "1","0" and unshift "/", gives "/ give @p
		// stone 1 0"; splice(4,1) then removes index 4, the "1".
		arr.splice(4, 1);
		assertEquals("/ give @p stone 0", arr.join(" "));
		assertEquals(2, arr.indexOf("@p"));
		assertEquals(-1, arr.indexOf("dirt"));
		// move(0,4) takes "/" to index 4, giving "give @p stone 0 /", and delete(0) then drops
		// "give".
		arr.move(0, 4);
		arr.delete(0);
		assertEquals("@p,stone,0,/", arr.slice(0, 4).join(","));
	}

	@Test
	public void setTellsTheContentListenerAndItsJoin() {
		Jvarr<String> slots = new Jvarr<>();
		// clear(2) leaves two null slots, so indexOf(null) finds a gap until both slots are set.
		slots.clear(2);
		final String[] seen = new String[2];
		slots.addOnContentListener(new Jvarr.OnContentListener<String>() {
			public void onArray(JoArray<String> arr, String now, boolean success, Object... info) {
				seen[0] = now;
				// The unqualified join resolves to a method of the listener type, since the test
				// class has none. It is expected to give "say hi" once both slots are filled.
				seen[1] = arr.indexOf(null) == -1 ? join(" ") : "undone";
			}
		});
		slots.set(0, "say");
		assertEquals("undone", seen[1]);
		slots.set(1, "hi");
		assertEquals("hi", seen[0]);
		assertEquals("say hi", seen[1]);
	}

	@Test
	public void everyRangeInsideTheArrayIsTaken() {
		Jvarr<Object> arr = new Jvarr<>(new String[]{"a", "b", "c", "d"});
		assertEquals("b,c", arr.slice(1, 3).join(","));
		assertEquals("b,c,d", arr.slice(1).join(","));
		assertNull(arr.get(4));
		String[] tail = new String[2];
		// copyArray with 2 and 2 fills tail with the two elements from index 2 onward.
		arr.copyArray(tail, 2, 2);
		assertArrayEquals(new String[]{"c", "d"}, tail);
		arr.push("e");
		// splice(3,1,"x") returns the removed "d" and puts "x" in its place.
		assertEquals("d", arr.splice(3, 1, "x").join(","));
		assertEquals("a,b,c,x,e", arr.join(","));
		assertEquals("e", arr.pop());
	}

	@Test
	public void anEmptyArrayMissesAndStringsSplitIntoStringRows() {
		assertEquals(-1, new Jvarr<String>().lastIndexOf("a"));
		// toTwoArray(2) cuts the four items into rows of two, so row 1 holds c and d.
		String[][] rows = new Jvarr<String>(new String[]{"a", "b", "c", "d"}).toTwoArray(2);
		assertArrayEquals(new String[]{"c", "d"}, rows[1]);
	}
}

/*
 * Tests that JvAdapter keeps a ListView where it was scrolled when an item changes or a content
 * view is set. A 60-row adapter, whose onView adds a TextView to each row, is shown in a 400×800
 * list scrolled by 300 px. items, layout and scrolled are reused by JvArrayAdapterTest.
 */
package feis.kuyi6430.en.grap.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JvAdapterTest {
	private final ListView list = new ListView(RuntimeEnvironment.getApplication());
	/**
	 * onView fills the JFLinearLayout row that the adapter hands in, and row() reads that row's
	 * first child back.
	 */
	private final JvAdapter<String> adapter = new JvAdapter<String>(items()){
		public void onView(JFLinearLayout row, int position, String item){
			TextView t = new TextView(row.getContext());
			t.setText(item);
			row.addView(t);
		}
	};

	static String[] items(){
		String[] items = new String[60];
		Arrays.fill(items, "a");
		return items;
	}

	/**
	 * Measures exactly 400×800 and lays the list out; a pass follows each change so the list
	 * rebuilds its rows.
	 */
	static void layout(ListView list){
		list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 400, 800);
	}

	/** Shows the adapter in the list scrolled down; returns the first row shown. */
	static int scrolled(ListView list, ListAdapter adapter){
		list.setAdapter(adapter);
		layout(list);
		// The second layout pass after scrolling settles which row is the first visible one.
		list.scrollListBy(300);
		layout(list);
		return list.getFirstVisiblePosition();
	}

	private String row(int i){
		return ((TextView) ((JFLinearLayout) list.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	@Test
	public void setItemRedrawsTheRowsWhereTheListStands() {
		int first = scrolled(list, adapter);
		// Position first+1 is the second visible row, so it is read back as child 1.
		adapter.setItem(first + 1, "x");
		layout(list);
		assertEquals(first, list.getFirstVisiblePosition());
		assertEquals("x", row(1));
	}

	@Test
	public void contentViewShowsInOneRowAndTheOthersKeepTheirOwn() {
		int first = scrolled(list, adapter);
		TextView content = new TextView(list.getContext());
		// The content view is expected as child 0, at the first visible position, while the next
		// row keeps its item text "a".
		adapter.setContentView(content);
		layout(list);
		assertEquals(first, list.getFirstVisiblePosition());
		assertSame(content, list.getChildAt(0));
		assertEquals("a", row(1));
	}
}

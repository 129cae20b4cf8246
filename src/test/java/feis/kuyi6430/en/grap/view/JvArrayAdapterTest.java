/*
 * Same check as JvAdapterTest, for JvArrayAdapter. An OnItemViews callback builds a TextView for
 * each item, and setItem on the first visible row must show the new text without moving the list.
 */
package feis.kuyi6430.en.grap.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JvArrayAdapterTest {
	@Test
	public void setItemRedrawsTheRowsWhereTheListStands() {
		ListView list = new ListView(RuntimeEnvironment.getApplication());
		JvArrayAdapter<String> adapter = new JvArrayAdapter<String>(JvAdapterTest.items());
		adapter.setItemView(new JvArrayAdapter.OnItemViews(){
				// The callback ignores convertView and makes a new TextView on each call, so each
				// row shows the data passed for its position.
				public View onViews(ViewGroup parent, View convertView, int position, Object data){
					TextView t = new TextView(parent.getContext());
					t.setText(data + "");
					return t;
				}
			});
		int first = JvAdapterTest.scrolled(list, adapter);
		adapter.setItem(first, "x");
		JvAdapterTest.layout(list);
		assertEquals(first, list.getFirstVisiblePosition());
		assertEquals("x", ((TextView) list.getChildAt(0)).getText().toString());
	}
}

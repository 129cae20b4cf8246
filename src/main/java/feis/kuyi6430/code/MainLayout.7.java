package feis.kuyi6430.code;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.grap.widget.JvSpinner;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;

public class MainLayout {
	private FW fw;
	/**
	 * List adapter whose nested listeners each write one edited field into slot pos of a Jvarr and
	 * then recolour that field's title view: the unset colour when the slot is empty, the title
	 * colour otherwise.
	 */
	class CommandListAdapter extends JvAdapter{
		/**
		 * Nested listeners reach the outer layout and its fw through this field rather than
		 * through MainLayout.this.
		 */
		private MainLayout layout = MainLayout.this;
		
		/**
		 * Opens the 项目多选 picker seeded with the current selection in slot 1 of 记录. It hands over a
		 * return listener bound to the same record and views, so the picked result lands back in
		 * that slot.
		 */
		class MultiSelectClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view)
			{
				adapter.layout.项目多选(((JvArray<Item.物品>)记录.get(1)), ((new MultiSelectReturnListener(记录, cb1, oc1, ft1))));
			}

			private final CommandListAdapter adapter;
			private final JvArray 记录;
			private final CheckBox cb1;
			private final CompoundButton.OnCheckedChangeListener oc1;
			private final JFTextView ft1;
			MultiSelectClickListener (JvArray record, CheckBox checkBox, CompoundButton.OnCheckedChangeListener checkedListener, JFTextView textView)
			{
				adapter = CommandListAdapter.this;
				记录=record;
				cb1 = checkBox;
				oc1 = checkedListener;
				ft1 = textView;
			}

			/**
			 * Receives the picker result. Only the first argument is read, so a call with no
			 * arguments throws ArrayIndexOutOfBoundsException.
			 */
			class MultiSelectReturnListener implements JoReturnListener<JvArray<Item.物品>>{
				@Override
				public void onReturn(JvArray<Item.物品>... selections)
				{
					// Slot 1 of 记录 must hold a JvArray of Item.物品; the casts below and in
					// the click listener depend on it.
					记录.set(1, selections[0]);
					// An empty selection leaves the box unclickable, so it can only be switched on
					// by picking at least one item.
					cb1.setClickable(((JvArray<Item.物品>)记录.get(1)).length > 0);
					if(oc1 != null){
						// The listener is called with a null button and true even when the
						// selection is empty, so its code must not use the button argument. It
						// runs before the box state changes.
						oc1.onCheckedChanged(null, true);
					}
					// Checked exactly when the selection is non-empty, matching the clickable
					// state set above.
					cb1.setChecked(((JvArray<Item.物品>)记录.get(1)).length > 0);
					ft1.text("选择:" + ((JvArray<Item.物品>)记录.get(1)).toString());
				}

				private final JvArray 记录;
				private final CheckBox cb1;
				private final CompoundButton.OnCheckedChangeListener oc1;
				private final JFTextView ft1;
				MultiSelectReturnListener (JvArray record, CheckBox checkBox, CompoundButton.OnCheckedChangeListener checkedListener, JFTextView textView)
				{
					记录 = record;
					cb1 = checkBox;
					oc1 = checkedListener;
					ft1 = textView;
				}

			}
		}

		/**
		 * Stores the second comma-separated field of the chosen spinner text, e.g. "a,b,c" stores
		 * "b". Text without a comma throws ArrayIndexOutOfBoundsException. Classes 2 to 13 below
		 * repeat this body unchanged, so a change here must be copied to all of them.
		 */
		class SpinnerSelectionListener1 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				// The sound plays only after the slot and the colour are updated.
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener1 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		/**
		 * Same behaviour as SpinnerSelectionListener1.
		 */
		class SpinnerSelectionListener2 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener2 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		class SpinnerSelectionListener3 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener3 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener4 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener4 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener5 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener5 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener6 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener6 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener7 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener7 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener8 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener8 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener9 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener9 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		class SpinnerSelectionListener10 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener10 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener11 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener11 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		class SpinnerSelectionListener12 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener12 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SpinnerSelectionListener13 implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] z = text.split(",");
				ja.set(pos, z[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SpinnerSelectionListener13 (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		/**
		 * Copies the whole text into the slot after every edit, so the slot always mirrors the
		 * field, including the empty string.
		 */
		class EditTextWatcher implements TextWatcher{
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				ja.set(pos, editable.toString());
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			EditTextWatcher (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		/**
		 * Like EditTextWatcher, but it also redraws the preview view from the new text.
		 */
		class CharIconPreviewWatcher implements TextWatcher{
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				String charStr = editable.toString();
				ja.set(pos, charStr);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				// The preview is redrawn at a fixed 50 by 50 on each edit, after the slot is
				// stored.
				MCChar.setCharIcon(yulan, charStr, 50, 50);
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			private final JFTextView yulan;
			CharIconPreviewWatcher (Jvarr array, int position, JFTextView titleView, JFTextView previewView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
				yulan = previewView;
			}

		}

		/**
		 * Only opens the 数据图标 picker. The text read from the field is discarded, so it has no
		 * effect on what opens.
		 */
		class IconButtonClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view)
			{
				wje2.getText().toString();
				adapter.layout.数据图标();
			}

			private final CommandListAdapter adapter;
			private final JFEditText wje2;
			IconButtonClickListener (JFEditText editText)
			{
				adapter = CommandListAdapter.this;
				wje2 = editText;
			}

		}
		/**
		 * Inserts the picked entry at the cursor of the edit field and then syncs the slot.
		 */
		class CharPickerReturnListener implements JoReturnListener<Item.数据>{
			@Override
			public void onReturn(Item.数据... selected)
			{
				Item.数据 di = selected[0];
				// Labels without a section sign are character codes; otherwise the id is inserted as is
				if(di.label.indexOf("§") == -1){
					// The label must be a decimal integer or parseInt throws
					// NumberFormatException. The value is cast to a 16-bit char, so "65" inserts
					// 'A' and larger values wrap.
					wje2.getText().insert(wje2.getSelectionStart(), String.valueOf((char)Integer.parseInt((di.label))));
				}else{
					// Inserting at the selection start keeps any selected text rather than
					// replacing it.
					wje2.getText().insert(wje2.getSelectionStart(), di.id);
				}
				// The slot takes the full field text after insertion, not just the inserted part.
				ja.set(pos, wje2.getText().toString());
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
			}

			private final CommandListAdapter adapter;
			private final JFEditText wje2;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			CharPickerReturnListener (JFEditText editText, Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				wje2 = editText;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		/**
		 * Limits typing to digits, '.', '-' and 'L' on a phone-style keypad. Character order is
		 * not enforced, so "1-L." can be typed; NumberValidationWatcher only colours such input.
		 */
		class LongKeyListener extends NumberKeyListener{
			@Override
			public int getInputType()
			{
				// InputType.TYPE_CLASS_PHONE
				return 3;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-', 'L'};
			}

		}

		/**
		 * Stores the text even when it is not a valid number. Validity only changes the edit
		 * field's colour: the ok colour if valid, the unset colour if not.
		 */
		class NumberValidationWatcher implements TextWatcher{
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				String number = editable.toString();
				ja.set(pos, number);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				// A plain number or a number with a trailing L counts as valid
				if(adapter.layout.isNumber(number) || (number.endsWith("L") && adapter.layout.isNumber(number.substring(0, number.length() - 1)))){
					et2.color(adapter.layout.fw.theme.write_item_ok_text_color);
				}else{
					et2.color(adapter.layout.fw.theme.write_item_un_text_color);
				}
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			private final JFEditText et2;
			NumberValidationWatcher (Jvarr array, int position, JFTextView titleView, JFEditText editText)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
				et2 = editText;
			}

		}

		/**
		 * Same keypad as LongKeyListener, but it allows '~' and '^' in place of 'L'. As there,
		 * character order is not checked.
		 */
		class CoordValueKeyListener extends NumberKeyListener{
			@Override
			public int getInputType()
			{
				// InputType.TYPE_CLASS_PHONE
				return 3;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-', '~', '^'};
			}

		}
	}
}

package feis.kuyi6430.code;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;

import java.util.ArrayList;

public class MainLayout {
	private FW fw;
	
	/**
	 * Each listener below writes the text for its row into ja at position p. The theme colours
	 * mark a row as unfilled or filled.
	 */
	class CommandListAdapter extends JvAdapter{
		private final Item.指令 zl;
		private final ArrayList entity;
		private final JvArray 记录;
		private final Jvarr ja;
		CommandListAdapter(Object[] os, Item.指令 zl, Jvarr ja, ArrayList entity, JvArray 记录){
			super(os);
			this.zl = zl;
			this.entity = entity;
			this.记录 = 记录;
			this.ja = ja;
		}
		// The adapter's entries are strings; hand them to the typed onView
		@Override
		public void onView(JFLinearLayout jfl, int p, Object o){
			onView(jfl, p, (String)o);
		}
		/**
		 * The phone input type brings up a numeric-style keyboard. Besides digits, '.' and '-',
		 * the characters '~' and '^' are accepted for relative and local coordinates.
		 */
		class CoordKeyListener extends NumberKeyListener{
							@Override
							public int getInputType() {
								return InputType.TYPE_CLASS_PHONE;
							}
							@Override
							protected char[] getAcceptedChars() {
								return new char[]{'0','1','2','3','4','5','6','7','8','9','.','-','~','^'};
							}
						}
		class FirstSlotTextWatcher implements TextWatcher{
												private final Jvarr jja;
												private final Jvarr ja;
												private final int p;
												private final JFEditText ex;
												private final Jvarr ja2;
												FirstSlotTextWatcher(Jvarr jja,Jvarr ja, int p, JFEditText ex, Jvarr ja2){
													this.jja = jja;
													this.ja = ja;
													this.p = p;
													this.ex = ex;
													this.ja2 = ja2;
												}
												@Override
												public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void afterTextChanged(Editable p1) {
													// Text that passes isPos is written to jja and
													// joined into the entry at p. jja is never cleared,
													// so an invalid edit leaves the last accepted value
													// in place. Only ja2 records the invalid state as
													// null. ja is updated before ja2, so anything
													// reacting to ja2 sees the entry already current.
													String s = p1.toString();
													if(isPos(s)){
														jja.set(0, s);
														ja.set(p, jja.join(" "));
														ex.color(fw.theme.write_item_ok_text_color);
														ja2.set(0, s);
													}else{
														ja2.set(0, (Object)null);
														ex.color(fw.theme.write_item_un_text_color);
													}
												}
											}
		class SecondSlotTextWatcher implements TextWatcher{
												private final Jvarr jja;
												private final Jvarr ja;
												private final int p;
												private final JFEditText ey;
												private final Jvarr ja2;
												SecondSlotTextWatcher(Jvarr jja,Jvarr ja, int p, JFEditText ey, Jvarr ja2){
													this.jja = jja;
													this.ja = ja;
													this.p = p;
													this.ey = ey;
													this.ja2 = ja2;
												}
												@Override
												public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void afterTextChanged(Editable p1) {
													String s = p1.toString();
													if(isPos(s)){
														jja.set(1, s);
														ja.set(p, jja.join(" "));
														ey.color(fw.theme.write_item_ok_text_color);
														ja2.set(1, s);
													}else{
														ja2.set(1, (Object)null);
														ey.color(fw.theme.write_item_un_text_color);
													}
												}
											}
		class ThirdSlotTextWatcher implements TextWatcher{
												private final Jvarr jja;
												private final Jvarr ja;
												private final int p;
												private final JFEditText ez;
												private final Jvarr ja2;
												ThirdSlotTextWatcher(Jvarr jja,Jvarr ja, int p, JFEditText ez, Jvarr ja2){
													this.jja = jja;
													this.ja = ja;
													this.p = p;
													this.ez = ez;
													this.ja2 = ja2;
												}
												@Override
												public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void afterTextChanged(Editable p1) {
													String s = p1.toString();
													if(isPos(s)){
														jja.set(2, s);
														ja.set(p, jja.join(" "));
														ez.color(fw.theme.write_item_ok_text_color);
														ja2.set(2, s);
													}else{
														ja2.set(2, (Object)null);
														ez.color(fw.theme.write_item_un_text_color);
													}
												}
											}
		class ArrayContentMonitor implements Jvarr.OnContentMonitor{
												private final Jvarr ja2;
												private final Jvarr ja;
												private final int p;
												private final JFTextView tv;
												ArrayContentMonitor(Jvarr ja2, Jvarr ja, int p, JFTextView tv){
													this.ja2 = ja2;
													this.ja = ja;
													this.p = p;
													this.tv = tv;
												}
												@Override
												public void onArray(Jvarr<?> p1, String p2, int p3, int p4){
													if(!p2.equals("join")){
														boolean fg = ja2.isEmpty(0) || ja2.isEmpty(1) || ja2.isEmpty(2);
														if(fg){
															ja.set(p, ja2.join(" "));
														}
														tv.color(fg ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													}
												}
											}
		class ConditionTextWatcher implements TextWatcher{
												private final Jvarr ja;
												private final int p;
												private final JFTextView wj;
												private final JFTextView tv;
												ConditionTextWatcher(Jvarr ja, int p, JFTextView wj, JFTextView tv){
													this.ja = ja;
													this.p = p;
													this.wj = wj;
													this.tv = tv;
												}
												@Override
												public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void afterTextChanged(Editable p1) {
													String s = p1.toString();
													ja.set(p, s);
													// Any '@' in the condition switches the label text
													// and colour: green 0xFF00FF00 with '@', white
													// 0xFFFFFFFF without.
													if(s.indexOf("@") != -1){
														wj.text("编辑条件").color(0xFF00FF00);
													}else{
														wj.text("选择器").color(0xffffffff);
													}
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
												}
											}
		class PickerClickListener implements View.OnClickListener{
												private final JFEditText wje;
												private final Jvarr ja;
												private final int p;
												private final ArrayList entity2;
												PickerClickListener(JFEditText wje, Jvarr ja, int p, ArrayList entity2){
													this.wje = wje;
													this.ja = ja;
													this.p = p;
													this.entity2 = entity2;
												}
												@Override
												public void onClick(View p1) {
													// An '@' anywhere in the field means it already
													// holds a selector, so the selector list is offered.
													// Otherwise the data list is offered.
													if(wje.getText().toString().indexOf("@") != -1){
														选择列表(null,MainActivity.选择,new SelectionReturnListener(wje,ja,p));
													}else{
														数据列表(null,entity2, new ItemIdReturnListener(wje,ja,p));
													}
												}
												class ItemIdReturnListener implements JoReturnListener{
													private final JFEditText wje;
													private final Jvarr ja;
													private final int p;
													ItemIdReturnListener(JFEditText wje, Jvarr ja, int p){
														this.wje = wje;
														this.ja = ja;
														this.p = p;
													}
													@Override
													public void onReturn(Object[] p1) {
														Item.数据 data = (Item.数据)p1[0];
														// Into an empty field, a plain id is wrapped as an
														// entity selector, so "zombie" becomes
														// "@e[type=zombie]". Otherwise the id is inserted
														// raw at the cursor.
														if(wje.getText().toString().isEmpty() && data.id.indexOf("@") == -1){
															wje.getText().insert(wje.getSelectionStart(),"@e[type=" + data.id + "]");
														}else{
															wje.getText().insert(wje.getSelectionStart(),data.id);
														}
														ja.set(p,wje.getText().toString());
													}
												}
												class SelectionReturnListener implements JoReturnListener<String>{
													private final JFEditText wje;
													private final Jvarr ja;
													private final int p;
													SelectionReturnListener(JFEditText wje, Jvarr ja, int p){
														this.wje = wje;
														this.ja = ja;
														this.p = p;
													}
													@Override
													public void onReturn(String[] ss) {
														String ts = ss[0];
														String tmp = wje.getText().toString();
														// Everything from the first '[' onward is dropped
														// before the choice is appended, so "@e[type=cow]"
														// keeps "@e". If there is no '[', or it is at index
														// 0, the whole text is kept.
														int start = tmp.indexOf("[");
														int lp = start > 0 ? start : tmp.length();
														tmp = tmp.substring(0, lp);
														wje.setText(new StringBuffer().append(tmp).append(ts).toString());
														ja.set(p, wje.getText().toString());
													}
												}
											}
		class ValueTextWatcher implements TextWatcher {
												private final JFTextView tv;
												private final Jvarr ja;
												private final int p;
												ValueTextWatcher(JFTextView tv, Jvarr ja, int p){
													this.tv = tv;
													this.ja = ja;
													this.p = p;
												}
												@Override
												public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
												@Override
												public void afterTextChanged(Editable p1) {
													String s = p1.toString();
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													// An empty value is stored as the literal string
													// "null", not as a Java null, so the entry at p is
													// never left empty by this watcher.
													if(s.isEmpty()){
														ja.set(p, "null");
														tv.color(fw.theme.write_item_un_text_color);
													}else{
														ja.set(p, s);
														tv.color(fw.theme.write_item_title_text_color);
													}
												}
											}
		class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener{
												private final Jvarr ja;
												private final int p;
												private final JFEditText wje6;
												private final JFTextView tv;
												ToggleCheckListener(Jvarr ja, int p, JFEditText wje6, JFTextView tv){
													this.ja = ja;
													this.p = p;
													this.wje6 = wje6;
													this.tv = tv;
												}
												@Override
												public void onCheckedChanged(CompoundButton p1, boolean p2){
													p1.setText(p2 ? "已开启" : "已关闭");
													// The switch stores the strings "true" and "false"
													// and mirrors them into wje6, so the text field and
													// the entry agree.
													ja.set(p, p2 ? "true" : "false");
													wje6.text(ja.get(p));
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													fw.playClickSound();
												}
											}
		class PlaceOnCheckListener implements CompoundButton.OnCheckedChangeListener{
												private final JvArray 记录;
												private final CheckBox cb0;
												private final Jvarr ja;
												private final int p;
												private final JFTextView tv;
												private final JFTextView ft0;
												PlaceOnCheckListener(JvArray 记录, CheckBox cb0, Jvarr ja, int p, JFTextView tv, JFTextView ft0){
													this.记录 = 记录;
													this.cb0 = cb0;
													this.ja = ja;
													this.p = p;
													this.tv = tv;
													this.ft0 = ft0;
												}
												@Override
												public void onCheckedChanged(CompoundButton p1, boolean p2){
													// Unchecking discards the chosen blocks and disables
													// the box until a new non-empty selection re-enables
													// it.
													if(!p2){
														记录.set(0, new JvArray());
														cb0.setClickable(false);
													}
													JvArray value = (JvArray)记录.get(0);
													JvArray value2 = (JvArray)记录.get(1);
													StringBuilder sb = new StringBuilder();
													sb.append("{");
													if(value.length > 0){
														sb.append("\"minecraft:can_place_on\":{\"blocks\":[");
														sb.append("\"");
														sb.append(((Item.物品)value.get(0)).name);
														sb.append("\"");
														for(int i = 1;i < value.length;i++){
															sb.append(",");
															sb.append("\"");
															sb.append(((Item.物品)value.get(i)).name);
															sb.append("\"");
														}
														sb.append("]}");
														if(value2.length > 0)sb.append(",");
													}
													if(value2.length > 0){
														sb.append("\"minecraft:can_destroy\":{\"blocks\":[");
														sb.append("\"");
														sb.append(((Item.物品)value2.get(0)).name);
														sb.append("\"");
														for(int i = 1;i < value2.length;i++){
															sb.append(",");
															sb.append("\"");
															sb.append(((Item.物品)value2.get(i)).name);
															sb.append("\"");
														}
														sb.append("]}");
													}
													sb.append("}");
													// With both lists empty, the entry becomes null
													// instead of "{}".
													if(value.length == 0 && value2.length == 0){
														sb.delete(0, sb.length());
													}
													ja.set(p, sb.toString().isEmpty() ? (String)null : sb.toString());
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													ft0.text(new StringBuffer().append("选择:").append(((JvArray)记录.get(0)).toString()).toString());
												}
											}
		class BlockSelectClickListener implements View.OnClickListener{
												private final JvArray 记录;
												private final CheckBox cb0;
												private final CompoundButton.OnCheckedChangeListener oc0;
												private final JFTextView ft0;
												BlockSelectClickListener(JvArray 记录,CheckBox cb0, CompoundButton.OnCheckedChangeListener oc0, JFTextView ft0){
													this.记录 = 记录;
													this.cb0 = cb0;
													this.oc0 = oc0;
													this.ft0 = ft0;
												}
												@Override
												public void onClick(View p1){
													项目多选((JvArray)记录.get(0),new BlockSelectReturnListener(记录,cb0,oc0,ft0));
												}
												class BlockSelectReturnListener implements JoReturnListener<JvArray<Item.物品>>{
													private final JvArray 记录;
													private final CheckBox cb0;
													private final CompoundButton.OnCheckedChangeListener oc0;
													private final JFTextView ft0;
													BlockSelectReturnListener(JvArray 记录,CheckBox cb0, CompoundButton.OnCheckedChangeListener oc0, JFTextView ft0){
														this.记录 = 记录;
														this.cb0 = cb0;
														this.oc0 = oc0;
														this.ft0 = ft0;
													}
													@Override
													public void onReturn(JvArray<Item.物品>[] pa){
														记录.set(0,pa[0]);
														cb0.setClickable(((JvArray)记录.get(0)).length > 0);
														if(oc0 != null)oc0.onCheckedChanged(null, true);
														// When the selection is empty and the box was
														// checked, this unchecks it. The listener then
														// resets slot 0 to a fresh JvArray and disables the
														// box again.
														cb0.setChecked(((JvArray)记录.get(0)).length > 0);
														ft0.text(new StringBuffer().append("选择:").append(((JvArray)记录.get(0)).toString()).toString());
													}
												}
											}
		class DestroyCheckListener implements CompoundButton.OnCheckedChangeListener{
												private final JvArray 记录;
												private final CheckBox cb1;
												private final Jvarr ja;
												private final int p;
												private final JFTextView tv;
												private final JFTextView ft1;
												DestroyCheckListener(JvArray 记录, CheckBox cb1, Jvarr ja, int p, JFTextView tv, JFTextView ft1){
													this.记录 = 记录;
													this.cb1 = cb1;
													this.ja = ja;
													this.p = p;
													this.tv = tv;
													this.ft1 = ft1;
												}
												@Override
												public void onCheckedChanged(CompoundButton p1, boolean p2){
													if(!p2){
														记录.set(1, new JvArray());
														cb1.setClickable(false);
													}
													JvArray value = (JvArray)记录.get(0);
													JvArray value2 = (JvArray)记录.get(1);
													StringBuilder sb = new StringBuilder();
													sb.append("{");
													if(value.length > 0){
														sb.append("\"minecraft:can_place_on\":{\"blocks\":[");
														sb.append("\"");
														sb.append(((Item.物品)value.get(0)).name);
														sb.append("\"");
														for(int i = 1;i < value.length;i++){
															sb.append(",");
															sb.append("\"");
															sb.append(((Item.物品)value.get(i)).name);
															sb.append("\"");
														}
														sb.append("]}");
														if(value2.length > 0)sb.append(",");
													}
													if(value2.length > 0){
														sb.append("\"minecraft:can_destroy\":{\"blocks\":[");
														sb.append("\"");
														sb.append(((Item.物品)value2.get(0)).name);
														sb.append("\"");
														for(int i = 1;i < value2.length;i++){
															sb.append(",");
															sb.append("\"");
															sb.append(((Item.物品)value2.get(i)).name);
															sb.append("\"");
														}
														sb.append("]}");
													}
													sb.append("}");
													if(value.length == 0 && value2.length == 0){
														sb.delete(0, sb.length());
													}
													ja.set(p, sb.toString().isEmpty() ? (String)null : sb.toString());
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													ft1.text(new StringBuffer().append("选择:").append(((JvArray)记录.get(1)).toString()).toString());
												}
											}
	}

}

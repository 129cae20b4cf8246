package feis.kuyi6430.code;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.view.JaSpinnerAdapter;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;
import java.util.List;

public class MainLayout
{
	private JFLinearLayout layout;
	private GUI gui;
	private FW fw;
	
	class SpacerViewWatcher implements JaSpinnerAdapter.OnViewWatcher<String> {
		@Override
		public void onView(ViewGroup parent, int pos, String data, boolean refresh) {
			// data is a comma-separated list, and only the first field is shown here.
			String[] args = data.split(",");
			JFTextView tv = new JFTextView(parent);
			tv.set(args[0], 12, 0xFFFFFFFF, "居中");
			tv.bg(new Integer(0));
			tv.params(gui.jz(0, 0, gui.wdp(498) - gui.hdp(45), gui.hdp(45), "居中"));
		}
	};

	class DropDownViewWatcher implements JaSpinnerAdapter.OnViewWatcher<String> {
		@Override
		public void onView(ViewGroup parent, int pos, String data, boolean refresh) {
			String[] args = data.split(",");
			JFTextView tv = new JFTextView(parent);
			tv.set(args[0], 12, 0xFFFFFFFF, "居中");
			tv.bg(JsDraw.round(0x50EEEEEE, gui.hdp(10), gui.hdp(10), 0, 0));
			tv.params(gui.jz(gui.wdp(5), 2, gui.wdp(490), gui.hdp(35), "居中"));
			JFTextView show = new JFTextView(parent);
			// The third field is optional, so the second view stays blank when data has fewer than
			// three fields.
			if(args.length > 2) show.text(args[2]);
			show.size(8).color(0xFFFFFFFF).gravity("居中");
			show.bg(JsDraw.round(0x50EEEEEE, 0, 0, gui.hdp(10), gui.hdp(10)));
			show.params(gui.jz(gui.wdp(5), 0, gui.wdp(490), -1, "居中"));
		}
	}

	/**
	 * Builds one editable row per data item. arr holds the stored condition string for each row,
	 * indexed by the same pos. tiv shows the joined preview of all filled rows.
	 */
	class ConditionAdapter extends JvAdapter {
		private final Jvarr arr;
		private final JFTextView tiv;
		ConditionAdapter(List data, Jvarr gs, JFTextView textv) {
			super(data);
			this.arr = gs; 
			this.tiv = textv;
		}
		@Override
		public void onView(JFLinearLayout view, int pos, Object item) {
			Item.数据 an = (Item.数据) item;
			view.setLayoutParams(gui.jz(0, gui.hdp(10), -1, -1, "居中"));
			JFTextView tv = new JFTextView(view);
			tv.text(" " + an.label + "(" + an.id + "):");
			tv.size(12).gravity("左中").color(0xFF555555);
			tv.bg(JsDraw.round(0xFFEEEEEE, gui.hdp(10), gui.hdp(10), 0, 0));
			tv.params(gui.jz(gui.wdp(500), -1, "居中"));
			JFTextView info = new JFTextView(view);
			info.text(" " + an.info);
			info.size(9).gravity("左中").color(0xFF555555);
			info.bg(JsDraw.round(0xFFEEEEEE, 0));
			info.params(gui.jz(gui.wdp(500), -1, "居中"));
			JFLinearLayout item_ll = new JFLinearLayout(view);
			item_ll.o(0);
			JFEditText wje_value = new JFEditText(item_ll);
			wje_value.hint("输入数值...").hintColor(0xFFAAAAAA);
			wje_value.color(0xFFEEEEEE).size(12).gravity("居中");
			wje_value.params(gui.jz(0, gui.hdp(1), gui.wdp(499), -1, "居中"));
			wje_value.bg(JsDraw.round(0xAA202020, 0, 0, gui.hdp(10), gui.hdp(10)));
			switch(an.id) {
				case "type=":
					// Restores the value saved for this row when the view is rebuilt. Any
					// non-empty stored string colours the row as filled.
					if((String) arr.get(pos) != null) {    
						String s = (String) arr.get(pos);
						if(!s.isEmpty()) {
							String[] sps = s.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								wje_value.setText(sps[1]);
							tv.color(0xFF00AA00); wje_value.color(0xFFFFFF00);
						} 
					}
					// The watcher is attached after the restoring setText, so restoring does not
					// rewrite arr or open the suggestion popup.
					wje_value.on(new NameAutoCompleteWatcher(wje_value, tv, arr, pos, an, tiv));
					wje_value.bg(JsDraw.round(0xAA202020, 0, 0, gui.hdp(10), 0));
					// The field is narrowed by the width of the 180-wide pick button placed beside
					// it.
					wje_value.params(gui.jz(gui.wdp(499) - gui.wdp(180), -1, "居中"));
					wje_value.hint("输入名称...");
					JFTextView choice_entity = new JFTextView(item_ll);
					choice_entity.set("选择实体", 12, 0xFF00FFFF, "居中");
					choice_entity.bg(JsDraw.round(0xAA202020, 0, 0, 0, gui.hdp(10)));
					choice_entity.params(gui.jz(gui.wdp(1), 0, gui.wdp(180), -2, "居中"));
					choice_entity.on(new EntityPickClickListener(wje_value));
					break;
				case "scores=":
					// The tag field comes first and the score field sits beside it in the same
					// horizontal row.
					JFEditText wje_value2 = new JFEditText(item_ll);
					//tag
					wje_value.bg(JsDraw.round(0xAA202020, 0, 0, gui.hdp(10), 0));
					wje_value.params(gui.jz(0, gui.wdp(1), gui.wdp(499) - gui.wdp(250), -1, "居中"));
					wje_value.hint("记分板标签...");
					wje_value.on(new ScoreTagWatcher(wje_value2, tv, wje_value, arr, pos, an, tiv));
					//value
					wje_value2.hint("输入分数...").hintColor(0xFFAAAAAA);
					wje_value2.color(0xFFEEEEEE).size(12).gravity("居中");
					wje_value2.params(gui.jz(gui.wdp(1), gui.hdp(1), gui.wdp(248), -1, "居中"));
					wje_value2.bg(JsDraw.round(0xAA202020, 0, 0, 0, gui.hdp(10)));
					if((String) arr.get(pos) != null) { 
						String s = (String) arr.get(pos);
						if(!s.isEmpty()) {
							// Score entries are stored as id + "{tag=value}", so the id is cut off
							// and then the outer braces. For example "scores={kills=5}" gives
							// "kills=5", then ["kills", "5"]. This needs both braces, which the
							// two score watchers always write.
							String s2 = s.substring(an.id.length());
							// 去掉首尾的花括号
							String[] sps = s2.substring(1, s2.length() - 1).split("=");
							if(sps.length > 1 && !sps[1].isEmpty()) {
								wje_value2.setText(sps[1]);
								if(!sps[0].isEmpty()) {
									wje_value.setText(sps[0]);
									tv.color(0xFF00AA00); 
								}
								wje_value2.color(0xFFFFFF00);
							} 
						}
					}
					wje_value2.on(new ScoreValueWatcher(wje_value, tv, wje_value2, arr, pos, an, tiv)); 
					break;
				default:
					if((String) this.arr.get(pos) != null) {    
						String s = (String) this.arr.get(pos);
						if(!s.isEmpty()) {
							String[] sps = s.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								wje_value.setText(sps[1]);
							tv.color(0xFF00AA00); wje_value.color(0xFFFFFF00);
						} 
					}
					wje_value.on(new ValuePreviewWatcher(tv, wje_value, arr, pos, an, tiv));
			}
		}
		
		class EntityPickClickListener implements View.OnClickListener {
			private final JFEditText wje;
			EntityPickClickListener(JFEditText wje) {this.wje = wje;}
			@Override
			public void onClick(View p1) {
				// The chosen item's id is written into the name field. setText then triggers
				// NameAutoCompleteWatcher, which stores it in arr.
				数据列表((TextView) null, MainActivity.实体, new EntityPickReturnListener(wje));
			}
			
			class EntityPickReturnListener implements JoReturnListener {
				private final JFEditText wje;
				EntityPickReturnListener(JFEditText wje) {this.wje = wje;}
				@Override
				public void onReturn(Object... p1) {
					Item.数据 an = (Item.数据) p1[0];
					wje.setText(an.id);
				}
			}
		}
		
		// 值预览监听器
		class ValuePreviewWatcher implements TextWatcher {
			private final JFTextView tv;
			private final JFEditText wje;
			private final Jvarr arr;
			private final int pos;
			private final Item.数据 an;
			private final JFTextView tiv;
			
			ValuePreviewWatcher(JFTextView tv, JFEditText wje, Jvarr arr, int pos, Item.数据 an, JFTextView tiv) {
				this.tv = tv; this.wje = wje; this.arr = arr; this.pos = pos; this.an = an; this.tiv = tiv;
			} 
			
			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void afterTextChanged(Editable p1) {
				String val = p1.toString();
				if(val.isEmpty()) {tv.color(0xFF555555); wje.color(0xFFEEEEEE);}
				else {tv.color(0xFF00AA00); wje.color(0xFFFFFF00);}
				// For the "type=" row, an input of "zombie" is stored as "type=zombie". An empty
				// input stores the bare id, which the preview filter leaves out.
				arr.set(pos, an.id + val);
				try{
					JvArray<String> fil = new JvArray<>();
					for(int i=0;i<arr.length;i++) {
						String s1 = (String) arr.get(i);
						if(s1 != null && !s1.isEmpty()) {
							// An entry counts only if its second '='-piece is non-empty. For
							// example, "type=" is dropped and "type=zombie" is kept.
							String[] sps = s1.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								fil.push(s1);
						}
					}
					tiv.setText(" 预览:" + (fil.length == 0 ? "" : fil.toString()));
				} catch (Exception e) { gui.bc(e); }
			}
		}
		
		class NameAutoCompleteWatcher implements TextWatcher {
			private final JFEditText wje;
			private final JFTextView tv;
			private final Jvarr arr;
			private final int pos;
			private final Item.数据 an;
			private final JFTextView tiv;

			NameAutoCompleteWatcher(JFEditText wje, JFTextView tv, Jvarr arr, int pos, Item.数据 an, JFTextView tiv) {
				this.wje = wje; this.tv = tv; this.arr = arr;this.pos = pos; this.an = an; this.tiv = tiv;
			} 

			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
				// The entity suggestion popup opens when the edit removed nothing or starts at
				// index 0.
				if(p3 == 0 || p2 == 0)
					自动补全窗口(wje, MainActivity.实体);
			}
			@Override
			public void afterTextChanged(Editable p1) {
				String val = p1.toString();
				if(val.isEmpty()) {tv.color(0xFF555555); wje.color(0xFFEEEEEE);}
				else {tv.color(0xFF00AA00); wje.color(0xFFFFFF00);}
				arr.set(pos, an.id + val);
				try{
					JvArray<String> fil = new JvArray<>();
					for(int i=0;i<arr.length;i++) {
						String s1 = (String) arr.get(i);
						if(s1 != null && !s1.isEmpty()) {
							String[] sps = s1.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								fil.push(s1);
						}
					}
					tiv.setText(" 预览:" + (fil.length == 0 ? "" : fil.toString()));
				} catch (Exception e) { gui.bc(e); }
			}
		}
		
		class ScoreTagWatcher implements TextWatcher {
			private final JFEditText wje;
			private final JFTextView tv;
			private final JFEditText wje2;
			private final Jvarr arr;
			private final int pos;
			private final Item.数据 an;
			private final JFTextView tiv;
			
			ScoreTagWatcher(JFEditText wje, JFTextView tv, JFEditText wje2, Jvarr arr, int pos, Item.数据 an, JFTextView tiv) {
				this.wje = wje; this.tv = tv;this.wje2 = wje2;this.arr = arr;this.pos = pos; this.an = an; this.tiv = tiv;
			} 
			
			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void afterTextChanged(Editable p1) {
				String s1 = p1.toString();
				String s2 = wje.getText().toString();
				// The row counts as filled only when both tag and score are non-empty.
				if(s2.isEmpty() || s1.isEmpty()) {tv.color(0xFF555555); wje2.color(0xFFEEEEEE);}
				else {tv.color(0xFF00AA00); wje2.color(0xFFFFFF00);}
				// The typed text is the tag and wje holds the score, so the stored order is always
				// tag then value. For example, tag "kills" with score "5" is stored as
				// "scores={kills=5}".
				arr.set(pos, an.id.concat("{").concat(s1).concat("=").concat(s2).concat("}"));
				try{
					JvArray<String> fil = new JvArray<>();
					for(int i=0;i<arr.length;i++) {
						String s = (String) arr.get(i);
						if(s != null && !s.isEmpty()) {
							String[] sps = s.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								fil.push(s);
						}
					}
					tiv.setText(" 预览:" + (fil.length == 0 ? "" : fil.toString()));
				} catch (Exception e) { gui.bc(e);}
			}
		}
		
		class ScoreValueWatcher implements TextWatcher {
			private final JFEditText wje;
			private final JFTextView tv;
			private final JFEditText wje2;
			private final Jvarr arr;
			private final int pos;
			private final Item.数据 an;
			private final JFTextView tiv;
			
			ScoreValueWatcher(JFEditText wje, JFTextView tv, JFEditText wje2, Jvarr arr, int pos, Item.数据 an, JFTextView tiv) {
				this.wje = wje; this.tv = tv;this.wje2 = wje2;this.arr = arr;this.pos = pos; this.an = an; this.tiv = tiv;
			} 
			
			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {}
			@Override
			public void afterTextChanged(Editable p1) {
				String s1 = wje.getText().toString();
				String s2 = p1.toString();
				if(s2.isEmpty() || s1.isEmpty()) {tv.color(0xFF555555); wje2.color(0xFFEEEEEE);}
				else {tv.color(0xFF00AA00); wje2.color(0xFFFFFF00);}
				// Here wje is the tag field, so the order matches ScoreTagWatcher and both fields
				// write the same string.
				arr.set(pos, an.id.concat("{").concat(s1).concat("=").concat(s2).concat("}"));
				try{
					JvArray<String> fil = new JvArray<>();
					for(int i=0;i<arr.length;i++) {
						String s = (String) arr.get(i);
						if(s != null && !s.isEmpty()) {
							String[] sps = s.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								fil.push(s);
						}
					}
					tiv.setText(" 预览:" + (fil.length == 0 ? "" : fil.toString()));
				} catch (Exception e) { gui.bc(e);}
			}
		}
	}
	
	class DismissClickListener2 implements View.OnClickListener {
		private final JvPopup p;
		DismissClickListener2(JvPopup p) {this.p = p;}
		@Override
		public void onClick(View p1) {
			// The popup may be null, and the sound still plays.
			if(p != null) p.dismiss();
			fw.playHideSound();
		}
	}
	
	class ConfirmAddListener implements View.OnClickListener {
		private final JFTextView tiv;
		private final JoReturnListener listener;
		private final JvPopup popup;
		ConfirmAddListener(JFTextView tiv, final JoReturnListener listener, final JvPopup p) {
			this.tiv = tiv; this.listener = listener; this.popup = p;
		}
		@Override
		public void onClick(View p1) {
			try{
				String preview = tiv.getText().toString();
				// Only the text from the first '[' onward is returned, dropping the " 预览:" prefix.
				// If the preview holds no '[', the listener is not called, but the popup still
				// closes.
				int va = preview.indexOf("[");
				if(va > 0) {
					preview = preview.substring(va);
					if(this.listener != null) this.listener.onReturn(new String[]{preview});
				}
				fw.playCloseSound();
				popup.dismiss();
			} catch(Exception e) { gui.bc(e); }
		}
	}
}

package feis.kuyi6430.code;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;
import java.util.List;

public class MainLayout {

	private GUI gui;
	private FW fw;
	private Context ctx;
	private JvPopup 图标窗口;
	/**
	 * When non-null, clicking an icon returns the item to this listener instead of copying it.
	 */
	public JoReturnListener<Item.数据> 图标监听;
	private JFLinearLayout layout;

	
	/**
	 * 图标列表适配器
	 * 显示图标项，并处理图标的复制和点击事件
	 */
	class IconListAdapter extends JvAdapter<Item.数据> {
		
		@Override
		public void onView(JFLinearLayout cell, int p1, Item.数据 obj) {
			cell.gravity("居中");
			cell.bg(fw.theme.item_bg);

			JFLinearLayout textLayout = new JFLinearLayout(cell).o(0).w(gui.wdp(360)).h(gui.hdp(40)).gravity("居中");
			
			JFImageView i = new JFImageView(textLayout).params(gui.jz(gui.hdp(40), gui.hdp(40), "居中"));
			JFTextView t =  new JFTextView(textLayout);

			// Labels without "§" name an asset image, icon/<label>.png. Labels with "§" get no
			// image and show id+label passed through gui.formHtml.
			if(obj.label.indexOf("§") == -1) {
				i.image(JsBitmap.fromAssets(ctx, "icon/" + obj.label + ".png"));
				t.text(" " + obj.label);
			} else {
				i.setVisibility(View.GONE);
				t.setText(gui.formHtml(obj.id.concat(obj.label)));
			}
			t.size(12).color(fw.theme.item_text_color).gravity("居中");
			t.params(gui.jz(-2, gui.hdp(40), "居中"));
			
			
			// The same item is passed twice: one copy goes to the listener, the other is used for
			// copying.
			cell.setOnClickListener(new IconItemClickListener(obj, obj));
			// A long press copies obj.id, whichever branch the click takes.
			cell.setOnLongClickListener(textCopy(obj.id));
			
		}

		/**
		 * 图标项点击监听器
		 * 处理图标的复制功能
		 */
		class IconItemClickListener implements View.OnClickListener {
			
			
			private final Item.数据 item;
			private final Item.数据 obj;

			IconItemClickListener(Item.数据 obj, Item.数据 item) {
				this.obj = obj;
				this.item = item;
			}

			@Override
			public void onClick(View p1) {
				// When a listener is set, a click hands the item to it and nothing is copied.
				if(图标监听 != null) {
					图标监听.onReturn(obj);
					fw.playSwitchSound();
				} else {
					// Otherwise the id itself is the text copied to the clipboard.
					if(item.id.equals("null")) {
						// An id of the string "null" marks a label that holds a decimal character
						// code, e.g. "65" copies "A". A non-numeric label makes parseInt throw.
						char c = (char) Integer.parseInt(item.label);
						gui.setClipboard(String.valueOf(c));
						tz(gui, c + "\n已复制o(≧v≦)o");
					} else {
						gui.setClipboard(item.id);
						tz(gui, item.id + "\n已复制o(≧v≦)o");
					}
					fw.playMenuSound();
				}
			}
		}
		
		IconListAdapter(List<Item.数据> l) {
			super(l);
		}
	}

	/**
	 * 收起按钮点击监听器
	 * 处理收起按钮点击事件
	 */
	class CollapseClickListener implements View.OnClickListener {
		
		private final JFLinearLayout container;
		private final int[] point;
		
		CollapseClickListener(JFLinearLayout container, int[] point) {
			this.container = container;
			this.point = point;
		}
		
		@Override
		public void onClick(View p1) {
			// point is the array the scroll listener updates, so it holds the last recorded
			// first-visible position.
			图标收拢(container, point);
			fw.playCloseSound();
		}
	}
	/**
	 * 关闭按钮点击监听器
	 * 处理关闭按钮点击事件，关闭图标窗口
	 */
	class DismissClickListener implements View.OnClickListener {
		
		
		@Override
		public void onClick(View p1) {
			图标窗口.dismiss();
			fw.playHideSound();
		}
	}

	/**
	 * 图标列表滚动监听器
	 * 记录列表首个可见项的位置
	 */
	class IconListScrollListener implements AbsListView.OnScrollListener {
		
		private final int[] point;
		IconListScrollListener(int[] point) {
			this.point = point;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView p1, int p2) {
			
		}

		@Override
		public void onScroll(AbsListView p1, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Position 0 is never recorded, so scrolling back to the top leaves point[0] at its
			// last nonzero value.
			if(firstVisibleItem>0) point[0] = firstVisibleItem;
		}
	}

	/**
	 * 命令构造列表适配器
	 * 用于显示和编辑实体选择器条件
	 */
	class ConditionListAdapter extends JvAdapter {
		
		private final Jvarr values;
		private final JFTextView preview;

		@Override
		public void onView(JFLinearLayout cell, int p1, Object o) {
			Item.数据 obj = (Item.数据) o;
			cell.setLayoutParams(gui.jz(0, gui.hdp(10), -1, -1, "居中"));
			JFTextView t =  new JFTextView(cell);
			t.text(" " + obj.label + "(" + obj.id+"):");
			t.size(12).gravity("左中").color(0xff555555);
			t.bg(JsDraw.round(0xffeeeeee, gui.hdp(10), gui.hdp(10), 0, 0));
			t.params(gui.jz(gui.wdp(500), -1, "居中"));

			JFTextView t2 =  new JFTextView(cell);
			t2.text(" " + obj.info);
			t2.size(9).gravity("左中").color(0xff555555);
			t2.bg(JsDraw.round(0xffeeeeee, 0));
			t2.params(gui.jz(gui.wdp(500), -1, "居中"));

			JFLinearLayout jfcell = new JFLinearLayout(cell).o(0);
			JFEditText editText = new JFEditText(jfcell);
			editText.hint("输入数值...").hintColor(0xffaaaaaa);
			editText.color(0xffeeeeee).size(12).gravity("居中");
			editText.params(gui.jz(0, gui.hdp(1), gui.wdp(499), -1, "居中"));
			editText.bg(JsDraw.round(0xaa202020,0,0, gui.hdp(10), gui.hdp(10)));
			switch(obj.id) {
				case "type=":
					
					// values is indexed by list position, so it must hold at least as many slots
					// as the adapter has items.
					if(values.get(p1) != null) {
						String value = (String) values.get(p1);
						if (value != null && !value.isEmpty()) {
							
							// Only carr[1] is restored, so for "a=b=c" the field shows "b".
							String[] carr = value.split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								editText.setText(carr[1]);
							}
							t.color(0xff00aa00);
							editText.color(0xffffff00);
						}
							
					}
					
					// Attach the watcher only after the saved value is restored, so that setText
					// neither rewrites values nor opens the completion popup.
					editText.on(new NameTextWatcher(editText, t, values, p1, obj, preview));
					editText.bg(JsDraw.round(0xaa202020,0,0, gui.hdp(10), 0));
					editText.params(gui.jz(gui.wdp(499)-gui.wdp(180), -1, "居中"));
					editText.hint("输入名称...");
					JFTextView t3 =  new JFTextView(jfcell);
					t3.set("选择实体", 12, 0xff00ffff, "居中");
					t3.bg(JsDraw.round(0xaa202020,0,0, 0, gui.hdp(10)));
					t3.params(gui.jz(gui.wdp(1), 0, gui.wdp(180), -2, "居中"));
					t3.on(new EntityPickClickListener(editText));

				break;
				case "scores=":
					JFEditText editText2 = new JFEditText(jfcell);
					// In this case the shared editText becomes the tag field and editText2 the
					// score field.
					editText.bg(JsDraw.round(0xaa202020,0,0, gui.hdp(10), 0));
					editText.params(gui.jz(0, gui.wdp(1), gui.wdp(499)-gui.wdp(250), -1, "居中"));
					editText.hint("记分板标签...");
					// The tag watcher gets the score field first, then the tag field, so it can
					// read the score when composing the stored string.
					editText.on(new ScoreTagTextWatcher(editText2, t, editText, values, p1, obj, preview));
					editText2.hint("输入分数...").hintColor(0xffaaaaaa);
					editText2.color(0xffeeeeee).size(12).gravity("居中");
					editText2.params(gui.jz(gui.wdp(1), gui.hdp(1), gui.wdp(248), -1, "居中"));
					editText2.bg(JsDraw.round(0xaa202020,0,0, 0, gui.hdp(10)));
					if(values.get(p1) != null) {
						String value = (String) values.get(p1);
						if (value != null && !value.isEmpty()) {
							
							// The stored form is id + "{" + tag + "=" + score + "}".
							// "scores={kills=3}" loses the id to give "{kills=3}", then the braces
							// to give "kills=3", which splits into ["kills","3"]. An empty score
							// yields fewer than two parts and nothing is restored.
							String[] carr = value.substring(obj.id.length()).substring(1, value.substring(obj.id.length()).length()-1).split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								// Set the score field before the tag field. The tag watcher is
								// already attached, so restoring the tag fires it and rewrites
								// values[p1] from both fields; the score must be in place by then.
								editText2.setText(carr[1]);
								if(!carr[0].isEmpty()){
									editText.setText(carr[0]);
									t.color(0xff00aa00);
								}
								editText2.color(0xffffff00);
							}
							
						}
							
					}
					// The score watcher is attached after restoring, so restoring the score does
					// not fire it.
					editText2.on(new ScoreValueTextWatcher(editText, t, editText2, values, p1, obj, preview));
				break;
				default:
					
					if(values.get(p1) != null) {
						String value = (String) values.get(p1);
						if (value != null && !value.isEmpty()) {
							
							String[] carr = value.split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								editText.setText(carr[1]);
							}
							t.color(0xff00aa00);
							editText.color(0xffffff00);
						}
							
					}
					
					editText.on(new ValueTextWatcher(t, editText, values, p1, obj, preview));
			}
		}
		
		ConditionListAdapter(List list, Jvarr values, JFTextView preview) {
			super(list);
			this.values = values;
			this.preview = preview;
		}
		
		/**
		 * 值输入文本监听器
		 * 处理条件值的输入变化，更新预览
		 */
		class ValueTextWatcher implements TextWatcher {

			private final JFTextView tv;
			private final JFEditText input;
			private final Jvarr values;
			private final int pos;
			private final Item.数据 item;
			private final JFTextView preview;
			ValueTextWatcher(JFTextView t, JFEditText editText, Jvarr values, int p1, Item.数据 obj, JFTextView preview) {
				this.tv = t;
				this.input = editText;
				this.values = values;
				this.pos = p1;
				this.item = obj;
				this.preview = preview;
			}

			@Override
			public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
				
			}

			@Override
			public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
				
			}

			@Override
			public void afterTextChanged(Editable ed) {
				String text = ed.toString();
				if(text.isEmpty()) {
					tv.color(0xff555555);
					input.color(0xffeeeeee);
				} else {
					tv.color(0xff00aa00);
					input.color(0xffffff00);
				}
				// Ids here end in "=", so "type=" plus "zombie" stores "type=zombie". Clearing the
				// field stores bare "type=", which splits into one part and is left out of the
				// preview.
				values.set(pos, item.id + text);
				try {
					JvArray<String> valuesList = new JvArray<>();
					// Rebuild the whole preview from every slot, not only this one, so it always
					// matches values.
					for(int i = 0; i < values.length; i++) {
						String value = (String) values.get(i);
						if (value != null && !value.isEmpty()) {
							String[] carr = value.split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								valuesList.push(new String[]{value});
							}
						}
					}
					preview.setText(" 预览:" + (valuesList.length == 0 ? "" : valuesList.toString()));
				} catch (Exception e) {
					gui.bc(e);
				}
			}

			
		}
		
		/**
		 * 名称输入文本监听器
		 * 处理实体名称的输入，提供自动补全
		 */
		class NameTextWatcher implements TextWatcher {
			private final JFEditText input;
			private final JFTextView tv;
			private final Jvarr values;
			private final int pos;
			private final Item.数据 item;
			private final JFTextView preview;
			
			NameTextWatcher(JFEditText input, JFTextView tv, Jvarr values, int pos, Item.数据 item, JFTextView preview) {
				this.input = input;
				this.tv = tv;
				this.values = values;
				this.pos = pos;
				this.item = item;
				this.preview = preview;
			}
			
			@Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
                
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
				// In onTextChanged, p2 is the start and p3 the count of replaced characters. The
				// popup opens for pure insertions and for any edit that begins at position 0,
				// which includes a whole-text setText.
				if(p3 == 0 || p2 == 0) {
					自动补全窗口(input, MainActivity.实体);
				}
				
                
            }

            @Override
            public void afterTextChanged(Editable ed) {
                String text = ed.toString();
				if(text.isEmpty()) {
					tv.color(0xff555555);
					input.color(0xffeeeeee);
				} else {
					tv.color(0xff00aa00);
					input.color(0xffffff00);
				}
				values.set(pos, item.id + text);
				try {
					JvArray<String> valuesList = new JvArray<>();
					for(int i = 0; i < values.length; i++) {
						String value = (String) values.get(i);
						if (value != null && !value.isEmpty()) {
							String[] carr = value.split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								valuesList.push(new String[]{value});
							}
						}
					}
					preview.setText(" 预览:" + (valuesList.length == 0 ? "" : valuesList.toString()));
				} catch (Exception e) {
					gui.bc(e);
				}
            }
		}
		
		/**
		 * 实体选择点击监听器
		 * 处理实体选择功能
		 */
		class EntityPickClickListener implements View.OnClickListener {
			private final JFEditText input;
			EntityPickClickListener(JFEditText input) {
				this.input = input;
			}
			@Override
			public void onClick(View p1) {
				// A null TextView is passed, and the picked entity comes back through
				// EntityReturnListener.
				数据列表((TextView) null, MainActivity.实体, new EntityReturnListener(input));
			}
			
			/**
			 * 实体返回监听器
			 * 处理实体选择结果
			 */
			class EntityReturnListener implements JoReturnListener {
				private final JFEditText input;
				
				EntityReturnListener(JFEditText input) {
					this.input = input;
				}
				
				@Override
				public void onReturn(Object... o) {
					// Only the first returned object is used, and its id replaces the whole field
					// text.
					Item.数据 item = (Item.数据) o[0];
					input.setText(item.id);
				}
			}
		}
		
		/**
		 * 记分板标签输入文本监听器
		 * 处理记分板标签和值的输入
		 */
		class ScoreTagTextWatcher implements TextWatcher {
			private final JFEditText scoreInput;
			private final JFTextView tv;
			private final JFEditText tagInput;
			private final Jvarr values;
			private final int pos;
			private final Item.数据 item;
			private final JFTextView preview;
			
			ScoreTagTextWatcher(JFEditText scoreInput, JFTextView tv, JFEditText tagInput, Jvarr values, int pos, Item.数据 item, JFTextView preview) {
				this.scoreInput = scoreInput;
				this.tv = tv;
				this.tagInput = tagInput;
				this.values = values;
				this.pos = pos;
				this.item = item;
				this.preview = preview;
			}
			
			@Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
                
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                
            }

            @Override
            public void afterTextChanged(Editable ed) {
                String tag = ed.toString();
                String scoreValue = scoreInput.getText().toString();
                if(tag.isEmpty() || scoreValue.isEmpty()) {
					tv.color(0xff555555);
					tagInput.color(0xffeeeeee);
				} else {
					tv.color(0xff00aa00);
					tagInput.color(0xffffff00);
				}
				// Both score watchers write the same combined string, each reading the other
				// field, so editing either one stores both. Tag "kills" with score "3" gives
				// "scores={kills=3}".
				values.set(pos, item.id.concat("{").concat(tag).concat("=").concat(scoreValue).concat("}"));
				try {
					JvArray<String> valuesList = new JvArray<>();
					for(int i = 0; i < values.length; i++) {
						String value = (String) values.get(i);
						if (value != null && !value.isEmpty()) {
							String[] carr = value.split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								valuesList.push(new String[]{value});
							}
						}
					}
					preview.setText(" 预览:" + (valuesList.length == 0 ? "" : valuesList.toString()));
				} catch (Exception e) {
					gui.bc(e);
				}
            }
		}
		
		/**
		 * 记分板值输入文本监听器
		 * 处理记分板值的输入
		 */
		class ScoreValueTextWatcher implements TextWatcher {
			private final JFEditText tagInput;
			private final JFTextView tv;
			private final JFEditText scoreInput;
			private final Jvarr values;
			private final int pos;
			private final Item.数据 item;
			private final JFTextView preview;
			
			ScoreValueTextWatcher(JFEditText tagInput, JFTextView tv, JFEditText scoreInput, Jvarr values, int pos, Item.数据 item, JFTextView preview) {
				this.tagInput = tagInput;
				this.tv = tv;
				this.scoreInput = scoreInput;
				this.values = values;
				this.pos = pos;
				this.item = item;
				this.preview = preview;
			}
			
			@Override
            public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
                
            }

            @Override
            public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
                
            }

            @Override
            public void afterTextChanged(Editable ed) {
                String scoreValue = ed.toString();
                String tag = tagInput.getText().toString();
				if(tag.isEmpty() || scoreValue.isEmpty()) {
					tv.color(0xff555555);
					scoreInput.color(0xffeeeeee);
				} else {
					tv.color(0xff00aa00);
					scoreInput.color(0xffffff00);
				}
				values.set(pos, item.id.concat("{").concat(tag).concat("=").concat(scoreValue).concat("}"));
				try {
					JvArray<String> valuesList = new JvArray<>();
					for(int i = 0; i < values.length; i++) {
						String value = (String) values.get(i);
						if (value != null && !value.isEmpty()) {
							String[] carr = value.split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								valuesList.push(new String[]{value});
							}
						}
					}
					preview.setText(" 预览:" + (valuesList.length == 0 ? "" : valuesList.toString()));
				} catch (Exception e) {
					gui.bc(e);
				}
            }
		}
	}

	/**
	 * 确认添加点击监听器
	 * 处理条件构建完成后的确认操作
	 */
	class ConfirmAddClickListener implements View.OnClickListener {
		
		private final JFTextView preview;
		private final JoReturnListener listener;
		private final JvPopup popup;
		
		ConfirmAddClickListener(JFTextView preview, JoReturnListener listener, JvPopup popup) {
			this.preview = preview;
			this.listener = listener;
			this.popup = popup;
		}
		
		@Override
		public void onClick(View p1) {
			try {
				String previewText = preview.getText().toString();
				// Only the text from the first "[" onward is passed on. An empty list leaves just
				// the prefix, which has no "[", so the listener is not called but the popup still
				// closes.
				int startIndex = previewText.indexOf("[");
				if(startIndex > 0) {
					String conditions = previewText.substring(startIndex);
					if (listener != null) {
						listener.onReturn(new String[]{conditions});
					}
				}
				fw.playCloseSound();
				popup.dismiss();
			} catch (Exception e) {
				gui.bc(e);
			}
		}
	}
	
	/**
	 * 条件关闭点击监听器
	 * 处理条件界面的关闭操作
	 */
	class ConditionCloseClickListener implements View.OnClickListener {
		private final JvPopup popup;
		
		ConditionCloseClickListener(JvPopup popup) {
			this.popup = popup;
		}
		
		@Override
		public void onClick(View p1) {
			if (popup != null) {
				popup.dismiss();
			}
			fw.playHideSound();
		}
	}
}

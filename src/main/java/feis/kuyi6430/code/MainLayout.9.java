package feis.kuyi6430.code;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

public class MainLayout {
    private FW fw;
	private GUI gui;
	private Context ctx;

    private JFLinearLayout layout;

    /**
     * Shared result lists. Each search clears and refills one of them, then hands it to the
     * adapter, so an adapter shows whatever the latest search left here.
     */
    ArrayList<Item.物品> 物品缓存 = new ArrayList<Item.物品>();
	ArrayList<Item.数据> 数据缓存 = new ArrayList<Item.数据>();

    // Watches a parameter input: shows the auto-complete popup and keeps the value array in sync
    class ParamInputWatcher implements TextWatcher {
        private final JFEditText input;
        private final ArrayList candidates;
        private final Jvarr values;
        private final int pos;
        private final JFTextView title;
        private final JFTextView selector;
        private final String defaultText;

        ParamInputWatcher(JFEditText input, ArrayList candidates, Jvarr values, int pos, JFTextView title, JFTextView selector, String defaultText) {
            this.input = input;
            this.candidates = candidates;
            this.values = values;
            this.pos = pos;
            this.title = title;
            this.selector = selector;
            this.defaultText = defaultText;
        }

        @Override
        public void onTextChanged(CharSequence p1, int start, int before, int count) {
            // The popup opens when text is inserted without replacing anything (before == 0), or
            // when the change starts at the first character. Typing "a" after "x" gives start 1
            // and before 0, so it opens. Replacing a selection in the middle does not.
            if (before == 0 || start == 0) {
                自动补全窗口(input, candidates);
            }
        }

        @Override
        public void afterTextChanged(Editable str) {
            String text = str.toString();
            // The value is stored before the title colour is chosen, so the colour follows the
            // text just typed, not the previous value.
            values.set(pos, text);
            title.color(values.isEmpty(pos) ? fw.theme.write_item_un_text_color
                    : fw.theme.write_item_title_text_color);
            // Cleared input never leaves an empty slot: the selector goes back to defaultText and
            // the array holds the literal string "null".
            if (text.isEmpty()) {
                selector.text(defaultText);
                values.set(pos, "null");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
        }
    }

    class DataPickClickListener implements View.OnClickListener {
        private final JFTextView selector;
        private final ArrayList dataList;
        private final JFEditText input;

        DataPickClickListener(JFTextView selector, ArrayList dataList, JFEditText input) {
            this.selector = selector;
            this.dataList = dataList;
            this.input = input;
        }

        @Override
        public void onClick(View v) {
            数据列表(selector, dataList, new DataPickReturnListener(input));
        }

        class DataPickReturnListener implements JoReturnListener {
            private final JFEditText input;

            DataPickReturnListener(JFEditText input) {
                this.input = input;
            }

            @Override
            public void onReturn(Object... obj) {
                // The listener contract is that obj[0] is the chosen Item.数据. Only its id is
                // copied into the input.
                Item.数据 item = (Item.数据) obj[0];
                input.text(item.id);
            }
        }
    }

    class CopyLongClickListener implements View.OnLongClickListener {
        private final String data;

        CopyLongClickListener(String data) {
            this.data = data;
        }

        @Override
        public boolean onLongClick(View p) {
            // Empty values and the "null" placeholder that ParamInputWatcher writes are not
            // copied.
            if (!data.isEmpty() && !data.equals("null")) {
                gui.setClipboard(data);
                MainLayout.tz(gui, data + " 已复制！");
            }
            // Returning true consumes the long press, so releasing it does not also fire the row's
            // click.
            return true;
        }
    }

    /**
     * Builds one row per Item.物品: a label line, then an icon with name and data. A click returns
     * the item and closes the popup; a long press copies the name.
     */
    class ItemListAdapter extends JvAdapter {
        private final JoReturnListener listener;
        private final JvPopup popup;

        ItemListAdapter(List data, JoReturnListener listener, JvPopup popup) {
            super(data);
            this.listener = listener;
            this.popup = popup;
        }

        @Override
        public void onView(JFLinearLayout layout, int i, Object item) {
            Item.物品 obj = (Item.物品) item;
            layout.bg(fw.theme.item_bg);
            JFTextView text = new JFTextView(layout);
            text.text(" " + obj.label + ":");
            text.size(12).color(fw.theme.item_text_color);
            text.params(gui.jz(gui.wdp(496), gui.hdp(30), "居中"));
            JFLinearLayout lay = new JFLinearLayout(layout);
            lay.o(0);
            JFImageView image = new JFImageView(lay);
            image.params(gui.jz(gui.hdp(30), gui.hdp(30), "居中"));
            // Without its own texture the item falls back to the parser's texture table
            if (obj.texture != null) {
                // The texture is loaded from another installed package's assets, named by its
                // package id.
                image.image(JsBitmap.fromAppAssets(ctx, "com.mojang.minecraftpe", obj.texture));
            } else {
                // With no own texture and no table entry, the icon stays empty.
                String find = CmdParse.项目贴图.get(obj.name);
                if (find != null) {
                    image.image(JsBitmap.fromAppAssets(ctx, "com.mojang.minecraftpe", find));
                }
            }
            text = new JFTextView(lay);
            text.text(obj.name + " " + obj.data);
            text.size(12).color(fw.theme.item_text_color).gravity("居中");
            // The row is 496 wdp wide; this text gets that width minus the 30-hdp icon, so icon
            // and text together match the label line above.
            text.params(gui.jz(gui.wdp(496) - gui.hdp(30), gui.hdp(30), "居中"));
            layout.setOnClickListener(new ItemPickClickListener(listener, obj, popup));
            layout.setOnLongClickListener(textCopy(obj.name));
        }

        class ItemPickClickListener implements View.OnClickListener {
            private final JoReturnListener listener;
            private final Item.物品 item;
            private final JvPopup popup;

            ItemPickClickListener(JoReturnListener listener, Item.物品 item, JvPopup popup) {
                this.listener = listener;
                this.item = item;
                this.popup = popup;
            }

            @Override
            public void onClick(View p) {
                // The result is delivered before the popup closes.
                listener.onReturn(item);
                fw.playCloseSound();
                popup.dismiss();
            }
        }
    }

	class ItemSearchTextWatcher implements TextWatcher {
	        private final ArrayList list;
		    private final JFEditText widget;
			private final JvAdapter adapter;

    		ItemSearchTextWatcher(ArrayList list,JFEditText widget,JvAdapter adapter) {
    		    this.list = list;
				this.widget = widget;
				this.adapter = adapter;
    		}
    		@Override
    		public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    		}

    		@Override
    		public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {		
            }

    		@Override
    		public void afterTextChanged(Editable str) {
    			// Every edit starts a new thread, so filtering runs off the UI thread. Only the
    			// finished result is posted back.
    			new Thread(new ItemSearchFilterTask(str, list, widget, adapter)).start();
    		}

    		class ItemSearchFilterTask implements Runnable {
    		    private final Editable str;
    		    private final ArrayList list;
                private final JFEditText widget;
                private final JvAdapter adapter;

    			ItemSearchFilterTask(Editable str, ArrayList list, JFEditText widget, JvAdapter adapter) {
    				this.str = str;
    				this.list = list;
                    this.widget = widget;
                    this.adapter = adapter;
    			}

    			@Override
    			public void run() {
                    // Case-insensitive substring match on name or label. Empty text matches every
                    // item, because indexOf("") is 0.
                    String text = str.toString().toLowerCase();
                    物品缓存.clear();
                    Item.物品 obj;
                    for(int i = 0; i < list.size(); i++) {
                        obj = (Item.物品)list.get(i);
                        if(obj.name.toLowerCase().indexOf(text) != -1 || obj.label.toLowerCase().indexOf(text) != -1) {
                            物品缓存.add(obj);
                        }
                    }
                    // The adapter update and the colour change touch views, so they are posted to
                    // the UI thread instead of run here.
                    widget.post(new ItemSearchResultUpdater(adapter, widget));
    			}

                class ItemSearchResultUpdater implements Runnable {
                    private final JvAdapter adapter;
                    private final JFEditText widget;

                    ItemSearchResultUpdater(JvAdapter adapter, JFEditText widget) {
                    	this.adapter = adapter;
                        this.widget = widget;
                    }

                    @Override
                    public void run() {
                    	if(adapter != null) {
                    	    adapter.update(物品缓存);
                        }
                        // The text colour tells the user whether anything matched; an empty result
                        // gets the not-found colour.
                        if(物品缓存.size() > 0) {
                            widget.color(fw.theme.other_search_text_found_color);
                        }else {
                            widget.color(fw.theme.other_search_text_notfound_color);
                        }
                    }
                }
    		}
        }

    class DataSearchTextWatcher implements TextWatcher {
		private final ArrayList items;
	    private final JFEditText input;
		private final JvAdapter adapter;

    	DataSearchTextWatcher(ArrayList items,JFEditText input,JvAdapter adapter) {
    		this.items = items;
			this.input = input;
			this.adapter = adapter;
    	}
    	@Override
    	public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
        }

    	@Override
    	public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {		
        }

		@Override
		public void afterTextChanged(Editable str) {
			new Thread(new DataSearchFilterTask(str, items, input, adapter)).start();
		}

		class DataSearchFilterTask implements Runnable {
			private final Editable str;
			private final ArrayList items;
			private final JFEditText input;
			private final JvAdapter adapter;

			DataSearchFilterTask(Editable str, ArrayList items, JFEditText input, JvAdapter adapter) {
				this.str = str;
				this.items = items;
				this.input = input;
				this.adapter = adapter;
			}

			@Override
			public void run() {
				// Same matching as the item search, but on id or label. Empty text keeps every
				// entry.
				String text = str.toString().toLowerCase();
				数据缓存.clear();
				Item.数据 item;
				for(int i = 0; i < items.size(); i++) {
					item = (Item.数据)items.get(i);
					if(item.id.toLowerCase().indexOf(text) != -1
						|| item.label.toLowerCase().indexOf(text) != -1) {
						数据缓存.add(item);
					}
				}
				// View changes are posted to the UI thread for the same reason as in the item
				// search.
				input.post(new DataSearchResultUpdater(adapter, input));
			}

			class DataSearchResultUpdater implements Runnable {
				private final JvAdapter adapter;
				private final JFEditText input;

				DataSearchResultUpdater(JvAdapter adapter, JFEditText input) {
					this.adapter = adapter;
					this.input = input;
				}

				@Override
				public void run() {
					if(adapter != null) {
						adapter.update(数据缓存);
					}
					if(数据缓存.size() > 0) {
						input.color(fw.theme.other_search_text_found_color);
					}else {
						input.color(fw.theme.other_search_text_notfound_color);
					}
				}
			}
		}
	}

    class DataListAdapter extends JvAdapter {
		private final JoReturnListener listener;
	    private final TextView view;
		private final JvPopup popup;

    	DataListAdapter(List data,JoReturnListener listener,TextView view,JvPopup popup) {
    		super(data);
			this.listener = listener;
			this.view = view;
			this.popup = popup;
    	}

    	@Override
    	public void onView(JFLinearLayout layout, int i, Object obj2) {
    		// item and obj are the same reference. The listener receives the untyped object, while
    		// the row reads typed fields.
    		final Item.数据 item = (Item.数据)obj2;
    		final Object obj = obj2;
    		layout.bg(fw.theme.item_bg);
            JFTextView text = new JFTextView(layout);
            text.text(" " + item.label +":");
            text.size(12).color(fw.theme.item_text_color);
			text.params(gui.jz(gui.wdp(500),gui.hdp(30),"居中"));
    		text = new JFTextView(layout);
    		text.text(item.id + " " +  item.data);
    		text.size(12).color(fw.theme.item_text_color).gravity("居中");
			text.params(gui.jz(gui.wdp(500),gui.hdp(30),"居中"));
    		text = new JFTextView(layout);
    		text.text(" " + item.info);
    		text.size(12).color(fw.theme.item_text_color).gravity("居中");
			text.params(gui.jz(gui.wdp(500),gui.hdp(30),"居中"));
    		layout.setOnClickListener(new DataItemClickListener(listener, obj, view, item, popup));
    		layout.setOnLongClickListener(textCopy(item.id));
    	}

    	class DataItemClickListener implements View.OnClickListener {
    		private final JoReturnListener listener;
    		private final Object obj;
    		private final TextView view;
    		private final Item.数据 item;
    		private final JvPopup popup;

    		DataItemClickListener(JoReturnListener listener, Object obj, TextView view, Item.数据 item, JvPopup popup) {
    			this.listener = listener;
    			this.obj = obj;
    			this.view = view;
    			this.item = item;
    			this.popup = popup;
    		}

    		@Override
    		public void onClick(View p) {
    			listener.onReturn(obj);
				fw.playCloseSound();
				// view is optional; when given, it shows the chosen entry's label.
				if(view != null) {
					view.setText(item.label);
				}
    			popup.dismiss();
    		}
    	}
    }
	
	class IconExpandClickListener implements View.OnClickListener {
		private final JFLinearLayout row;
		private final int[] point;

    	IconExpandClickListener(JFLinearLayout row,int[] point) {
    		this.row = row;
			this.point = point;
    	}
		@Override
		public void onClick(View v) {
			图标展开(row,point);
			fw.playOpenSound();
		}
	}	

	class ClickSoundCloseListener implements View.OnClickListener {
        private final JvPopup popup;

    	ClickSoundCloseListener(JvPopup popup) {
    		this.popup = popup;
    	}
        @Override
        public void onClick(View v) {
        	// popup may be null; the click sound plays either way.
        	if(popup != null) {
        		popup.dismiss();
        	}
			fw.playClickSound();
        }
    }
	
	class PopupCloseClickListener implements View.OnClickListener {
        private final JvPopup popup;

    	PopupCloseClickListener(JvPopup popup) {
    		this.popup = popup;
    	}
        @Override
        public void onClick(View v) {
        	if(popup != null) {
        		popup.dismiss();
        	}
			fw.playHideSound();
        }
    }
	
	class PopupDismissClickListener implements View.OnClickListener {
        private final JvPopup popup;

    	PopupDismissClickListener(JvPopup popup) {
    		this.popup = popup;
    	}
        @Override
        public void onClick(View v) {
        	if(popup != null) {
        		popup.dismiss();
        	}
			fw.playHideSound();
        }
    }
	
	class AddItemClickListener implements View.OnClickListener {
		private final JvArray data;
		private final JvAdapter adapter;

    	AddItemClickListener(JvArray data,JvAdapter adapter) {
    		this.data = data;
			this.adapter = adapter;
    	}
        @Override
        public void onClick(View v) {
			// A fresh list is built per click: 方块 is always included, and MC项目 only when it is
			// non-null.
			ArrayList<Item.物品> 对象组 = new ArrayList<Item.物品>();
			对象组.addAll(MainActivity.方块);
			if(MainActivity.MC项目 != null) {
				对象组.addAll(MainActivity.MC项目);
			}
			// This list also goes to the return listener, which clears it once an item is picked.
			项目列表(对象组, new AddItemReturnListener(data, adapter, 对象组));
			fw.playClickSound();
        }

        class AddItemReturnListener implements JoReturnListener {
        	private final JvArray data;
        	private final JvAdapter adapter;
        	private final ArrayList cache;

        	AddItemReturnListener(JvArray data, JvAdapter adapter, ArrayList cache) {
        		this.data = data;
        		this.adapter = adapter;
        		this.cache = cache;
        	}

			@Override
			public void onReturn(Object... obj) {
				Item.物品 object = (Item.物品)obj[0];
				// The picked item is pushed as a one-element array, then the adapter is refreshed
				// from the whole array.
				data.push(new Item.物品[]{object});
				adapter.update(data);
				cache.clear();
				fw.playClickSound();
			}
        }
    }
	
	class ConfirmReturnClickListener implements View.OnClickListener {
        private final JoReturnListener listener;
		private final JvArray data;
		private final JvPopup popup;

    	ConfirmReturnClickListener(JoReturnListener listener, JvArray data, JvPopup popup) {
    		this.listener = listener;
			this.data = data;
			this.popup = popup;
    	}
        @Override
        public void onClick(View v) {
            try {
				if(listener != null) {
                	// data is wrapped in a one-element JvArray[], so the receiver reads obj[0] as
                	// the JvArray.
                	listener.onReturn(new JvArray[]{data});
				}
				popup.dismiss();
				fw.playCloseSound();
            } catch (Exception e) {
				gui.bc(e);
            }
        }
    }
	
	class ItemMultiSelectAdapter extends JvAdapter {
		private final JvArray data;

    	ItemMultiSelectAdapter(JvArray array,JvArray data) {
    		super(array);
			this.data = data;
    	}

    	/**
    	 * Typed row builder. The Object override below casts to Item.物品, so every element of the
    	 * array must be one.
    	 */
    	public void onView(JFLinearLayout layout, int i, Item.物品 obj) {
			layout.setLayoutParams(gui.jz(0,gui.hdp(10),-1,-1,"居中"));
			JFLinearLayout lay = new JFLinearLayout(layout);
			lay.o(0);
			JFTextView text = new JFTextView(lay);
			text.text(" " + obj.label + "  " + obj.name);
			text.size(12).gravity("左中").color(0xff555555);
			text.bg(JsDraw.round(0xffeeeeee, gui.hdp(10), 0, gui.hdp(10), 0));
			text.params(gui.jz(gui.wdp(499) - gui.wdp(180),gui.hdp(40),"居中"));
			JFTextView btn = new JFTextView(lay);
			btn.set("移除",12,0xffff0000,"居中");
			btn.bg(JsDraw.round(0xffeeeeee,0,gui.hdp(10),0,gui.hdp(10)));
			btn.params(gui.jz(gui.wdp(1),0,gui.wdp(180),-2,"居中"));
    		// The row index is captured when the row is built. After a removal, update rebinds all
    		// rows, so the remaining rows get current indices.
    		btn.on(new RemoveItemClickListener(data,i));
    	}

    	@Override
    	public void onView(JFLinearLayout layout, int i, Object obj) {
    		onView(layout, i, (Item.物品) obj);
    	}

    	class RemoveItemClickListener implements View.OnClickListener {
    		private final JvArray data;
    		private final int cursor;

        	RemoveItemClickListener(JvArray data,int cursor) {
        		this.data = data;
    			this.cursor = cursor;
        	}

            @Override
            public void onClick(View v) {
    			// Removes exactly one element at the captured position, then refreshes this
    			// adapter with the same array.
    			data.splice(cursor, 1);
    			ItemMultiSelectAdapter.this.update(data);
    			fw.playDeleteSound();
            }
        }
    }

}

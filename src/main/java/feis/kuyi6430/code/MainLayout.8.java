package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.grap.widget.JvSpinner;
import feis.kuyi6430.en.math.JvString;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;

import java.util.ArrayList;

public class MainLayout {
    EditText 特殊值视图;
    private GUI gui;
    private Context ctx;
    private FW fw;

    class CommandListAdapter extends JvAdapter {

        class CoordWatcher implements TextWatcher {
            /**
             * Each watcher and listener holds the command's argument array and its own slot index.
             * Edits write straight into ja[pos], which drives the content monitor, and then
             * recolour the title to show whether that slot is filled.
             */
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;
            private final JFEditText et9;

            CoordWatcher(Jvarr ja, int pos, JFTextView tv, JFEditText et9) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
                this.et9 = et9;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i2, int i3, int i4) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i2, int i3, int i4) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                String out = str.toString();
                ja.set(pos, out);
                // The coordinate field is coloured as valid or not by isCoord. The raw text is
                // still stored even when it fails the check.
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                if (isCoord(out)) {
                    et9.color(fw.theme.write_item_ok_text_color);
                } else {
                    et9.color(fw.theme.write_item_un_text_color);
                }
            }
        }

        class ListWatcher implements TextWatcher {
            private final JFEditText wje1;
            private final ArrayList cache;
            private final JFTextView tv;
            private final Jvarr ja;
            private final int pos;

            ListWatcher(JFEditText wje1, ArrayList cache, JFTextView tv, Jvarr ja, int pos) {
                this.wje1 = wje1;
                this.cache = cache;
                this.tv = tv;
                this.ja = ja;
                this.pos = pos;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i2, int i3, int i4) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i2, int i3, int i4) {
                // Per TextWatcher.onTextChanged, i2 is the start offset and i3 is how many
                // characters were replaced. The suggestion window opens only for pure insertions
                // or for edits that begin at the very start of the field. This limits how often
                // the popup reappears while deleting mid-text.
                if (i3 == 0 || i2 == 0) {
                    自动补全窗口(wje1, cache);
                }
            }

            @Override
            public void afterTextChanged(Editable str) {
                String out = str.toString();
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);

                if (out.isEmpty()) {
                    // An empty field is stored as the literal "null". The copy, confirm and
                    // favorite paths reject any joined command that contains "null", so leaving
                    // this argument blank blocks them all.
                    ja.set(pos, "null");
                } else {
                    ja.set(pos, out);
                }
            }
        }

        class ListPickClick implements View.OnClickListener {
            private final ArrayList cache;
            private final JFEditText wje1;
            private final int pos;
            private final Item.指令 zl;
            private final Jvarr ja;

            ListPickClick(ArrayList cache, JFEditText wje1, int pos, Item.指令 zl, Jvarr ja) {
                this.cache = cache;
                this.wje1 = wje1;
                this.pos = pos;
                this.zl = zl;
                this.ja = ja;
            }

            @Override
            public void onClick(View v) {
                项目列表(cache, new ListPickReturn(wje1, pos, zl, ja, cache));
            }

            class ListPickReturn implements JoReturnListener {
                private final JFEditText wje1;
                private final int pos;
                private final Item.指令 zl;
                private final Jvarr ja;
                private final ArrayList cache;

                ListPickReturn(JFEditText wje1, int pos, Item.指令 zl, Jvarr ja, ArrayList cache) {
                    this.wje1 = wje1;
                    this.pos = pos;
                    this.zl = zl;
                    this.ja = ja;
                    this.cache = cache;
                }

                @Override
                public void onReturn(Object... vs) {
                    Item.物品 io = (Item.物品) vs[0];
                    wje1.text(io.name);
                    // 特殊值视图 may be null, and then only the name field is updated.
                    if (特殊值视图 != null) {
                        特殊值视图.setText("" + io.data);
                    }

                    // The scan starts at this field's own slot and stops at the first "项目值" slot
                    // after it. Only that slot receives the picked item's numeric data. update()
                    // then refreshes the list.
                    for (int i = pos; i < zl.parse.length; i++) {
                        if (zl.parse[i].equals("项目值")) {
                            ja.set(i, new Integer(io.data));
                            update();
                            break;
                        }
                    }
                    // The candidate list is emptied after each pick, so the next suggestion or
                    // pick starts from an empty cache.
                    cache.clear();
                }
            }
        }

        class BlockWatcher implements TextWatcher {
            private final JFEditText wje3;
            private final JFTextView tv;
            private final Jvarr ja;
            private final int pos;

            BlockWatcher(JFEditText wje3, JFTextView tv, Jvarr ja, int pos) {
                this.wje3 = wje3;
                this.tv = tv;
                this.ja = ja;
                this.pos = pos;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i2, int i3, int i4) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i2, int i3, int i4) {
                if (i3 == 0 || i2 == 0) {
                    自动补全窗口(wje3, MainActivity.方块);
                }
            }

            @Override
            public void afterTextChanged(Editable str) {
                String out = str.toString();
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);

                if (out.isEmpty()) {
                    ja.set(pos, "null");
                } else {
                    ja.set(pos, out);
                }
            }
        }

        class BlockPickClick implements View.OnClickListener {
            private final JFEditText wje3;
            private final int pos;
            private final Item.指令 zl;
            private final Jvarr ja;

            BlockPickClick(JFEditText wje3, int pos, Item.指令 zl, Jvarr ja) {
                this.wje3 = wje3;
                this.pos = pos;
                this.zl = zl;
                this.ja = ja;
            }

            @Override
            public void onClick(View v) {
                项目列表(MainActivity.方块, new BlockPickReturn(wje3, pos, zl, ja));
            }

            class BlockPickReturn implements JoReturnListener {
                private final JFEditText wje3;
                private final int pos;
                private final Item.指令 zl;
                private final Jvarr ja;

                BlockPickReturn(JFEditText wje3, int pos, Item.指令 zl, Jvarr ja) {
                    this.wje3 = wje3;
                    this.pos = pos;
                    this.zl = zl;
                    this.ja = ja;
                }

                @Override
                public void onReturn(Object... vs) {
                    Item.物品 io = (Item.物品) vs[0];

                    wje3.text(io.name);
                    // This works like the item pick above but looks for "方块值". It leaves 特殊值视图 and
                    // the shared block list untouched.
                    for (int i = pos; i < zl.parse.length; i++) {
                        if (zl.parse[i].equals("方块值")) {
                            ja.set(i, new Integer(io.data));
                            update();
                            break;
                        }
                    }
                }
            }
        }

        class ValueSelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            ValueSelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int i2, String str) {
                // Spinner entries are "label,value" strings, and only the text after the first
                // comma is stored. For example, "a,1" stores "1" and "a,1,2" also stores "1". An
                // entry without a comma throws ArrayIndexOutOfBoundsException.
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class CustomValueSelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            CustomValueSelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int i2, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class ModeSelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            ModeSelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int i2, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class ChoiceSelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            ChoiceSelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int i2, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class CommandPickClick implements View.OnClickListener {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;
            private final JFTextView zlxz;

            CommandPickClick(Jvarr ja, int pos, JFTextView tv, JFTextView zlxz) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
                this.zlxz = zlxz;
            }

            @Override
            public void onClick(View v) {
                指令选择器(new CommandPickReturn(ja, pos, tv, zlxz));
            }

            class CommandPickReturn implements JoReturnListener {
                private final Jvarr ja;
                private final int pos;
                private final JFTextView tv;
                private final JFTextView zlxz;

                CommandPickReturn(Jvarr ja, int pos, JFTextView tv, JFTextView zlxz) {
                    this.ja = ja;
                    this.pos = pos;
                    this.tv = tv;
                    this.zlxz = zlxz;
                }

                @Override
                public void onReturn(Object... vs) {
                    // An empty string here throws StringIndexOutOfBoundsException, because at
                    // least one character is dropped.
                    String res = ((String) vs[0]).substring(1);// drop the leading character
                    ja.set(pos, res);
                    tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                    zlxz.text(res);
                }
            }
        }

        class TextInputWatcher implements TextWatcher {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            TextInputWatcher(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int i2, int i3, int i4) {
            }

            @Override
            public void onTextChanged(CharSequence s, int i2, int i3, int i4) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                // Free text is stored as typed. Unlike the list and block fields, an empty entry
                // stays "" rather than "null", which the content monitor still treats as
                // incomplete.
                ja.set(pos, str.toString());
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
            }
        }
    }

    class CopyOrConfirmClick implements View.OnClickListener {
        private final Jvarr ja;
        private final JoReturnListener ob;
        private final JvPopup jp;

        CopyOrConfirmClick(Jvarr ja, JoReturnListener ob, JvPopup jp) {
            this.ja = ja;
            this.ob = ob;
            this.jp = jp;
        }

        @Override
        public void onClick(View v) {

            // The command is all slots joined by single spaces. Any slot still holding "null"
            // makes the whole command incomplete.
            String out = ja.join(" ");
            if (out.indexOf("null") == -1) {
                // When a return listener was supplied, this popup acts as a confirm dialog: the
                // command goes to the caller and the popup closes. Without one, the command is
                // copied to the clipboard instead.
                if (ob != null) {
                    //exec
                    ob.onReturn(out);
                    //remove
                    if (ob != null)
                        jp.dismiss();
                } else {
                    gui.setClipboard(out);
                    tz(gui, "已复制(≧▽≦)：\n" + "『" + out + "』");
                    fw.playMenuSound();
                }
            } else {
                tz(gui, "空的，不给复制\u0505(¯﹃¯\u0505)");
            }
        }
    }

    class ContentChangeListener implements Jvarr.OnContentMonitor {
        private final JoReturnListener ob;
        private final JFTextView copy;
        private final JFTextView 收藏;
        private final Point point;

        ContentChangeListener(JoReturnListener ob, JFTextView copy, JFTextView 收藏, Point point) {
            this.ob = ob;
            this.copy = copy;
            this.收藏 = 收藏;
            this.point = point;
        }

        @Override
        public void onArray(Jvarr<?> data, String cmd, int index, int range) {
            try {
                // join calls are not content changes
                if (cmd.equals("join")) return;
                // data.join below would itself be reported with cmd "join". Returning early keeps
                // the monitor from re-entering on its own call.
                if (range == -1) return;
                String out = data.join(" ");
                String str = out;

                if (str.charAt(0) == '\u2026') {
                    str = str.substring(1);
                }

                // A command counts as complete only when no slot holds "null" and no slot is an
                // empty string.
                if (str.indexOf("null") == -1 && data.indexOf("") == -1) {
                    // The preview is built from a copy of the array, so tryErrText works on a
                    // snapshot rather than the live data.
                    预览(" §a预览：" + tryErrText(data.copy()));
                    if (ob == null) {
                        copy.bg(DrawPng.copy(fw.theme.write_navigation_bar_text_color));
                        收藏.bg(JsBitmap.fromAssets(ctx, "icon/00003.png"));
                    } else {
                        copy.bg(DrawPng.ok(fw.theme.write_navigation_bar_text_color));
                    }

                    // point.x works as a state flag: 6430 means the last check found the command
                    // complete, and 0 means incomplete. The favorite icon animates only on the
                    // change from incomplete to complete, not on every edit of a finished command.
                    if (point.x != 6430) {
                        gui.setScaleAnimation(收藏, 800, 1000, 400, 0);
                    }
                    point.x = 6430;
                } else {
                    if (ob == null) {
                        // An Integer 0 background clears the icons while the command is
                        // incomplete. The favorite icon exists only in copy mode, when ob is null.
                        copy.bg(new Integer(0));
                        收藏.bg(new Integer(0));
                    } else {
                        copy.bg(new Integer(0));
                    }
                    point.x = 0;

                }
            } catch (Exception e) {
                gui.bc(e);
            }
        }
    }

    class FavoriteClick implements View.OnClickListener {
        private final JFTextView 收藏;
        private final Jvarr ja;
        private final Item.指令 zl;

        FavoriteClick(JFTextView 收藏, Jvarr ja, Item.指令 zl) {
            this.收藏 = 收藏;
            this.ja = ja;
            this.zl = zl;
        }

        @Override
        public void onClick(View v2) {
            gui.setScaleAnimation(收藏, 800, 1000, 400, 0);

            String out = ja.join(" ");
            if (out.indexOf("null") == -1) {
                // Saving runs on its own thread, so the duplicate check and the file write happen
                // off the click handler.
                new FavoriteSaveThread(out, zl).start();
            } else {
                tz(gui, "兄die，参数还没有填完(ー_ー)!!");
            }

        }


        class FavoriteSaveThread extends Thread {
            private final String out;
            private final Item.指令 zl;

            FavoriteSaveThread(String str, Item.指令 z) {
                out = str;
                zl = z;
            }

            @Override
            public void run() {
                // indexOf(out) returning true means an identical command is already saved, and in
                // that case nothing is written.
                if (!indexOf(out)) {
                    fw.playSwitchSound();
                    tz(gui, "收藏完毕(づ￣\u00a0³￣)づ");
                    long now = System.currentTimeMillis();
                    // The record is "date$command$id$label". For the "…" command only
                    // "date$command$" is kept, ending with an empty field.
                    String data = JvString.getDateFormat(now).concat("$").concat(out).concat("$").concat(zl.id + "$").concat(zl.label);
                    if (zl.cmd.equals("…")) {
                        data = JvString.getDateFormat(now).concat("$").concat(out).concat("$");
                    }
                    if (data != null && !data.isEmpty())
                        try {
                            // New records go to the front of the shared list. The whole list is
                            // then rewritten to FW.历史路径, one record per line, so the file always
                            // matches the in-memory order.
                            FW.历史项目.unshift(new String[]{data});//记录历史
                            JsFile.saveStringToFile(FW.历史路径, FW.历史项目.join("\n"));
                        } catch (Exception e) {
                            gui.bc(e);
                        }
                } else {
                    tz(gui, "收藏失败╮（\ufe40＿\ufe40）╭\n已有相同参数的指令.");
                }
            }
        }
    }
}

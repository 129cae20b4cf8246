/*
 * Builds the floating popups of a command editor: a searchable command list, a form with one row
 * per command argument, pickers for items, blocks, data entries and selector conditions, an icon
 * window, an auto-complete dropdown and toast messages. Picking a command in 指令列表 opens 指令编辑,
 * which builds the form through 编辑填写 and CommandListAdapter. Each argument row writes its value
 * into one shared Jvarr at its own index, and ContentChangeListener watches that array to refresh
 * the preview and the copy, confirm and favourite buttons. Pickers send their choice back through
 * JoReturnListener callbacks, so one popup can open another and receive the result. List searches
 * run on the single executor 搜索线程, while auto-complete and favourite saving start their own
 * threads; finished results are posted back to the view's UI thread. When a return listener is
 * supplied, the form hands its text to that listener instead of copying it, so one editor can be
 * nested inside another.
 */
package feis.kuyi6430.code;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import feis.kuyi6430.en.grap.GUI;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.draw.JvPostDraw;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFListView;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.JvPopup;
import feis.kuyi6430.en.grap.JwPopup;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;
import feis.kuyi6430.en.callback.JoReturnListener;
import feis.kuyi6430.en.files.JsFile;
import feis.kuyi6430.en.grap.JsView;
import feis.kuyi6430.en.grap.JvAnimation;
import feis.kuyi6430.en.grap.draw.JsBitmap;
import feis.kuyi6430.en.grap.fast.JFImageView;
import feis.kuyi6430.en.grap.view.JaSpinnerAdapter;
import feis.kuyi6430.en.grap.widget.JvSpinner;
import feis.kuyi6430.en.math.JvString;
import feis.kuyi6430.en.math.array.JsArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 * Holds the GUI, the context and the FW that every popup here is built from. The inner classes are
 * non-static, so through MainLayout.this they share these fields and the state below: the search
 * memory, the remembered scroll row, the single auto-complete popup, the icon window and the icon
 * listener.
 */
public class MainLayout {
    private GUI gui;
    private FW fw;
    /**
     * Last text typed into the command search. SearchFilterTask writes it on the executor thread,
     * and 指令列表 puts it back into the search field whenever it rebuilds, so reopening the selector
     * shows the previous filter and its results.
     */
    private String 搜索记录 = "";
    /**
     * First visible row of the command list, kept across rebuilds by ScrollPositionListener. 指令列表
     * restores it with setSelection, or sets it back to 0 when the list now has fewer rows than
     * this index.
     */
    private int 滚动位置 = 0;
    /**
     * Text view inside the preview popup. 预览窗口 creates it and 预览 writes to it, so 预览窗口 has to run
     * before the first call to 预览; until then, errors from 预览 go to gui.bc.
     */
    private JFTextView 预览视图;
    /**
     * Row background bitmap. CommandAdapter draws it on first use at four times the row size, and
     * every later command row, in this or any later selector, reuses the same bitmap.
     */
    public Bitmap 花枝;
    /**
     * Result list of 项目列表 searches. ItemSearchFilterTask clears and refills it on 搜索线程, and
     * ItemSearchResultUpdater hands it to the adapter on the UI thread; both lock on the list
     * itself while they use it.
     */
    ArrayList<Item.物品> 物品缓存 = new ArrayList<Item.物品>();
    /**
     * Result list of 数据列表 searches, filled and read under its own lock in the same way as 物品缓存 by
     * DataSearchFilterTask and DataSearchResultUpdater.
     */
    ArrayList<Item.数据> 数据缓存 = new ArrayList<Item.数据>();
    /**
     * Runs the searches one at a time, in the order typed, so the last result shown is the latest
     * search's. A search fills its list under the list's lock, and the UI thread reads it under it.
     */
    static final ExecutorService 搜索线程 = Executors.newSingleThreadExecutor();
    /**
     * Input field of the most recently built 项目值 or 方块值 row. ListPickReturn writes the picked
     * item's data value into it, so only the latest such row receives that value.
     */
    EditText 特殊值视图;
    private Context ctx;
    private JFLinearLayout layout;
    /**
     * The single dropdown shared by every auto-complete field. 补全窗口 creates it on first use and
     * replaces its content on each show; the focus and touch listeners close it through finish.
     */
    private JwPopup 自动补全;
    /**
     * Receiver for icon picks. While set, IconItemClickListener passes a tapped icon here instead
     * of copying it. The 消息 row sets it to its CharPickerReturnListener, closing the editor clears
     * it, and minimising swaps in FW.手动监听 when one exists.
     */
    public JoReturnListener<Item.数据> 图标监听;
    /**
     * Icon popup kept across openings. 数据图标 creates it once and rebuilds its content only when it
     * has been dismissed; otherwise it reports that the window is already open.
     */
    private JvPopup 图标窗口;
    /**
     * Only stores references; no view is built here. 预览窗口 has to run before 预览 is used, and layout
     * stays null until setLayout is called, which matters for the copy-mode path of 指令编辑.
     */
    public MainLayout(FW fw){
        this.gui=fw.gui;
        this.ctx=gui.getContext();
        this.fw=fw;
    }

    /**
     * Case-insensitive prefix test. pz("Stone", "st") lowercases both to "stone" and "st" and
     * returns true because the match starts at index 0; pz("cobblestone", "st") is false because
     * "st" is found later in the word. An empty cmp matches any string.
     */
    private boolean pz(String str, String cmp) {
        String s = str.toLowerCase();
        String t = cmp.toLowerCase();
        return s.indexOf(t) == 0;
    }
    /**
     * Entry point for every auto-complete field. It returns at once when FW.autoFind is off.
     * Otherwise the current text is read here on the UI thread, and the matching runs on a new
     * thread in AutoCompleteTask, which posts its outcome back to the same field.
     */
    public void 自动补全窗口(EditText egt, List list){
        if (!fw.autoFind) return;
        String key = egt.getText().toString();
        // A null list closes a dropdown that is showing before the task is started.
        if (list==null && 自动补全 != null && 自动补全.isShowing()) 自动补全.dismiss();
        // A new thread is started on every call; unlike the list searches, this path does not
        // queue on 搜索线程.
        new Thread(new AutoCompleteTask(key,list,egt)).start();
    }

    /**
     * Shows the dropdown under egt, listing entries in the "label,cmd,id" form that
     * AutoCompleteTask builds. Content, size, listeners and anchor are all set again on every
     * call, so the latest result replaces the previous one inside the same popup instance.
     */
    public void 补全窗口(EditText egt, List list, String text) {
        if (自动补全 == null) {
            自动补全 = new JwPopup();
        }


        JFLinearLayout l = new JFLinearLayout(ctx)
            .bg(0xFFEB768A)
            .o(0)
            .params(gui.jz(-1, -1));


        // CompletionAdapter keeps egt so that a tapped suggestion can write its command back into
        // this same field.
        CompletionAdapter a = new CompletionAdapter(list, egt);

        ListView ls = new ListView(l.getContext());
        ls.setAdapter(a);
        // The divider height is set again below, after the divider drawable; the later value,
        // hdp(2), is the one the list ends up with.
        ls.setDividerHeight(gui.hdp(4));
        ls.setLayoutParams(gui.jz(0, gui.hdp(5), 0, gui.hdp(5), gui.wdp(500), -2, "居中"));
        ls.setBackgroundColor(0);
        ls.setDivider(new ColorDrawable(0xff888888));
        ls.setDividerHeight(gui.hdp(2));
        l.addView(ls);


        // Losing focus, or any touch on the field, closes the dropdown. Both listeners are
        // installed again on every show and replace whatever focus or touch listener the field had
        // before.
        egt.setOnFocusChangeListener(new FocusDismissListener(egt));


        egt.setOnTouchListener(new TouchDismissListener());

        自动补全.setWidth(gui.wdp(500));
        自动补全.setHeight(gui.hdp(120));
        自动补全.setBackgroundDrawable(new ColorDrawable(0xffffff));
        自动补全.setFocusable(false);
        自动补全.setContentView(l);

        自动补全.showAsDropDown(egt);
    }

    /**
     * Closes the dropdown when egt loses focus, except while egt is in the middle of a layout
     * pass, as reported by isInLayout.
     */
    class FocusDismissListener implements View.OnFocusChangeListener {
        EditText egt;
        public FocusDismissListener(EditText egt) {
            this.egt = egt;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus && !egt.isInLayout() && 自动补全 != null && 自动补全.isShowing()) 自动补全.finish();
        }
    }
    /**
     * Closes the dropdown on any touch of the field. Returning false leaves the touch unconsumed,
     * so the field still handles it itself, for example to place the cursor.
     */
    class TouchDismissListener implements View.OnTouchListener {
        public TouchDismissListener() {}
        @Override
        public boolean onTouch(View v, MotionEvent me) {
            if (自动补全 != null && 自动补全.isShowing()) 自动补全.finish();
            return false;
        }
    }
    /**
     * 创建并初始化预览窗口。
     * 包括设置窗口的各种属性和样式。
     */
    public void 预览窗口() {
        // The popup sits in the top-right corner and setTouchDisable(true) is set on it. 预览视图 is
        // created here and written by 预览 from then on.
        JvPopup p = new JvPopup(ctx, "优先电话");
        p.setGravity("右上");
        p.setTouchDisable(true);
        JFLinearLayout linearlo = new JFLinearLayout(ctx)
            .o(1)
            .params(gui.jz(-1,-1));
        预览视图 = new JFTextView(linearlo);
        预览视图
            .size(13)
            .color(0xFFffffff)
            .gravity("右中")
            .shadow(10, 4, 4, 0xAA000000)
            .bold(true)
            .bg(0x08000000);
        // Uses the game's own font, read from that package's assets, when it can be loaded; on
        // null the view keeps its default typeface.
        Typeface t = GUI.getFontFromPackageAsset(ctx, "com.mojang.minecraftpe", "fonts/Mojangles.ttf");
        if(t != null) 预览视图.font(t);
        p.setEditable(false, false);
        p.setContentView(linearlo);
    }

    public void setLayout(JFLinearLayout l) {
        layout = l;
    }

    /**
     * 显示消息。
     *
     * @param gui     GUI实例
     * @param message 要显示的消息
     */
    public static void tz(GUI gui, CharSequence message) {
        // The toast is built by a ToastRunnable handed to GUI.UiT; FavoriteSaveThread calls this
        // method from its own thread.
        GUI.UiT(new ToastRunnable(gui, message));
    }

    /**
     * 更新预览视图的显示内容。
     *
     * @param 名字 要显示在预览视图上的字符串
     */
    public void 预览(String 名字) {
        // An empty name shrinks the preview view to gui.jz(1, 1), hiding it without removing it;
        // any other text restores the full size. A null name, or a null 预览视图 before 预览窗口 has run,
        // throws here and is reported through gui.bc.
        try {
            MCChar.setCharIcon(预览视图, 名字, 45, 45);
            if (名字.isEmpty()) 预览视图.params(gui.jz(1, 1));
            else 预览视图.params(gui.jz(-1, -1));
        } catch (Exception err) {
            gui.bc(err);
        }
    }

    /**
     * 打开指令选择器窗口。
     *
     * @param lis 回调接口实例
     */
    public void 指令选择器(JoReturnListener lis) {
        // With lis set, tapping a command opens an editor whose finished text goes to lis, as
        // CommandPickClick does for the 其它指令 row; without it the chosen command opens in copy
        // mode.
        JvPopup dia = new JvPopup(ctx, "电话");
        try {
            JFLinearLayout ll = new JFLinearLayout(ctx).o(1);
            指令列表(dia, ll, lis);
            dia.setGravity("居中");
            dia.setEditable(true);
            dia.setContentView(ll);
        } catch (Exception err) {
            gui.bc("", err);
        }
    }

    /**
     * Back button of the command selector; it closes the popup without a sound.
     */
    class CloseClickListener implements View.OnClickListener {
        private final JvPopup dia;
        CloseClickListener(JvPopup dia) {
            this.dia = dia;
        }
        @Override
        public void onClick(View v) {
            if (dia != null) dia.dismiss();
        }
    }

    /**
     * Records the first visible row into 滚动位置. Only positive indexes are stored, so a list sitting
     * at its top never replaces the remembered position with 0.
     */
    class ScrollPositionListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (firstVisibleItem > 0) 滚动位置 = firstVisibleItem;
        }
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {}
    }

    /**
     * 显示指令列表。
     *
     * @param dia  弹出窗口对象
     * @param ll   线性布局
     * @param lis  回调接口实例
     */
    public void 指令列表(JvPopup dia, JFLinearLayout ll, JoReturnListener lis) {
        // The layout is cleared first, so the same ll can be filled again.
        ll.removeAllViews();
        ll.gravity("居中");
        // Holds the filtered commands. SearchTextWatcher refills it and hands it to the adapter,
        // which starts out on the full MainActivity.指令 list.
        final ArrayList list = new ArrayList();
        JvAdapter ad = new CommandAdapter(MainActivity.指令, lis, dia);
        // The title bar appears only when a command is being picked for another form. Its title is
        // sized wdp(600) - hdp(100), which leaves room for the two hdp(50) views on either side.
        if (lis != null) {
            JFLinearLayout bar = new JFLinearLayout(ll)
                .o(0)
                .w(gui.wdp(-2))
                .h(gui.hdp(fw.theme.navigation_bar_height))
                .gravity("中下")
                .bg(fw.theme.navigation_bar_bg);
            new JFTextView(bar)
                .set("<<", 12, fw.theme.navigation_bar_text_color, "居中")
                .bold(true)
                .params(gui.jz(gui.hdp(50), gui.hdp(50)))
                .on(new CloseClickListener(dia));
            new JFTextView(bar)
                .set("选择指令", 12, fw.theme.navigation_bar_text_color, "居中")
                .bold(true)
                .params(gui.jz(gui.wdp(600) - gui.hdp(100), gui.hdp(50)));
            // Blank view the same size as the back button, so the title stays centred between the
            // two.
            new JFTextView(bar)
                .set("", 12, fw.theme.navigation_bar_text_color, "居中")
                .bold(true)
                .params(gui.jz(gui.hdp(50), gui.hdp(50)));
        }
        JFEditText egt = new JFEditText(ll);
        // The stored query is set, the watcher is attached, and then text(搜索记录) is applied again,
        // so that the restored query passes through the watcher and filters the list straight
        // away.
        egt
            .hint("搜索...")
            .set(搜索记录, 12, 0xFF009900, "居中")
            .hintColor(fw.theme.search_command_text_hint_color)
            .params(gui.jz(0, gui.hdp(1), 0, gui.hdp(2), gui.wdp(580), gui.hdp(45), "居中"))
            .bg(fw.theme.search_command_bg)
            .on(new SearchTextWatcher(list, egt, ad))
            .text(搜索记录);
        JFListView lv = new JFListView(ll.getContext());
        lv.adapter(ad);
        lv.dividerHeight(gui.hdp(4));
        lv.params(gui.jz(gui.wdp(600), gui.hdp(280)));
        lv.bg(0x00000000);
        lv.on(new ScrollPositionListener());
        ll.addView(lv);
        // After a narrower search the saved row can be past the end, for example row 40 when only
        // 12 commands match; the list then stays at its top and the saved position resets to 0.
        if(滚动位置 < ad.getCount()) lv.setSelection(滚动位置);
        else 滚动位置 = 0;
    }
    /**
     * 检查字符串是否为数字（包括小数）。
     *
     * @param 数据 要检查的字符串
     * @return 是否为数字的布尔值
     */
    public boolean isNumber(String 数据) {
        // Parsing relies on Double.parseDouble, so besides "12" and "-0.5" it accepts forms such
        // as "1e3", "2f", "NaN" and "Infinity", and it trims surrounding whitespace, so " 5"
        // passes. Empty text is rejected before parsing.
        if (数据.isEmpty()) return false;
        try {
            Double.parseDouble(数据);
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    private boolean isCoord(String buf) {
        // Accepts a plain number, or a number after one leading '~' or '^'. Examples: "~" true,
        // "^-2.5" true, "7" true, "~~" false, "" false.
        if (buf.isEmpty()) return false;
        // A lone "~" or "^" returns early, because parsing the empty rest would throw and give
        // false.
        if (buf.length() == 1 && (buf.charAt(0) == '^' || buf.charAt(0) == '~')) return true;
        try {
            // indexOf on "^~" tells whether the first character is one of the prefixes; only then
            // is it cut off before parsing.
            Double.parseDouble("^~".indexOf(buf.charAt(0)) == -1 ? buf : buf.substring(1));
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * 检查字符串是否为有效的坐标位置。
     *
     * @param buf 要检查的字符串
     * @return 是否为有效坐标的布尔值
     */
    public boolean isPos(String buf) {
        // Unlike isCoord, any text containing a space is rejected at once. Examples: "~" true,
        // "~3" true, "^" true, "1 2" false, and "～3" false after a hint toast, since isNumber
        // cannot parse the full-width tilde.
        if (buf.isEmpty() || buf.indexOf(" ") != -1) return false;
        boolean 挠 = buf.length() == 1;
        switch (buf.charAt(0)) {
            case '~': //半角波浪线
                return 挠 ? true : isNumber(buf.substring(1));
            case '^':
                return 挠 ? true : isNumber(buf.substring(1));
            case '～': //全角波浪线
                // No break follows, but this is the last case, so control leaves the switch and
                // isNumber(buf) returns false for text that starts with '～'.
                tz(gui,"～是错误的\n~是正确的");
        }
        return isNumber(buf);
    }

    /**
     * 编辑弹出窗口设置
     *
     * @param item 指令对象
     * @param arr  参数数组
     * @param lis  编辑后回调监听器
     */
    public void 指令编辑(Item.指令 item, Jvarr arr, JoReturnListener lis) {
        // A null lis means copy mode, which also calls fw.快捷栏 with the layout given to setLayout.
        // A null arr starts a new command with one empty slot per entry in item.parse; a given arr
        // is edited in place, so the caller sees every change.
        try {

            if(lis == null) fw.快捷栏(layout);
            Jvarr mon;
            if (arr == null) {
                // Sized from item.parse, so slot i holds the value of argument i; every row
                // watcher writes by that index.
                mon = new Jvarr<>(item.parse.length);
                mon.setOnlyChangedMonitor(true);
            } else { //编辑
                mon = arr;
            }
            ArrayList<Item.数据> list = new ArrayList<>();
            // 记录 for the 冒险规则 row: slot 0 gathers the blocks for can_place_on and slot 1 those for
            // can_destroy. It is created once per editor, so selections survive minimising and
            // rebuilding the form.
            JvArray array = new JvArray<>();
            array.push(new JvArray[]{new JvArray<>()});
            array.push(new JvArray[]{new JvArray<>()});
            JvPopup dia = new JvPopup(ctx, "电话");
            dia.setGravity("居中");
            JFLinearLayout ll = new JFLinearLayout(ctx).o(1);
            编辑填写(dia, ll, array, item, mon, list, lis);
            dia.setEditable(true, false);
            dia.addFlag("取消触摸模型", false);
            dia.setFullScreen(true);
            dia.setContentView(ll);
        } catch (Exception err) {
            gui.bc(err);
        }
    }

    /**
     * 编辑窗口最小化
     *
     * @param dia  弹出窗口对象
     * @param ll   线性布局
     * @param array 数据数组
     * @param item 指令对象
     * @param mon  参数数组
     * @param list 数据列表
     * @param lis  编辑后回调监听器
     */
    public void 编辑小化(JvPopup dia, JFLinearLayout ll, JvArray<JvArray<Item.物品>> array, Item.指令 item, Jvarr mon, ArrayList<Item.数据> list, JoReturnListener lis) {
        // The form is replaced by a small draggable tag showing the label. Tapping the tag runs
        // EditClickListener, which rebuilds the same form from the unchanged mon and 记录.
        ll.removeAllViews();
        String l = "  " + item.label + "  ";
        JFTextView txt = new JFTextView(ll);
        // Labels longer than 9 characters after padding are split into two lines at the middle.
        // For "setblock": padded to 12 characters, a = 6, giving "  setb" and "lock  " joined by
        // the line break, drawn at size 9 with the larger corner radius.
        if (l.length() > 9) {
            int a = l.length()/2;
            l = l.substring(0,a) + "  \n  " + l.substring(a);
            txt.size(9);
            txt.bg(JsDraw.jb(new int[]{randcolor(), randcolor()}, 90, gui.sp2px(18)));
        } else {
            txt.size(12);
            txt.bg(JsDraw.jb(new int[]{randcolor(), randcolor()}, 90, gui.sp2px(12)));
        }
        txt.text(l)
            .gravity("居中")
            .color(0xFFffff00)
            .shadow(10, 4, 4, 0xAA000000)
            .bold(true)
            .params(gui.jz(-1, -1, "居中"));
        dia.setMovePopupView(txt, new Object[]{new EditClickListener(dia, ll, array, item, mon, list, lis)});
    }

    /**
     * Each channel is drawn from JsMath.random(150, 255), which keeps the tag's gradient colours
     * light.
     */
    private int randcolor() {
        return Color.rgb(
            JsMath.random(150, 255), //R
            JsMath.random(150, 255), //G
            JsMath.random(150, 255) //B
        );
    }

    /**
     * Closing the editor also clears the preview and 图标监听, so later icon taps copy again instead
     * of inserting into a field of the closed form.
     */
    class CloseEditClickListener implements View.OnClickListener {
        private final JvPopup dia;
        CloseEditClickListener(JvPopup dia) {
            this.dia = dia;
        }
        @Override
        public void onClick(View v) {
            if (dia != null) dia.dismiss();
            预览("");
            图标监听 = null;
            fw.playHideSound();
        }
    }

    /**
     * 编辑填写弹出窗口设置
     *
     * @param dia  弹出窗口对象
     * @param ll   线性布局
     * @param array 数据数组
     * @param item 指令对象
     * @param mon  参数数组
     * @param list 数据列表
     * @param lis  编辑后回调监听器
     */
    public void 编辑填写(JvPopup dia, JFLinearLayout ll, JvArray<JvArray<Item.物品>> array, Item.指令 item, Jvarr mon, ArrayList<Item.数据> list, JoReturnListener lis) {
        // The whole form is rebuilt on every call, both on first open and when restoring from
        // 编辑小化; the values live in mon and array, not in the views.
        ll.removeAllViews();
        // 图标参数.x is the flag ContentChangeListener uses to play the favourite animation only when
        // the command turns complete.
        final Point 图标参数 = new Point();
        JFLinearLayout 导航栏 = new JFLinearLayout(ll)
            .o(0)
            .w(gui.wdp(-2))
            .h(gui.hdp(fw.theme.write_navigation_bar_height))
            .gravity("下中")
            .bg(fw.theme.write_navigation_bar_bg);
        JFTextView 隐藏按钮 = new JFTextView(导航栏);
        // The hide icon is drawn only in copy mode, matching MinimizeClickListener, which ignores
        // taps when lis is set.
        if (lis == null) 隐藏按钮.bg(DrawPng.hide(fw.theme.write_navigation_bar_text_color));
        隐藏按钮.params(gui.jz(gui.hdp(40), gui.hdp(40)))
            .on(new MinimizeClickListener(lis, dia, ll, array, item, mon, list));
        JFTextView 收藏按钮 = new JFTextView(导航栏)
            .w(gui.hdp(40))
            .h(gui.hdp(40));
        // The title doubles as the drag handle. It is sized wdp(600) - hdp(160), which leaves room
        // for the four hdp(40) buttons around it.
        dia.setMovePopupView(new JFTextView(导航栏)
            .set(item.label, 12, fw.theme.write_navigation_bar_text_color, "中下")
            .bold(true)
            .params(gui.jz(gui.wdp(600) - gui.hdp(160), gui.hdp(40))));
        // Confirm and favourite start blank; ContentChangeListener gives them icons once every
        // argument is filled.
        JFTextView 确定按钮 = new JFTextView(导航栏)
            .w(gui.hdp(40))
            .h(gui.hdp(40));
        new JFTextView(导航栏)
            .bg(DrawPng.close(fw.theme.write_navigation_bar_text_color))
            .params(gui.jz(gui.hdp(40), gui.hdp(40)))
            .on(new CloseEditClickListener(dia));

        JFLinearLayout cle = new JFLinearLayout(ll)
            .o(1);
        JvPostDraw jvpostdraw = new JvPostDraw();
        jvpostdraw.sRange(0,150);
        jvpostdraw.vRange(800,1000);
        jvpostdraw.hRange(0,360);
        jvpostdraw.update();
        // A theme background wins; otherwise an animated JvPostDraw background starts unless
        // FW.safeMode is on. The list popups below make the same choice.
        if (fw.theme.write_window_bg != null) {
            cle.bg(fw.theme.write_window_bg);
        } else {
            if (!FW.safeMode) {
                jvpostdraw.startDrawAutoDestroy(cle, 0);
            }
        }
        // item.info gives one row per argument; the adapter reads item.parse at the same index to
        // choose each row's input type.
        CommandListAdapter ad = new CommandListAdapter(item.info,item,mon,list,array);


        ListView lv = new ListView(ctx);
        lv.setAdapter(ad);
        lv.setLayoutParams(gui.jz(gui.wdp(600), gui.hdp(300)));
        lv.setDivider(new ColorDrawable(0));
        lv.setDividerHeight(gui.hdp(20));
        lv.setBackgroundColor(0x40999999);
        cle.addView(lv);

        确定按钮.on(new CopyOrConfirmClick(mon,lis,dia));
        收藏按钮.on(new FavoriteClick(收藏按钮, mon,item));
        
        // Registered last, after every row exists; from then on, writes to mon that the Jvarr
        // reports update the preview and the buttons.
        mon.setOnContentListener(new ContentChangeListener(lis,确定按钮,收藏按钮,图标参数));
    }

    static boolean indexOf(String s) {
        // True as soon as any saved history line contains s anywhere, so a command that is part of
        // a longer saved line, such as "give @p stone" inside one holding "give @p stone 5",
        // counts as already saved.
        boolean a = false;
        for (int i = 0; i < FW.历史项目.length; i++) {
            if (FW.历史项目.get(i).indexOf(s) != -1) {
                a = true;
                break;
            }
        }
        return a;
    }

    //拼接指令文本，空参数标为红色
    private String tryErrText(Jvarr arr) {
        // Slot 0 is always green. Later slots pass through string concatenation, so a null slot
        // becomes the text "null". Example: ["give", "@p", null] gives "§agive §a@p §4null  ",
        // with the missing argument shown in red.
        final StringBuilder sb = new StringBuilder();
        sb.append("§a").append(arr.get(0));
        for (int i = 1;i < arr.length;i++) {
            String val = arr.get(i)+"";
            sb.append(" ");
            if(!val.isEmpty() && !val.equals("null")) sb.append("§a").append(val);
            else sb.append("§4").append(val);
        }
        sb.append("  ");
        return sb.toString();
    }
    /**
     * 创建数据视图
     *
     * @param layout 父布局
     * @param txt    文本视图
     * @param hint   输入框提示
     * @param label  标签文字
     * @param list   数据列表
     * @param i      索引值
     * @param arr    参数数组
     */
    public void 数据视图(ViewGroup layout, final JFTextView txt, final String hint, final String label, final ArrayList<Item.数据> list, int i, final Jvarr arr) {

        // Builds an id field plus a picker button for one data list. The field's watcher writes
        // slot i of arr and offers completions from list; the button opens 数据列表, and a pick fills
        // the field with the chosen id, which the watcher then stores.
        JFLinearLayout ll = new JFLinearLayout(layout)
            .o(0)
            .params(gui.jz(0, gui.hdp(1), gui.wdp(500), -1, "居中"))
            .bg(JsDraw.round(0x88EEEEEE, 0, 0, gui.hdp(10), gui.hdp(10)));

        JFEditText egt = new JFEditText(ll);
        JFTextView tv2 = new JFTextView(ll);
        egt.hint(hint)
            .hintColor(fw.theme.write_item_edit_hint_color)
            .size(12)
            .gravity("居中")
            .color(fw.theme.write_item_edit_text_color);
        // An edited command shows its stored value; a new one starts empty with the hint.
        if (arr.get(i)!=null) egt.text(arr.get(i));
        egt.params(gui.jz(gui.wdp(320), -1, "居中"))
            .bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0))
            .on(new ParamInputWatcher(egt, list, arr, i, txt, tv2, label));
        tv2.set(label, 12, fw.theme.write_item_edit_text_color, "居中")
            .bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)))
            .params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"))
            .on(new DataPickClickListener(tv2, list, egt));

    }

    /**
     * 显示通用数据视图。
     *
     * @param layout   布局
     * @param str     要显示的字符串
     */
    public void 通用显示(ViewGroup layout, String str) {
        JFTextView txt = new JFTextView(layout);
        txt.set(str, 12, fw.theme.write_item_content_text_color, "居中")
            .bg(JsDraw.round(fw.theme.write_item_content_bg_color, 0, 0, gui.hdp(10), gui.hdp(10)))
            .params(gui.jz(gui.wdp(500), -1, "居中"));
    }


	
	//方块多选返回按钮
	class HideClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JvPopup pendant;
		public HideClickListener(JvPopup pendant){
			this.outer=MainLayout.this;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View p1){
			if(pendant!=null)pendant.dismiss();
			outer.fw.playHideSound();
		}
	}
	
	//方块多选
	public void 项目多选(JvArray<Item.物品> selectedOnes,JoReturnListener<JvArray<Item.物品>> fin){
		try{
		tz(gui,"点击右上角✚号添加方块");
		fw.playOpenSound();
		final JvPopup pendant=new JvPopup(ctx,"电话");
			
		JFLinearLayout layout=new JFLinearLayout(ctx);
			layout.o(1);
		// Passed twice: once as the adapter's list and once as the data that
		// RemoveItemClickListener splices.
		final ItemMultiSelectAdapter v=new ItemMultiSelectAdapter(selectedOnes,selectedOnes);
		JFLinearLayout titleView=new JFLinearLayout(layout);
			titleView.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		JFTextView title=new JFTextView(titleView);
			title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			title.params(gui.jz(gui.hdp(60),gui.hdp(55)));
			title.on(new HideClickListener(pendant));
		JFTextView titleText=new JFTextView(titleView);
			titleText.set("方块管理",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			// The title is sized wdp(500) - hdp(120), which leaves room for the two hdp(60) side
			// buttons.
			titleText.params(gui.jz(gui.wdp(500)-gui.hdp(120),gui.hdp(55)));
		JFTextView addItemeffective=new JFTextView(titleView);
			addItemeffective.set("✚",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			addItemeffective.params(gui.jz(gui.hdp(60),gui.hdp(55)));
			addItemeffective.on(new AddItemClickListener(selectedOnes,v));
		
		JFLinearLayout listBox=new JFLinearLayout(layout);
			listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
			postDraw.sRange(0,150);
			postDraw.vRange(800,1000);
			postDraw.hRange(0,360);
			postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
		
		
		//listView内容
		ListView ls=new ListView(ctx);
			ls.setAdapter(v);
			ls.setLayoutParams(gui.jz(0,gui.hdp(1),gui.wdp(502),gui.hdp(350)));
			ls.setDividerHeight(gui.hdp(4));
		listBox.addView(ls);
		//确定按钮
		JFTextView finBotton=new JFTextView(listBox);
			finBotton.set("确认",14,0xFF000000,"居中");
			finBotton.bg(JsDraw.round(0xFFEEEEEE,gui.hdp(15),gui.hdp(15),0,0));
			finBotton.params(gui.jz(gui.wdp(1),gui.hdp(2),gui.wdp(498),gui.hdp(50),"居中"));
			finBotton.on(new ConfirmReturnClickListener(fin,selectedOnes,pendant));
		
		pendant.setGravity("居中");
		pendant.setEditable(true);
		pendant.setContentView(layout);
		}catch(Exception e){
			gui.bc("",e);
		}
	}
	
	//方块多选点击事件
	class ConfirmReturnClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JoReturnListener listener;
		private final JvArray array;
		private final JvPopup pendant;
		public ConfirmReturnClickListener(JoReturnListener listener,JvArray array,JvPopup pendant){
			outer=MainLayout.this;
			this.listener=listener;
			this.array=array;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View view){
			try{
				if(listener!=null){
					listener.onReturn(new JvArray[]{array});
				}
				pendant.dismiss();
				fw.playCloseSound();
			}catch(Exception e){
				gui.bc(e);
			}
		}
	}
	
	//复制字符控件
	class TextCopyLongClickListener implements View.OnLongClickListener{
		private final MainLayout outer;
		private final String view;
		public TextCopyLongClickListener(String v){
			outer=MainLayout.this;
			view=v;
		}
		
		@Override
		public boolean onLongClick(View v){
			if(!view.isEmpty() && !view.equals("null")){
				gui.setClipboard(view);
				tz(gui,view+" 已复制！");
			}
			return true;
		}
	}
	public View.OnLongClickListener textCopy(String view){
		return new TextCopyLongClickListener(view);
	}
	
	//简单列表
	public void 项目列表(ArrayList<Item.物品> item,JoReturnListener fin){
		// Shows items for a single pick. The search field filters item into 物品缓存 on 搜索线程; tapping
		// a row passes the item to fin and closes the popup.
		final JvPopup pendant=new JvPopup(ctx,"电话");
		fw.playOpenSound();
		try{
			JFLinearLayout slideLayer=new JFLinearLayout(ctx);
			slideLayer.o(1);
		
			// The adapter starts on the full list; search results replace it later.
			final ItemListAdapter v=new ItemListAdapter(item,fin,pendant);
			
			JFLinearLayout titleLayer=new JFLinearLayout(slideLayer);
			titleLayer.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
			JFTextView title=new JFTextView(titleLayer);
			title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
			title.on(new PopupDismissClickListener(pendant));
		
			JFTextView titleText=new JFTextView(titleLayer);
			titleText.set("选择项目",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			titleText.params(gui.jz(gui.wdp(500)-gui.hdp(100),gui.hdp(50)));
		
			JFTextView valueText=new JFTextView(titleLayer);
			valueText.set("",14,fw.theme.other_navigation_bar_text_color).bold(true);
			valueText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		
			JFEditText edtdSearch=new JFEditText(slideLayer);
			edtdSearch.hint("搜索...").hintColor(fw.theme.other_search_text_hint_color);
			edtdSearch.size(12).gravity("居中").color(fw.theme.other_search_text_notfound_color);
			
			edtdSearch.params(gui.jz(gui.wdp(500),gui.hdp(45),"居中"));
			edtdSearch.bg(fw.theme.other_search_bg);
			edtdSearch.on(new ItemSearchTextWatcher(item,edtdSearch,v));
				
			JFLinearLayout listBox=new JFLinearLayout(slideLayer);
			listBox.o(1);
		
			JvPostDraw postDraw=new JvPostDraw();
			postDraw.sRange(0,150);
			postDraw.vRange(800,1000);
			postDraw.hRange(0,360);
			postDraw.update();
			if(fw.theme.other_window_bg!=null){
				listBox.bg(fw.theme.other_window_bg);
			}else if(!FW.safeMode){
				postDraw.startDrawAutoDestroy(listBox,0);
			}
		
			ListView ls=new ListView(ctx);
			ls.setAdapter(v);
			ls.setLayoutParams(gui.jz(gui.wdp(500),gui.hdp(350)));
			ls.setDividerHeight(gui.hdp(4));
			
			listBox.addView(ls);
			pendant.setGravity("居中");
			pendant.setEditable(true);
			pendant.setContentView(slideLayer);
		}catch(Exception e){
			gui.bc("",e);
		}
	}

	/**
	 * Back button of 项目列表; it closes the popup with the hide sound.
	 */
	class PopupDismissClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JvPopup pendant;
		public PopupDismissClickListener(JvPopup pendant){
			this.outer=MainLayout.this;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View p1){
			if(pendant!=null)pendant.dismiss();
			outer.fw.playHideSound();
		}
	}

	//数据列表返回按钮
	class ClickSoundCloseListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JvPopup pendant;
		public ClickSoundCloseListener(JvPopup pendant){
			this.outer=MainLayout.this;
			this.pendant=pendant;
		}
		
		@Override
		public void onClick(View p1){
			if(pendant!=null)pendant.dismiss();
			outer.fw.playClickSound();
		}
	}


	//简单数据列表
	public void 数据列表(TextView textView,ArrayList<Item.数据> item,JoReturnListener fin){
		// Same layout as 项目列表, for Item.数据 entries. textView, when not null, receives the label of
		// the picked entry, which is how the picker button of 数据视图 shows the choice.
		final JvPopup pendant=new JvPopup(ctx,"电话");
		fw.playOpenSound();
		try{
		JFLinearLayout layout=new JFLinearLayout(ctx);
		layout.o(1);
		
		final DataListAdapter v=new DataListAdapter(item,fin,textView,pendant);
		JFLinearLayout layerBar=new JFLinearLayout(layout);
		layerBar.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		JFTextView title=new JFTextView(layerBar);
			title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
			title.on(new ClickSoundCloseListener(pendant));
				
		JFTextView titleText=new JFTextView(layerBar);
			titleText.set("选择项目",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
			titleText.params(gui.jz(gui.wdp(500)-gui.hdp(100),gui.hdp(50)));
		JFTextView valueText=new JFTextView(layerBar);
			valueText.size(14).gravity("居中").color(fw.theme.other_navigation_bar_text_color).bold(true);
			valueText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		JFEditText edtdSearch=new JFEditText(layout);
			edtdSearch.hint("搜索...");
			edtdSearch.hintColor(fw.theme.other_search_text_hint_color);
			edtdSearch.size(12).gravity("居中").color(fw.theme.other_search_text_notfound_color);
			edtdSearch.params(gui.jz(gui.wdp(500),gui.hdp(45)));
			edtdSearch.bg(fw.theme.other_search_bg);
			edtdSearch.on(new DataSearchTextWatcher(item,edtdSearch,v));
		
		JFLinearLayout listBox=new JFLinearLayout(layout);
		listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
			postDraw.sRange(0,150);
			postDraw.vRange(800,1000);
			postDraw.hRange(0,360);
			postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
				
		ListView ls=new ListView(ctx);
		ls.setAdapter(v);
		ls.setLayoutParams(gui.jz(gui.wdp(502),gui.hdp(350)));
		ls.setDividerHeight(gui.hdp(4));
		listBox.addView(ls);
		pendant.setGravity("居中");
		pendant.setEditable(true);
		pendant.setContentView(layout);
		}catch(Exception e){
			gui.bc("",e);
		}
	}



	public void 数据图标(){
		// Opens the icon window, or warns with a vibration and a toast if it is still showing.
		// Each new opening gets a fresh int[1] for the scroll row, so it starts at the top;
		// collapse and expand within one opening share that array.
		try{
			if(图标窗口==null){//如果没有创建
				图标窗口=new JvPopup(ctx,"系统警告");
				图标窗口.setGravity("居中");
				图标窗口.setEditable(false);
			}
			if(图标窗口.isDismiss()){//已经消失
				JFLinearLayout layout=new JFLinearLayout(ctx);
				layout.o(1);
				图标展开(layout,new int[1]);
				图标窗口.setContentView(layout);
				fw.playOpenSound();
			}else{
				gui.setVibrator(40);
				tz(gui,"已经打开惹！");
			}
		}catch(Exception e){
			gui.bc("",e);
		}
	}
		
	/**
	 * Back button of the expanded icon window: it collapses the window to its tag instead of
	 * closing it.
	 */
	class CollapseClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JFLinearLayout layout;
		private final int[] po;
		public CollapseClickListener(JFLinearLayout layout,int[] po){
			this.outer=MainLayout.this;
			this.layout=layout;
			this.po=po;
		}
		
		@Override
		public void onClick(View v){
			outer.图标收拢(layout,po);
			outer.fw.playCloseSound();
		}
	}
	/**
	 * Tapping the collapsed tag rebuilds the full list with the same point array, so the earlier
	 * scroll row returns.
	 */
	class IconExpandClickListener implements View.OnClickListener{
		private final MainLayout outer;
		private final JFLinearLayout layout;
		private final int[] point;
		public IconExpandClickListener(JFLinearLayout layout,int[] point){
			outer=MainLayout.this;
			this.layout=layout;
			this.point=point;
		}
		
		@Override
		public void onClick(View v){
			outer.图标展开(layout,point);
			outer.fw.playOpenSound();
		}
	}
	/**
	 * Closes the icon window itself, read from the 图标窗口 field rather than from a captured popup.
	 */
	class IconWindowDismissClickListener implements View.OnClickListener{
		private final MainLayout outer;
		public IconWindowDismissClickListener(){
			outer=MainLayout.this;
		}
		
		@Override
		public void onClick(View p1){
			图标窗口.dismiss();
			outer.fw.playHideSound();
		}
	}
	/**
	 * Same rule as ScrollPositionListener, but the row is kept in point[0], one per opened window,
	 * instead of in a field.
	 */
	class IconListScrollListener implements AbsListView.OnScrollListener{
		private final MainLayout outer;
		private final int[] point;
		public IconListScrollListener(int[] point){
			outer=MainLayout.this;
			this.point=point;
		}
		
		@Override
		public void onScrollStateChanged(AbsListView absListView,int p2){}
		
		@Override
		public void onScroll(AbsListView absListView,int p2,int p3,int p4){
			if(p2>0){
				point[0]=p2;
			}
		}
	}
	
	private void 图标收拢(JFLinearLayout layerRoot,int[] point){
		// Collapses the icon window to a small drag tag with a random background; the tag's click
		// runs IconExpandClickListener.
		layerRoot.removeAllViews();
		layerRoot.bg(JsDraw.random(60,20,90,0,0));
		JFTextView showText=new JFTextView(layerRoot);
		showText.set(" MC符号 ",12,0xFF000000,"居中");
		showText.params(gui.jz(-1,-1,"居中"));
		图标窗口.setMovePopupView(showText,new IconExpandClickListener(layerRoot,point));
	}
	private void 图标展开(JFLinearLayout layerRoot,int[] point){
		// Fills layerRoot with the icon list. point[0] restores the earlier scroll row, or resets
		// to 0 when it lies past the end.
		layerRoot.removeAllViews();
		layerRoot.bg(new Integer(0));
		final JvAdapter adp=new IconListAdapter(MainActivity.字符图标);
		JFLinearLayout titleTypeLayer=new JFLinearLayout(layerRoot);
		// The bar is two thirds of the theme's bar height, with integer division done first: for a
		// height of 55, 55 / 3 = 18, then 18 * 2 = 36.
		titleTypeLayer.o(0).w(gui.wdp(400)).h(gui.hdp(fw.theme.other_navigation_bar_height/3*2)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		
		JFTextView title=new JFTextView(titleTypeLayer);
		title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		title.on(new CollapseClickListener(layerRoot,point));
		
		JFTextView titleText=new JFTextView(titleTypeLayer);
		titleText.set("此处拖动",12,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		titleText.params(gui.jz(gui.wdp(400)-gui.hdp(100),gui.hdp(50)));
		// Only the title acts as the drag handle here; the side buttons keep their click actions.
		图标窗口.setMovePopupView(titleText);
		JFTextView hideText=new JFTextView(titleTypeLayer);
		hideText.set("╳",12,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		hideText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		hideText.on(new IconWindowDismissClickListener());//隐藏图标
		
		JFLinearLayout listBox=new JFLinearLayout(layerRoot);
		listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
		postDraw.sRange(0,150);
		postDraw.vRange(800,1000);
		postDraw.hRange(0,360);
		postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
		ListView ls=new ListView(ctx);
		ls.setAdapter(adp);
		ls.setLayoutParams(gui.jz(gui.wdp(400),gui.hdp(280)));//表格的大小
			ls.setDividerHeight(gui.hdp(4));
		ls.setOnScrollListener(new IconListScrollListener(point));
		
		listBox.addView(ls);
		if(point[0]<adp.getCount()){
			ls.setSelection(point[0]);
		}else{
			point[0]=0;
		}
	}

	public void 选择列表(final TextView view,final ArrayList<Item.数据> option,final JoReturnListener<String> fin){
		// Condition editor for target selectors. Each entry of option has one slot holding
		// "id=value" text; the preview above the list shows the filled conditions, and 确认添加 passes
		// everything from the preview's first '[' to fin.
		try{
		final JvPopup pendant=new JvPopup(ctx,"电话");
		fw.playOpenSound();
		// Sized to option, so row p of the adapter writes slot p.
		final Jvarr array=new Jvarr<>(option.size());
		
		JFLinearLayout layer=new JFLinearLayout(ctx);
		layer.o(1);
		// Created without a parent and added with addView after the title bar, so it sits between
		// the bar and the list.
		final JFTextView valueView=new JFTextView(ctx);
		final ConditionListAdapter v=new ConditionListAdapter(option,array,valueView);
		
		JFLinearLayout layoutTitile=new JFLinearLayout(layer);
		layoutTitile.o(0).w(gui.wdp(-2)).h(gui.hdp(fw.theme.other_navigation_bar_height)).gravity("下中").bg(fw.theme.other_navigation_bar_bg);
		JFTextView title=new JFTextView(layoutTitile);
		title.set("<<",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		title.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		title.on(new ConditionCloseClickListener(pendant));
		JFTextView titleText=new JFTextView(layoutTitile);
		titleText.set("条件编辑器",14,fw.theme.other_navigation_bar_text_color,"居中").bold(true);
		titleText.params(gui.jz(gui.wdp(500)-gui.hdp(100),gui.hdp(50)));
		JFTextView valueText=new JFTextView(layoutTitile);
		valueText.set("",14,fw.theme.other_navigation_bar_text_color).bold(true);
		valueText.params(gui.jz(gui.hdp(50),gui.hdp(50)));
		
		
		valueView.set(" 预览:",12,0xFF000000,"左中");
		valueView.bg(new Integer(0xFFFFFFFF));
		valueView.params(gui.jz(gui.wdp(500),gui.hdp(40),"居中"));
		layer.addView(valueView);
		JFLinearLayout listBox=new JFLinearLayout(layer);
		listBox.o(1);
		JvPostDraw postDraw=new JvPostDraw();
		postDraw.sRange(0,150);
		postDraw.vRange(800,1000);
		postDraw.hRange(0,360);
		postDraw.update();
		if(fw.theme.other_window_bg!=null){
			listBox.bg(fw.theme.other_window_bg);
		}else if(!FW.safeMode){
			postDraw.startDrawAutoDestroy(listBox,0);
		}
		
		ListView ls=new ListView(ctx);
		ls.setAdapter(v);
		ls.setLayoutParams(gui.jz(gui.wdp(502),gui.hdp(280)));
		ls.setDividerHeight(gui.hdp(5));

		listBox.addView(ls);
		JFTextView addButton=new JFTextView(listBox);
		addButton.set("确认添加",14,0xFF000000,"居中");
		addButton.bg(JsDraw.round(0xAAEEEEEE,gui.hdp(15),gui.hdp(15),0,0));
		addButton.params(gui.jz(gui.wdp(1),gui.hdp(2),gui.wdp(498),gui.hdp(50),"居中"));
		addButton.on(new ConfirmAddClickListener(valueView,fin,pendant));
		
		pendant.setGravity("居中");
		pendant.setEditable(true);
		pendant.setContentView(layer);
		}catch(Exception e){
			gui.bc("",e);
		}
	}
	//======================================================================================================
	/*
	 * 适配器
	 */
	class CompletionAdapter extends JvAdapter{
		private final EditText edit;
		public CompletionAdapter(List data, EditText edit){
			super(data);
			this.edit = edit;
		}
		@Override
		public void onView(JFLinearLayout item, int position, Object obj) {
			String entry = (String)obj;
			String[] parts = entry.split(",");
			String label = parts[0];
			String cmd = parts[1];
			String id = parts.length >= 3 ? parts[2] : "";
			LinearLayout il = item;
			il.setGravity(Gravity.CENTER);
			il.setLayoutParams(gui.jz(gui.wdp(500), -1, "居中"));
			JFLinearLayout v = new JFLinearLayout(il).o(1).bg(JsDraw.round(0xffffffff, gui.hdp(2))).params(gui.jz(gui.wdp(480), -1, "居中"));

			new JFTextView(v).set(" " + label, 14, 0xffeb768a, "居中").params(gui.jz(-1, -1, "左中"));

			new JFTextView(v).set(" " + cmd + "  " + id, 12, 0xffeb768a, "居中").params(gui.jz(-1, -2, "右中"));

			item.setOnClickListener(new SuggestClickListener(edit, cmd));
		}
		/**
		 * Writes the command into the field and moves the cursor to its end. The new text passes
		 * through the field's watchers again; since it now equals the entry's command, the next
		 * AutoCompleteTask sets isClose and the dropdown is not reopened.
		 */
		class SuggestClickListener implements View.OnClickListener{
			private final EditText edit;
			private final String value;
			SuggestClickListener(EditText edit, String cmd){
				this.edit = edit;
				this.value = cmd;
			}
			@Override
			public void onClick(View v) {
				edit.setText(value);
				edit.setSelection(value.length());
				自动补全.finish();
			}
		}
	}
	//======================================================================================================
	class AutoCompleteTask implements Runnable {
		private final String str;
		private final List data;
		private final EditText edit;
		AutoCompleteTask(String str, List data, EditText edit) {
			this.str = str;
			this.data = data;
			this.edit = edit;
		}
		@Override
		public void run() {
			ArrayList filtered = new ArrayList();
			boolean isClose = false;
			String cmd;
			String label;
			String id;
			// Empty input skips the scan; SuggestApplyTask then closes the dropdown.
			if (!str.isEmpty()) {
				for (int i = 0; i < data.size(); i++) {
					Object item = data.get(i);
					label = ""; cmd = ""; id = "";
					if (item instanceof Item.指令) {
						Item.指令 u = (Item.指令) item;
						label = u.label; cmd = u.cmd; id = "";
					} else if (item instanceof Item.物品) {
						Item.物品 u = (Item.物品) item;
						label = u.label; cmd = u.name; id = u.data + "";
					} else if (item instanceof Item.数据) {
						Item.数据 u = (Item.数据) item;
						label = u.label; cmd = u.id; id = "";
					} else if (item instanceof String) {
						String[] parts = ((String) item).split(",");
						label = parts[0]; cmd = parts[1]; id = "";
					}
					// 输入与某项完全一致时关闭补全
					if(str.equals(cmd)){
						isClose = true;
						break;
					}
					// Entries are kept when their command or label starts with the input, ignoring
					// case: input "st" keeps "stone" and "Stick" but not "cobblestone".
					if (pz(cmd, str) || pz(label, str)) {
						filtered.add(label + "," + cmd + "," + id);
					}
				}
			}
			// The list is built on the worker thread and applied on the UI thread through the
			// field's post.
			edit.post(new SuggestApplyTask(isClose, str, filtered, edit));
		}

		/**
		 * Three outcomes: an exact match closes an open dropdown; non-empty input with matches
		 * shows them; anything else closes the dropdown.
		 */
		class SuggestApplyTask implements Runnable {
			private final boolean isClose;
			private final String str;
			private final ArrayList list;
			private final EditText edit;
			SuggestApplyTask(boolean isClose, String str, ArrayList list, EditText edit) {
				this.isClose = isClose;
				this.str = str;
				this.list = list;
				this.edit = edit;
			}
			@Override
			public void run() {
				if(isClose && (自动补全 != null) && 自动补全.isShowing()){
					自动补全.dismiss();
				}else if (!str.isEmpty() && list.size() > 0) {
					补全窗口(edit, list, str);
				} else {
					if((自动补全 != null) && 自动补全.isShowing()){
						自动补全.dismiss();
					}
				}
			}
		}
	}
	//======================================================================================================
	public JSONObject newJson(String str){
		// Wraps text as {"rawtext":[{"text":str}]}. JSONStringer writes the value, so quotes and
		// backslashes in str are escaped: Hi "x" becomes "Hi \"x\"". Returns null if building
		// fails.
		JSONObject obj = null;
		try{
			obj = new JSONObject();
			JSONArray text = new JSONArray();
			JSONStringer stringer = new JSONStringer();
			stringer.object().key("text").value(str).endObject();
			text.put(new JSONObject(stringer.toString()));
			obj.put("rawtext", text);
		}catch(Exception e){
			e.printStackTrace();
			obj = null;
		}
		return obj;
	}
	//======================================================================================================
	public void 下拉列表(ViewGroup parent, String[] arr, Jvarr vector, int id, String defStr , final JvSpinner.OnItemSelectedListener<String> listener){
		// Adds a spinner bound to slot id of vector. Entries are "label,value[,hint]" strings; the
		// closed spinner shows the label and each dropdown line adds the hint. With no stored
		// value, defStr is written to the slot first, so the command has a value before the
		// spinner is touched.
		try{
			JvSpinner s = new JvSpinner(parent);
			JaSpinnerAdapter<String> adapter = new JaSpinnerAdapter<String>(ctx);
			adapter.addAll(arr);
			adapter.setOnDropDownViewWatcher(new DropDownViewWatcher());
			adapter.setOnTitleViewWatcher(new SpacerViewWatcher());
			s.setAdapter(adapter);
			if(vector.get(id) != null){
				s.setIndexOfItem(vector.get(id) + "");
			}else{
				vector.set(id, defStr);
				s.setIndexOfItem(defStr);
			}
			s.setBackgroundDrawable(JsDraw.random(60, 20, 90, 0, 0, 0, gui.hdp(10), gui.hdp(10)));
			s.setDropDownBackgroundDrawable(JsDraw.random(60, 20, 90, 0, gui.hdp(10), gui.hdp(10), gui.hdp(10), gui.hdp(10)));
			s.setLayoutParams(gui.jz(gui.wdp(500), gui.hdp(45), "居中"));
			s.setOnItemClickListener(listener);
		}catch(Exception e){
			gui.bc(e);
		}
	}
	//======================================================================================================
	//标题
	class SpacerViewWatcher implements JaSpinnerAdapter.OnViewWatcher<String> {
		/**
		 * The closed spinner shows only the label, the first comma field, sized wdp(498) - hdp(45)
		 * to leave room beside it.
		 */
		@Override
		public void onView(ViewGroup parent, int position, String label, boolean lastItem) {
			String[] a = label.split(",");
			JFTextView item = new JFTextView(parent);
			item
				.set(a[0], 12, 0xffffffff,"居中")
				.bg(0);
			;
			item.params(gui.jz(0, 0, gui.wdp(498) - gui.hdp(45), gui.hdp(45), "居中"));
			;
		}
	}
	//======================================================================================================
	class MessageJsonCloseClickListener implements View.OnClickListener {
		private final JvPopup popup;
		MessageJsonCloseClickListener(JvPopup popup) {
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
	//======================================================================================================
	//条件编辑器窗口
	private void 消息Json(TextView view, ArrayList<Item.数据> list, JoReturnListener<String> listener){
		// Same condition editor as 选择列表, built with ConditionAdapter and ConfirmAddListener in
		// place of ConditionListAdapter and ConfirmAddClickListener; both versions store and
		// preview conditions the same way.
		try{
			JvPopup popup = new JvPopup(ctx, "电话");
			fw.playOpenSound();
			Jvarr states = new Jvarr(list.size());
			JFLinearLayout root = new JFLinearLayout(ctx);
			root.o(1);
			JFTextView preview = new JFTextView(ctx);
			ConditionAdapter adapter = new ConditionAdapter(list, states, preview);
			JFLinearLayout bar = new JFLinearLayout(root)
				.o(0)
				.w(gui.wdp(-2))
				.h(gui.hdp(fw.theme.other_navigation_bar_height))
				.gravity("中下")
				.bg(fw.theme.other_navigation_bar_bg);
			JFTextView back = new JFTextView(bar);
			back.set("<<", 14, fw.theme.other_navigation_bar_text_color, "居中").bold(true);
			back.params(gui.jz(gui.hdp(50), gui.hdp(50)));
			back.on(new MessageJsonCloseClickListener(popup));
			JFTextView title = new JFTextView(bar);
			title.set("条件编辑器", 14, fw.theme.other_navigation_bar_text_color, "居中").bold(true);
			title.params(gui.jz(gui.wdp(500) - gui.hdp(100), gui.hdp(50)));
			JFTextView spacer = new JFTextView(bar);
			spacer.set("", 14, fw.theme.other_navigation_bar_text_color).bold(true);
			spacer.params(gui.jz(gui.hdp(50), gui.hdp(50)));
			preview.set(" 预览:", 12, 0xff000000, "左中");
			preview.bg(0x02ffffff);
			preview.params(gui.jz(gui.wdp(500), gui.hdp(40), "居中"));
			root.addView(preview);
			JFLinearLayout content = new JFLinearLayout(root).o(1);
			JvPostDraw draw = new JvPostDraw();
			draw.sRange(0, 150);
			draw.vRange(800, 1000);
			draw.hRange(0, 360);
			draw.update();
			if(fw.theme.other_window_bg != null){
				content.bg(fw.theme.other_window_bg);
			}else if(!FW.safeMode){
				draw.startDrawAutoDestroy(content, 0);
			}
			ListView listView = new ListView(ctx);
			listView.setAdapter(adapter);
			listView.setLayoutParams(gui.jz(gui.wdp(502), gui.hdp(280)));
			listView.setDividerHeight(gui.hdp(5));
			content.addView(listView);
			JFTextView confirm = new JFTextView(content);
			confirm.set("确认添加", 14, 0xff000000, "居中");
			confirm.bg(JsDraw.round(0xaaeeeeee, gui.hdp(15), gui.hdp(15), 0, 0));
			confirm.params(gui.jz(gui.wdp(1), gui.hdp(2), gui.wdp(498), gui.hdp(50), "居中"));
			confirm.on(new ConfirmAddListener(preview, listener, popup));
			popup.setGravity("居中");
			popup.setEditable(true);
			popup.setContentView(root);
		}catch(Exception e){
			gui.bc("", e);
		}
	}
	//======================================================================================================
	//保存
	class ConfirmAddListener implements View.OnClickListener{
		private final JFTextView textView;
		private final JoReturnListener listener;
		private final JvPopup popup;
		ConfirmAddListener(JFTextView textView, JoReturnListener listener, JvPopup popup){
			this.textView = textView;
			this.listener = listener;
			this.popup = popup;
		}
		@Override
		public void onClick(View p1){
			try{
				String text = textView.getText().toString();
				int start = text.indexOf("[");
				if(start > 0){
					text = text.substring(start, text.length());
					if(listener != null){
						listener.onReturn(new String[]{text});
					}
				}
				fw.playCloseSound();
				popup.dismiss();
			}catch(Exception e){
				gui.bc(e);
			}
		}
	}
	//======================================================================================================
	//消息显示
	static class ToastRunnable implements Runnable {
		private CharSequence toast;
		private final GUI gui;
		ToastRunnable(GUI gui, CharSequence text) {
			this.gui = gui;
			toast = text;
		}
		@Override
		public void run() {
			try {
				final JvPopup popup = new JvPopup(gui.getContext(), "系统警告");
				JFLinearLayout root = new JFLinearLayout(gui.getContext());
				root
					.o(0)
					.bg(JsDraw.round(0xf0202020, gui.hdp(50)));
				;
				JFImageView icon = new JFImageView(root);
				// face_00 serves only as the check that face images are loaded; the shown face is
				// chosen at random from face_01, face_03 and face_04.
				if (FW.fw.theme.face_00 != null) {
					icon.image((Bitmap) JsArray.random(new Object[]
										 {FW.fw.theme.face_01,
										  FW.fw.theme.face_03,
										  FW.fw.theme.face_04
										 }));
				}
				icon.params(gui.jz(gui.hdp(25), gui.hdp(2), 0, gui.hdp(2), gui.hdp(50), gui.hdp(50), "居中"));
				JFTextView t = new JFTextView(root);
				t.setText(toast);
				t
					.size(12)
					.color(0xffffffff)
					.gravity("居中");
				;
				t.params(gui.jz(gui.hdp(5), 0, gui.hdp(40), 0, -1, -1, "居中"));
				root.on(new DismissClickListener(popup));
				popup.setGravity("居中");
				popup.setEditable(false);
				popup.setPosition(0, gui.hdp(250));
				popup.setContentView(root);
				JvAnimation anim = new JvAnimation(root);
				anim.addAnimAlpha(0, 1000, 200);
				anim.addAnimScale(0, 1000, 0, 1000, 500, 500, 200, 0);
				// The remaining stages are chained in AnimationPlayListener.
				anim.setOnPlayListener(new AnimationPlayListener(popup));
				anim.play_set();
			} catch (Exception e) {
				gui.bc("", e);
			}
		}
		class DismissClickListener implements View.OnClickListener {
			private final JvPopup popup;
			DismissClickListener(JvPopup popup) {
				this.popup = popup;
			}
			@Override
			public void onClick(View p1) {
				popup.dismiss();
			}
		}
		/**
		 * Drives the stages by the id passed to onPlay. The first run has id 0, since no setResult
		 * was called before it, and starts a hold stage tagged 1; id 1 starts the fade-and-shrink
		 * stage tagged 2; id 2 dismisses. Each stage clears the previous set before adding its
		 * own.
		 */
		class AnimationPlayListener implements JvAnimation.OnPlayListener {
			private final JvPopup popup;
			AnimationPlayListener(JvPopup popup){
				this.popup = popup;
			}
			@Override
			public void onPlay(JvAnimation anim, View view, Animation animation, int index, int id) {
				if(id == 0){
					anim.clearSet();
					anim.addAnimAlpha(1000, 1000, 2000);
					anim.setResult(1);
					anim.play_set();
				}
				if(id == 1){
					anim.clearSet();
					anim.addAnimAlpha(1000, 0, 1000);
					anim.addAnimScale(1000, 0, 1000, 0, 500, 500, 1000, 0);
					anim.setResult(2);
					anim.play_set();
				}
				if(id == 2){
					if(popup != null || !popup.isDismiss()){
						popup.dismiss();
					}
				}
			}
		}
	}
	//======================================================================================================
	class CommandAdapter extends JvAdapter{
		private final JoReturnListener listener;
		private final JvPopup popup;
		public CommandAdapter(List data, JoReturnListener listener, JvPopup popup){
			super(data);
			this.listener = listener;
			this.popup = popup;
		}
		@Override
		public void onView(JFLinearLayout item, int position, Object obj) {
			Item.指令 cmd = (Item.指令) obj;
			item.setGravity(JsView.gravity("居中"));
			// Drawn once, then cached in the public 花枝 field for later rows and later selector
			// openings.
			if(花枝 == null){
				花枝 = DrawPng.画花枝(fw.theme, gui.wdp(600) * 4, (int)gui.getTextSize(60) * 4);
			}
			JFLinearLayout v = new JFLinearLayout(item)
				.o(1)
				.w(gui.wdp(590))
				.h((int)gui.getTextSize(68))
				.gravity("居中")
				.bg(花枝);
			new JFTextView(v)
				.set(cmd.label, 15, fw.theme.command_item_text_color, "居中")
				.w(gui.wdp(-2))
				.h(gui.hdp(-2));
			new JFTextView(v)
				.set(cmd.cmd, 12, fw.theme.command_item_text_color, "居中")
				.w(gui.wdp(-2))
				.h(gui.hdp(-2));
			new JFTextView(v)
				.set(cmd.details, 8, fw.theme.command_item_text_color, "居中")
				.w(gui.wdp(-2))
				.h(gui.hdp(-1));
			;
			// The listener passed on is the selector's own, so a nested editor confirms its text
			// to it.
			item.setOnClickListener(new CommandClickListener(cmd, listener, popup));
			item.setOnLongClickListener(textCopy(cmd.cmd));
		}
		class CommandClickListener implements View.OnClickListener{
			private final Item.指令 cmd;
			private final JoReturnListener listener;
			private final JvPopup popup;
			CommandClickListener(Item.指令 cmd, JoReturnListener listener, JvPopup popup){
				this.cmd = cmd;
				this.listener = listener;
				this.popup = popup;
			}
			@Override
			public void onClick(View v) {
				指令编辑(cmd, null, listener);
				fw.playClickSound();
				if(popup != null){
					popup.dismiss();
				}
			}
		}
	}
	//======================================================================================================
	class EditClickListener implements View.OnClickListener{

		private final JFLinearLayout la;
		private final JvPopup jp;
		private final Item.指令 zl;
		private final JvArray 记录;
		private final ArrayList entity;
		private final Jvarr ja;
		private final JoReturnListener lis;
		EditClickListener(JvPopup jp,JFLinearLayout la,JvArray 记录,Item.指令 zl,Jvarr ja,ArrayList entity, JoReturnListener lis){
			this.la=la;
			this.jp=jp;
			this.记录=记录;
			this.zl=zl;
			this.ja=ja;
			this.entity=entity;
			this.lis=lis;
		}
		@Override
		public void onClick(View view) {
			// The popup is made editable before 编辑填写 runs. The close listener reverses this after
			// 编辑小化.
			jp.setEditable(true);
			编辑填写(jp,la,记录,zl,ja,entity,lis);
			fw.playOpenSound();
		}
	}
	/**
	 * Shrinks the editor to the tag built by 编辑小化, clears the preview and makes the popup
	 * non-editable.
	 */
	class MinimizeClickListener implements View.OnClickListener{

		private final JFLinearLayout la;
		private final JvPopup jp;
		private final Item.指令 zl;
		private final JvArray 记录;
		private final ArrayList entity;
		private final Jvarr ja;
		private final JoReturnListener lis;
		MinimizeClickListener(JoReturnListener lis,JvPopup jp,JFLinearLayout la,JvArray 记录,Item.指令 zl,Jvarr ja,ArrayList entity){
			this.lis=lis;
			this.la=la;
			this.jp=jp;
			this.记录=记录;
			this.zl=zl;
			this.ja=ja;
			this.entity=entity;
		}
		@Override
		public void onClick(View view) {
			// only when no return listener is waiting for the result
			if(lis==null){
				预览("");
				编辑小化(jp,la,记录,zl,ja,entity,lis);
				jp.setEditable(false);
				// 图标监听 is cleared and, when FW holds a manual listener, replaced by it, so icon
				// taps no longer feed the hidden form's 消息 field.
				图标监听=null;
				if(FW.手动监听!=null){
					图标监听=FW.手动监听;
				}
				fw.playCloseSound();
			}
		}
	}
	/**
	 * Lower-cases the query on the UI thread and queues SearchFilterTask on 搜索线程.
	 */
	class SearchTextWatcher implements TextWatcher{

		private final ArrayList<Item.指令> 搜索结果;
		private final JFEditText input;
		private final JvAdapter ja;
		SearchTextWatcher(ArrayList<Item.指令> 搜索结果,JFEditText input,JvAdapter ja){
			this.搜索结果=搜索结果;
			this.input=input;
			this.ja=ja;
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		@Override
		public void afterTextChanged(Editable s) {
			// filter off the UI thread
			搜索线程.execute(new SearchFilterTask(s.toString().toLowerCase(),搜索结果,input,ja));
		}
		/**
		 * Matches the query anywhere in the command word, label or details, ignoring case, so "tp"
		 * finds a command with "tp" in any of the three. Empty text restores the full list.
		 */
		class SearchFilterTask implements Runnable{


			private final String s;
			private final ArrayList<Item.指令> 搜索结果;
			private final JvAdapter ja;
			private final JFEditText input;
			SearchFilterTask(String s,ArrayList<Item.指令> 搜索结果,JFEditText input,JvAdapter ja){
				this.s=s;
				this.搜索结果=搜索结果;
				this.input=input;
				this.ja=ja;
			}
			@Override
			public void run() {
				ArrayList<Item.指令> list = MainActivity.指令;
				// Stored before filtering, so reopening the selector shows the same query.
				搜索记录=s;
				// The same result list is cleared and refilled on every change, one task at a time.
				synchronized(搜索结果){
					搜索结果.clear();
					if(!s.isEmpty()){
						for (int i = 0; i < list.size(); i++) {
							Item.指令 zl = list.get(i);
							if(zl.cmd.toLowerCase().indexOf(s)!=-1||zl.label.toLowerCase().indexOf(s)!=-1||zl.details.toLowerCase().indexOf(s)!=-1){
								搜索结果.add(zl);
							}
						}
					}else{
						搜索结果.addAll(MainActivity.指令);
					}
				}
				// hand the result back to the UI thread
				input.post(new ResultUpdateTask(ja,搜索结果,input));
			}
			/**
			 * Runs on the UI thread. It holds the list's lock while the adapter reads it, and
			 * colours the query by whether anything matched.
			 */
			class ResultUpdateTask implements Runnable{
				private final JvAdapter ja;
				private final ArrayList<Item.指令> 搜索结果;
				private final JFEditText input;
				ResultUpdateTask(JvAdapter ja,ArrayList<Item.指令> 搜索结果,JFEditText input){
					this.ja=ja;
					this.搜索结果=搜索结果;
					this.input=input;
				}

				@Override
				public void run() {
					synchronized(搜索结果){
						if(ja!=null){
							ja.update(搜索结果);
						}
						if(搜索结果.size()>0){
							input.color(fw.theme.search_command_text_found_color);

						}else{
							input.color(fw.theme.search_command_text_notfound_color);
						}
					}
				}
			}
		}
	}
	//数据逻辑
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
		 * Limits coordinate fields to digits, '.', '-', '~' and '^', reporting the phone input
		 * type.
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
		/**
		 * x field of a 坐标 row. Text that isPos accepts updates the working triple jja, rewrites
		 * slot p as the three parts joined by spaces and marks x present in ja2; other text clears
		 * ja2's x, which ArrayContentMonitor turns into a gap in slot p. Example: x "~2" with y
		 * and z "~" stores "~2 ~ ~".
		 */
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
													String s = p1.toString();
													if(isPos(s)){
														jja.set(0, s);
														ja.set(p, jja.join(" "));
														ex.color(fw.theme.write_item_ok_text_color);
														ja2.set(0, s);
													}else{
														ja2.set(0, null);
														ex.color(fw.theme.write_item_un_text_color);
													}
												}
											}
		/**
		 * Same as FirstSlotTextWatcher for the y part, index 1 of jja and ja2.
		 */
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
														ja2.set(1, null);
														ey.color(fw.theme.write_item_un_text_color);
													}
												}
											}
		/**
		 * Same as FirstSlotTextWatcher for the z part, index 2 of jja and ja2.
		 */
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
														ja2.set(2, null);
														ez.color(fw.theme.write_item_un_text_color);
													}
												}
											}
		/**
		 * Listens to ja2, the copy that holds only valid parts. A gap in any of the three parts
		 * overwrites slot p with ja2 joined, so the slot carries the gap instead of the last valid
		 * coordinate, and the title takes the unfilled colour; with all three present the slot
		 * keeps what the watchers wrote.
		 */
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
													// Joins are reported to the monitor like changes;
													// skipping them keeps the join below from being
													// handled as an edit.
													if(!p2.equals("join")){
														boolean fg = ja2.isEmpty(0) || ja2.isEmpty(1) || ja2.isEmpty(2);
														if(fg){
															ja.set(p, ja2.join(" "));
														}
														tv.color(fg ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													}
												}
											}
		/**
		 * Target field of 玩家 and 对象 rows. It stores the text and switches the side button to
		 * "编辑条件" in green when the text contains '@', or back to "选择器", matching what
		 * PickerClickListener will open.
		 */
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
													if(s.indexOf("@") != -1){
														wj.text("编辑条件").color(0xFF00FF00);
													}else{
														wj.text("选择器").color(0xffffffff);
													}
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
												}
											}
		/**
		 * With '@' in the field, the condition editor 选择列表 opens on MainActivity.选择; otherwise
		 * 数据列表 lists the row's players and entities.
		 */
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
														int start = tmp.indexOf("[");
														int lp = start > 0 ? start : tmp.length();
														tmp = tmp.substring(0, lp);
														wje.setText(tmp + ts);
														ja.set(p, wje.getText().toString());
													}
												}
											}
		/**
		 * Field of the 布尔 row. Empty text is stored as the string "null", which keeps the command
		 * incomplete; any other text is stored as typed.
		 */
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
													if(s.isEmpty()){
														ja.set(p, "null");
														tv.color(fw.theme.write_item_un_text_color);
													}else{
														ja.set(p, s);
														tv.color(fw.theme.write_item_title_text_color);
													}
												}
											}
		/**
		 * Switch of the 布尔 row; each toggle also plays the click sound.
		 */
		class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener{
												private final Jvarr ja;
												private final int p;
												private final JFEditText wje;
												private final JFTextView tv;
												ToggleCheckListener(Jvarr ja, int p, JFEditText wje, JFTextView tv){
													this.ja = ja;
													this.p = p;
													this.wje = wje;
													this.tv = tv;
												}
												@Override
												public void onCheckedChanged(CompoundButton p1, boolean p2){
													p1.setText(p2 ? "已开启" : "已关闭");
													// The switch stores the strings "true" and "false"
													// and mirrors them into wje, so the text field and
													// the entry agree.
													ja.set(p, p2 ? "true" : "false");
													wje.text(ja.get(p));
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													fw.playClickSound();
												}
											}
		/**
		 * Rebuilds the adventure-rule JSON from both block lists in 记录 on every change. Unchecking
		 * empties slot 0 and makes the box unclickable, so it can only be checked again by picking
		 * blocks. Example: place [stone] and destroy [dirt, sand] give
		 * {"minecraft:can_place_on":{"blocks":["stone"]},"minecraft:can_destroy":{"blocks":["dirt","sand"]}}.
		 */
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
														// The comma is written only when a destroy part
														// follows.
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
													// With both lists empty, the lone "{}" is deleted,
													// so the slot becomes null rather than an empty
													// object.
													if(value.length == 0 && value2.length == 0){
														sb.delete(0, sb.length());
													}
													ja.set(p, sb.toString().isEmpty() ? null : sb.toString());
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													ft0.text("选择:" + ((JvArray)记录.get(0)).toString());
												}
											}
		/**
		 * Opens 项目多选 on slot 0 of 记录; the result comes back to BlockSelectReturnListener.
		 */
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
												/**
												 * Stores the returned list, then calls oc0 directly
												 * so the JSON is rebuilt even when the box is
												 * already checked and setChecked would not fire. The
												 * check state is set last; an empty list unchecks
												 * the box, which runs the listener again with false
												 * and resets slot 0.
												 */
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
														cb0.setChecked(((JvArray)记录.get(0)).length > 0);
														ft0.text("选择:" + ((JvArray)记录.get(0)).toString());
													}
												}
											}
		/**
		 * Counterpart of PlaceOnCheckListener for slot 1 of 记录 and the 破坏 box. It writes the same
		 * combined JSON, so a change to either box refreshes both parts of the value.
		 */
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
													ja.set(p, sb.toString().isEmpty() ? null : sb.toString());
													tv.color(ja.isEmpty(p) ? fw.theme.write_item_un_text_color : fw.theme.write_item_title_text_color);
													ft1.text("选择:" + ((JvArray)记录.get(1)).toString());
												}
											}
		/**
		 * Stores text as typed for 项目值 and 方块值 rows; an emptied field stores "" rather than
		 * "null".
		 */
		class PlainTextWatcher implements TextWatcher{
			Jvarr ja;
			int pos;
			JFTextView tv;
			PlainTextWatcher(Jvarr ja,int pos,JFTextView tv) {
				this.ja = ja;
				this.pos = pos;
				this.tv = tv;
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				ja.set(pos, s.toString());
				tv.color(ja.isEmpty(pos)?fw.theme.write_item_un_text_color:fw.theme.write_item_title_text_color);
			}

		}
		public void onView(JFLinearLayout p1, int p2, String p3) {		
			// Builds row p2 for the argument named p3, under a red title wjt that changes colour
			// once the slot is filled. Cases with a default, such as 布尔 "false", 坐标 "~ ~ ~", 项目值
			// "0" or a spinner's default, write it into ja while building, so those slots count as
			// filled without any input.
			final String pd = p3+"";
			try {
				JFTextView wjt = new JFTextView(p1);
				wjt.set(" "+pd+":",12,Color.RED,"左中");
				wjt.bg(JsDraw.round(fw.theme.write_item_title_bg_color, gui.hdp(10), gui.hdp(10), 0, 0));
				wjt.params(gui.jz(gui.wdp(500), gui.hdp(30), "居中"));
				// zl.parse[p2] names the argument type; types not listed fall to default, which
				// shows and stores the fixed value zl.def[p2].
				switch(zl.parse[p2]) {
					case "布尔":{
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						wjl.bg(JsDraw.round(0x88EEEEEE, 0, 0, gui.hdp(10),gui.hdp(10)));
						
						JFEditText wje = new JFEditText(wjl);
						wje.hint("输入参数...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						wje.params(gui.jz(gui.wdp(300),-1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wje.on(new ValueTextWatcher(wjt,ja,p2));
						
						CheckBox ck = new CheckBox(ctx);
						ck.setTextSize(12);
						// The box is set before its listener is attached, so restoring a stored
						// value does not fire ToggleCheckListener.
						if(ja.get(p2)!=null){
							boolean b = ja.get(p2).equals("true");
							ck.setChecked(b);
							ck.setText(b?"已开启":"未开启");
						}else{
							ja.set(p2,"false");
							ck.setText("未开启");
							ck.setChecked(false);
						}
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						ck.setTextColor(fw.theme.write_item_edit_text_color);
						ck.setBackgroundDrawable(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						ck.setLayoutParams(gui.jz(2, 0, 0, 0, -2, -2, "居中"));
						ck.setOnCheckedChangeListener(new ToggleCheckListener(ja,p2,wje,wjt));
						wjl.addView(ck);
						break;}
					case "数值":{
						JFEditText wje = new JFEditText(p1);
						wje.hint("输入值...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						wje.params(gui.jz(gui.wdp(500), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0,0,gui.hdp(10),gui.hdp(10)));
						// Accepts digits, '.', '-' and 'L'; NumberValidationWatcher then checks
						// the text.
						wje.setKeyListener(new LongKeyListener());
						wje.on(new NumberValidationWatcher(ja,p2,wjt,wje));
						break;}
					case "坐标值":{
						JFEditText wje = new JFEditText(p1);
						wje.hint("输入坐标值...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						wje.params(gui.jz(gui.wdp(500), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0,0,gui.hdp(10),gui.hdp(10)));
						wje.setKeyListener(new CoordValueKeyListener());
						wje.on(new CoordWatcher(ja,p2,wjt,wje));
						break;}
					case "指令":{
						// A fixed command word, shown read-only and written into the slot straight
						// away.
						wjt.params(gui.jz(0, gui.hdp(10), gui.wdp(500), gui.hdp(30), "居中"));
						通用显示(p1, zl.cmd);
						ja.set(p2,zl.cmd);
						wjt.color(fw.theme.write_item_title_text_color);
						break;}
					case "坐标":{
						JFTextView wjt4 = new JFTextView(p1);
						wjt4.text("当前坐标“~”和视角“^”，“~2”加2，“~-2”减2");
						wjt4.size(10).color(Color.BLACK).bg(new Integer(-1));
						wjt4.params(gui.jz(gui.wdp(500), -1, "居中"));
						// One key listener instance serves all three fields.
						CoordKeyListener kl = new CoordKeyListener();
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						// xyz 随输入变化，xyz2 变化时写回参数
						Jvarr xyz = new Jvarr<>();
						Jvarr xyz2 = new Jvarr<>();
						// A new coordinate starts at "~ ~ ~"; a stored one is split on spaces into
						// its three fields. Both arrays start from the same parts, so all three
						// count as valid until edited.
						if(ja.get(p2)==null){
							ja.set(p2,"~ ~ ~");
							xyz.update("~ ~ ~".split(" "));
							xyz2.update("~ ~ ~".split(" "));
						}else{
							String[] ss = ((String) ja.get(p2)).split(" ");
							xyz.update(ss);
							xyz2.update(ss);
						}
						
						JFEditText wjx = new JFEditText(wjl);
						wjx.hint("x...").hintColor(fw.theme.write_item_edit_hint_color);
						wjx.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(xyz.get(0)!=null){
							wjx.text(xyz.get(0));
						}
						wjx.params(gui.jz(gui.wdp(163), -1, "居中"));
						wjx.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wjx.setKeyListener(kl);
						wjx.on(new FirstSlotTextWatcher(xyz,ja,p2,wjx,xyz2));
						
						JFEditText wjy = new JFEditText(wjl);
						wjy.hint("y...").hintColor(fw.theme.write_item_edit_hint_color);
						wjy.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(xyz.get(1)!=null){
							wjy.text(xyz.get(1));
						}
						wjy.params(gui.jz(gui.wdp(1), 0, gui.wdp(170), -1, "居中"));
						wjy.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, 0));
						wjy.setKeyListener(kl);
						wjy.on(new SecondSlotTextWatcher(xyz,ja,p2,wjy,xyz2));
						
						JFEditText wjz = new JFEditText(wjl);
						wjz.hint("z...").hintColor(fw.theme.write_item_edit_hint_color);
						wjz.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(xyz.get(2)!=null){
							wjz.text(xyz.get(2).toString());
						}
						wjz.params(gui.jz(gui.wdp(1), 0, gui.wdp(163), -1, "居中"));
						wjz.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjz.setKeyListener(kl);
						wjz.on(new ThirdSlotTextWatcher(xyz,ja,p2,wjz,xyz2));
						// Registered after all three fields exist.
						xyz2.setOnContentListener(new ArrayContentMonitor(xyz2,ja,p2,wjt));
						break;}
					case "实体":{
						// Entity rows use the shared 数据视图 layout; the other single-list types
						// below do the same with their own lists.
						数据视图(p1,wjt,"输入实体id...","选择",MainActivity.实体,p2,ja);
						break;}
					// 对象在玩家之外还可选实体
					case "对象":
						// Falls through into the player case. The entities are added to the
						// adapter's own entity list, so the list built below holds players first,
						// then the entities; the player case empties it again for the next row.
						entity.addAll(MainActivity.实体);
					case "玩家":{
						// A new list for this row, so clearing entity afterwards does not empty
						// this row's picker.
						ArrayList list = new ArrayList<>();
						list.addAll(MainActivity.玩家);
						list.addAll(entity);
						entity.clear();
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						wjl.bg(JsDraw.round(0x88EEEEEE, 0, 0, gui.hdp(10),gui.hdp(10)));
						
						JFEditText wje2 = new JFEditText(wjl);
						wje2.hint("输入目标...").hintColor(fw.theme.write_item_edit_hint_color);
						wje2.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(ja.get(p2)!=null){
							wje2.text(ja.get(p2));
						}
						wje2.params(gui.jz(gui.wdp(320),-1, "居中"));
						wje2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						
						JFTextView wjt2 = new JFTextView(wjl);	
						wje2.on(new ConditionTextWatcher(ja,p2,wjt2,wjt));				
						
						wjt2.set("选择器",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"));
						wjt2.on(new PickerClickListener(wje2,ja,p2,list));
						break;}
					case "附魔":{
						数据视图(p1,wjt,"输入附魔id...","选择",MainActivity.附魔,p2,ja);
						break;}
					case "项目值":
					case "方块值":{
						JFEditText wje = new JFEditText(p1);
						wje.hint("输入值...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						// A new value row starts at "0", so the command is complete without input.
						if(ja.get(p2)==null){
							ja.set(p2,"0");
						}
						wje.text(ja.get(p2));
						wje.params(gui.jz(gui.wdp(500), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0,0,gui.hdp(10),gui.hdp(10)));
						wje.setInputType(InputType.TYPE_CLASS_NUMBER);
						wje.on(new PlainTextWatcher(ja,p2,wjt));
						
						// Only the latest such row is remembered; ListPickReturn writes into it
						// when an item is picked.
						特殊值视图 = wje;
						break;}
					case "项目":{
						// Items, blocks and, when loaded, MC项目 together feed both the completions
						// and the picker.
						ArrayList list = new ArrayList<>();
						list.addAll(MainActivity.项目);
						list.addAll(MainActivity.方块);
						if(MainActivity.MC项目!=null){
							list.addAll(MainActivity.MC项目);
						}
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						wjl.bg(JsDraw.round(0x88EEEEEE, 0, 0, gui.hdp(10),gui.hdp(10)));
						
						JFEditText wje = new JFEditText(wjl);
						wje.hint("输入物品id...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_edit_text_color);
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						wje.params(gui.jz(gui.wdp(320),-1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wje.on(new ListWatcher(wje,list,wjt,ja,p2));
						
						JFTextView wjt2 = new JFTextView(wjl);	
										
						wjt2.set("选择",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"));
						// on takes the click listener here and the long-click listener from
						// textCopy, so a tap opens the picker and a long press copies the value
						// the slot held when this row was built.
						wjt2.on(new ListPickClick(list,wje,p2,zl,ja));
						wjt2.on(textCopy(ja.get(p2)+""));
						break;}
					case "粒子":{
						数据视图(p1,wjt,"输入粒子id...","选择",MainActivity.粒子,p2,ja);
						break;}
					case "规则":{
						数据视图(p1,wjt,"输入规则id...","选择",MainActivity.规则,p2,ja);
						break;}
					case "遗迹":{
						数据视图(p1,wjt,"输入遗迹id...","选择",MainActivity.遗迹,p2,ja);
						break;}
					case "效果":{
						数据视图(p1,wjt,"输入效果id...","选择",MainActivity.效果,p2,ja);
						break;}
					case "声音":{
						数据视图(p1,wjt,"输入声音id...","选择",MainActivity.声音,p2,ja);
						break;}
					case "方块":{
						// Block rows complete from MainActivity.方块 through BlockWatcher and pick
						// through BlockPickClick, which also fills the next 方块值 slot.
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						wjl.bg(JsDraw.round(0x88EEEEEE, 0, 0, gui.hdp(10),gui.hdp(10)));
						
						JFEditText wje = new JFEditText(wjl);
						wje.hint("输入方块id...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_edit_text_color);
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						wje.params(gui.jz(gui.wdp(300),-1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wje.on(new BlockWatcher(wje,wjt,ja,p2));
						
						JFTextView wjt2 = new JFTextView(wjl);							
						wjt2.set("选择",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"));
						wjt2.on(new BlockPickClick(wje,p2,zl,ja));
						wjt2.on(textCopy(ja.get(p2)+""));
						break;}
					case "消息":{
						JFTextView wjt5 = new JFTextView(p1);
						wjt5.size(16).gravity("左中").color(Color.WHITE);
						wjt5.bg(JsDraw.round(0xB8888888, gui.sp2px(6)));
						wjt5.params(gui.jz(0, 2, gui.wdp(500), -1, "居中"));
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						
						JFEditText wje = new JFEditText(wjl);
						wje.hint("输入消息...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).gravity("居中").color(fw.theme.write_item_edit_text_color);
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
							// The preview line shows the message with the game's character icons;
							// CharIconPreviewWatcher keeps it current while typing.
							wjt5.setText(MCChar.getCharIcon(ctx,wje.getText().toString(),50,50));
						}
						wje.params(gui.jz(0,2,gui.wdp(380), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wje.on(new CharIconPreviewWatcher(ja,p2,wjt,wjt5));
						
						JFTextView wjt2 = new JFTextView(wjl);	
										
						wjt2.set("插入",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 2, -2, -2, "居中"));
						wjt2.on(new IconButtonClickListener(wje));
						// From now on taps in the icon window insert into this field; each 消息 row
						// that is built replaces the listener, so the latest one receives them.
						图标监听 = new CharPickerReturnListener(wje,ja,p2,wjt);
						break;}
					case "记分运算符":{
						数据视图(p1,wjt,"输入符号...","选择",MainActivity.记分符,p2,ja);
						break;}
					case "记分准则":{
						// Entries read "label,value,hint"; only the value, the second field, is
						// stored by the select listener.
						String[] ss = {"虚拟值,dummy,用指令设置分数",
							"生命值,health,PE暂不可用",
							"击杀数,totalKillCount,PE暂不可用",
							"杀人数,playerKillCount,PE暂不可用",
							"死亡数,deathCount,PE暂不可用"};
						下拉列表(p1,ss,ja,p2,"dummy",new ScoreCriteriaSelectListener(ja,p2,wjt));
						break;}
					case "记分位置":{
						String[] ss = {"列表,list,暂停界面的玩家列表中显示",
							"玩家头顶,belowname,PE暂时不可用",
							"屏幕边缘,sidebar,右边屏幕中部",};
						下拉列表(p1,ss,ja,p2,"list",new ScoreSlotSelectListener(ja,p2,wjt));
						break;}
					case "记分操作":{
						String[] ss = {"设置,set","增加,add,加分","移除,remove,减分"};
						下拉列表(p1,ss,ja,p2,"set",new ScoreOperationSelectListener(ja,p2,wjt));
						break;}
					case "增减模式":{
						// The third entry "不设置, " splits into "不设置" and " ", so choosing it stores
						// a single space.
						String[] ss = {"递增,ascending","递减,descending","不设置, "};
						下拉列表(p1,ss,ja,p2,"ascending",new SortOrderSelectListener(ja,p2,wjt));
						break;}
					case "消息类型":{
						String[] ss = {"大标题,title","副标题,subtitle","活动栏,actionbar"};
						下拉列表(p1,ss,ja,p2,"title",new TitleTypeSelectListener(ja,p2,wjt));
						break;}
					case "时间类型":{
						String[] ss = {"设置时间,set","增加时间,add,加18000是半天"};
						下拉列表(p1,ss,ja,p2,"set",new TimeOperationSelectListener(ja,p2,wjt));
						break;}
					case "天气":{
						数据视图(p1,wjt,"输入天气id...","选择",MainActivity.天气,p2,ja);
						break;}
					case "其它指令":{
						JFTextView wjt2 = new JFTextView(p1);
						wjt2.set("选择指令",12,fw.theme.write_item_edit_text_color,"居中");
						if(ja.get(p2)!=null){
							wjt2.text(ja.get(p2));
						}
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(500), gui.wdp(200), "居中"));
						wjt2.on(new CommandPickClick(ja,p2,wjt,wjt2));
						wjt2.on(textCopy(ja.get(p2)+""));
						break;}
					case "复制原则":{
						String[] ss = {"替换,replace","面罩,masked"};
						下拉列表(p1,ss,ja,p2,"replace",new CloneMaskSelectListener(ja,p2,wjt));
						break;}
					case "填充模式":{
						数据视图(p1,wjt,"输入填充模式...","选择",MainActivity.填充模式,p2,ja);
						break;}
					case "放置规则":{
						String[] ss = {"替换,replace","破坏,destroy,原有方块破坏并掉落","保留,keep,有方块则忽略"};
						下拉列表(p1,ss,ja,p2,"replace",new SetBlockModeSelectListener(ja,p2,wjt));
						break;}
					case "放置原则":{
						String[] ss = {"标准,normal","强制,force","移动,move"};
						下拉列表(p1,ss,ja,p2,"normal",new CloneModeSelectListener(ja,p2,wjt));
						break;}
					case "冒险规则":{
						// Two rows, one per block list in 记录. A stored JSON value is parsed back
						// into the lists by matching block names in MainActivity.方块; a missing key
						// or bad JSON throws and is ignored, leaving the list as it was. Names
						// already present are skipped, since 记录 lives as long as the editor and
						// the form can be rebuilt.
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
							CheckBox ck = new CheckBox(ctx);
							ck.setTextSize(12);
							if(ja.get(p2)!=null){
								final String data = (String) ja.get(p2);
								try {
									JSONObject jo = new JSONObject(data);
									JSONArray ja2 = jo.getJSONObject("minecraft:can_place_on").getJSONArray("blocks");
									for(int i=0;i<ja2.length();i++){
										for(int j=0;j < MainActivity.方块.size();j++){
											if(ja2.getString(i).equals(MainActivity.方块.get(j).name)){
												if(!((JvArray) 记录.get(0)).subindexOf(MainActivity.方块.get(j).name)){
													((JvArray) 记录.get(0)).push(new Item.物品[] {MainActivity.方块.get(j)});
												}
											}
										}
									}
								} catch (Exception err) {
								}
							}
							// Checked and clickable only with blocks chosen; the listener is
							// attached afterwards, so this restore writes nothing.
							ck.setChecked(((JvArray) 记录.get(0)).length>0);
							ck.setClickable(((JvArray) 记录.get(0)).length>0);
							ck.setText("放置");
							ck.setTextColor(fw.theme.write_item_edit_text_color);
							ck.setBackgroundDrawable(JsDraw.round(fw.theme.write_item_edit_bg_color, 0));
							ck.setLayoutParams(gui.jz(gui.hdp(100), gui.hdp(80), "居中"));						
							wjl.addView(ck);
							
								JFTextView wjt2 = new JFTextView(wjl);
								wjt2.text("选择:" + 记录.get(0).toString());
								wjt2.size(12).color(fw.theme.write_item_edit_text_color).gravity("居中");
								wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0));
								wjt2.params(gui.jz(gui.wdp(1), 0, -2, gui.hdp(80), "居中"));
								PlaceOnCheckListener 容 = new PlaceOnCheckListener(记录, ck, ja, p2, wjt, wjt2);
								ck.setOnCheckedChangeListener(容);
								// Tapping the list text opens the multi-select; the box itself can
								// only be used to clear.
								wjt2.on(new BlockSelectClickListener(记录, ck, 容,wjt2));					
											
						JFLinearLayout wjl2 = new JFLinearLayout(p1);
						wjl2.o(0);
						wjl2.params(gui.jz(0,gui.hdp(1), gui.wdp(500),-1, "居中"));
							CheckBox ck2 = new CheckBox(ctx);
							ck2.setTextSize(12);
							if(ja.get(p2)!=null){
								final String data = (String) ja.get(p2);
								try {
									JSONObject jo = new JSONObject(data);
									JSONArray ja2 = jo.getJSONObject("minecraft:can_destroy").getJSONArray("blocks");
									for(int i=0;i<ja2.length();i++){
										for(int j=0;j < MainActivity.方块.size();j++){
											if(ja2.getString(i).equals(MainActivity.方块.get(j).name)){
												if(!((JvArray) 记录.get(1)).subindexOf(MainActivity.方块.get(j).name)){
													((JvArray) 记录.get(1)).push(new Item.物品[] {MainActivity.方块.get(j)});
												}
											}
										}
									}
								} catch (Exception err) {
								}
							}
							ck2.setChecked(((JvArray) 记录.get(1)).length>0);
							ck2.setClickable(((JvArray) 记录.get(1)).length>0);
							ck2.setText("破坏");
							ck2.setTextColor(fw.theme.write_item_edit_text_color);
							ck2.setBackgroundDrawable(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
							ck2.setLayoutParams(gui.jz(gui.hdp(100), gui.hdp(80), "居中"));						
							wjl2.addView(ck2);
									JFTextView wjt4 = new JFTextView(wjl2);
									wjt4.text("选择:" + 记录.get(1).toString());
									wjt4.size(12).color(fw.theme.write_item_edit_text_color).gravity("居中");
									wjt4.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
									wjt4.params(gui.jz(gui.wdp(1),0,-2, gui.hdp(80), "居中"));
										DestroyCheckListener 容2 = new DestroyCheckListener(记录, ck2, ja, p2, wjt, wjt4);
										ck2.setOnCheckedChangeListener(容2);
										wjt4.on(new MultiSelectClickListener(记录, ck2, 容2,wjt4));
										break;}
					case "游戏模式":{
						// Numeric ids, English words and initials are all offered; "1" is the
						// default.
						String[] ss = {"创造,1","生存,0","冒险,2","生存,survival,英文单词id","创造,creative,英文单词id","冒险,adventure,英文单词id","默认,default,英文单词id"
							,"生存,s,英文头字母id","创造,c,英文头字母id","冒险,a,英文头字母id","默认,d,英文头字母id"};
						下拉列表(p1,ss,ja,p2,"1",new GameModeSelectListener(ja,p2,wjt));
						break;}
					case "时间阶段":{
						String[] ss = {"白天,day","午夜,midnight","晚上,night","正午,noon","清晨,sunrise","黄昏,sunset"};
						下拉列表(p1,ss,ja,p2,"day",new TimeOfDaySelectListener(ja,p2,wjt));
						break;}
					case "检测模式":{
						String[] ss = {"面罩,masked","全部,all"};
						下拉列表(p1,ss,ja,p2,"masked",new TestModeSelectListener(ja,p2,wjt));
						break;}
					case "难度模式":{
						String[] ss = {"和平,peaceful,无趣的世界，适合经营","简单,easy,自动回血，怪少会饥饿","普通,normal,刷怪略多，易饥饿","困难,hard,刷怪特多，极易饥饿，僵尸会破门"
							,"和平,p,英文id简写","简单,e,英文id简写","普通,n,英文id简写","困难,h,英文id简写"};
						下拉列表(p1,ss,ja,p2,"peaceful",new DifficultySelectListener(ja,p2,wjt));
						break;}
					case "时间查询":{
						String[] ss = {"白天时间,daytime","游戏时间,gametime","白天,day"};
						下拉列表(p1,ss,ja,p2,"gametime",new TimeQuerySelectListener(ja,p2,wjt));
						break;}
					case "能力":{
						String[] ss = {"飞行,mayfly,生存可用","禁言,mute,发送消息","世界建筑师,worldbuilder"};
						下拉列表(p1,ss,ja,p2,"mayfly",new AbilitySelectListener(ja,p2,wjt));
						break;}
					case "装备类型":{
						String[] ss = {"头盔,slot.armor.head","胸甲,slot.armor.chest","护腿,slot.armor.legs","靴子,slot.armor.feet","武器,slot.weapon,仅玩家可用"};
						下拉列表(p1,ss,ja,p2,"slot.armor.head",new EquipmentSlotSelectListener(ja,p2,wjt));
						break;}
					case "标题操作":{
						String[] ss = {"清除,clear","重置,reset"};
						下拉列表(p1,ss,ja,p2,"clear",new TitleActionSelectListener(ja,p2,wjt));
						break;}
					// 可忽略的参数默认为空格，之后与字符参数共用输入框
					case "可忽略":
						if(ja.get(p2)==null){
							ja.set(p2," ");
						}
					case "字符":{
						JFEditText wje = new JFEditText(p1);
						wje.hint("此处输入...").hintColor(fw.theme.write_item_edit_hint_color);
						wje.size(12).color(fw.theme.write_item_edit_text_color).gravity("居中");
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						wje.params(gui.jz(gui.wdp(500), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), gui.hdp(10)));
						wje.on(new EditTextWatcher(ja,p2,wjt));
						break;}
					default:{
						通用显示(p1, zl.def[p2]);
						ja.set(p2,zl.def[p2]);
						wjt.color(fw.theme.write_item_title_text_color);
					}
				}
				// A slot filled by a default or by an earlier edit shows the filled title colour
				// straight away.
				if(ja.isEmpty(p2)){
				}else{
					wjt.color(fw.theme.write_item_title_text_color);
				}
			} catch (Exception e) {
				gui.bc("",e);
		}
		}
		/**
		 * Reference back to MainLayout that the inner listeners use as adapter.layout; inside this
		 * adapter it hides the outer field of the same name.
		 */
		private MainLayout layout = MainLayout.this;
		
		/**
		 * Destroy-list counterpart of BlockSelectClickListener, working on slot 1 of 记录.
		 */
		class MultiSelectClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view)
			{
				adapter.layout.项目多选(((JvArray<Item.物品>)记录.get(1)), new MultiSelectReturnListener(记录, cb1, oc1, ft1));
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
			 * Same steps as BlockSelectReturnListener, applied to slot 1 and the destroy box.
			 */
			class MultiSelectReturnListener implements JoReturnListener<JvArray<Item.物品>>{
				@Override
				public void onReturn(JvArray<Item.物品>... selections)
				{
					// Slot 1 of 记录 must hold a JvArray of Item.物品; the casts below and in
					// the click listener depend on it.
					记录.set(1, selections[0]);
					cb1.setClickable(((JvArray<Item.物品>)记录.get(1)).length > 0);
					if(oc1 != null){
						oc1.onCheckedChanged(null, true);
					}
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
		 * "b". Text without a comma throws ArrayIndexOutOfBoundsException. The spinner listeners
		 * below, up to DifficultySelectListener, repeat this body unchanged, so a change here must
		 * be copied to all of them.
		 */
		class ScoreCriteriaSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			ScoreCriteriaSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		/**
		 * Same behaviour as ScoreCriteriaSelectListener.
		 */
		class ScoreSlotSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			ScoreSlotSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		class ScoreOperationSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			ScoreOperationSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SortOrderSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SortOrderSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class TitleTypeSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			TitleTypeSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class TimeOperationSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			TimeOperationSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class CloneMaskSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			CloneMaskSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class SetBlockModeSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			SetBlockModeSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class CloneModeSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			CloneModeSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		class GameModeSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			GameModeSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class TimeOfDaySelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			TimeOfDaySelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}
		
		class TestModeSelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			TestModeSelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		class DifficultySelectListener implements JvSpinner.OnItemSelectedListener<String>{
			@Override
			public void onItemSelected(JvSpinner spinner, int index, String text)
			{
				String[] parts = text.split(",");
				ja.set(pos, parts[1]);
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
				adapter.layout.fw.playCloseSound();
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			DifficultySelectListener (Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		/**
		 * Stores 字符 and 可忽略 text as typed; clearing the field stores "", not "null".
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
		 * Stores the message text and redraws the preview line with icons at 50 by 50.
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
		 * Opens the icon window; picked icons come back through 图标监听, which the 消息 row set to its
		 * CharPickerReturnListener.
		 */
		class IconButtonClickListener implements View.OnClickListener{
			@Override
			public void onClick(View view)
			{
				wje.getText().toString();
				adapter.layout.数据图标();
			}

			private final CommandListAdapter adapter;
			private final JFEditText wje;
			IconButtonClickListener (JFEditText editText)
			{
				adapter = CommandListAdapter.this;
				wje = editText;
			}

		}
		/**
		 * Inserts at the cursor and stores the full text. Example: label "65" has no section sign
		 * and inserts (char) 65, which is 'A'.
		 */
		class CharPickerReturnListener implements JoReturnListener<Item.数据>{
			@Override
			public void onReturn(Item.数据... selected)
			{
				Item.数据 di = selected[0];
				// Labels without a section sign are character codes; otherwise the id is inserted as is
				if(di.label.indexOf("§") == -1){
					wje.getText().insert(wje.getSelectionStart(), String.valueOf((char)Integer.parseInt(di.label)));
				}else{
					wje.getText().insert(wje.getSelectionStart(), di.id);
				}
				ja.set(pos, wje.getText().toString());
				tv.color(ja.isEmpty(pos) ? adapter.layout.fw.theme.write_item_un_text_color : adapter.layout.fw.theme.write_item_title_text_color);
			}

			private final CommandListAdapter adapter;
			private final JFEditText wje;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			CharPickerReturnListener (JFEditText editText, Jvarr array, int position, JFTextView titleView)
			{
				adapter = CommandListAdapter.this;
				wje = editText;
				ja = array;
				pos = position;
				tv = titleView;
			}

		}

		/**
		 * Number keys plus '.', '-' and 'L', for long values.
		 */
		class LongKeyListener extends NumberKeyListener{
			@Override
			public int getInputType()
			{
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-', 'L'};
			}

		}

		/**
		 * Stores every edit, then colours the input: "12", "-3.5" and "12L" count as valid; "L"
		 * alone fails, because the rest "" is not a number.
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
					input.color(adapter.layout.fw.theme.write_item_ok_text_color);
				}else{
					input.color(adapter.layout.fw.theme.write_item_un_text_color);
				}
			}
			
			private final CommandListAdapter adapter;
			private final Jvarr ja;
			private final int pos;
			private final JFTextView tv;
			private final JFEditText input;
			NumberValidationWatcher (Jvarr array, int position, JFTextView titleView, JFEditText editText)
			{
				adapter = CommandListAdapter.this;
				ja = array;
				pos = position;
				tv = titleView;
				input = editText;
			}

		}

		/**
		 * Same accepted characters as CoordKeyListener, for single coordinate values.
		 */
		class CoordValueKeyListener extends NumberKeyListener{
			@Override
			public int getInputType()
			{
				return InputType.TYPE_CLASS_PHONE;
			}

			@Override
			protected char[] getAcceptedChars()
			{
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.', '-', '~', '^'};
			}

		}

        /**
         * Single coordinate value: stores the text as typed and colours the field by isCoord, so
         * "~", "^3" and "4.5" show as valid.
         */
        class CoordWatcher implements TextWatcher {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;
            private final JFEditText input;

            CoordWatcher(Jvarr ja, int pos, JFTextView tv, JFEditText input) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
                this.input = input;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                String out = str.toString();
                ja.set(pos, out);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                if (isCoord(out)) {
                    input.color(fw.theme.write_item_ok_text_color);
                } else {
                    input.color(fw.theme.write_item_un_text_color);
                }
            }
        }

        /**
         * Field of the 项目 row: offers completions from the row's combined list and stores the
         * text, with an empty field stored as "null".
         */
        class ListWatcher implements TextWatcher {
            private final JFEditText wje;
            private final ArrayList cache;
            private final JFTextView tv;
            private final Jvarr ja;
            private final int pos;

            ListWatcher(JFEditText wje, ArrayList cache, JFTextView tv, Jvarr ja, int pos) {
                this.wje = wje;
                this.cache = cache;
                this.tv = tv;
                this.ja = ja;
                this.pos = pos;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The suggestion window opens only for pure insertions
                // or for edits that begin at the very start of the field. This limits how often
                // the popup reappears while deleting mid-text.
                if (before == 0 || start == 0) {
                    自动补全窗口(wje, cache);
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

        /**
         * Opens 项目列表 on the row's list; a pick sets the field and the next 项目值 slot.
         */
        class ListPickClick implements View.OnClickListener {
            private final ArrayList cache;
            private final JFEditText wje;
            private final int pos;
            private final Item.指令 zl;
            private final Jvarr ja;

            ListPickClick(ArrayList cache, JFEditText wje, int pos, Item.指令 zl, Jvarr ja) {
                this.cache = cache;
                this.wje = wje;
                this.pos = pos;
                this.zl = zl;
                this.ja = ja;
            }

            @Override
            public void onClick(View v) {
                项目列表(cache, new ListPickReturn(wje, pos, zl, ja, cache));
            }

            /**
             * Writes the item name into the field, which its watcher stores, and the data value
             * into 特殊值视图. The first 项目值 slot at or after pos also receives the data as an Integer
             * before the adapter's update() is called.
             */
            class ListPickReturn implements JoReturnListener {
                private final JFEditText wje;
                private final int pos;
                private final Item.指令 zl;
                private final Jvarr ja;
                private final ArrayList cache;

                ListPickReturn(JFEditText wje, int pos, Item.指令 zl, Jvarr ja, ArrayList cache) {
                    this.wje = wje;
                    this.pos = pos;
                    this.zl = zl;
                    this.ja = ja;
                    this.cache = cache;
                }

                @Override
                public void onReturn(Object... vs) {
                    Item.物品 io = (Item.物品) vs[0];
                    wje.text(io.name);
                    if (特殊值视图 != null) {
                        特殊值视图.setText("" + io.data);
                    }

                    for (int i = pos; i < zl.parse.length; i++) {
                        if (zl.parse[i].equals("项目值")) {
                            ja.set(i, new Integer(io.data));
                            update();
                            break;
                        }
                    }
                    cache.clear();
                }
            }
        }

        /**
         * Like ListWatcher, with completions taken from MainActivity.方块.
         */
        class BlockWatcher implements TextWatcher {
            private final JFEditText wje;
            private final JFTextView tv;
            private final Jvarr ja;
            private final int pos;

            BlockWatcher(JFEditText wje, JFTextView tv, Jvarr ja, int pos) {
                this.wje = wje;
                this.tv = tv;
                this.ja = ja;
                this.pos = pos;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (before == 0 || start == 0) {
                    自动补全窗口(wje, MainActivity.方块);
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
            private final JFEditText wje;
            private final int pos;
            private final Item.指令 zl;
            private final Jvarr ja;

            BlockPickClick(JFEditText wje, int pos, Item.指令 zl, Jvarr ja) {
                this.wje = wje;
                this.pos = pos;
                this.zl = zl;
                this.ja = ja;
            }

            @Override
            public void onClick(View v) {
                项目列表(MainActivity.方块, new BlockPickReturn(wje, pos, zl, ja));
            }

            /**
             * Like ListPickReturn, but it looks for the next 方块值 slot and leaves 特殊值视图 alone.
             */
            class BlockPickReturn implements JoReturnListener {
                private final JFEditText wje;
                private final int pos;
                private final Item.指令 zl;
                private final Jvarr ja;

                BlockPickReturn(JFEditText wje, int pos, Item.指令 zl, Jvarr ja) {
                    this.wje = wje;
                    this.pos = pos;
                    this.zl = zl;
                    this.ja = ja;
                }

                @Override
                public void onReturn(Object... vs) {
                    Item.物品 io = (Item.物品) vs[0];

                    wje.text(io.name);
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

        /**
         * Stores the second comma field like ScoreCriteriaSelectListener, reading fw directly;
         * AbilitySelectListener, EquipmentSlotSelectListener and TitleActionSelectListener below
         * do the same.
         */
        class TimeQuerySelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            TimeQuerySelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int index, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class AbilitySelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            AbilitySelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int index, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class EquipmentSlotSelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            EquipmentSlotSelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int index, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        class TitleActionSelectListener implements JvSpinner.OnItemSelectedListener<String> {
            private final Jvarr ja;
            private final int pos;
            private final JFTextView tv;

            TitleActionSelectListener(Jvarr ja, int pos, JFTextView tv) {
                this.ja = ja;
                this.pos = pos;
                this.tv = tv;
            }

            @Override
            public void onItemSelected(JvSpinner sp, int index, String str) {
                ja.set(pos, str.split(",")[1]);
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                fw.playCloseSound();
            }
        }

        /**
         * Opens the command selector with a return listener, so the chosen command is edited in
         * its own form and its confirmed text comes back to this row.
         */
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

            /**
             * Stores the returned text without its first character and shows it on the row button.
             */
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
                    String res = ((String) vs[0]).substring(1);// drop the leading character
                    ja.set(pos, res);
                    tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
                    zlxz.text(res);
                }
            }
        }

        /**
         * Stores the text as typed and recolours the title.
         */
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable str) {
                ja.set(pos, str.toString());
                tv.color(!ja.isEmpty(pos) ? fw.theme.write_item_title_text_color : fw.theme.write_item_un_text_color);
            }
        }
	}

    /**
     * Button of the editor bar. The joined arguments are checked for "null", the marker empty
     * slots carry; if none is found the text goes to lis and the editor closes, or in copy mode it
     * is copied with a toast. Otherwise a toast says the command is incomplete.
     */
    class CopyOrConfirmClick implements View.OnClickListener {
        private final Jvarr ja;
        private final JoReturnListener lis;
        private final JvPopup jp;

        CopyOrConfirmClick(Jvarr ja, JoReturnListener lis, JvPopup jp) {
            this.ja = ja;
            this.lis = lis;
            this.jp = jp;
        }

        @Override
        public void onClick(View v) {

            String out = ja.join(" ");
            if (out.indexOf("null") == -1) {
                if (lis != null) {
                    //exec
                    lis.onReturn(out);
                    //remove
                    if (lis != null)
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

    /**
     * Runs on each write to the argument array that the Jvarr reports. A command is complete when
     * its joined text has no "null" and no slot is empty; then the preview shows it and the
     * buttons get icons, copy and favourite in copy mode or confirm otherwise, else the icons are
     * cleared.
     */
    class ContentChangeListener implements Jvarr.OnContentMonitor {
        private final JoReturnListener lis;
        private final JFTextView copy;
        private final JFTextView 收藏;
        private final Point point;

        ContentChangeListener(JoReturnListener lis, JFTextView copy, JFTextView 收藏, Point point) {
            this.lis = lis;
            this.copy = copy;
            this.收藏 = 收藏;
            this.point = point;
        }

        @Override
        public void onArray(Jvarr<?> data, String cmd, int index, int range) {
            try {
                // join calls are not content changes
                if (cmd.equals("join")) return;
                if (range == -1) return;
                String str = data.join(" ");

                // A leading '…' is removed before the checks; FavoriteSaveThread treats a command
                // word of "…" specially as well.
                if (str.charAt(0) == '\u2026') {
                    str = str.substring(1);
                }

                if (str.indexOf("null") == -1 && data.indexOf("") == -1) {
                    预览(" §a预览：" + tryErrText(data.copy()));
                    if (lis == null) {
                        copy.bg(DrawPng.copy(fw.theme.write_navigation_bar_text_color));
                        收藏.bg(JsBitmap.fromAssets(ctx, "icon/00003.png"));
                    } else {
                        copy.bg(DrawPng.ok(fw.theme.write_navigation_bar_text_color));
                    }

                    // point.x works as a flag: the favourite icon scales in only when the previous
                    // call left it at 0, that is on the change from incomplete to complete, and
                    // 6430 stays while the command remains complete.
                    if (point.x != 6430) {
                        gui.setScaleAnimation(收藏, 800, 1000, 400, 0);
                    }
                    point.x = 6430;
                } else {
                    if (lis == null) {
                        // An Integer 0 background clears the icons while the command is
                        // incomplete. The favorite icon exists only in copy mode, when lis is null.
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

    /**
     * Saves a complete command to the history on a background thread; an incomplete one gets a
     * toast instead.
     */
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
        public void onClick(View v) {
            gui.setScaleAnimation(收藏, 800, 1000, 400, 0);

            String out = ja.join(" ");
            if (out.indexOf("null") == -1) {
                new FavoriteSaveThread(out, zl).start();
            } else {
                tz(gui, "兄die，参数还没有填完(ー_ー)!!");
            }

        }


        class FavoriteSaveThread extends Thread {
            private final String out;
            private final Item.指令 zl;

            FavoriteSaveThread(String str, Item.指令 zl) {
                out = str;
                this.zl = zl;
            }

            @Override
            public void run() {
                if (!indexOf(out)) {
                    fw.playSwitchSound();
                    tz(gui, "收藏完毕(づ￣\u00a0³￣)づ");
                    long now = System.currentTimeMillis();
                    String data = JvString.getDateFormat(now).concat("$").concat(out).concat("$").concat(zl.id + "$").concat(zl.label);
                    if (zl.cmd.equals("…")) {
                        data = JvString.getDateFormat(now).concat("$").concat(out).concat("$");
                    }
                    if (data != null && !data.isEmpty())
                        try {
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
            if (before == 0 || start == 0) {
                自动补全窗口(input, candidates);
            }
        }

        @Override
        public void afterTextChanged(Editable str) {
            String text = str.toString();
            values.set(pos, text);
            title.color(values.isEmpty(pos) ? fw.theme.write_item_un_text_color
                    : fw.theme.write_item_title_text_color);
            // An emptied field resets the picker button to its label and stores "null", so the
            // command counts as incomplete.
            if (text.isEmpty()) {
                selector.text(defaultText);
                values.set(pos, "null");
            }
        }

        @Override
        public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
        }
    }

    /**
     * Opens 数据列表 with the button as its text target, so the picked label appears on the button
     * while DataPickReturnListener puts the id into the field.
     */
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
                Item.数据 item = (Item.数据) obj[0];
                input.text(item.id);
            }
        }
    }

    /**
     * Same rule as TextCopyLongClickListener: empty text and "null" are not copied, and the long
     * press is consumed.
     */
    class CopyLongClickListener implements View.OnLongClickListener {
        private final String data;

        CopyLongClickListener(String data) {
            this.data = data;
        }

        @Override
        public boolean onLongClick(View p) {
            if (!data.isEmpty() && !data.equals("null")) {
                gui.setClipboard(data);
                MainLayout.tz(gui, data + " 已复制！");
            }
            return true;
        }
    }

    /**
     * Rows of 项目列表 show the label, a texture and "name data". A tap passes the item to the
     * listener and closes the popup; a long press copies the name.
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
                image.image(JsBitmap.fromAppAssets(ctx, "com.mojang.minecraftpe", obj.texture));
            } else {
                String find = CmdParse.项目贴图.get(obj.name);
                if (find != null) {
                    image.image(JsBitmap.fromAppAssets(ctx, "com.mojang.minecraftpe", find));
                }
            }
            text = new JFTextView(lay);
            text.text(obj.name + " " + obj.data);
            text.size(12).color(fw.theme.item_text_color).gravity("居中");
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
                listener.onReturn(item);
                fw.playCloseSound();
                popup.dismiss();
            }
        }
    }

	/**
	 * Search field of 项目列表; it matches the query anywhere in the name or label, ignoring case.
	 */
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
    			// Every edit queues a search, so filtering runs off the UI thread. Only the
    			// finished result is posted back.
    			搜索线程.execute(new ItemSearchFilterTask(str, list, widget, adapter));
    		}

    		/**
    		 * All matches go into the shared 物品缓存 under its lock, then ItemSearchResultUpdater
    		 * updates the adapter on the UI thread. Example: "ston" matches "stone" and any label
    		 * containing "ston".
    		 */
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
                    String text = str.toString().toLowerCase();
                    synchronized(物品缓存) {
                        物品缓存.clear();
                        Item.物品 item;
                        for(int i = 0; i < list.size(); i++) {
                            item = (Item.物品)list.get(i);
                            if(item.name.toLowerCase().indexOf(text) != -1 || item.label.toLowerCase().indexOf(text) != -1) {
                                物品缓存.add(item);
                            }
                        }
                    }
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
                        synchronized(物品缓存) {
                        	if(adapter != null) {
                        	    adapter.update(物品缓存);
                            }
                            if(物品缓存.size() > 0) {
                                widget.color(fw.theme.other_search_text_found_color);
                            }else {
                                widget.color(fw.theme.other_search_text_notfound_color);
                            }
                        }
                    }
                }
    		}
        }

    /**
     * Search field of 数据列表; same flow as ItemSearchTextWatcher, matching id or label into 数据缓存.
     */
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
			搜索线程.execute(new DataSearchFilterTask(str, items, input, adapter));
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
				String text = str.toString().toLowerCase();
				synchronized(数据缓存) {
					数据缓存.clear();
					Item.数据 item;
					for(int i = 0; i < items.size(); i++) {
						item = (Item.数据)items.get(i);
						if(item.id.toLowerCase().indexOf(text) != -1
							|| item.label.toLowerCase().indexOf(text) != -1) {
							数据缓存.add(item);
						}
					}
				}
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
					synchronized(数据缓存) {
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
	}

    /**
     * Rows of 数据列表 show the label, "id data" and the info. A tap returns the item, writes its
     * label into the optional text view and closes the popup; a long press copies the id.
     */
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
    	public void onView(JFLinearLayout layout, int i, Object obj) {
    		final Item.数据 item = (Item.数据)obj;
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
				if(view != null) {
					view.setText(item.label);
				}
    			popup.dismiss();
    		}
    	}
    }
	
	
	/**
	 * Closes a popup with the hide sound; a null popup only plays the sound.
	 */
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
	
	
	/**
	 * The ✚ button of 项目多选 lists blocks and MC项目 for one pick, which is appended to the selection.
	 */
	class AddItemClickListener implements View.OnClickListener {
		private final JvArray data;
		private final JvAdapter adapter;

    	AddItemClickListener(JvArray data,JvAdapter adapter) {
    		this.data = data;
			this.adapter = adapter;
    	}
        @Override
        public void onClick(View v) {
			// A new combined list is built on each tap.
			ArrayList<Item.物品> 对象组 = new ArrayList<Item.物品>();
			对象组.addAll(MainActivity.方块);
			if(MainActivity.MC项目 != null) {
				对象组.addAll(MainActivity.MC项目);
			}
			项目列表(对象组, new AddItemReturnListener(data, adapter, 对象组));
			fw.playClickSound();
        }

        /**
         * Pushes the pick onto the shared selection and refreshes the adapter. Duplicates are not
         * filtered, so the same block can be added twice.
         */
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
				data.push(new Item.物品[]{object});
				adapter.update(data);
				cache.clear();
				fw.playClickSound();
			}
        }
    }
	
	
	/**
	 * Rows of the selection, each with a remove button; the button removes the entry at the row's
	 * index from the same array and redraws.
	 */
	class ItemMultiSelectAdapter extends JvAdapter {
		private final JvArray data;

    	ItemMultiSelectAdapter(JvArray array,JvArray data) {
    		super(array);
			this.data = data;
    	}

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
    			// The index was captured when the row was built; update(data) redraws, so the
    			// indexes follow the shortened array.
    			data.splice(cursor, 1);
    			ItemMultiSelectAdapter.this.update(data);
    			fw.playDeleteSound();
            }
        }
    }

	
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

			// Labels without a section sign name an icon file, "icon/" + label + ".png". Labels
			// with one are formatted text, shown from id plus label through gui.formHtml, with the
			// image hidden.
			if(obj.label.indexOf("§") == -1) {
				i.image(JsBitmap.fromAssets(ctx, "icon/" + obj.label + ".png"));
				t.text(" " + obj.label);
			} else {
				i.setVisibility(View.GONE);
				t.setText(gui.formHtml(obj.id.concat(obj.label)));
			}
			t.size(12).color(fw.theme.item_text_color).gravity("居中");
			t.params(gui.jz(-2, gui.hdp(40), "居中"));
			
			
			cell.setOnClickListener(new IconItemClickListener(obj, obj));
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
				// A waiting 图标监听 takes the icon; otherwise it is copied to the clipboard.
				if(图标监听 != null) {
					图标监听.onReturn(obj);
					fw.playSwitchSound();
				} else {
					// An id of "null" means the label is a character code: label "65" copies "A".
					if(item.id.equals("null")) {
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

			JFTextView info =  new JFTextView(cell);
			info.text(" " + obj.info);
			info.size(9).gravity("左中").color(0xff555555);
			info.bg(JsDraw.round(0xffeeeeee, 0));
			info.params(gui.jz(gui.wdp(500), -1, "居中"));

			JFLinearLayout jfcell = new JFLinearLayout(cell).o(0);
			JFEditText editText = new JFEditText(jfcell);
			editText.hint("输入数值...").hintColor(0xffaaaaaa);
			editText.color(0xffeeeeee).size(12).gravity("居中");
			editText.params(gui.jz(0, gui.hdp(1), gui.wdp(499), -1, "居中"));
			editText.bg(JsDraw.round(0xaa202020,0,0, gui.hdp(10), gui.hdp(10)));
			switch(obj.id) {
				case "type=":
					
					if(values.get(p1) != null) {
						String value = (String) values.get(p1);
						if (value != null && !value.isEmpty()) {
							
							String[] carr = value.split("=");
							// Example: "type=!zombie" fills "!zombie"; a bare "type=" splits to
							// one part and fills nothing.
							if (carr.length > 1 && !carr[1].isEmpty()) {
								editText.setText(carr[1]);
							}
							t.color(0xff00aa00);
							editText.color(0xffffff00);
						}
							
					}
					
					editText.on(new NameTextWatcher(editText, t, values, p1, obj, preview));
					editText.bg(JsDraw.round(0xaa202020,0,0, gui.hdp(10), 0));
					editText.params(gui.jz(gui.wdp(499)-gui.wdp(180), -1, "居中"));
					editText.hint("输入名称...");
					JFTextView choice_entity =  new JFTextView(jfcell);
					choice_entity.set("选择实体", 12, 0xff00ffff, "居中");
					choice_entity.bg(JsDraw.round(0xaa202020,0,0, 0, gui.hdp(10)));
					choice_entity.params(gui.jz(gui.wdp(1), 0, gui.wdp(180), -2, "居中"));
					choice_entity.on(new EntityPickClickListener(editText));

				break;
				case "scores=":
					JFEditText editText2 = new JFEditText(jfcell);
					editText.bg(JsDraw.round(0xaa202020,0,0, gui.hdp(10), 0));
					editText.params(gui.jz(0, gui.wdp(1), gui.wdp(499)-gui.wdp(250), -1, "居中"));
					editText.hint("记分板标签...");
					editText.on(new ScoreTagTextWatcher(editText2, t, editText, values, p1, obj, preview));
					editText2.hint("输入分数...").hintColor(0xffaaaaaa);
					editText2.color(0xffeeeeee).size(12).gravity("居中");
					editText2.params(gui.jz(gui.wdp(1), gui.hdp(1), gui.wdp(248), -1, "居中"));
					editText2.bg(JsDraw.round(0xaa202020,0,0, 0, gui.hdp(10)));
					if(values.get(p1) != null) {
						String value = (String) values.get(p1);
						if (value != null && !value.isEmpty()) {
							
							// Cuts the id and then the outer braces: "scores={kills=5}" gives
							// "kills=5", split into the tag "kills" and the score "5".
							String[] carr = value.substring(obj.id.length()).substring(1, value.substring(obj.id.length()).length()-1).split("=");
							if (carr.length > 1 && !carr[1].isEmpty()) {
								editText2.setText(carr[1]);
								if(!carr[0].isEmpty()){
									editText.setText(carr[0]);
									t.color(0xff00aa00);
								}
								editText2.color(0xffffff00);
							}
							
						}
							
					}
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

			/**
			 * Stores the id plus the text, then rebuilds the preview from every slot. Only entries
			 * with text after their first '=' are listed, so "r=5" shows and "r=" does not.
			 */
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
		 * 名称输入文本监听器
		 * 处理实体名称的输入，提供自动补全
		 */
		class NameTextWatcher implements TextWatcher {
			/**
			 * Same as ValueTextWatcher, plus completions from MainActivity.实体 for pure insertions
			 * or edits that begin at the start.
			 */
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
			/**
			 * Fills the name field with the picked entity id; the field's watcher then stores it.
			 */
			private final JFEditText input;
			EntityPickClickListener(JFEditText input) {
				this.input = input;
			}
			@Override
			public void onClick(View p1) {
				数据列表(null, MainActivity.实体, new EntityReturnListener(input));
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
			/**
			 * Tag field of the scores row; scoreInput is the field beside it.
			 */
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
				// "scores={kills=3}"; without both, the slot is emptied.
				values.set(pos, tag.isEmpty() || scoreValue.isEmpty() ? "" : item.id.concat("{").concat(tag).concat("=").concat(scoreValue).concat("}"));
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
			/**
			 * Score field; mirror of the tag watcher, with tagInput read for the tag.
			 */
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
				values.set(pos, tag.isEmpty() || scoreValue.isEmpty() ? "" : item.id.concat("{").concat(tag).concat("=").concat(scoreValue).concat("}"));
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
		
		/**
		 * Same rule as ConfirmAddListener: only the part from the preview's first '[' is sent, and
		 * the popup closes either way.
		 */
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
		/**
		 * Back button of 选择列表; it plays the hide sound even when the popup is null.
		 */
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

	/**
	 * Draws each dropdown entry: the label from the first field and, when present, the hint from
	 * the third. "生命值,health,PE暂不可用" shows the label and its hint; "设置,set" leaves the hint line
	 * empty.
	 */
	class DropDownViewWatcher implements JaSpinnerAdapter.OnViewWatcher<String> {
		@Override
		public void onView(ViewGroup parent, int pos, String data, boolean refresh) {
			String[] args = data.split(",");
			JFTextView tv = new JFTextView(parent);
			tv.set(args[0], 12, 0xFFFFFFFF, "居中");
			tv.bg(JsDraw.round(0x50EEEEEE, gui.hdp(10), gui.hdp(10), 0, 0));
			tv.params(gui.jz(gui.wdp(5), 2, gui.wdp(490), gui.hdp(35), "居中"));
			JFTextView show = new JFTextView(parent);
			if(args.length > 2) show.text(args[2]);
			show.size(8).color(0xFFFFFFFF).gravity("居中");
			show.bg(JsDraw.round(0x50EEEEEE, 0, 0, gui.hdp(10), gui.hdp(10)));
			show.params(gui.jz(gui.wdp(5), 0, gui.wdp(490), -1, "居中"));
		}
	}

	/**
	 * Same row layout and stored forms as ConditionListAdapter, "id=value" and
	 * "scores={tag=value}", used by 消息Json.
	 */
	class ConditionAdapter extends JvAdapter {
		private final Jvarr arr;
		private final JFTextView tiv;
		ConditionAdapter(List data, Jvarr arr, JFTextView tiv) {
			super(data);
			this.arr = arr; 
			this.tiv = tiv;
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
					if(arr.get(pos) != null) {    
						String s = (String) arr.get(pos);
						if(!s.isEmpty()) {
							String[] sps = s.split("=");
							if(sps.length > 1 && !sps[1].isEmpty())
								wje_value.setText(sps[1]);
							tv.color(0xFF00AA00); wje_value.color(0xFFFFFF00);
						} 
					}
					wje_value.on(new NameAutoCompleteWatcher(wje_value, tv, arr, pos, an, tiv));
					wje_value.bg(JsDraw.round(0xAA202020, 0, 0, gui.hdp(10), 0));
					wje_value.params(gui.jz(gui.wdp(499) - gui.wdp(180), -1, "居中"));
					wje_value.hint("输入名称...");
					JFTextView choice_entity = new JFTextView(item_ll);
					choice_entity.set("选择实体", 12, 0xFF00FFFF, "居中");
					choice_entity.bg(JsDraw.round(0xAA202020, 0, 0, 0, gui.hdp(10)));
					choice_entity.params(gui.jz(gui.wdp(1), 0, gui.wdp(180), -2, "居中"));
					choice_entity.on(new EntityPickClickListener(wje_value));
					break;
				case "scores=":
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
					if(arr.get(pos) != null) { 
						String s = (String) arr.get(pos);
						if(!s.isEmpty()) {
							// Score entries are stored as id + "{tag=value}", so the id is cut off
							// and then the outer braces. For example "scores={kills=5}" gives
							// "kills=5", then ["kills", "5"]. This needs both braces, which the
							// two score watchers write whenever the slot is not empty.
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
					if(this.arr.get(pos) != null) {    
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
		
		/**
		 * Picker for the type= row; the chosen id goes into the field, and its watcher stores it.
		 */
		class EntityPickClickListener implements View.OnClickListener {
			private final JFEditText wje;
			EntityPickClickListener(JFEditText wje) {this.wje = wje;}
			@Override
			public void onClick(View p1) {
				数据列表(null, MainActivity.实体, new EntityPickReturnListener(wje));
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
			/**
			 * Same preview rule as in ConditionListAdapter: only entries with text after '=' are
			 * listed.
			 */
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
		
		/**
		 * The type= field: completions from MainActivity.实体, plus the same storing and preview as
		 * ValuePreviewWatcher.
		 */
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
				if(s2.isEmpty() || s1.isEmpty()) {tv.color(0xFF555555); wje2.color(0xFFEEEEEE);}
				else {tv.color(0xFF00AA00); wje2.color(0xFFFFFF00);}
				// The typed text is the tag and wje holds the score, so the stored order is always
				// tag then value. For example, tag "kills" with score "5" is stored as
				// "scores={kills=5}"; without both, the slot is emptied.
				arr.set(pos, s1.isEmpty() || s2.isEmpty() ? "" : an.id.concat("{").concat(s1).concat("=").concat(s2).concat("}"));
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
		
		/**
		 * Score-field counterpart of ScoreTagWatcher: here wje holds the tag and the typed text is
		 * the score, which gives the same "scores={tag=value}" order.
		 */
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
				arr.set(pos, s1.isEmpty() || s2.isEmpty() ? "" : an.id.concat("{").concat(s1).concat("=").concat(s2).concat("}"));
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
	
}

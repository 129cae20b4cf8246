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

import java.util.ArrayList;
import java.util.List;

public class MainLayout {
    private GUI gui;
    private FW fw;
    private String 搜索记录 = "";
    private int 滚动位置 = 0;
    private JFTextView 预览视图;
    public Bitmap 花枝;
    ArrayList<Item.物品> 物品缓存 = new ArrayList<Item.物品>();
    ArrayList<Item.数据> 数据缓存 = new ArrayList<Item.数据>();
    EditText 特殊值视图;
    private Context ctx;
    private JFLinearLayout layout;
    private JwPopup 自动补全;
    public JoReturnListener<Item.数据> 图标监听;
    private JvPopup 图标窗口;
    public MainLayout(FW fw){
        this.gui=fw.gui;
        this.ctx=gui.getContext();
        this.fw=fw;
    }

    /**
     * Case-insensitive prefix test: true only when str starts with cmp. An empty cmp always
     * matches, and a null argument throws.
     */
    private boolean pz(String str, String cmp) {
        String s = str.toLowerCase();
        String t = cmp.toLowerCase();
        return s.indexOf(t) == 0;
    }
    /**
     * Does nothing while fw.autoFind is off. The key is read here, on the caller's thread, before
     * AutoCompleteTask runs on a new thread started for every call.
     */
    public void 自动补全窗口(EditText egt, List list){
        if (!fw.autoFind) return;
        String key = egt.getText().toString();
        // A null list closes a popup that is already open, but a task is still started.
        if (list==null && 自动补全 != null && 自动补全.isShowing()) 自动补全.dismiss();
        Thread t = new Thread(new AutoCompleteTask(key,list,egt));
        t.start();
    }

    public void 补全窗口(EditText egt, List list, String text) {
        // One JwPopup is reused across calls; only its content view is replaced each time.
        if (自动补全 == null) {
            自动补全 = new JwPopup();
        }


        JFLinearLayout l = new JFLinearLayout(ctx)
            .bg(0xFFEB768A)
            .o(0)
            .params(gui.jz(-1, -1));


        CompletionAdapter a = new CompletionAdapter(list, egt);

        ListView ls = new ListView(l.getContext());
        ls.setAdapter(a);
        ls.setDividerHeight(gui.hdp(4));
        ls.setLayoutParams(gui.jz(0, gui.hdp(5), 0, gui.hdp(5), gui.wdp(500), -2, "居中"));
        ls.setBackgroundColor(0);
        ls.setDivider(new ColorDrawable(0xff888888));
        ls.setDividerHeight(gui.hdp(2));
        l.addView(ls);


        // These listeners replace any focus or touch listener the EditText had before.
        egt.setOnFocusChangeListener(new FocusDismissListener(egt));


        egt.setOnTouchListener(new TouchDismissListener());

        自动补全.setWidth(gui.wdp(500));
        自动补全.setHeight(gui.hdp(120));
        // 0xffffff has alpha 0, so this background is fully transparent.
        自动补全.setBackgroundDrawable(new ColorDrawable(0xffffff));
        自动补全.setFocusable(false);
        自动补全.setContentView(l);

        自动补全.showAsDropDown(egt);
    }

    class FocusDismissListener implements View.OnFocusChangeListener {
        EditText egt;
        public FocusDismissListener(EditText egt) {
            this.egt = egt;
        }
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Closes only on real focus loss, not while the field is inside a layout pass.
            if (!hasFocus && !egt.isInLayout() && 自动补全 != null && 自动补全.isShowing()) 自动补全.finish();
        }
    }
    class TouchDismissListener implements View.OnTouchListener {
        public TouchDismissListener() {}
        @Override
        public boolean onTouch(View v, MotionEvent me) {
            if (自动补全 != null && 自动补全.isShowing()) 自动补全.finish();
            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // normally.
            return false;
        }
    }
    /**
     * 创建并初始化预览窗口。
     * 包括设置窗口的各种属性和样式。
     */
    public void 预览窗口() {
        JvPopup p = new JvPopup(ctx, "优先电话");
        p.setGravity("右上");
        // Touch is disabled so the preview overlay does not catch input meant for what lies under
        // it.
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
        // Null when the package or asset is missing; the view then keeps its default typeface.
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
        GUI.UiT(new ToastRunnable(gui, message));
    }

    /**
     * 更新预览视图的显示内容。
     *
     * @param 名字 要显示在预览视图上的字符串
     */
    public void 预览(String 名字) {
        try {
            String label = 名字;
            MCChar.setCharIcon(预览视图, label, 45, 45);
            // An empty name shrinks the view to 1x1 instead of removing it. A null name throws and
            // ends in the catch.
            if (label.isEmpty()) 预览视图.params(gui.jz(1, 1));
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

    class ScrollPositionListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Position 0 is never stored, so returning to the top keeps the last nonzero value.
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
        // Cleared first so that rebuilding into the same layout does not stack duplicate views.
        ll.removeAllViews();
        ll.gravity("居中");
        final ArrayList list = new ArrayList();
        JvAdapter ad = new CommandAdapter(MainActivity.指令, lis, dia);
        // The navigation bar is shown only when a callback is given. The empty third cell mirrors
        // the "<<" cell so the title stays centred.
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
            new JFTextView(bar)
                .set("", 12, fw.theme.navigation_bar_text_color, "居中")
                .bold(true)
                .params(gui.jz(gui.hdp(50), gui.hdp(50)));
        }
        JFEditText egt = new JFEditText(ll);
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
        // The restored position must be below the item count; after the list shrinks it falls back
        // to 0.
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
        // Checked before parsing; a null argument throws here instead of returning false.
        // Double.parseDouble also accepts forms such as "1e3", "NaN" and "Infinity".
        if (数据.isEmpty()) return false;
        try {
            Double.parseDouble(数据);
            return true;
        } catch (Exception err) {
            return false;
        }
    }

    private boolean isCoord(String buf) {
        if (buf.isEmpty()) return false;
        // A lone '^' or '~' counts as a relative coordinate. Otherwise at most one leading '^' or
        // '~' is stripped, so "~5" passes and "~~5" fails.
        if (buf.length() == 1 && (buf.charAt(0) == '^' || buf.charAt(0) == '~')) return true;
        try {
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
        // Any space rejects the value. Examples: "~" true, "^-2.5" true, "12" true, "~a" false.
        if (buf.isEmpty() || buf.indexOf(" ") != -1) return false;
        boolean 挠 = buf.length() == 1;
        switch (buf.charAt(0)) {
            case '~': //半角波浪线
                return 挠 ? true : isNumber(buf.substring(1));
            case '^':
                return 挠 ? true : isNumber(buf.substring(1));
            case '～': //全角波浪线
                // The full-width tilde only shows a hint. It then falls through to isNumber, which
                // rejects it.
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
        try {

            // Without a callback this is a normal edit, and the shortcut bar is set up first.
            if(lis == null) fw.快捷栏(layout);
            Jvarr mon;
            if (arr == null) {
                // A new edit gets a fresh argument array sized to item.parse. Passing arr edits
                // that same object in place.
                mon = new Jvarr<>(item.parse.length);
                mon.setOnlyChangedMonitor(true);
            } else { //编辑
                mon = arr;
            }
            ArrayList<Item.数据> list = new ArrayList<>();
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
        ll.removeAllViews();
        String l = "  " + item.label + "  ";
        JFTextView txt = new JFTextView(ll);
        // The two-space padding on each side makes any label longer than 5 characters exceed 9.
        // Example: "abcdef" becomes "  abcdef  " (10), which is split at index 5 into "  abc  \n
        // def  ".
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

    private int randcolor() {
        return Color.rgb(
            JsMath.random(150, 255), //R
            JsMath.random(150, 255), //G
            JsMath.random(150, 255) //B
        );
    }

    class CloseEditClickListener implements View.OnClickListener {
        private final JvPopup dia;
        CloseEditClickListener(JvPopup dia) {
            this.dia = dia;
        }
        @Override
        public void onClick(View v) {
            if (dia != null) dia.dismiss();
            // The empty string shrinks the preview; clearing 图标监听 stops icon picks from reaching
            // the closed editor.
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
        ll.removeAllViews();
        final Point 图标参数 = new Point();
        JFLinearLayout 导航栏 = new JFLinearLayout(ll)
            .o(0)
            .w(gui.wdp(-2))
            .h(gui.hdp(fw.theme.write_navigation_bar_height))
            .gravity("下中")
            .bg(fw.theme.write_navigation_bar_bg);
        JFTextView 隐藏按钮 = new JFTextView(导航栏);
        // The hide icon is drawn only when there is no callback.
        if (lis == null) 隐藏按钮.bg(DrawPng.hide(fw.theme.write_navigation_bar_text_color));
        隐藏按钮.params(gui.jz(gui.hdp(40), gui.hdp(40)))
            .on(new CloseClickListener2(lis, dia, ll, array, item, mon, list));
        JFTextView 收藏按钮 = new JFTextView(导航栏)
            .w(gui.hdp(40))
            .h(gui.hdp(40));
        dia.setMovePopupView(new JFTextView(导航栏)
            .set(item.label, 12, fw.theme.write_navigation_bar_text_color, "中下")
            .bold(true)
            .params(gui.jz(gui.wdp(600) - gui.hdp(160), gui.hdp(40))));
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
        // A theme background takes priority. Otherwise the animated background is drawn only
        // outside safe mode.
        if (fw.theme.write_window_bg != null) {
            cle.bg(fw.theme.write_window_bg);
        } else {
            if (!FW.safeMode) {
                jvpostdraw.startDrawAutoDestroy(cle, 0);
            }
        }
        CommandListAdapter ad = new CommandListAdapter(item.info,item,mon,list,array);


        ListView lv = new ListView(ctx);
        lv.setAdapter(ad);
        lv.setLayoutParams(gui.jz(gui.wdp(600), gui.hdp(300)));
        lv.setDivider(new ColorDrawable(0));
        lv.setDividerHeight(gui.hdp(20));
        lv.setBackgroundColor(0x40999999);
        cle.addView(lv);

        // Both buttons are wired only now, because their handlers need mon. ContentChangeListener
        // updates them whenever mon changes.
        确定按钮.on(new CopyOrConfirmClick(mon,lis,dia));
        收藏按钮.on(new FavoriteClick(收藏按钮, mon,item));
        
        mon.setOnContentListener(new ContentChangeListener(lis,确定按钮,收藏按钮,图标参数));
    }

    /**
     * True if any history entry contains s, stopping at the first hit. An empty s matches whenever
     * the history has an entry.
     */
    static boolean indexOf(String s) {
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
        final StringBuilder sb = new StringBuilder();
        sb.append("§a").append(arr.get(0));
        for (int i = 1;i < arr.length;i++) {
            // The string concatenation turns null into "null", so both null and empty arguments
            // are marked with §4. Example: ["give", "@p", null] gives "§agive §a@p §4null  ".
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
        // The stored value is loaded before ItemTextWatcher is attached, so loading it does not
        // trigger the watcher.
        if (arr.get(i)!=null) egt.text(arr.get(i));
        egt.params(gui.jz(gui.wdp(320), -1, "居中"))
            .bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0))
            .on(new ItemTextWatcher(egt, list, arr, i, txt, tv2, label));
        tv2.set(label, 12, fw.theme.write_item_edit_text_color, "居中")
            .bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)))
            .params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"))
            .on(new ClearItemClickListener(tv2, list, egt));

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


}

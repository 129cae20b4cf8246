package feis.kuyi6430.code;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.View;
import android.widget.CheckBox;
import feis.kuyi6430.en.grap.draw.JsDraw;
import feis.kuyi6430.en.grap.fast.JFEditText;
import feis.kuyi6430.en.grap.fast.JFLinearLayout;
import feis.kuyi6430.en.grap.fast.JFTextView;
import feis.kuyi6430.en.grap.view.JvAdapter;
import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.math.array.Jvarr;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainLayout {
	
	//数据逻辑
	class CommandListAdapter extends JvAdapter{
		private final Item.ItemCommand zl;
		private final Jvarr ja;
		private final ArrayList entity;
		private final JvArray 记录;
		CommandListAdapter(Item.ItemCommand zl,Jvarr ja,ArrayList entity,JvArray 记录) {
			this.zl = zl;
			this.ja = ja;
			this.entity = entity;
			this.记录 = 记录;
		}
		/**
		 * The keyboard for coordinates accepts "~" for relative and "^" for view-relative values
		 * along with digits, '.' and '-'. The phone input type only picks the keyboard;
		 * getAcceptedChars filters what is typed.
		 */
		class CoordKeyListener extends NumberKeyListener{

			@Override
			protected char[] getAcceptedChars() {
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','.','-','~','^'};
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

		}
		/**
		 * On every edit, the whole text is written to position pos. The title turns to the "unset"
		 * color while the value is empty.
		 */
		class EditTextWatcher implements TextWatcher{
			Jvarr ja;
			int pos;
			JFTextView tv;
			EditTextWatcher(Jvarr ja,int pos,JFTextView tv) {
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
		class IconButtonClickListener implements View.OnClickListener{
			JFEditText wje2;
			IconButtonClickListener(JFEditText wje2) {
				this.wje2 = wje2;
			}
			@Override
			public void onClick(View v) {
				wje2.getText().toString();
				数据图标();
			}
		}
		/**
		 * Accepts digits, '.', '-' and 'L' for numeric values. No other characters can be entered.
		 */
		class LongKeyListener extends NumberKeyListener{

			@Override
			protected char[] getAcceptedChars() {
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '.','-','L'};
			}
			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

		}
		class CoordValueKeyListener extends NumberKeyListener{

			@Override
			protected char[] getAcceptedChars() {
				return new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','.','-','~','^'};
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}

		}
		/**
		 * Behaves the same as EditTextWatcher: it stores the full text at pos on each change and
		 * recolors the title.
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
		/**
		 * p2 is the parameter index into ja, zl.parse and zl.def, and p3 is the label shown in the
		 * title.
		 */
		@Override
		public void onView(JFLinearLayout p1, int p2, String p3) {		
			// Concatenation turns a null label into the text "null" instead of throwing.
			final String pd = p3+"";
			try {
				JFTextView wjt = new JFTextView(p1);
				wjt.set(" "+pd+":",12,Color.RED,"左中");
				wjt.bg(JsDraw.round(fw.theme.write_item_title_bg_color, gui.hdp(10), gui.hdp(10), 0, 0));
				wjt.params(gui.jz(gui.wdp(500), gui.hdp(30), "居中"));
				// The parameter type is looked up by the row position. A p2 outside zl.parse
				// throws and is handled by the catch at the end.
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
						wje.on(new BoolValueListener(wjt,ja,p2));
						
						CheckBox ck = new CheckBox(ctx);
						ck.setTextSize(12);
						// Only the exact string "true" checks the box. Any other stored value
						// shows as off. An unset value is stored as "false".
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
						ck.setOnCheckedChangeListener(new BoolCheckListener(ja,p2,wje,wjt));
						wjl.addView(ck);
						break;}
					case "数值":{
						JFEditText wje = new JFEditText(p1);
						wje.hint("输入值...").hintColor(fw.theme.write_item_edit_hint_color);
						// A stored value is shown only when present. An unset numeric value stays
						// null until the first edit.
						wje.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(ja.get(p2)!=null){
							wje.text(ja.get(p2));
						}
						wje.params(gui.jz(gui.wdp(500), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0,0,gui.hdp(10),gui.hdp(10)));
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
						wje.on(new CoordTextWatcher(ja,p2,wjt,wje));
						break;}
					case "指令":{
						// A command row always shows zl.cmd and overwrites any value already
						// stored at this position.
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
						CoordKeyListener kl = new CoordKeyListener();
						JFLinearLayout wjl = new JFLinearLayout(p1);
						wjl.o(0);
						wjl.params(gui.jz(gui.wdp(500), -1, "居中"));
						// xyz 随输入变化，xyz2 变化时写回参数
						Jvarr xyz = new Jvarr<>();
						Jvarr xyz2 = new Jvarr<>();
						// A missing coordinate is stored as "~ ~ ~" so the value always splits
						// into three parts. For example, "~ ~2 ~-1" splits into "~", "~2" and
						// "~-1". Both copies start from the same parts, and the x, y and z boxes
						// read index 0, 1 and 2.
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
						// The three boxes share the 500 row width: x is 163, y is 1 plus 170, and
						// z is 1 plus 163, which totals 498.
						wjx.params(gui.jz(gui.wdp(163), -1, "居中"));
						wjx.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wjx.setKeyListener(kl);
						wjx.on(new CoordXWatcher(xyz,ja,p2,wjx,xyz2));
						
						JFEditText wjy = new JFEditText(wjl);
						wjy.hint("y...").hintColor(fw.theme.write_item_edit_hint_color);
						wjy.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(xyz.get(1)!=null){
							wjy.text(xyz.get(1));
						}
						wjy.params(gui.jz(gui.wdp(1), 0, gui.wdp(170), -1, "居中"));
						wjy.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, 0));
						wjy.setKeyListener(kl);
						wjy.on(new CoordYWatcher(xyz,ja,p2,wjy,xyz2));
						
						JFEditText wjz = new JFEditText(wjl);
						wjz.hint("z...").hintColor(fw.theme.write_item_edit_hint_color);
						wjz.size(12).gravity("居中").color(fw.theme.write_item_ok_text_color);
						if(xyz.get(2)!=null){
							wjz.text(xyz.get(2).toString());
						}
						wjz.params(gui.jz(gui.wdp(1), 0, gui.wdp(163), -1, "居中"));
						wjz.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjz.setKeyListener(kl);
						wjz.on(new CoordZWatcher(xyz,ja,p2,wjz,xyz2));
						// Only xyz2 has a content listener, so the stored parameter is rebuilt
						// from xyz2 and not from xyz.
						xyz2.setOnContentListener(new CoordContentMonitor(xyz2,ja,p2,wjt));
						break;}
					case "实体":{
						数据视图(p1,wjt,"输入实体id...","选择",MainActivity.实体,p2,ja);
						break;}
					// 对象在玩家之外还可选实体
					case "对象":
						// Falls through into the player case. The entities are added to the
						// adapter's own entity list, not a fresh one, so the list built below
						// holds players first, then every entity gathered so far.
						entity.addAll(MainActivity.实体);
					case "玩家":{
						ArrayList list = new ArrayList<>();
						list.addAll(MainActivity.玩家);
						list.addAll(entity);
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
						// An unset item or block value is written as "0" before it is shown, so
						// the box never starts empty.
						if(ja.get(p2)==null){
							ja.set(p2,"0");
						}
						wje.text(ja.get(p2));
						wje.params(gui.jz(gui.wdp(500), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0,0,gui.hdp(10),gui.hdp(10)));
						wje.setInputType(InputType.TYPE_CLASS_NUMBER);
						wje.on(new PlainTextWatcher(ja,p2,wjt));
						
						// Keeps the most recently built item or block value box in 特殊值视图,
						// replacing any earlier one.
						特殊值视图 = wje;
						break;}
					case "项目":{
						ArrayList list = new ArrayList<>();
						list.addAll(MainActivity.项目);
						list.addAll(MainActivity.方块);
						// MC项目 can be null, so it is added only when present. The list order is
						// items, then blocks, then MC items.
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
						wje.on(new AutoCompleteWatcher(wje,list,wjt,ja,p2));
						
						JFTextView wjt2 = new JFTextView(wjl);	
										
						wjt2.set("选择",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"));
						wjt2.on(new ListPickClick(list,wje,p2,zl,ja));
						// The copied text is fixed when the row is built. An unset value copies as
						// "null".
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
						wje.on(new BlockAutoCompleteWatcher(wje,wjt,ja,p2));
						
						JFTextView wjt2 = new JFTextView(wjl);							
						wjt2.set("选择",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 0, -2, -2, "居中"));
						wjt2.on(new BlockPickClick(wje,p2,zl,ja));
						// As above, the copied text is captured at build time.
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
							wjt5.setText(MCChar.getCharIcon(ctx,wje.getText().toString(),50,50));
						}
						wje.params(gui.jz(0,2,gui.wdp(380), -1, "居中"));
						wje.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, gui.hdp(10), 0));
						wje.on(new MessageInsertWatcher(ja,p2,wjt,wjt5));
						
						JFTextView wjt2 = new JFTextView(wjl);	
										
						wjt2.set("插入",12,fw.theme.write_item_edit_text_color,"居中");
						wjt2.bg(JsDraw.round(fw.theme.write_item_edit_bg_color, 0, 0, 0, gui.hdp(10)));
						wjt2.params(gui.jz(gui.wdp(1), 2, -2, -2, "居中"));
						wjt2.on(new IconButtonClickListener(wje));
						// Each message row replaces 图标监听, so only the most recently built message
						// row gets the picked icon.
						图标监听 = new CharPickerReturnListener(wje,ja,p2,wjt);
						break;}
					case "记分运算符":{
						数据视图(p1,wjt,"输入符号...","选择",MainActivity.记分符,p2,ja);
						break;}
					case "记分准则":{
						String[] ss = {"虚拟值,dummy,用指令设置分数",
							"生命值,health,PE暂不可用",
							"击杀数,totalKillCount,PE暂不可用",
							"杀人数,playerKillCount,PE暂不可用",
							"死亡数,deathCount,PE暂不可用"};
						下拉列表(p1,ss,ja,p2,"dummy",new ScoreRuleListener(ja,p2,wjt));
						break;}
					case "记分位置":{
						String[] ss = {"列表,list,暂停界面的玩家列表中显示",
							"玩家头顶,belowname,PE暂时不可用",
							"屏幕边缘,sidebar,右边屏幕中部",};
						下拉列表(p1,ss,ja,p2,"list",new ScorePosListener(ja,p2,wjt));
						break;}
					case "记分操作":{
						String[] ss = {"设置,set","增加,add,加分","移除,remove,减分"};
						下拉列表(p1,ss,ja,p2,"set",new ScoreOpListener(ja,p2,wjt));
						break;}
					case "增减模式":{
						// The "不设置" entry has a single space as its second part, not an empty
						// string.
						String[] ss = {"递增,ascending","递减,descending","不设置, "};
						下拉列表(p1,ss,ja,p2,"ascending",new CountModeListener(ja,p2,wjt));
						break;}
					case "消息类型":{
						String[] ss = {"大标题,title","副标题,subtitle","活动栏,actionbar"};
						下拉列表(p1,ss,ja,p2,"title",new TitleTypeListener(ja,p2,wjt));
						break;}
					case "时间类型":{
						String[] ss = {"设置时间,set","增加时间,add,加18000是半天"};
						下拉列表(p1,ss,ja,p2,"set",new TimeTypeListener(ja,p2,wjt));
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
						// As above, the copied text is captured at build time.
						wjt2.on(textCopy(ja.get(p2)+""));
						break;}
					case "复制原则":{
						String[] ss = {"替换,replace","面罩,masked"};
						下拉列表(p1,ss,ja,p2,"replace",new ReplaceRuleListener(ja,p2,wjt));
						break;}
					case "填充模式":{
						数据视图(p1,wjt,"输入填充模式...","选择",MainActivity.填充模式,p2,ja);
						break;}
					case "放置规则":{
						String[] ss = {"替换,replace","破坏,destroy,原有方块破坏并掉落","保留,keep,有方块则忽略"};
						下拉列表(p1,ss,ja,p2,"replace",new PlaceRuleListener(ja,p2,wjt));
						break;}
					case "放置原则":{
						String[] ss = {"标准,normal","强制,force","移动,move"};
						下拉列表(p1,ss,ja,p2,"normal",new PlaceModeListener(ja,p2,wjt));
						break;}
					case "冒险规则":{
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
												// The subindexOf check keeps a block from being
												// pushed twice when this row is built again over the
												// same 记录. Names in the JSON that match no entry in
												// 方块 are skipped.
												if(!((JvArray) 记录.get(0)).subindexOf(MainActivity.方块.get(j).name)){
													((JvArray) 记录.get(0)).push(new Item.ItemObject[] {MainActivity.方块.get(j)});
												}
											}
										}
									}
								} catch (Exception err) {
								}
							}
							// The box is checked and clickable only when at least one block is
							// recorded. Blocks are added through the text view's click listener,
							// not by ticking the box.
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
								PlaceRuleCheckListener 容 = new PlaceRuleCheckListener(记录, ck, ja, p2, wjt, wjt2);
								ck.setOnCheckedChangeListener(容);
								wjt2.on(new PlaceRuleClickListener(记录, ck, 容,wjt2));					
											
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
												// Same as the place rule, but it reads
												// "minecraft:can_destroy" and fills slot 1 of 记录.
												if(!((JvArray) 记录.get(1)).subindexOf(MainActivity.方块.get(j).name)){
													((JvArray) 记录.get(1)).push(new Item.ItemObject[] {MainActivity.方块.get(j)});
												}
											}
										}
									}
								} catch (Exception err) {
								}
							}
							// As above: checked and clickable only when slot 1 holds a block.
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
										BreakRuleCheckListener 容2 = new BreakRuleCheckListener(记录, ck2, ja, p2, wjt, wjt4);
										ck2.setOnCheckedChangeListener(容2);
										wjt4.on(new BreakRuleClickListener(记录, ck2, 容2,wjt4));
										break;}
					case "游戏模式":{
						String[] ss = {"创造,1","生存,0","冒险,2","生存,survival,英文单词id","创造,creative,英文单词id","冒险,adventure,英文单词id","默认,default,英文单词id"
							,"生存,s,英文头字母id","创造,c,英文头字母id","冒险,a,英文头字母id","默认,d,英文头字母id"};
						下拉列表(p1,ss,ja,p2,"1",new GameModeListener(ja,p2,wjt));
						break;}
					case "时间阶段":{
						String[] ss = {"白天,day","午夜,midnight","晚上,night","正午,noon","清晨,sunrise","黄昏,sunset"};
						下拉列表(p1,ss,ja,p2,"day",new TimePhaseListener(ja,p2,wjt));
						break;}
					case "检测模式":{
						String[] ss = {"面罩,masked","全部,all"};
						下拉列表(p1,ss,ja,p2,"masked",new DetectModeListener(ja,p2,wjt));
						break;}
					case "难度模式":{
						String[] ss = {"和平,peaceful,无趣的世界，适合经营","简单,easy,自动回血，怪少会饥饿","普通,normal,刷怪略多，易饥饿","困难,hard,刷怪特多，极易饥饿，僵尸会破门"
							,"和平,p,英文id简写","简单,e,英文id简写","普通,n,英文id简写","困难,h,英文id简写"};
						下拉列表(p1,ss,ja,p2,"peaceful",new DifficultyListener(ja,p2,wjt));
						break;}
					case "时间查询":{
						String[] ss = {"白天时间,daytime","游戏时间,gametime","白天,day"};
						下拉列表(p1,ss,ja,p2,"gametime",new TimeQueryListener(ja,p2,wjt));
						break;}
					case "能力":{
						String[] ss = {"飞行,mayfly,生存可用","禁言,mute,发送消息","世界建筑师,worldbuilder"};
						下拉列表(p1,ss,ja,p2,"mayfly",new AbilityListener(ja,p2,wjt));
						break;}
					case "装备类型":{
						String[] ss = {"头盔,slot.armor.head","胸甲,slot.armor.chest","护腿,slot.armor.legs","靴子,slot.armor.feet","武器,slot.weapon,仅玩家可用"};
						下拉列表(p1,ss,ja,p2,"slot.armor.head",new ArmorTypeListener(ja,p2,wjt));
						break;}
					case "标题操作":{
						String[] ss = {"清除,clear","重置,reset"};
						下拉列表(p1,ss,ja,p2,"clear",new TitleOpListener(ja,p2,wjt));
						break;}
					// 可忽略的参数默认为空格，之后与字符参数共用输入框
					case "可忽略":
						// Falls through into the text case, so an optional parameter gets the same
						// input box. An unset value becomes a single space rather than staying
						// null.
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
						// Unknown types show the default from zl.def and overwrite the stored
						// value, so anything entered earlier at this position is replaced.
						通用显示(p1, zl.def[p2]);
						ja.set(p2,zl.def[p2]);
						wjt.color(fw.theme.write_item_title_text_color);
					}
				}
				// Empty values keep the color set above, which is red from the title or whatever a
				// watcher applied. Filled values switch to the title color.
				if(ja.isEmpty(p2)){
				}else{
					wjt.color(fw.theme.write_item_title_text_color);
				}
			} catch (Exception e) {
				// Any exception while building the row is passed on with an empty message. Views
				// added before the failure stay in p1.
				gui.bc("",e);
		}
		}
	}
}

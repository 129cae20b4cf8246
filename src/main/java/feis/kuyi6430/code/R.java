package feis.kuyi6430.code;

public final class R {
	public static final class attr {
	}
	public static final class drawable {
		public static final int ad=0x7f020000;
		public static final int back=0x7f020001;
		public static final int bg=0x7f020002;
		public static final int bg2=0x7f020003;
		public static final int command_item_left=0x7f020004;
		public static final int command_item_right=0x7f020005;
		public static final int edit_item_bg=0x7f020006;
		public static final int exit=0x7f020007;
		public static final int ic_launcher=0x7f020008;
		public static final int icon=0x7f020009;
		public static final int icon_tz=0x7f02000a;
		public static final int item_bg=0x7f02000b;
		public static final int kb_b=0x7f02000c;
		public static final int kb_w=0x7f02000d;
		public static final int loading=0x7f02000e;
		public static final int ma_b=0x7f02000f;
		public static final int ma_w=0x7f020010;
		public static final int navigation_bar_bg=0x7f020011;
		public static final int notes_bg=0x7f020012;
		public static final int other_navigation_bar_bg=0x7f020013;
		public static final int page_selected_bg=0x7f020014;
		public static final int page_unselected_bg=0x7f020015;
		public static final int prog=0x7f020016;
		public static final int search_command_bg=0x7f020017;
		public static final int te_b=0x7f020018;
		public static final int te_w=0x7f020019;
	}
	public static final class id {
		public static final int Qun=0x7f070009;
		public static final int Zanzhu=0x7f07000a;
		public static final int image_ad=0x7f070008;
		public static final int mainLinearLayout1=0x7f070000;
		public static final int main_01=0x7f070005;
		public static final int main_02=0x7f070006;
		public static final int main_03=0x7f07000b;
		public static final int main_id=0x7f070001;
		public static final int main_setting=0x7f070004;
		public static final int main_update=0x7f070007;
		public static final int map_import=0x7f070002;
		public static final int map_out=0x7f070003;
		public static final int notify_ayout=0x7f07000d;
		public static final int notify_exit=0x7f070011;
		public static final int notify_icon=0x7f07000c;
		public static final int notify_kb=0x7f07000f;
		public static final int notify_mah=0x7f070010;
		public static final int notify_time=0x7f07000e;
		public static final int setting_back=0x7f070015;
		public static final int setting_kb=0x7f070013;
		public static final int setting_mah=0x7f070014;
		public static final int setting_time=0x7f070012;
		public static final int settings_sb=0x7f070017;
		public static final int settings_sbt=0x7f070016;
	}
	public static final class layout {
		public static final int main=0x7f030000;
		public static final int notify=0x7f030001;
		public static final int settings=0x7f030002;
	}
	public static final class raw {
		public static final int delete=0x7f040000;
		public static final int main_bye=0x7f040001;
		public static final int main_hide=0x7f040002;
		public static final int main_menu=0x7f040003;
		public static final int main_move=0x7f040004;
		public static final int main_open=0x7f040005;
		public static final int open_edit=0x7f040006;
		public static final int switch_page=0x7f040007;
		public static final int wooden_door_close=0x7f040008;
		public static final int wooden_door_open=0x7f040009;
	}
	public static final class string {
		public static final int app_name=0x7f050000;
		public static final int app_theme=0x7f050002;
		public static final int tile_label=0x7f050001;
	}
	public static final class style {
		public static final int AppTheme=0x7f060000;
	}
}

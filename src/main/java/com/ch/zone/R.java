package com.ch.zone;

public final class R {
	public static final class anim {
		public static final int ch_anim_rotate_cycle=0x7f040000;
	}
	public static final class drawable {
		public static final int ch_dialog_loading_bg=0x7f020129;
		public static final int ch_dialog_progress=0x7f02012a;
		public static final int ch_progress_horizontal=0x7f02012b;
		public static final int ch_progress_horizontal_bg=0x7f02012c;
		public static final int ch_progress_horizontal_progress=0x7f02012d;
		public static final int ch_zone_web_back=0x7f02012e;
		public static final int ch_zone_web_close=0x7f02012f;
		public static final int ch_zone_web_go=0x7f020130;
		public static final int ch_zone_web_refresh=0x7f020131;
	}
	public static final class id {
		public static final int ch_dialog_loading_pb=0x7f0c01bb;
		public static final int ch_web_back=0x7f0c01b6;
		public static final int ch_web_close=0x7f0c01b3;
		public static final int ch_web_container=0x7f0c01b8;
		public static final int ch_web_go=0x7f0c01b5;
		public static final int ch_web_layout=0x7f0c01b7;
		public static final int ch_web_operator_bar=0x7f0c01b2;
		public static final int ch_web_progress=0x7f0c01b9;
		public static final int ch_web_progress_img=0x7f0c01ba;
		public static final int ch_web_refresh=0x7f0c01b4;
	}
	public static final class layout {
		public static final int ch_zone_activity_proxy_web=0x7f03009b;
		public static final int ch_zone_dialog_loading=0x7f03009c;
	}
	public static final class style {
		public static final int ch_base_style=0x7f060000;
		public static final int ch_no_bg_style=0x7f060001;
		public static final int ch_style_horizontal_progress=0x7f060002;
	}
}

package com.midera.kart2.resources;

public final class R {

	public static final class drawable {
		public static final int large_icon = 0x7f02011d;
		public static final int anp_notification_icon = 0x7f020053;
	}
	
	public static final class raw {
		public static final int alert = 0x7f060000;
	}

	public static final class string {
		public static final int app_name = 0x7f0700bf;
	}
}

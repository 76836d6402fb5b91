package com.renviza.util;

public final class R$id {
	public R$id() {
	}

	public static final int notification_content_view_progress;
	public static final int notification_content_view_text_progress;
	public static final int notification_content_view_text_title;
	static {
		notification_content_view_progress = 2131624182;
		notification_content_view_text_progress = 2131624181;
		notification_content_view_text_title = 2131624180;
	}
}

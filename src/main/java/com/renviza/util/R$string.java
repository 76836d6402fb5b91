package com.renviza.util;

public final class R$string {
	public R$string() {
	}

	public static final int down_soft_complete;
	public static final int down_soft_notice_path;
	public static final int down_soft_notice_titile;
	static {
		down_soft_complete = 2131099650;
		down_soft_notice_path = 2131099649;
		down_soft_notice_titile = 2131099648;
	}
}

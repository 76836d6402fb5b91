package com.renviza.util;

public final class R$style {
	public R$style() {
	}

	public static final int AppBaseTheme = 2131165184;
	public static final int AppTheme = 2131165185;
}

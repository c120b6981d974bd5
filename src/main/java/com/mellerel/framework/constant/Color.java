/*
 * Holds packed ARGB color ints for the views, plus one String constant, ICON_QUEUE_LOADING, that
 * is a name rather than a color; every member is static final.
 */
package com.mellerel.framework.constant;

public final class Color {

	public static final int QUEUE_THEME_COLOR=0xfff5a623;
	public static final int QUEUE_BACKGROUND=0xfff4f6f8;

	public static final int QUEUE_TEXT_COLOR=0xff4a4a4a;

	public final static int QUEUE_TITLE_BLACK_COLOR = 0xff666666;

	public final static int TEXT_TIP = 0xffcdccce;


	public static final String ICON_QUEUE_LOADING ="ic_queue_loading";

	public static final int BACKGROUND_GRAY = 0xfff5f5f5;
	/**
	 * Equals -1 as an int, the value DrawableUtils.newSelector(int, int, int, int) treats as no
	 * color.
	 */
	public static final int WHITE = 0xffffffff;//白色

	public static final int FORGOT_PASSWORD_BUTTON_NORMAL = 0xfff9a11b;

	/**
	 * 按钮错误提示颜色
	 */
	public static final int ERROR_HINT_CYAN = 0xff79bd9a;

	/** 左右切换按钮被选择时文字颜色 */
	public static final int LEFT_BUTTON_SELECTED = 0xffff680f;

	/** 公告title */
	public static final int ANNOUN_TITLE = 0xffff680f;
}

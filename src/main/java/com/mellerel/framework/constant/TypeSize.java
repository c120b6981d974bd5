/*
 * Holds integer text sizes whose names end in SP; the values run from 10 for tips and icon text to
 * 14 for buttons.
 */
package com.mellerel.framework.constant;

public class TypeSize {
    public static final int BUTTON_SIZE_SP = 14;
    public static final int BUTTON_HINT_SIZE_SP = 14;
    public static final int TEXT_BUTTON_SIZE_SP = 14;
    public static final int CONTENT_TEXT_SIZE_SP = 12;

    /** 按钮下的提示 */
    public static final int TIPS_SIZE_SP = 10;
    /** icon文字的大小 */
    public static final int ICON_TEXT_SIZE_SP = 10;
    /** 用于包含语言较长的文本字体*/
    public static final int TEXT_BUTTON_SIZE_SP_MIN = 12 ;
}

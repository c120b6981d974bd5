/*
 * GradientDrawable backgrounds with rounded corners: a bordered outline, a solid fill, or a fill
 * with separate radii per corner. All sizes are in pixels; only the two-argument constructor
 * converts from dp.
 */
package com.mellerel.framework.constant;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

/**
 * 圆角背景
 */
public class RoundCorner extends GradientDrawable {

    /** 圆角边框: 圆角半径, 边框宽度, 边框颜色 */
    public RoundCorner(int corner, int width, int color) {
        setCornerRadius(corner);
        setStroke(width, color);
    }

    /** 默认2dp圆角的纯色背景 */
    public RoundCorner(Context context, int color) {
        // Converts 2 dp to pixels for the current screen density.
        this(context, color, LayoutUtils.dip2px(context, 2));
    }

    public RoundCorner(Context context, int color, int corner) {
        setColor(color);
        setCornerRadius(corner);
    }

    /** 各角分别设置: 左上、右上、右下、左下各两个值 */
    public RoundCorner(int color, float[] corners) {
        setColor(color);
        setCornerRadii(corners);
    }
}

/*
 * Builds a horizontal gray bar holding two equal-width white-text buttons, each on its own rounded
 * background selector, with setters for each button's label, click listener, visibility and
 * selected state. Both buttons are created in the constructor and kept in fields, so any setter
 * works once construction returns.
 */
package com.mellerel.framework.constant.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.Color;
import com.mellerel.framework.constant.DrawableUtils;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.TypeSize;

public class SmallBtnLayout extends LinearLayout {
	private Button mLeftButton;
	private Button mRightButton;

	public SmallBtnLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The left button gets no margin; the right one gets a 30dp left margin, which becomes the
		// gap between the two.
		mLeftButton = createButton(context,
				DrawableUtils.newSelector(new RoundCorner(context,
						0xFFF9A11B), new RoundCorner(context, Color.LEFT_BUTTON_SELECTED)),
				0 );
		mRightButton = createButton(context, DrawableUtils.newSelector(
				new RoundCorner(context, 0xFF79BD9A), new RoundCorner(context,
						0xFF79BD9A), null, new RoundCorner(context,
						0xFF79BD9A)), LayoutUtils.dip2px(context, 30));
		addView(mLeftButton);
		addView(mRightButton);
		setBackgroundColor(Color.BACKGROUND_GRAY);
		setOrientation(HORIZONTAL);
	}

	private Button createButton(Context context, Drawable drawable,
			int leftMargin) {
		Button button = new Button(context);
		button.setTextColor(Color.WHITE);
		button.setTextSize(TypeSize.BUTTON_SIZE_SP);
		button.setMaxHeight(LayoutUtils.dip2px(context, 32));
		// Long labels wrap to at most two lines and are cut with an ellipsis at the end.
		button.setMaxLines(2);
		button.setEllipsize(TextUtils.TruncateAt.END);
		button.setBackgroundDrawable(drawable);
		button.setPadding(0, 0, 0, 0);
		button.getPaint().setFakeBoldText(true);
		// Width 0 with weight 1 splits the row's free width evenly between the visible buttons;
		// height is fixed at 28dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LayoutUtils.dip2px(context, 28), 1.0f);
		// Zero or negative margins leave the params default in place.
		if (leftMargin > 0) {
			params.leftMargin = leftMargin;
		}
		params.topMargin = LayoutUtils.dip2px(context, 2);
		button.setGravity(Gravity.CENTER);
		button.setLayoutParams(params);
		return button;
	}

	public void setLeftText(String text) {
		mLeftButton.setText(text);
	}

	public void setLeftButtonListener(View.OnClickListener onClickListener) {
		mLeftButton.setOnClickListener(onClickListener);
	}

	public void setRightText(String text) {
		mRightButton.setText(text);
	}

	public void setRightButtonListener(View.OnClickListener onClickListener) {
		mRightButton.setOnClickListener(onClickListener);
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button frees its share and the other one widens to
	 * fill the row.
	 */
	public void setVisible(boolean leftVisible, boolean rightVisible) {
		mLeftButton.setVisibility(leftVisible ? VISIBLE : GONE);
		mRightButton.setVisibility(rightVisible ? VISIBLE : GONE);
	}

	/**
	 * Sets each button's selected state, which the selector backgrounds can draw from; click
	 * handling is not changed.
	 */
	public void setClickable(boolean leftClickable, boolean rightClickable) {
		mLeftButton.setSelected(leftClickable);
		mRightButton.setSelected(rightClickable);
	}
}

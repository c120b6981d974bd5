/*
 * Stacks the agreement panel above a two-button bar on a gray background. The button bar is 270 dp
 * wide and sits at the bottom centre with a 20 dp bottom margin. The panel is 211 dp tall with a
 * 32 dp top margin. The two setters pass click listeners straight to the left button, labelled
 * refuse, and the right button, labelled agree.
 */
package com.mellerel.framework.userAgreement;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.Color;
import com.mellerel.framework.constant.view.SmallBtnLayout;

/**
 * 用户协议布局文件
 */
public class UserAgreementLayout extends RelativeLayout {
	private SmallBtnLayout mBtnLayout;
	public UserAgreementCenterLayout mCenterLayout;
	public UserAgreementLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		
		mCenterLayout = new UserAgreementCenterLayout(context);

		LayoutParams centrLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,LayoutUtils.dip2px(context, 211));
		centrLayoutParams.topMargin = LayoutUtils.dip2px(context, 32);
		centrLayoutParams.bottomMargin= LayoutUtils.dip2px(context, 50);
		
		mBtnLayout = new SmallBtnLayout(context);
		mBtnLayout.setVisible(true, true);
		mBtnLayout.setLeftText("拒绝");
		mBtnLayout.setRightText("同意");
		
		 RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(
				 LayoutUtils.dip2px(context, 270),
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		bottomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		bottomLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bottomLayoutParams.topMargin=LayoutUtils.dip2px(context, 12);
		bottomLayoutParams.bottomMargin=LayoutUtils.dip2px(context, 20);
		
		// The button bar is added before the panel, so where they overlap the panel is drawn on
		// top.
		addView(mBtnLayout, bottomLayoutParams);
		addView(mCenterLayout, centrLayoutParams);
		
		// The 8 dp top padding moves all content down, on top of the panel's 32 dp top margin.
		setPadding(0, LayoutUtils.dip2px(context, 8), 0, 0);
		setBackgroundColor(Color.BACKGROUND_GRAY);
	}

	// 拒绝
	public void setOnLeftButtonListener(View.OnClickListener listener) {
		mBtnLayout.setLeftButtonListener(listener);
	}

	// 同意
	public void setOnRightButtonListener(View.OnClickListener listener) {
		mBtnLayout.setRightButtonListener(listener);
	}
}

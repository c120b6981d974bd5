/*
 * Puts the agreement layout straight into the given activity as its entire content, sized 330 x
 * 310 dp and centred, instead of showing it in a dialog. Refusing finishes that activity, and the
 * agree handler does nothing.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

public class UserAgreementModel {
	
	private Activity mSdkActivity;
	
	private UserAgreementLayout mLayout;
	
	public UserAgreementModel(Activity activity, Intent intent){
		
		mSdkActivity=activity;
		
		mLayout = new UserAgreementLayout(activity);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The width and height given to the constructor are overwritten here, so only these dp
		// values count.
		params.width = LayoutUtils.dip2px(mSdkActivity, 330);
		params.height = LayoutUtils.dip2px(mSdkActivity, 310);
		params.gravity = Gravity.CENTER;
		mSdkActivity.setContentView(mLayout, params);

		mLayout.setOnLeftButtonListener(mRefuseListener);
		mLayout.setOnRightButtonListener(mAgreeListener);
	}
	
	// 拒绝
	private View.OnClickListener mRefuseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			mSdkActivity.finish();
		}
	};

	// 同意
	private View.OnClickListener mAgreeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};
}

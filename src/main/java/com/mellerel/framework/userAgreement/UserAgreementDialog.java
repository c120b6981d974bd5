/*
 * Shows the agreement layout as a dialog and turns the user's choice into the login flow. onCreate
 * centres a 330 x 310 dp UserAgreementLayout on a transparent full-screen window and wires its two
 * buttons. Refusing stores "isRead" as false and reports a login cancel with code -10105 through
 * PlatformCallback. Agreeing stores true and calls loginReal on PlatformHandler. Either way the
 * dialog closes only while its owner activity is alive.
 */
package com.mellerel.framework.userAgreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformHandler;
import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;

/**
 * 用户协议界面
 */
public class UserAgreementDialog extends AlertDialog {
	private PlatformCallback callback;
	private UserAgreementLayout mLayout;
	private Activity mContext;

	public UserAgreementDialog(Activity activity) {
		super(activity);
		// The owner activity set here is what myDismiss checks before dismissing.
		this.setOwnerActivity(activity);
		init(activity);
	}

	private void init(Activity activity) {
		this.mContext = activity;
		mLayout = new UserAgreementLayout(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before content is added, so this comes before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		RelativeLayout layout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutUtils.dip2px(mContext, 330),
				LayoutUtils.dip2px(mContext, 310));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(mLayout, params);

		this.setContentView(layout);
		if (this.getWindow() != null) {
			this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The window fills the screen, so the transparent background spans it and
			// CENTER_IN_PARENT centres the layout on the whole screen.
			this.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}

		// callback is fetched only here, so the refuse listener relies on onCreate having run
		// before any click.
		callback= PlatformCallback.getInstance();
		
		mLayout.setOnLeftButtonListener(mRefuseListener);
		mLayout.setOnRightButtonListener(mAgreeListener);
	}

	// 拒绝
	private View.OnClickListener mRefuseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//表示未同意用户协议
			PreferenceTools.saveBoolean(mContext, "isRead", false);
			callback.loginResult("login cancel", -10105);
			myDismiss();
		}
	};

	// 同意
	private View.OnClickListener mAgreeListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			//表示同意用户协议
			PreferenceTools.saveBoolean(mContext, "isRead", true);
			PlatformHandler.getInstance().loginReal(null);
			myDismiss();
		}
	};
	
	/**
	 * Does nothing when the dialog is not showing or the owner activity is null or finishing, so
	 * it never dismisses a window whose activity is going away.
	 */
	private void myDismiss() {
		if (isShowing()) {
			Activity activity = getOwnerActivity();
			if (activity == null || activity.isFinishing()) {
				return;
			} else {
				dismiss();
			}
		}
	}
}

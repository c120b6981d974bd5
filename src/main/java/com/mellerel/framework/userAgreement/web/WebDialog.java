/*
 * Shows a web page in a full-screen dialog with a coloured title bar, choosing the service
 * agreement or the privacy page by type. The WebLayout is created in onCreate, so showme calls
 * show first; on first display that runs onCreate and makes mLayout non-null before the title and
 * address are set. Touching outside the layout or tapping the close label dismisses the dialog
 * while its owner activity is alive.
 */
package com.mellerel.framework.userAgreement.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mellerel.framework.constant.PreferenceTools;

/**
 * 浏览器弹框
 */
public class WebDialog extends AlertDialog {
	
	private WebLayout mLayout;
	
	private Activity mActivity;
	
	/**
	 * 加载服务协议
	 */
	private int services=1;
	
	/**
	 * 加载隐私
	 */
	private int privacy=2;
	
	public WebDialog(Activity activity) {
		super(activity);
		
		this.mActivity = activity;
		this.setOwnerActivity(mActivity);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		mLayout = new WebLayout(mActivity);

		// 设置主布局
				this.setContentView(mLayout);

				// 点击区域以外关闭弹框
				this.setCanceledOnTouchOutside(true);

				// 透明背景
				getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				
				 mLayout.setOnCloseClickListener(mCloseListener);
	
	}
	
	/**
	 * Any type other than services (1) selects the privacy page, so 2 and also 0 both show
	 * privacy. A stored address that is empty falls back to a built-in default.
	 */
	public void showme(int type){
		this.show();
		// The layout exists only after onCreate, which show triggers on first display.
		if (mLayout!=null && mActivity!=null) {
			String url="";
			if (type==services) {
				mLayout.setTitle("用户服务协议");
				url=PreferenceTools.getString(mActivity, "services");
				if (TextUtils.isEmpty(url)) {
					url="http://m.sdkvendor.example/about/services.html?noheader=1";
				}
				
			}else{
				mLayout.setTitle("隐私协议");
				url=PreferenceTools.getString(mActivity, "privacy");
				if (TextUtils.isEmpty(url)) {
					url="http://m.sdkvendor.example/about/privacy.html?noheader=1";
				}
			}
			
			mLayout.setUrl(url);
		}
	}
 
	// 关闭
	private View.OnClickListener mCloseListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		myDismiss();
		
		}
	};
	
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

/*
 * Builds the white content panel of the agreement screen. It is a horizontal row, 211 dp tall with
 * a 30 dp left margin, holding one 270 x 211 dp white box that wraps a WebView. The constructor
 * calls init, which builds the inner box before the row and then nests it, so both public fields
 * are set once construction ends. The page shown is the stored "privacy" preference, or a built-in
 * default address when that preference is empty.
 */
package com.mellerel.framework.userAgreement;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.youzu.android.framework.util.OtherUtils;

/**
 * 用户协议
 */
@SuppressLint("NewApi")
public class UserAgreementCenterLayout extends RelativeLayout  {
	
	/**
	 * Both are assigned inside createLinearLayout while the constructor runs.
	 */
	public LinearLayout parentLayout;
	public RelativeLayout relativeLayoutOne;

	public UserAgreementCenterLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		addView(createLinearLayout(context));
	}

	private LinearLayout  createLinearLayout(Context context) {

		// The box is created first because the row adds it right after being built.
		relativeLayoutOne = createOneRelativeLayout(context);
		parentLayout = createParentLayout(context);
		parentLayout.addView(relativeLayoutOne);
		return parentLayout;
	}

	private LinearLayout createParentLayout(Context context) {
		LinearLayout linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutUtils.dip2px(context, 211));
		params.leftMargin = LayoutUtils.dip2px(context, 30);
		linearLayout.setLayoutParams(params);
		return linearLayout;
	}

	private WebView createOneWebView(Context context){
		WebView webView = new WebView(context);
		LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Places the WebView below a sibling whose id is ID_AUTHOR_TXT; the rule applies because
		// the parent box is a RelativeLayout.
		params2.addRule(RelativeLayout.BELOW, ID_AUTHOR_TXT);
		webView.setLayoutParams(params2);

		WebSettings setting = webView.getSettings();

		String sUserAgent = OtherUtils.getUserAgent(context);
		// replaceAll takes a regular expression, but "Linux" has no special characters, so every
		// occurrence is swapped literally; "(Linux; U)" becomes "(Android; U)".
		sUserAgent = sUserAgent.replaceAll("Linux", "Android");

		setting.setUserAgentString(sUserAgent);
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		return webView;
	}

	private static int ID_AUTHOR_TXT = 1;

	private  RelativeLayout createOneRelativeLayout(Context context){
		RelativeLayout relativeLayoutOne = new RelativeLayout(context);
		relativeLayoutOne.setBackgroundColor(Color.WHITE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutUtils.dip2px(context, 270),
				LayoutUtils.dip2px(context, 211));
		relativeLayoutOne.setLayoutParams(params);

		// The same 16 dp pads all four sides, leaving the WebView 270 - 32 = 238 dp by 211 - 32 =
		// 179 dp.
		int left = LayoutUtils.dip2px(context, 16);
		relativeLayoutOne.setPadding(left, left, left, left);
		
		WebView webView = createOneWebView(context);
		// TextUtils.isEmpty is true for both null and "", so either case falls back to the default
		// address.
		String url=PreferenceTools.getString(context,"privacy");
		if (TextUtils.isEmpty(url)) {
			url="http://m.sdkvendor.example/about/privacy.html?noheader=1";
		}
		
		webView.loadUrl(url);
		// The client is attached after loadUrl starts, and links tapped later are loaded again in
		// this same WebView.
		webView.setWebViewClient(new WebViewClient(){
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			
			}
		});

		relativeLayoutOne.addView(webView);

		return relativeLayoutOne;
	}
	
}

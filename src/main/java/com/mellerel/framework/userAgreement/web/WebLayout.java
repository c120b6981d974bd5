/*
 * Builds a vertical screen with a 50 dp title bar above a WebView that fills the rest. The
 * constructor creates the WebView first, then the title bar, whose opaque background holds a
 * centred title and a close label on the left. setUrl loads a page and keeps later link taps in
 * the same view, setTitle replaces the title text, and setOnCloseClickListener attaches the close
 * handler. The title and close views are created in the constructor, so all three setters can be
 * called right after it.
 */
package com.mellerel.framework.userAgreement.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.TypeSize;
import com.youzu.android.framework.util.OtherUtils;

/**
 * 网页浏览器布局
 */
@SuppressLint("NewApi")
public class WebLayout extends LinearLayout {

	private Activity mSdkActivity;

	private WebView mWebView;
	private TextView tvClose;
	public WebLayout(Activity activity) {
		super(activity);
		this.mSdkActivity=activity;
		// These RelativeLayout params go to a LinearLayout parent. Because they extend
		// MarginLayoutParams, LinearLayout converts them and keeps only width, height and margins.
		RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(mSdkActivity, 50));
		mWebView=createWebView(activity);
		// A MATCH_PARENT height after the fixed 50 dp title lets the WebView fill the remaining
		// height of this vertical layout.
		RelativeLayout.LayoutParams webParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		addView(createTitleView(), titleLayoutParams);
		addView(mWebView, webParams);
	}
	
	private RelativeLayout createTitleView(){
		
		RelativeLayout relativeLayout=new RelativeLayout(mSdkActivity);
		TextView tvTitle=createTitle(mSdkActivity);
		tvClose=createClose(mSdkActivity);
		
		relativeLayout.addView(tvTitle);
		relativeLayout.addView(tvClose);
		// An ARGB value with alpha FF, so the bar is fully opaque.
		relativeLayout.setBackgroundColor(0xFFFF680F);
		return relativeLayout;
		
	}
	
	private TextView createClose(Activity mSdkActivity) {
		TextView textView=new TextView(mSdkActivity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TypeSize.TEXT_BUTTON_SIZE_SP);
		textView.setTextColor(Color.WHITE);
		textView.setText("关闭");
		textView.setGravity(Gravity.CENTER_VERTICAL);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutUtils.dip2px(mSdkActivity, 120),
				LayoutUtils.dip2px(mSdkActivity, 50));
		// The label is pinned to the left edge with a 10 dp margin, 120 dp wide and as tall as the
		// 50 dp bar, so its vertically centred text lines up with the middle of the bar.
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin=LayoutUtils.dip2px(mSdkActivity, 10);
		textView.setLayoutParams(params);

		return textView;
	}
	
	/**
	 * Kept so setTitle can change the text later; each call to createTitle overwrites it.
	 */
	private TextView textView;
	public TextView createTitle(Context context) {
		textView = new TextView(context);
		// The title fills the whole bar and overlaps the close label. The close label is added
		// later, so it stays on top and receives the taps.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		textView.setTextColor(Color.WHITE);
		textView.setText("用户隐私");
		textView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		textView.setLayoutParams(params);
		return textView;
	}
	
	private WebView createWebView(Context context){
		WebView webView = new WebView(context);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Same rule as in the agreement panel. Under a LinearLayout parent the RelativeLayout rule
		// is dropped when the params are converted.
		params.addRule(RelativeLayout.BELOW, ID_AUTHOR_TXT);
		webView.setLayoutParams(params);

		WebSettings setting = webView.getSettings();

		String sUserAgent = OtherUtils.getUserAgent(context);
		sUserAgent = sUserAgent.replaceAll("Linux", "Android");

		setting.setUserAgentString(sUserAgent);
		setting.setJavaScriptEnabled(true);
		setting.setUseWideViewPort(true);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		return webView;
	}
	
	private static int ID_AUTHOR_TXT = 1;
	
	/**
	 * Each call installs a new client that replaces the previous one. The client is set after
	 * loadUrl is issued.
	 */
	public void setUrl(String url){
		mWebView.loadUrl(url);
		mWebView.setWebViewClient(new WebViewClient(){
			 @Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			
			}
		});
	}
	
	/**
	 * 关闭界面
	 * @param listener
	 */
	public void setOnCloseClickListener(View.OnClickListener listener){
		if (tvClose!=null) {
			tvClose.setOnClickListener(listener);
		}
		
	}
	
	/**
	 * Depends on createTitle having run, which the constructor does through createTitleView.
	 */
	public void setTitle(String title){
		textView.setText(title);
	}
}

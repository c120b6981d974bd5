/*
 * Shows the queue panel as a dialog over the given activity and closes it after a random
 * countdown. The constructor stores the activity and builds the panel, and onCreate centers the
 * panel at 278 by 170 dp in a full-screen transparent window. shows starts the timer and displays
 * the dialog, and dissmiss closes it while the activity is still alive.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.Random;

public class QueueUtil extends AlertDialog {

	private Context mContext;
	private QueueLayout mLayout;
	private QueueUtil mDialog;

	public void shows() {

		// Random countdown after which the dialog closes itself
		if (mDialog == null || !mDialog.isShowing()) {
			Random random = new Random();
			// nextInt(15) plus 4 gives 4 to 18 seconds.
			int time = random.nextInt(15) + 4;
			CountDownTimer countDownTimer = new CountDownTimer(time * 1000,
					1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					// Adds one to the floored seconds, so 3400ms shows as 4s and the last tick
					// reads 1s rather than 0s.
					String queueStr = (millisUntilFinished / 1000) + 1 + "s ";
					mLayout.refreshQueue(queueStr);
				}

				@Override
				public void onFinish() {
					QueueUtil.this.dissmiss();
				}
			};
			countDownTimer.start();
		}
		mDialog.show();
	}

	public void dissmiss() {
		try {
			// Dismisses only when the context is an activity that is not finishing; any exception
			// along the way is swallowed.
			if (!(mContext instanceof Activity)) {
				return;
			}
			Activity activity = (Activity) mContext;
			if (activity.isFinishing()) {
				return;
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (final Exception e) {
			return;
		}
	}

	public QueueUtil(Activity activity) {
		super(activity);
		init(activity);
	}

	private void init(Activity activity) {
		mContext = activity;
		mDialog = this;
		mLayout = new QueueLayout(activity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before super.onCreate and setContentView, because window features cannot be
		// requested once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		RelativeLayout relativeLayout = new RelativeLayout(mContext);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutUtils.dip2px(mContext, 278),
				LayoutUtils.dip2px(mContext, 170));
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(mLayout, layoutParams);
		setContentView(relativeLayout);
		if (this.getWindow() != null) {
			// A transparent full-screen window leaves the centered panel's own rounded background
			// as the only visible shape.
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		}
	}
}

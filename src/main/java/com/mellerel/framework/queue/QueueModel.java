/*
 * Turns a host activity into a timed waiting screen. It sizes the window to 278 by 170 dp and
 * shows a QueueLayout as content. It then counts down a random 5 to 19 seconds, refreshing the
 * seconds shown each tick, and finishes the activity at the end.
 */
package com.mellerel.framework.queue;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;

import java.util.Random;

public class QueueModel {
	private QueueLayout mLayout;
	public QueueModel(final Activity activity, Intent intent) {
		mLayout = new QueueLayout(activity);
		setActivitySize(activity);
		activity.setContentView(mLayout);
		Random random = new Random();
		// nextInt(15) gives 0 to 14, so time is 5 to 19 seconds; for example 7 gives a 12000ms
		// timer.
		int time = random.nextInt(15) + 5;
		CountDownTimer countDownTimer = new CountDownTimer(time * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division floors the remaining time, so 11900ms shows as 11s.
				String queueStr = (millisUntilFinished / 1000) + "s";
				mLayout.refreshQueue(queueStr);
			}

			@Override
			public void onFinish() {
				activity.finish();
			}
		};
		countDownTimer.start();
	}
	private void setActivitySize(Activity activity) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		lp.width = LayoutUtils.dip2px(activity, 278);
		lp.height = LayoutUtils.dip2px(activity, 170);
		win.setAttributes(lp);
	}
}

/*
 * Builds a vertical rounded panel, 278dp wide, for a waiting screen: a 44dp title strip, a
 * centered row holding a path view, a countdown text and a trailing label, and a bottom tip picked
 * at random from a fixed list. The countdown text is the part meant to change after construction,
 * and callers push new text into it through refreshQueue. All layout work happens in init, so the
 * view is complete as soon as the constructor returns.
 */
package com.mellerel.framework.queue;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.mellerel.framework.constant.Color;
import com.mellerel.framework.constant.RoundCorner;
import com.mellerel.framework.constant.view.PathView;

import java.util.Random;

public class QueueLayout extends LinearLayout {
	private TextView queueTextView;
	private ImageView progressView;
	/**
	 * Candidate messages for the bottom line; one is chosen per instance in init. The second one
	 * contains a newline, so it renders on two lines.
	 */
	private String[] tips = {"当前游戏拥挤，正在为你加速>.<", "游戏火爆，同一时间登录玩家过多，\n正在为你加速 ^^～" , "前方拥挤，正在为你切换最优路线^^"
	, "程序猿小哥正在选择最优路线，请耐心等待·-·"};
	public QueueLayout(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		getRotateAnimation();
		Canvas canvas = new Canvas();
		PathView pathView = new PathView(context);
		pathView.draw(canvas);
		// The path view is fixed at 20 by 20 dp inside the row.
		LayoutParams pathParams = new LayoutParams(LayoutUtils.dip2px(context, 20), LayoutUtils.dip2px(context, 20));
		queueTextView = buildQueueTextView(context);
		// Middle row with 30dp above and 12dp below, children centered, in the order path view,
		// countdown text, trailing label.
		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams =
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.topMargin = LayoutUtils.dip2px(context, 30);
		layoutParams.bottomMargin = LayoutUtils.dip2px(context, 12);
		linearLayout.setLayoutParams(layoutParams);
		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.setGravity(Gravity.CENTER);
		linearLayout.addView(pathView,pathParams);
		// 8dp of left padding separates the countdown text from the path view.
		queueTextView.setPadding(LayoutUtils.dip2px(context, 8), 0, 0, 0);
		linearLayout.addView(queueTextView);
		TextView endTextView = buildCommonTextView(context);
		endTextView.setTextColor(Color.QUEUE_TITLE_BLACK_COLOR);
		endTextView.setText("后可继续登录");
		linearLayout.addView(endTextView);
		TextView bottomTextView = buildCommonTextView(context);
		bottomTextView.setTextSize(13);
		Random random = new Random();
		// nextInt(tips.length) yields 0 to 3 for the four tips, so the index always falls inside
		// the array.
		int tipRandom = random.nextInt(tips.length);
		bottomTextView.setText(tips[tipRandom]);
		LinearLayout.LayoutParams bottomParams =new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 30dp side margins inside the 278dp panel leave 218dp for the tip, which wraps and stays
		// centered.
		bottomParams.leftMargin = LayoutUtils.dip2px(context, 30);
		bottomParams.rightMargin = LayoutUtils.dip2px(context, 30);
		bottomTextView.setLayoutParams(bottomParams);
		bottomTextView.setGravity(Gravity.CENTER);

		// The order of these addView calls sets the vertical order: title, middle row, tip.
		addView(buildTitleView(context));
		addView(linearLayout);
		addView(bottomTextView);
		setBackgroundDrawable(new RoundCorner(context, Color.QUEUE_BACKGROUND, LayoutUtils.dip2px(context, 2)));
		setOrientation(LinearLayout.VERTICAL);
		// This 278dp width matches the width the queue window and dialog give this panel.
		LayoutParams params = new LayoutParams(LayoutUtils.dip2px(context, 278),
				LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
	}

	private TextView buildTitleView(Context context) {
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LayoutUtils.dip2px(context, 44)));
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		// Only the top corners are rounded
		float[] corner = new float[]{LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), LayoutUtils.dip2px(context, 2), 0f, 0f, 0f, 0f};
		titleText.setBackgroundDrawable(new RoundCorner(Color.QUEUE_THEME_COLOR, corner));
		titleText.setText("稍等片刻~");
		return titleText;
	}

	private ImageView buildProgressBar(Context context) {
		ImageView progressBar = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutUtils.dip2px(context, 20), LayoutUtils.dip2px(context, 20));
		progressBar.setLayoutParams(layoutParams);
		return progressBar;
	}

	private TextView buildQueueTextView(Context context) {
		TextView queueTextView = new TextView(context);
		queueTextView.setTextColor(Color.QUEUE_THEME_COLOR);
		return queueTextView;
	}

	/**
	 * Public, unlike the other builders; gives the trailing label and the tip the same text color.
	 */
	public TextView buildCommonTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(Color.QUEUE_TEXT_COLOR);
		return textView;
	}

	/**
	 * Builds a full turn around the view's own center that takes 1000ms, repeating without end at
	 * constant speed.
	 */
	private RotateAnimation getRotateAnimation() {
		RotateAnimation rotateAnimation =
				new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		return rotateAnimation;
	}

	/**
	 * Replaces the countdown text; callers pass the whole string, unit included.
	 */
	public void refreshQueue(String text) {
		if (queueTextView != null) {
			queueTextView.setText(text);
		}
	}

	public void endQueue() {
		if (progressView != null) {
			progressView.clearAnimation();
		}
	}
}

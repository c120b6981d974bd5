/*
 * Shows a full-screen splash image loaded from an asset file. showLogo returns at once when isLogo
 * is false. Otherwise it moves to the UI thread. On Android 7.0 and 7.1 it hands off to
 * SplashV23Manager through a decor-view post; on every other version it wraps an ImageView in a
 * ToastCompat, adjusts the toast window by reflection and shows it. A missing or undecodable asset
 * only logs and shows nothing.
 */
package com.mellerel.bcore.platform.internal.common.tools;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.toast.ToastCompat;
import com.youzu.bcore.base.BCoreLog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public class PlatformUtils {

	/**
	 * 显示闪屏
	 */
	public static void showLogo(final Activity act, final String fileName,
			boolean isLogo) {

		if (!isLogo) {
			BCoreLog.d("do not display the splash screen");
			return;
		} 
		// Toast and view creation must happen on the UI thread, so the whole branch runs inside
		// runOnUiThread even when the caller is on a worker thread.
		act.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only API 24 and 25 take this path; for example API 23 or 26 falls through to the
				// toast branch.
				if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {// Android
																					// v7.x
					showSplashV24(act, fileName);
				} else {
					int duration = 2000;
					BCoreLog.d("showLogo: " + fileName);

					Toast baseToast = new Toast(act.getApplicationContext());
					ToastCompat toast = new ToastCompat(
							act.getApplicationContext(), baseToast);
					Drawable drawable = null;
					try (InputStream is = act.getAssets().open(fileName)) {
						drawable = Drawable
								.createFromResourceStream(
										act.getResources(),
										null,
										is,
										fileName);
					} catch (FileNotFoundException e1) {
						BCoreLog.d("FileNotFoundException: sdk_logo.png");
					} catch (IOException e1) {
						BCoreLog.d("FileNotFoundException: sdk_logo.png");
					}

					if (drawable == null) {
						BCoreLog.d("showLogo: the splash screen image does not exist");
						return;
					}
					ImageView view = new ImageView(act.getApplicationContext());

					ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
					view.setLayoutParams(params);
					view.setImageDrawable(drawable);
					view.setScaleType(ImageView.ScaleType.CENTER_CROP);
					toast.setView(view);
					toast.setGravity(Gravity.FILL, 0, 0);
					toast.setDuration(duration);

					// Reads the toast's internal TN window parameters by field name; if the fields
					// are not found on a given platform build, the exceptions are only printed and
					// the toast still shows without the flag.
					try {
						Field mTN = Toast.class.getDeclaredField("mTN");
						mTN.setAccessible(true);
						Field mParams = Class.forName("android.widget.Toast$TN")
								.getDeclaredField("mParams");
						mParams.setAccessible(true);
						WindowManager.LayoutParams tnParams = (WindowManager.LayoutParams) mParams.get(mTN
								.get(toast));
						// The assignment replaces the whole flags value with
						// FLAG_LAYOUT_IN_SCREEN, so the window may be laid out over the full
						// screen.
						tnParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (NoSuchFieldException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
					BCoreLog.d("showLogo: start show");
					toast.getView().setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);// 全屏布局
					toast.show();
				}
			}
		});

	}

	@TargetApi(Build.VERSION_CODES.N)
	private static void showSplashV24(final Activity context,final String fileName) {

		// Posting to the decor view queues the manager call behind work already waiting in the UI
		// thread's message queue.
		context.getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				SplashV23Manager.getInstance().show(context, fileName);
			}
		});
	}
}

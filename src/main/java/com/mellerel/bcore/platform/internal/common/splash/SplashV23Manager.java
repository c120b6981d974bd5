/*
 * Shows an asset image as a full-screen overlay window above an activity for two seconds. It also
 * offers a reflective call that clears a vendor-specific window flag on a given Window. Each show
 * first removes any overlay still attached from an earlier call and cancels its pending removal.
 * It then sizes the view to the screen, decodes the asset, adds the view with the parameters from
 * getLayoutParams and posts its removal. The singleton's mWm, extView and mHandler are shared
 * across calls. The Handler is created with no Looper argument, so it binds to the looper of the
 * thread that first calls show, and that thread must have one.
 */
package com.mellerel.bcore.platform.internal.common.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mellerel.bcore.platform.internal.common.tools.LayoutUtils;
import com.youzu.android.framework.util.LogUtils;
import com.youzu.bcore.base.BCoreLog;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * 闪屏显示，以及华为刘海屏处理
 */
public class SplashV23Manager {

    /**
     * Created lazily on the first getInstance call.
     */
    private static SplashV23Manager instance = null;

    public static SplashV23Manager getInstance() {
        if (instance == null) {
            instance = new SplashV23Manager();
        }
        return instance;
    }

    private int mLayoutWidth = 0;
    private int mLayoutHeight = 0;

    private WindowManager mWm = null;
    private RelativeLayout extView = null;
    private Handler mHandler;
    private SplashV23Manager() {

    }

    public void show(Activity act,String assetsFileName) {

        if (act == null) {
            return;
        }
        // Removes an overlay still showing from a previous call, so that repeated calls do not
        // stack windows.
        if (mWm != null&&extView != null&&extView.getParent()!=null) {
            mWm.removeView(extView);
        }

        mLayoutWidth = LayoutUtils.getScreenWidth(act);
        mLayoutHeight = LayoutUtils.getScreenHeight(act);

        mWm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        extView = null;
        if (mHandler == null){
         mHandler =    new Handler();
        }
        // Cancels the previous show's pending removal; otherwise it would remove the new overlay
        // early, since it reads the shared extView field.
        mHandler.removeCallbacksAndMessages(null);
        Drawable drawable = null;
        // try-with-resources closes the stream. An unreadable asset or a failed decode leaves
        // drawable null, and the check below returns before any view is added.
        try (InputStream inputStream = act.getAssets().open(assetsFileName)) {
            drawable = Drawable.createFromResourceStream(act.getResources(), null, inputStream, assetsFileName);
        } catch (IOException e) {
            BCoreLog.d("FileNotFoundException: sdk_logo.png");
        }
        if (drawable == null) {
            BCoreLog.d("showLogo: the splash screen image does not exist");
            return;
        }

        extView = new RelativeLayout(act);
        ImageView bgImage = new ImageView(act);
        bgImage.setLayoutParams(new RelativeLayout.LayoutParams(mLayoutWidth, mLayoutHeight));
        bgImage.setImageDrawable(drawable);
        // CENTER_CROP fills the screen-sized view while keeping the aspect ratio and cropping the
        // overflow.
        bgImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

        extView.addView(bgImage);

        extView.setMinimumWidth(mLayoutWidth);

        WindowManager.LayoutParams layoutParams = getLayoutParams();

        try {
            LogUtils.i("show tips");
            // If adding fails, the exception is printed and no removal is scheduled.
            mWm.addView(extView, layoutParams);

            // 2秒后移除闪屏
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The parent check skips views that are already detached. removeViewImmediate
                    // detaches synchronously, before this call returns.
                    if (mWm != null && extView != null&&extView.getParent()!=null) {
                        try {
                            mWm.removeViewImmediate(extView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Cleared so that the next show does not try to remove a view that is already
                    // gone.
                    extView = null;
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private WindowManager.LayoutParams getLayoutParams() {

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = mLayoutWidth;
        layoutParams.height = mLayoutHeight;
        // A panel window is attached above the activity's own window.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.format = PixelFormat.RGBA_8888;
        // The overlay never takes focus or key input; touches outside it pass through; the screen
        // stays on; and the layout may extend past the screen edges.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        return layoutParams;

    }


    /**
     * 华为手机需要显式地设置不适配凹槽屏
     *
     * @param window 启动activity的window
     */
    public void setWindowLayoutBlockNotch(Window window) {
        // A null window is ignored without error.
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            try {
                // Looked up by reflection so the code runs on any device; where the class is
                // absent, the exception is caught and logged, and the window is left unchanged.
                Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
                Constructor con = layoutParamsExCls.getConstructor(WindowManager.LayoutParams.class);
                Object layoutParamsExObj = con.newInstance(layoutParams);

                Method method = layoutParamsExCls.getMethod("clearHwFlags", int.class);
                method.invoke(layoutParamsExObj, 0x00010000);
            } catch (Exception e) {
                Log.e("ContentValues", e.getMessage());
            }
        }
    }
}

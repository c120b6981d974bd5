/*
 * Wraps another Toast so that show() logs a BadTokenException and does not throw it. The view,
 * duration and gravity calls are forwarded to the wrapped toast; any method not overridden here
 * acts on the wrapper's own state, which show() never uses.
 */
package com.mellerel.bcore.platform.internal.common.toast;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.youzu.bcore.base.BCoreLog;

/**
 * 包装基础Toast, 显示时窗口令牌失效(BadTokenException)不崩溃
 */
public class ToastCompat extends Toast {
    private final Toast mBase;

    public ToastCompat(Context context, Toast base) {
        super(context);
        this.mBase = base;
    }

    @Override
    public void show() {
        try {
            mBase.show();
        } catch (WindowManager.BadTokenException e) {
            BCoreLog.w("toast bad token: " + e.getMessage());
        }
    }

    @Override
    public void setView(View view) {
        mBase.setView(view);
    }

    @Override
    public View getView() {
        return mBase.getView();
    }

    @Override
    public void setDuration(int duration) {
        mBase.setDuration(duration);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        mBase.setGravity(gravity, xOffset, yOffset);
    }
}

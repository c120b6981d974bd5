/*
 * Platform module driven by the BCore module system: it forwards application and activity
 * lifecycle events and named function calls to PlatformHandler, and sends results back to the
 * module listener. init must run first; it passes the listener to the base class, starts the
 * platformcallback background thread whose Handler moduleCallback posts to, and then starts
 * PlatformHandler. moduleCallback holds each result on that thread while the activity is paused,
 * then delivers it to the listener on the UI thread under the module name platform. onResume and
 * onPause set the shared mResumed flag that this wait reads.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.Toast;

import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.base.BCoreModule;
import com.youzu.bcore.base.BCoreUrls;
import com.youzu.bcore.base.OnModuleListener;
import com.youzu.bcore.utils.ClassUtils;

import java.lang.reflect.Method;
import java.util.Map;

public class PlatformModule extends BCoreModule {
    /**
     * Handler on the platformcallback thread; it is created in init, so moduleCallback relies on
     * init having run.
     */
    private Handler mHandler;

    private static class InstanceImpl {
        private final static PlatformModule mInstance = new PlatformModule();
    }

    private PlatformModule() {
    }

    public final static PlatformModule getInstance() {
        return InstanceImpl.mInstance;
    }

    public void attachBaseContext(Application application, Context context, String config) {
        BCoreLog.d("attachBaseContext");
        PlatformHandler.getInstance().attachBaseContext(context, config);
    }

    public void appOnCreate(Context ctx) {
        BCoreLog.d("applicationOnCreate");
        PlatformHandler.getInstance().appOnCreate(ctx.getApplicationContext());
    }

    @Override
    public void resetActivity(Activity act) {
        super.resetActivity(act);
        PlatformHandler.getInstance().resetActivity(act);
    }

    @Override
    public void init(Activity act, Map<String, String> params, OnModuleListener cb) {
        super.init(act, params, cb);
        BCoreLog.d("init");

        // A non-zero mUrlType shows a short toast naming the first URL from BCoreUrls.
        if (BCoreUrls.getInstance().mUrlType != 0) {
            Toast.makeText(act, "当前网络受到控制,首先链接为：" + BCoreUrls.getInstance().getFirstUrl(), Toast.LENGTH_SHORT).show();
        }
        // Each init call starts a new HandlerThread and replaces mHandler; callbacks wait on this
        // thread, not on the UI thread.
        HandlerThread th = new HandlerThread("platformcallback");
        th.start();
        mHandler = new Handler(th.getLooper());

        // closeLogo gets the params map before PlatformHandler.init receives the activity.
        PlatformHandler.getInstance().closeLogo(params);         // User params map
        PlatformHandler.getInstance().init(act);
    }

    public Object callFunction(String funcName, Map<String, Object> params) {
        BCoreLog.d("callFunction");

        // Nothing is called and null is returned until init has run.
        if (!isInit()) {
            BCoreLog.w("platform module uninit, please init");
            return null;
        }

        Object obj = null;
        // getDeclaredMethods sees only methods declared on PlatformHandler's own class, and only
        // the name is matched, not the parameters; when none matches, the target object comes from
        // getFuncClass and ClassUtils.invoke makes the call with the params map.
        Method[] methods = PlatformHandler.getInstance().getClass().getDeclaredMethods();
        for (Method m : methods) {
            if (m.getName().equals(funcName)) {
                obj = PlatformHandler.getInstance();
                break;
            }
        }
        if (obj == null) {
            obj = PlatformHandler.getInstance().getFuncClass(funcName);
        }

        return ClassUtils.invoke(obj, "platform", funcName, params);
    }

    public void onStart() {
        BCoreLog.d("onStart");
        PlatformHandler.getInstance().onStart();
    }

    /**
     * Starts true so callbacks are not held before the first onPause; volatile because lifecycle
     * calls write it while the callback thread reads it.
     */
    private volatile boolean mResumed = true;

    public void onResume() {
        BCoreLog.d("onResume");
        mResumed = true;
        PlatformHandler.getInstance().onResume();

    }

    public void onPause() {
        BCoreLog.d("onPause");
        mResumed = false;
        PlatformHandler.getInstance().onPause();
    }

    public void onStop() {
        BCoreLog.d("onStop");
        PlatformHandler.getInstance().onStop();
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
        PlatformHandler.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
        PlatformHandler.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
        PlatformHandler.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onSaveInstanceState(Bundle outState) {
        BCoreLog.d("onSaveInstanceState");
        PlatformHandler.getInstance().onSaveInstanceState(outState);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
        PlatformHandler.getInstance().onConfigurationChanged(newConfig);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
        PlatformHandler.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
        PlatformHandler.getInstance().onDestroy();
    }

    /**
     * Returns false and drops the result when no listener is set; otherwise returns true at once,
     * before delivery happens.
     */
    public boolean moduleCallback(final String funcName, final String result) {
        BCoreLog.d("moduleCallback: " + funcName + ", " + result);

        if (mModuleListener == null) {
            BCoreLog.w("modulelistener is null, callback failed");
            return false;
        }

        // 暂停期间等待恢复后再回调
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first check runs 150 ms after posting, then polls every 150 ms while paused;
                // if the activity is gone or finishing the result is dropped, and an interrupted
                // sleep just leads to another check.
                while (mResumed == false) {
                    Activity act = PlatformModule.getInstance().getActivity();
                    if (act != null && !act.isFinishing()) {
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {

                        }
                    } else {
                        return;
                    }
                }

                // The activity is fetched again after the wait, and the listener runs on its UI
                // thread only if it is still present and not finishing.
                final Activity act = PlatformModule.getInstance().getActivity();
                if (act != null && !act.isFinishing()) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            BCoreLog.v("callback: " + funcName + ", " + result);
                            mModuleListener.onModule("platform", funcName, result);
                        }
                    });
                } else {
                    return;
                }
            }
        }, 150);

        return true;
    }

    /**
     * Matches the "platform" string passed to onModule on every callback.
     */
    public String getModuleName() {
        return "platform";
    }

    public String getModuleVersion() {
        return "4.1.4";
    }
}

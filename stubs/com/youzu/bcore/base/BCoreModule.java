// Stand-in for the BCore host framework's module base class: keeps the activity and the game's listener.
package com.youzu.bcore.base;

import android.app.Activity;

import java.util.Map;

public abstract class BCoreModule {
    protected OnModuleListener mModuleListener;
    private Activity mActivity;

    public void init(Activity act, Map<String, String> params, OnModuleListener cb) {
        mModuleListener = cb;
        resetActivity(act);
    }

    public void resetActivity(Activity act) {
        mActivity = act;
        BCoreModuleManager.getInstance().setActivity(act);
    }

    public boolean isInit() {
        return mActivity != null;
    }

    public Activity getActivity() {
        return mActivity;
    }
}

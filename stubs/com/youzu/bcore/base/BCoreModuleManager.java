// Stand-in for the BCore host framework's module manager: the activity the modules were last given.
package com.youzu.bcore.base;

import android.app.Activity;

public class BCoreModuleManager {
    private static final BCoreModuleManager INSTANCE = new BCoreModuleManager();
    private Activity mActivity;

    public static BCoreModuleManager getInstance() {
        return INSTANCE;
    }

    void setActivity(Activity act) {
        mActivity = act;
    }

    public Activity getActivity() {
        return mActivity;
    }
}

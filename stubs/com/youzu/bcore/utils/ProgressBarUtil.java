// Stand-in for the BCore host framework's loading dialog: a real ProgressDialog, shown and hidden on the UI thread.
package com.youzu.bcore.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressBarUtil {
    private static ProgressDialog sDialog;

    public static void showProgressBar(final Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sDialog == null || !sDialog.isShowing()) {
                    sDialog = ProgressDialog.show(act, null, "loading");
                }
            }
        });
    }

    public static void hideProgressBar(Activity act) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (sDialog != null) {
                    sDialog.dismiss();
                    sDialog = null;
                }
            }
        });
    }
}

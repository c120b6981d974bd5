// Stand-in for the BCore host framework's confirm dialog: a real AlertDialog with confirm and cancel buttons.
package com.youzu.bcore.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ButtonDialog {
    public interface onDefineListener {
        void onClick();
    }

    public interface onCancelListener {
        void onClick();
    }

    public static void show(final Activity act, final String title, final String msg,
                            final onDefineListener define, final onCancelListener cancel) {
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(act).setTitle(title).setMessage(msg).setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                define.onClick();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancel.onClick();
                            }
                        }).show();
            }
        });
    }
}

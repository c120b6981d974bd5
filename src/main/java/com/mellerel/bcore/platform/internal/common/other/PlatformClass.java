package com.mellerel.bcore.platform.internal.common.other;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.youzu.bcore.base.BCoreLog;

public class PlatformClass {

    public interface ImplErrornable {
        void run(Exception cf);
    }

    /**
     * 主线程执行所有操作
     *
     * @param iTmp
     * @param temp
     * @param runnable
     */
    public static void funcHandler(Object iTmp, Object temp, Runnable runnable) {
        funcHandler(iTmp, temp, runnable, true);
    }

    /**
     * 根据isMainThread决定是否在主线程执行操作
     *
     * @param iTmp
     * @param temp
     * @param runnable
     * @param isMainThread
     */
    public static void funcHandler(Object iTmp, Object temp, final Runnable runnable, boolean isMainThread) {
        ImplErrornable errorable = new ImplErrornable() {
            @Override
            public void run(Exception cf) {
                BCoreLog.d("impl class failed:");
            }
        };
        funcHandler(iTmp, temp, runnable, errorable, isMainThread);
    }

    /**
     * 主线程执行操作，异常时回调errorable
     *
     * @param iTmp
     * @param temp
     * @param runnable
     * @param errorable
     */
    public static void funcHandler(Object iTmp, Object temp, final Runnable runnable,
                                   ImplErrornable errorable) {
        funcHandler(iTmp, temp, runnable, errorable, true);
    }

    /**
     * 根据isMainThread决定是否在主线程执行操作，异常时回调errorable
     *
     * @param iTmp
     * @param temp
     * @param runnable
     * @param errorable
     * @param isMainThread
     */
    public static void funcHandler(Object iTmp, Object temp, final Runnable runnable,
                                   final ImplErrornable errorable, boolean isMainThread) {
        if (temp == null && iTmp == null) {
            BCoreLog.w("call loginmodule=null" + " " + " can not do this interface");
            return;
        }

        if (isMainThread) {
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runimpl(runnable, errorable);
                }
            });
        } else {
            runimpl(runnable, errorable);
        }
    }

    private static void runimpl(Runnable runnable, ImplErrornable errorable) {
        try {
            runnable.run();
        } catch (Exception e) {
            errorable.run(e);
            BCoreLog.w("impl Exception");
            BCoreLog.v(Log.getStackTraceString(e));
        }catch (AbstractMethodError er) {
            BCoreLog.d("AbstractMethodError");
            BCoreLog.v(Log.getStackTraceString(er));
        }catch (Throwable e) {
            BCoreLog.d("Throwable");
            BCoreLog.v(Log.getStackTraceString(e));
        }
    }
}

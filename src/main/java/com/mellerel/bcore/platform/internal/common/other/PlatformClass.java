/*
 * Runs a Runnable for platform interfaces, either posted to the UI thread of PlatformModule's
 * activity or on the calling thread, and contains whatever it throws. The overloads fill in
 * defaults: the main thread, and an error handler that only logs. Nothing runs when both module
 * references are null. An Exception goes to the error handler and is logged with its stack trace.
 * An AbstractMethodError or any other Throwable is only logged and never reaches the caller.
 */
package com.mellerel.bcore.platform.internal.common.other;

import android.util.Log;

import com.mellerel.bcore.platform.PlatformModule;
import com.youzu.bcore.base.BCoreLog;

public class PlatformClass {

    /**
     * Receives only Exceptions thrown by the runnable; Errors do not reach it.
     */
    public interface ImplErrornable {
        void run(Exception e);
    }

    /**
     * 主线程执行所有操作
     *
     * @param loginTmp
     * @param payTmp
     * @param runnable
     */
    public static void funcHandler(Object loginTmp, Object payTmp, Runnable runnable) {
        funcHandler(loginTmp, payTmp, runnable, true);
    }

    /**
     * 根据isMainThread决定是否在主线程执行操作
     *
     * @param loginTmp
     * @param payTmp
     * @param runnable
     * @param isMainThread
     */
    public static void funcHandler(Object loginTmp, Object payTmp, final Runnable runnable, boolean isMainThread) {
        // Default handler ignores the exception itself; runImpl logs the stack trace anyway.
        ImplErrornable errorable = new ImplErrornable() {
            @Override
            public void run(Exception e) {
                BCoreLog.d("impl class failed:");
            }
        };
        funcHandler(loginTmp, payTmp, runnable, errorable, isMainThread);
    }

    /**
     * 主线程执行操作，异常时回调errorable
     *
     * @param loginTmp
     * @param payTmp
     * @param runnable
     * @param errorable
     */
    public static void funcHandler(Object loginTmp, Object payTmp, final Runnable runnable,
                                   ImplErrornable errorable) {
        funcHandler(loginTmp, payTmp, runnable, errorable, true);
    }

    /**
     * 根据isMainThread决定是否在主线程执行操作，异常时回调errorable
     *
     * @param loginTmp
     * @param payTmp
     * @param runnable
     * @param errorable
     * @param isMainThread
     */
    public static void funcHandler(Object loginTmp, Object payTmp, final Runnable runnable,
                                   final ImplErrornable errorable, boolean isMainThread) {
        // loginTmp and payTmp are used only for this presence check; when both are null, neither
        // the runnable nor the error handler runs.
        if (payTmp == null && loginTmp == null) {
            BCoreLog.w("call loginmodule=null" + " " + " can not do this interface");
            return;
        }

        if (isMainThread) {
            // runOnUiThread runs at once when already on the UI thread and queues otherwise, so
            // failures are handled there and never reach this caller.
            PlatformModule.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runImpl(runnable, errorable);
                }
            });
        } else {
            // Runs synchronously on the caller's thread.
            runImpl(runnable, errorable);
        }
    }

    private static void runImpl(Runnable runnable, ImplErrornable errorable) {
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

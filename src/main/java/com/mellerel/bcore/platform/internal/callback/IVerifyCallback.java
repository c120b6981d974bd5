/*
 * Single-method callback reporting a finished step with an integer code and a description.
 */
package com.mellerel.bcore.platform.internal.callback;

public interface IVerifyCallback {
    void onFinish(int returnCode, String desc);
}

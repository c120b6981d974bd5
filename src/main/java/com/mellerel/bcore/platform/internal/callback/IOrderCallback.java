package com.mellerel.bcore.platform.internal.callback;

/**
 * Receives the outcome of an order flow: code, description and parameter.
 */
public interface IOrderCallback {
    /**
     * 订单流程的返回结果
     *
     * @param returnCode
     * @param desc
     * @param param
     */
    void onFinish(int returnCode, String desc, String param);
}

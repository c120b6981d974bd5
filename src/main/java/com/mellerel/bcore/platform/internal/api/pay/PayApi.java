/*
 * Polls a server for unfinished orders and reports new ones to the game when the config key
 * "pay_mode" equals "2". In that mode, init starts a background HandlerThread with a PayHandler.
 * enterGame, pay and consume only forward work to that handler, and they do nothing until init has
 * run in that mode. Each poll response returns here through backOrders, which remembers every
 * order id it has already seen and reports only the new ones, joined with "|", to
 * PlatformCallback. exit cancels pending work and quits the thread.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.HandlerThread;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformCallback;
import com.youzu.android.framework.JsonUtils;
import com.youzu.android.framework.json.JSONArray;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.module.config.ConfigHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 消耗型订单模式：获取未消耗订单并通知客户端，消耗已处理的订单
 */
public class PayApi {

    /**
     * Compared with config "pay_mode", whose default is "1"; any other value leaves the whole API
     * inactive.
     */
    private static final String ORDER_CONSUME = "2";

    private PayHandler mHandler;
    /**
     * Every order id already reported by this singleton; no code here removes entries, so each id
     * is reported at most once.
     */
    private List<Object> orders;
    private boolean isConsume;

    /**
     * Holder idiom: the instance is created on the first get(), and JVM class initialisation makes
     * that creation happen once.
     */
    private static class InstanceImpl {
        private static final PayApi mInstance = new PayApi();
    }

    public static PayApi get() {
        return InstanceImpl.mInstance;
    }

    public PayApi() {
        isConsume = false;
        orders = new ArrayList<Object>();
    }

    public void init() {
        BCoreLog.d("----------");
        BCoreLog.d("init");

        // 获取订单模式，是否消耗型
        if (ORDER_CONSUME.equals(ConfigHandler.getInstance().getConfigInfo("pay_mode", "1"))) {
            isConsume = true;
        }
        BCoreLog.v("pay_mode-" + isConsume);
        if (!isConsume) {
            return;
        }

        // Guards against a second init starting another thread and handler.
        if (mHandler == null) {
            HandlerThread thread = new HandlerThread("OrderConsumeModeHandler");
            thread.start();
            mHandler = new PayHandler(thread.getLooper());
        }
    }

    /**
     * 进入游戏后，获取订单
     */
    public void enterGame() {
        BCoreLog.d("----------");
        BCoreLog.d("enterGame");

        if (!isConsume) {
            return;
        }

        if (mHandler != null) {
            mHandler.launch(PayHandler.WHAT_ENTER, null);
        }
    }

    /**
     * 支付完成后
     */
    public void pay() {
        BCoreLog.d("----------");
        BCoreLog.d("pay");

        if (!isConsume) {
            return;
        }

        if (mHandler != null) {
            mHandler.launch(PayHandler.WHAT_PAY, null);
        }
    }

    /**
     * 游戏内消耗完毕后消耗订单
     * @param orders 消耗订单号，format：order1|order2|order3
     */
    public void consume(String orders) {
        BCoreLog.d("----------");
        BCoreLog.d("consume");

        if (!isConsume) {
            return;
        }

        if (TextUtils.isEmpty(orders)) {
            return;
        }

        if (mHandler != null) {
            mHandler.launch(PayHandler.WHAT_CONSUME, orders);
        }
    }

    public void exit() {
        if (mHandler != null) {
            mHandler.exit();
            mHandler.getLooper().quit();
            // isConsume stays true, so enterGame, pay and consume do nothing until init creates a
            // new thread.
            mHandler = null;
        }
    }

    /**
     * 处理订单列表
     * 将新订单通知客户端
     * @param result JSONArray
     */
    public void backOrders(String result) {
        BCoreLog.d("backOrders");

        // Called from PayHandler's poll with the "data" field of a status-1 response.
        if (TextUtils.isEmpty(result)) {
            return;
        }

        JSONArray arrs = JsonUtils.parseArray(result);
        if (arrs == null || arrs.size() <= 0) {
            return;
        }

        StringBuffer data = new StringBuffer();
        for (Object order : arrs) {
            // contains compares by equals, so an id repeated across polls is skipped.
            if (!orders.contains(order)) {
                orders.add(order);
                data.append("|").append(order);
            } else {
                BCoreLog.v("order exist：" + order);
            }
        }

        // Strips the leading separator: with "a" already seen and ["a","b"] received, data is "|b"
        // and ds is "b"; if all ids are known ds is empty and no callback fires.
        String ds = data.toString().replaceFirst("\\|", "");
        if (!TextUtils.isEmpty(ds)) {
            PlatformCallback.getInstance().extraResult("purchases", 1, "success", ds);
        }
    }
}

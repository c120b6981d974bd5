/*
 * Runs on PayApi's background looper and handles three message codes. Enter and pay start polling
 * loops that request the order list. Consume works through a "|"-separated string of order ids one
 * at a time. launch with enter or pay cancels any running poll, resets count, type and resetTime,
 * and sends the first message at once. Each poll then reschedules itself with the delay from
 * getNextTime. The enter loop stops only when the server answers status -999. Pay keeps polling
 * every 10 s for 120 s after launch regardless of the answer, then backs off and stops on -999.
 * Consume messages are never cancelled by launch.
 */
package com.mellerel.bcore.platform.internal.api.pay;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.mellerel.bcore.platform.PlatformModule;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.youzu.android.framework.JsonUtils;
import com.youzu.android.framework.json.JSONObject;
import com.youzu.bcore.base.BCoreLog;
import com.youzu.bcore.module.config.ConfigHandler;
import com.youzu.bcore.utils.DeviceUtil;

public class PayHandler extends Handler {

    public static final int WHAT_ENTER = 16;
    public static final int WHAT_PAY = 32;
    public static final int WHAT_CONSUME = 48;

    private static final int MIN_TIME = 10;
    private static final int MAX_TIME = 120;

    /**
     * Exponent for the back-off delay; raised on each back-off step and reset to 0 by launch.
     */
    private int count;
    /**
     * Message code of the last launch; only WHAT_PAY enables the fixed 10 s window.
     */
    private int type;
    /**
     * Launch time in epoch seconds, which starts the 120 s pay window.
     */
    private long resetTime;
    private String gameId;
    private String configId;

    public PayHandler(Looper looper) {
        super(looper);

        this.count = 0;
        this.type = 0;
        // Read once at construction with default "0" and sent with every request.
        this.gameId = ConfigHandler.getInstance().getConfigInfo("osdk_game_id", "0");
        this.configId = ConfigHandler.getInstance().getConfigInfo("osdk_conf_id", "0");
    }

    @Override
    public void handleMessage(Message msg) {
        BCoreLog.d("handleMessage");
        BCoreLog.v(msg.what + ", " + msg.obj);

        switch (msg.what) {

            case WHAT_ENTER:

                // 获取订单
                if (reqGetPurchases()) {
                    BCoreLog.d("send enter msg");
                    // Enter delays grow 11, 13, 19, 37, 91 s and so on, because type is WHAT_ENTER
                    // and getNextTime always takes the back-off branch.
                    sendEmptyMessageDelayed(WHAT_ENTER, getNextTime() * 1000);
                }
                break;
            case WHAT_PAY:

                // Computed before the request, so count advances even when the poll ends here.
                int time = getNextTime();

                // 定时获取订单
                if (reqGetPurchases() || time == MIN_TIME) {
                    BCoreLog.d("send pay msg");
                    sendEmptyMessageDelayed(WHAT_PAY, time * 1000);
                }
                break;
            case WHAT_CONSUME:

                if (msg.obj == null) {
                    BCoreLog.d("consume obj is empty");
                    break;
                }

                String str = msg.obj.toString();
                BCoreLog.v("consume " + str);

                if (str.contains("|")) { // 多订单
                    // Limit 2 peels off one id: "a|b|c" becomes "a" and "b|c". The rest is
                    // re-posted after 1 s, so ids are consumed one per second.
                    String[] orders = str.split("\\|", 2);
                    reqOrdersConsume(orders[0]);
                    sendMessageDelayed(Message.obtain(this, WHAT_CONSUME, orders[1]), 1000);
                } else {
                    reqOrdersConsume(str);
                }
                break;
            default:
                BCoreLog.w("error, other what-" + msg.what);
                break;
        }
    }

    /**
     * 发送启动请求消息
     * @param what
     * @param obj
     */
    public void launch(int what, Object obj) {
        BCoreLog.d("launch");

        // Consume requests are queued as they are and leave the polling loops and their timing
        // untouched.
        if (WHAT_CONSUME == what) {
            BCoreLog.v("obj-" + obj);
            Message.obtain(this, what, obj).sendToTarget();
            return;
        }

        // Any running poll is cancelled first, so at most one loop of either kind is pending.
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);

        // 初始值
        resetTime(what);

        // 发送启动消息
        sendEmptyMessage(what);
    }

    public void exit() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
        removeMessages(WHAT_CONSUME);
    }

    private void finish() {
        removeMessages(WHAT_ENTER);
        removeMessages(WHAT_PAY);
    }

    /**
     * 计算下次请求间隔时间
     * 支付后120s内：
     *      每10s请求一次
     * 其他情况：
     *      以(10 + 3 ^ n)的时间间隔请求服务器
     *
     * @return time
     */
    private int getNextTime() {
        BCoreLog.d("getNextTime");

        int time = 0;

        // 支付后120s内固定间隔
        if (type == WHAT_PAY && (System.currentTimeMillis() / 1000 - resetTime) < MAX_TIME) {
            time = MIN_TIME;
        } else {
            time = (int) (MIN_TIME + Math.pow(3, count ++));
        }

        BCoreLog.v("time-" + time);
        return time;
    }

    /**
     * 重置时间
     * @param t type
     */
    private void resetTime(int t) {
        BCoreLog.d("resetTime");

        count = 0;
        type = t;
        resetTime = System.currentTimeMillis() / 1000;
    }

    /**
     * 获取订单列表
     * @return true 继续请求, false 停止请求
     */
    private boolean reqGetPurchases() {
        BCoreLog.d("reqGetPurchases");

        // No network, an empty response, a parse failure or any status other than -999 all return
        // true, so polling continues.
        if (!DeviceUtil.isNetworkConnected(PlatformModule.getInstance().getActivity())) {
            return true;
        }

        // 请求SDKS接口
        String reqStr = PlatformHttp.getOrderList(gameId, configId);
        BCoreLog.v(reqStr);

        if (TextUtils.isEmpty(reqStr)) {
            return true;
        }

        // 解析
        try {
            // A null parse result makes getIntValue throw, and the catch below swallows that as
            // well.
            JSONObject jo = JsonUtils.parseObject(reqStr);

            int code = jo.getIntValue("status");
            if (-999 == code) { // 后台要求停止请求
                return false;
            } else if (1 == code) { // 正常
                PayApi.get().backOrders(jo.getString("data"));
            }
        } catch (Exception ignore) {}

        return true;
    }

    /**
     * 请求订单消耗
     * @param order 订单号
     * @return false 订单号为空
     */
    private boolean reqOrdersConsume(String order) {
        BCoreLog.d("reqOrdersConsume " + order);

        if (!DeviceUtil.isNetworkConnected(PlatformModule.getInstance().getActivity())) {
            // 无网络时稍后重试
            sendMessageDelayed(Message.obtain(this, WHAT_CONSUME, order), MIN_TIME * 1000);
            return true;
        }

        // An empty segment, such as the tail of "a|", is dropped here once the network is up.
        if (TextUtils.isEmpty(order)) {
            return false;
        }

        // 请求SDKS接口
        String reqStr = PlatformHttp.consumeOrder(gameId, configId, order);
        BCoreLog.v(reqStr);

        return true;
    }
}

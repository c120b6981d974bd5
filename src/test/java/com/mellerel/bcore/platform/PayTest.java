package com.mellerel.bcore.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.api.pay.PayHandler;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import demo.channel.DemoChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PayHandler is instrumented so that its clock is the test's. */
@Config(instrumentedPackages = "com.mellerel.bcore.platform.internal.api.pay")
public class PayTest extends ModuleTestBase {

    /**
     * Makes the channel report success, then returns the server order id that came back through
     * payOrderId; the pay code must be 1.
     */
    private String payPaid(String amount) throws Exception {
        DemoChannel.setPaid(true);
        call("pay", "amount", amount, "product_id", "gem");
        String orderId = waitFor("payOrderId").getString("data");
        assertEquals(1, waitFor("pay").getIntValue("code"));
        return orderId;
    }

    @Test
    public void payTakesTheServersOrderIdToTheChannel() throws Exception {
        init(null);
        login();
        // enterGame stores role r9, and the server's order id is expected to start with "ODr9_".
        call("enterGame", "role_id", "r9", "server_id", "s1");
        call("pay", "amount", "6", "product_id", "gem", "product_name", "Gems");
        assertTrue(waitFor("payOrderId").getString("data").startsWith("ODr9_"));
        // The channel has not been set to paid, so pay reports -1 even though an order id was
        // issued.
        assertEquals(-1, waitFor("pay").getIntValue("code"));
        // Without this clear, waitFor in payPaid would find the earlier unpaid results first.
        heard.clear();
        payPaid("6");
    }

    @Test
    public void serverRefusesAnOrderWithoutAmountOrUser() throws Exception {
        init(null);
        login();
        // Without an amount, the server refuses with -3.
        call("pay", "product_id", "gem");
        assertEquals(-3, waitFor("pay").getIntValue("code"));
        call("logout");
        waitFor("logout");
        heard.clear();
        // After logout there is no user, so the refusal is -2 and no order id is ever reported.
        call("pay", "amount", "6");
        assertEquals(-2, waitFor("pay").getIntValue("code"));
        assertNull(find("payOrderId"));
    }

    @Test
    public void orderChecksReportTheServersAnswer() throws Exception {
        init(null);
        login();
        String orderId = payPaid("1");
        call("orderFinishCheck", "order_id", orderId);
        assertEquals(1, waitFor("orderFinishCheck").getIntValue("code"));
        call("orderListCheck", "osdk_conf_id", "88");
        assertTrue(waitFor("orderListCheck").getString("data").contains(orderId));
        heard.clear();
        call("orderFinishCheck", "order_id", "unknown");
        // An order id the server does not know gives code 0.
        assertEquals(0, waitFor("orderFinishCheck").getIntValue("code"));
    }

    @Test
    public void consumableOrdersAreReportedOnceAndConsumed() throws Exception {
        // pay_mode 2 turns on the purchases report and consume handling checked below.
        System.setProperty("pay_mode", "2");
        init(null);
        login();
        String orderId = payPaid("3");
        assertEquals(orderId, waitFor("purchases").getString("data"));
        heard.clear();
        // 150 rounds of 200 ms move the clock 30 s, long enough to show the purchase is not
        // reported a second time.
        for (int i = 0; i < 150; i++) {
            idle(200);
            Thread.sleep(10);
        }
        assertNull(find("purchases"));
        ConnectivityManager cm = (ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the consume cannot reach the server, so the order stays in the
        // server's list.
        shadowOf(cm).setActiveNetworkInfo(null);
        call("consume", "orders", orderId);
        idle(2000);
        assertTrue(PlatformHttp.getOrderList("0", "88").contains(orderId));
        shadowOf(cm).setActiveNetworkInfo(online);
        String left = orderId;
        // After the network returns, the list is polled up to 200 times until the deferred consume
        // removes the order.
        for (int i = 0; i < 200 && left.contains(orderId); i++) {
            idle(100);
            Thread.sleep(20);
            left = PlatformHttp.getOrderList("0", "88");
        }
        assertFalse(left.contains(orderId));
    }

    private static long nextDelay(Looper looper) {
        // Milliseconds from now until the next task queued on that looper.
        return shadowOf(looper).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void payHandlerTimingStopAndOneConsumePerSecond() throws Exception {
        init(null);
        login();
        HandlerThread thread = new HandlerThread("pay-test");
        thread.start();
        Looper looper = thread.getLooper();
        // The handler runs on its own thread and looper, so its scheduled delays can be read and
        // stepped one at a time.
        PayHandler handler = new PayHandler(looper);

        handler.launch(PayHandler.WHAT_PAY, null);
        shadowOf(looper).idle();
        // The first WHAT_PAY run queues the next one 10 s ahead, and later runs are expected at 11
        // s and then 13 s.
        assertEquals(10000, nextDelay(looper));
        shadowOf(looper).idleFor(Duration.ofSeconds(120));
        assertEquals(11000, nextDelay(looper));
        shadowOf(looper).idleFor(Duration.ofSeconds(11));
        assertEquals(13000, nextDelay(looper));

        handler.launch(PayHandler.WHAT_ENTER, null);
        shadowOf(looper).idle();
        // WHAT_ENTER follows its own sequence: 11 s, 13 s, then 19 s.
        assertEquals(11000, nextDelay(looper));
        shadowOf(looper).idleFor(Duration.ofSeconds(11));
        assertEquals(13000, nextDelay(looper));
        shadowOf(looper).idleFor(Duration.ofSeconds(13));
        assertEquals(19000, nextDelay(looper));

        call("logout");
        shadowOf(looper).idleFor(Duration.ofSeconds(19));
        // After logout the pending WHAT_ENTER run does not queue another one.
        assertFalse(handler.hasMessages(PayHandler.WHAT_ENTER));

        // Three orders joined with "|" are consumed one per second: the first at once, then one
        // after 1 s, then none left after 2 s.
        handler.launch(PayHandler.WHAT_CONSUME, "a|b|c");
        shadowOf(looper).idle();
        assertEquals(1000, nextDelay(looper));
        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        assertTrue(handler.hasMessages(PayHandler.WHAT_CONSUME));
        shadowOf(looper).idleFor(Duration.ofSeconds(1));
        assertFalse(handler.hasMessages(PayHandler.WHAT_CONSUME));
        thread.quit();
    }
}

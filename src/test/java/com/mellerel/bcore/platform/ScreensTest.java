/*
 * Tests of the module's screens and UI helpers under Robolectric. They cover the queue dialog and
 * QueueModel countdown when the server is busy, the agreement web dialog and the agreement
 * activity model, the small button bar, the deprecated callback handler, and logo and splash
 * display. View trees are searched by text or by type to click buttons and read loaded URLs, and
 * the looper clock is moved to let timed screens close.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.mellerel.bcore.platform.internal.common.splash.SplashV23Manager;
import com.mellerel.bcore.platform.internal.common.tools.PlatformUtils;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.constant.view.SmallBtnLayout;
import com.mellerel.framework.queue.QueueModel;
import com.mellerel.framework.queue.QueueUtil;
import com.mellerel.framework.userAgreement.UserAgreementModel;
import com.mellerel.framework.userAgreement.web.WebDialog;
import com.youzu.bcore.base.BCoreModuleManager;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import demo.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScreensTest extends ModuleTestBase {

    @Test
    public void busyServerShowsTheQueueDialogWhichClosesItself() throws Exception {
        // A busy server answers login with 429 and shows a queue dialog.
        SdkServer.setBusy(true);
        init(null);
        PreferenceTools.saveBoolean(act, "isRead", true);
        call("login");
        assertEquals(429, waitFor("login").getIntValue("code"));
        idle(100);
        QueueUtil queue = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The last QueueUtil among the shown dialogs is kept.
            queue = d instanceof QueueUtil ? (QueueUtil) d : queue;
        }
        assertTrue(queue.isShowing());
        // Moving the clock 20 s lets the queue dialog close by itself.
        idle(20000);
        assertFalse(queue.isShowing());

        // The manager's activity is cleared through its private setter, and a second busy login
        // then reports 429 with no dialog left showing.
        Method setActivity = BCoreModuleManager.class.getDeclaredMethod("setActivity", Activity.class);
        setActivity.setAccessible(true);
        setActivity.invoke(BCoreModuleManager.getInstance(), (Object) null);
        heard.clear();
        call("login");
        assertEquals(429, waitFor("login").getIntValue("code"));
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Depth-first search for the first WebView under a view.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void webDialogLoadsTheStoredAddressElseTheDefault() {
        // Page 1 loads the stored services address.
        PreferenceTools.saveString(act, "services", "http://127.0.0.1/services.html");
        WebDialog dialog = new WebDialog(act);
        dialog.showme(1);
        View root = dialog.getWindow().getDecorView();
        assertEquals("http://127.0.0.1/services.html", shadowOf(webView(root)).getLastLoadedUrl());
        assertTrue(findText(root, "用户服务协议") != null);
        // Page 2 has no stored address, so it loads the built-in privacy page with a noheader
        // parameter.
        dialog.showme(2);
        assertEquals("http://m.sdkvendor.example/about/privacy.html?noheader=1", shadowOf(webView(root)).getLastLoadedUrl());
        assertTrue(findText(root, "隐私协议") != null);
        findText(root, "关闭").performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void agreementModelFillsTheActivityAndRefuseFinishesIt() {
        // The model fills the activity's content view; agreeing leaves the activity running, while
        // refusing finishes it.
        new UserAgreementModel(act, null);
        View root = act.findViewById(android.R.id.content);
        findText(root, "同意").performClick();
        assertFalse(act.isFinishing());
        findText(root, "拒绝").performClick();
        assertTrue(act.isFinishing());
    }

    @Test
    public void queueModelCountsDownThenFinishesTheActivity() {
        new QueueModel(act, null);
        // The countdown is still running after 1 s and has finished the activity by 21 s.
        idle(1000);
        assertFalse(act.isFinishing());
        idle(20000);
        assertTrue(act.isFinishing());
    }

    @Test
    public void smallButtonBarShowsItsButtonsAndCallsTheirListeners() {
        SmallBtnLayout bar = new SmallBtnLayout(act);
        bar.setLeftText("L");
        bar.setRightText("R");
        final List<String> clicks = new ArrayList<String>();
        bar.setLeftButtonListener(v -> clicks.add("L"));
        bar.setRightButtonListener(v -> clicks.add("R"));
        findText(bar, "L").performClick();
        findText(bar, "R").performClick();
        assertEquals(Arrays.asList("L", "R"), clicks);
        // setVisible(true, false) hides the right button (GONE), and setClickable(true, false)
        // leaves the left one selected.
        bar.setVisible(true, false);
        bar.setClickable(true, false);
        assertEquals(View.GONE, findText(bar, "R").getVisibility());
        assertTrue(findText(bar, "L").isSelected());
    }

    @Test
    public void deprecatedCallbackHandlerReportsOnlyWhatTheGameNeeds() throws Exception {
        init(null);
        heard.clear();
        PlatformCallbackHandler handler = PlatformCallbackHandler.getInstance();
        // A successful init and version check 100 report nothing, so the first init callback heard
        // is the failure.
        handler.callPlatformInitResult("ok", 1);
        handler.callCheckVersionResult("latest", 1, 100);
        handler.callPlatformInitResult("failed", 0);
        assertEquals("failed", waitFor("init").getString("msg"));
        heard.clear();
        // Version check 101 reports an init callback with its message.
        handler.callCheckVersionResult("update", 1, 101);
        assertEquals("update", waitFor("init").getString("msg"));
        handler.callLogoutResult("out", 1);
        assertEquals(1, waitFor("logout").getIntValue("code"));
        // A failed other-function result still carries the function name in data.
        handler.callOtherFunctionResult("bind", "no account", 0);
        JSONObject other = waitFor("otherFunction");
        assertEquals("no account", other.getString("msg"));
        assertEquals("bind", other.getJSONObject("data").getString("otherFuncName"));
    }

    @Test
    public void splashLogoShowsAsToastOrWindowForTwoSeconds() {
        PlatformUtils.showLogo(act, "sdk_logo.png", false);
        // Of the two logo calls, only one shows a toast.
        PlatformUtils.showLogo(act, "sdk_logo.png", true);
        assertEquals(1, ShadowToast.shownToastCount());
        ShadowWindowManagerImpl wm = Shadow.extract(act.getSystemService(Context.WINDOW_SERVICE));
        int views = wm.getViews().size();
        // The splash adds one window view, and after 2.1 s on the clock it has been removed.
        SplashV23Manager.getInstance().show(act, "sdk_logo.png");
        assertEquals(views + 1, wm.getViews().size());
        idle(2100);
        assertEquals(views, wm.getViews().size());
    }
}

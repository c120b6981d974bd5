package com.mellerel.bcore.platform;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.mellerel.bcore.platform.internal.PlatformData;
import com.mellerel.bcore.platform.internal.data.GameParams;
import com.mellerel.framework.constant.PreferenceTools;
import com.mellerel.framework.userAgreement.UserAgreementDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import demo.server.SdkServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlatformModuleTest extends ModuleTestBase {

    /**
     * 15 rounds move the looper clock 3 s, used to show that a callback does not arrive.
     */
    private void waitAWhile() throws InterruptedException {
        for (int i = 0; i < 15; i++) {
            idle(200);
            Thread.sleep(30);
        }
    }

    @Test
    public void startReportsInitShowsLogoAndFetchesAgreementAddresses() throws Exception {
        init(null);
        assertEquals(1, waitFor("init").getIntValue("code"));
        // With close_logo unset, init shows the logo once as a toast.
        assertEquals(1, ShadowToast.shownToastCount());
        // The privacy address is stored from a background fetch, so the test polls for up to about
        // 4 s.
        for (int i = 0; i < 200 && PreferenceTools.getString(act, "privacy").isEmpty(); i++) {
            Thread.sleep(20);
        }
        assertTrue(PreferenceTools.getString(act, "privacy").endsWith("/about/privacy.html"));
    }

    @Test
    public void closeLogoOneShowsNoSplash() throws Exception {
        init(Collections.singletonMap("close_logo", "1"));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void newAgreementVersionAsksAgainOnlyOnceADay() throws Exception {
        PreferenceTools.saveBoolean(act, "isRead", true);
        // The server reports an agreement version that differs from what is stored, which clears
        // isRead and stores the new version.
        SdkServer.setPrivacyVersion("v2.0.0");
        try {
            init(null);
            for (int i = 0; i < 200 && PreferenceTools.getBoolean(act, "isRead"); i++) {
                Thread.sleep(20);
            }
            assertFalse(PreferenceTools.getBoolean(act, "isRead"));
            assertEquals("v2.0.0", PreferenceTools.getString(act, "privacyVersion"));
            // The stored address is emptied, and it must stay empty after a second init in the
            // same test run, showing the agreement data is not fetched again.
            PreferenceTools.saveString(act, "privacy", "");
            init(null);
            waitAWhile();
            assertEquals("", PreferenceTools.getString(act, "privacy"));
        } finally {
            // Other tests expect the server's default version, so it is restored even if an
            // assertion fails.
            SdkServer.setPrivacyVersion("v1.0.0");
        }
    }

    private int agreementDialogs() {
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof UserAgreementDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void loginAfterAgreeingVerifiesOnTheServer() throws Exception {
        init(null);
        call("login");
        idle(100);
        // isRead is not set, so login first shows the agreement dialog.
        assertEquals(1, agreementDialogs());
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        JSONObject login = waitFor("login");
        assertEquals(1, login.getIntValue("code"));
        // The user id is the channel.user_id property that the server verified, and it is nested
        // two levels under data.
        assertEquals("u1", login.getJSONObject("data").getJSONObject("data").getString("user_id"));
        assertEquals("u1", PlatformData.getInstance().getGameData().getAccountId());
        assertTrue(PreferenceTools.getBoolean(act, "isRead"));

        heard.clear();
        call("login");
        assertEquals(1, waitFor("login").getIntValue("code"));
        // A second login after agreeing opens no new agreement dialog, so the count stays 1.
        assertEquals(1, agreementDialogs());
    }

    @Test
    public void refusingTheAgreementCancelsLogin() throws Exception {
        init(null);
        call("login");
        idle(100);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拒绝").performClick();
        // Refusing the agreement ends login with -10105 and leaves isRead false.
        assertEquals(-10105, waitFor("login").getIntValue("code"));
        assertFalse(PreferenceTools.getBoolean(act, "isRead"));
    }

    @Test
    public void verifyRefusesAnEmptyUserId() throws Exception {
        // An empty channel user id makes server verification fail with code 0.
        System.setProperty("channel.user_id", "");
        init(null);
        PreferenceTools.saveBoolean(act, "isRead", true);
        call("login");
        assertEquals(0, waitFor("login").getIntValue("code"));
    }

    @Test
    public void logoutClearsTheAccount() throws Exception {
        init(null);
        login();
        call("logout");
        assertEquals(1, waitFor("logout").getIntValue("code"));
        assertNull(PlatformData.getInstance().getGameData().getAccountId());
    }

    @Test
    public void logoutType109LogsInAgainButNotAbroad() throws Exception {
        init(null);
        login();
        // Logout type 109 is expected to start a new login while bcore.foreign is unset.
        PlatformCallback.getInstance().logoutResult("switch account", 1, 109);
        assertEquals(1, waitFor("login").getIntValue("code"));
        heard.clear();
        System.setProperty("bcore.foreign", "true");
        PlatformCallback.getInstance().logoutResult("switch account", 1, 109);
        waitFor("logout");
        waitAWhile();
        // With bcore.foreign true, only the logout is reported and no login follows, even after 3
        // s more.
        assertNull(find("login"));
    }

    @Test
    public void roleEventsUpdateRoleDataReportStatsAndReachTheChannel() throws Exception {
        init(null);
        // Values mix Strings and ints, and vip is expected to appear in stats as vip_grade.
        call("enterGame", "role_id", "r1", "role_name", "Ann", "level", 3, "server_id", "s1", "vip", 2);
        call("createRole", "role_id", "r1");
        call("levelUp", "level", 4);
        GameParams data = PlatformData.getInstance().getGameData();
        assertEquals("r1", data.getRoleId());
        assertEquals("4", data.getRoleLevel());
        // Stats events are logged under the BCoreStats tag as the event name followed by key=value
        // pairs.
        assertTrue(logged("BCoreStats", "EnterGame").get(0).contains("role_name=Ann"));
        assertTrue(logged("BCoreStats", "EnterGame").get(0).contains("vip_grade=2"));
        assertTrue(logged("BCoreStats", "CreateRole").get(0).contains("server_id=s1"));
        assertTrue(logged("BCoreStats", "LevelUp").get(0).contains("role_level=4"));
        // Each event reaches the channel exactly once, going by the BCore log lines.
        assertEquals(1, logged("BCore", "onEnterGame").size());
        assertEquals(1, logged("BCore", "onCreateRole").size());
        assertEquals(1, logged("BCore", "onLevelUp").size());
    }

    @Test
    public void exitConfirmedInTheModulesDialog() throws Exception {
        init(null);
        call("exit");
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        assertEquals(1, waitFor("exit").getIntValue("code"));
        assertEquals(1, logged("BCore", "onExitGame").size());
    }

    @Test
    public void exitResultCodes() throws Exception {
        init(null);
        // Channel exit result 105 opens a dialog, and declining it reports -142.
        PlatformCallback.getInstance().exitResult("bye", 105);
        idle(100);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        assertEquals(-142, waitFor("exit").getIntValue("code"));
        heard.clear();
        PlatformCallback.getInstance().exitResult("bye", 103);
        assertEquals(1, waitFor("exit").getIntValue("code"));
        heard.clear();
        // Result 104 reports -141 with a message that joins the type and the text.
        PlatformCallback.getInstance().exitResult("bye", 104);
        assertEquals(-141, waitFor("exit").getIntValue("code"));
        assertEquals("104, bye", find("exit").getString("msg"));
    }

    @Test
    public void channelFeaturesAnswerAndReportBack() throws Exception {
        init(null);
        // These answers come straight back from callFunction rather than through a callback.
        assertEquals(true, call("hasForum"));
        assertEquals(false, call("hasUserCenter"));
        assertEquals(false, call("isGuest"));
        call("openUserCenter");
        // Two BCore log lines start with openUserCenter for the one call.
        assertEquals(2, logged("BCore", "openUserCenter").size());
        call("upGradeGuest");
        assertEquals(1, waitFor("guestUpgrade").getIntValue("code"));
        call("otherFunction", "otherFuncName", "bind", "parameters", "p=1");
        assertEquals("bind", waitFor("otherFunction").getJSONObject("data").getString("otherFuncName"));
        call("share", "link", "L");
        assertEquals("shared L", waitFor("share").getString("msg"));
        // An unknown function name returns null.
        assertNull(call("noSuchFunction"));
    }

    @Test
    public void callFunctionBeforeInitAnswersNull() throws Exception {
        init(null);
        // With no activity, callFunction answers null even after init.
        module.resetActivity(null);
        assertNull(call("hasForum"));
    }

    @Test
    public void lifecycleReachesTheChannelAndCallbacksWaitWhilePaused() throws Exception {
        init(null);
        module.onStart();
        module.onRestart();
        module.onNewIntent(new Intent());
        module.onSaveInstanceState(new Bundle());
        module.onPause();
        // While paused, the guest upgrade callback is held back and delivered only after onResume.
        call("upGradeGuest");
        waitAWhile();
        assertNull(find("guestUpgrade"));
        module.onResume();
        waitFor("guestUpgrade");
        module.onStop();
        for (String name : new String[]{"onStart", "onRestart", "onNewIntent", "onSaveInstanceState", "onPause", "onResume", "onStop"}) {
            // Each lifecycle name appears twice in the BCore log.
            assertEquals(name, 2, logged("BCore", name).size());
        }
    }
}

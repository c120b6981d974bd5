package com.mellerel.bcore.platform;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mellerel.framework.constant.PreferenceTools;
import com.youzu.bcore.base.OnModuleListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import demo.channel.DemoChannel;
import demo.server.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/** Starts the module as BCore does, against the SDK server stand-in and the channel stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ModuleTestBase {
    /**
     * One SDK, with DemoChannel in the sdk_type 0 slot, which LibraryTest shows becomes the login
     * SDK.
     */
    static final String CONFIG = "{\"1001\": {\"jar_name\": \"demo.channel.DemoChannel\", \"sdk_type\": \"0\"}}";
    /**
     * The server's base address; the server is started only when this is still null and reused
     * after that.
     */
    private static String sBase;
    /**
     * Synchronized because callbacks may be added while the test thread reads the list, and find
     * locks it while iterating, as synchronized lists require.
     */
    protected final List<String[]> heard = Collections.synchronizedList(new ArrayList<String[]>());
    protected Activity act;
    protected PlatformModule module = PlatformModule.getInstance();

    @Before
    public void startHost() throws Exception {
        if (sBase == null) {
            sBase = SdkServer.start();
        }
        System.setProperty("bcore.url", sBase);
        System.setProperty("channel.user_id", "u1");
        System.setProperty("pay_mode", "1");
        // One test sets bcore.foreign, so it is cleared here.
        System.clearProperty("bcore.foreign");
        SdkServer.setBusy(false);
        DemoChannel.setPaid(false);
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopHost() {
        // The module is a singleton shared across tests, so it must be torn down after each one.
        module.onDestroy();
    }

    protected void init(Map<String, String> params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The calls run in the host's order: attachBaseContext with the config, then appOnCreate,
        // then init with the activity.
        module.attachBaseContext(app, app, CONFIG);
        module.appOnCreate(app);
        module.init(act, params, new OnModuleListener() {
            @Override
            public void onModule(String moduleName, String funcName, String result) {
                // Only the function name and the JSON result are kept; the module name is dropped.
                heard.add(new String[]{funcName, result});
            }
        });
        waitFor("init");
    }

    protected Object call(String funcName, Object... kv) {
        Map<String, Object> params = new HashMap<String, Object>();
        // kv alternates key and value, e.g. call("pay", "amount", "6") gives {amount=6}; an odd
        // count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) {
            params.put((String) kv[i], kv[i + 1]);
        }
        return module.callFunction(funcName, params);
    }

    protected static void idle(long ms) {
        // Runs due main-looper tasks and moves Robolectric's clock forward by ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected JSONObject find(String funcName) {
        synchronized (heard) {
            // The oldest match wins, so tests clear heard before waiting for a second callback of
            // the same name.
            for (String[] h : heard) {
                if (h[0].equals(funcName)) {
                    return JSON.parseObject(h[1]);
                }
            }
        }
        return null;
    }

    /** Idles and moves the clock until the callback comes, at most about 10 s of real time. */
    protected JSONObject waitFor(String funcName) throws InterruptedException {
        // 300 rounds move the looper clock by up to 60 s, and the 30 ms sleeps let background
        // threads finish their work.
        for (int i = 0; i < 300 && find(funcName) == null; i++) {
            idle(200);
            Thread.sleep(30);
        }
        JSONObject json = find(funcName);
        if (json == null) {
            throw new AssertionError("no callback " + funcName + " in " + heard.size() + " heard");
        }
        return json;
    }

    /** The log lines of that tag that start with prefix. */
    protected static List<String> logged(String tag, String prefix) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(prefix)) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** Logs in as the agreement already agreed, then forgets the callbacks heard so far. */
    protected void login() throws Exception {
        // With isRead already set, no agreement dialog appears before login.
        PreferenceTools.saveBoolean(act, "isRead", true);
        call("login");
        waitFor("login");
        heard.clear();
    }

    protected static View findText(View view, String text) {
        // Depth-first search that returns the first view in child order whose text matches
        // exactly.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

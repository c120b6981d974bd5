// The example plays the host's part (BCore and the game): it starts the SDK server stand-in, sets the settings,
// builds an activity under Robolectric, starts the platform module as BCore would, calls the game functions and
// prints every callback it hears. Run: mvn -q test -Dtest=Example
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mellerel.bcore.platform.PlatformModule;
import com.youzu.bcore.base.OnModuleListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import demo.server.SdkServer;

/**
 * Robolectric runs the Activity, dialogs, toasts and main looper in the JVM; the shadows used
 * below record toasts, dialogs and log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * Function names of callbacks in arrival order; waitFor polls this list.
     */
    private final List<String> heard = new ArrayList<String>();

    @Test
    public void run() throws Exception {
        // Every setting is set before attachBaseContext, so it is in place before the module
        // starts; bcore.url takes the address returned by SdkServer.start().
        System.setProperty("bcore.url", SdkServer.start());
        System.setProperty("channel.user_id", "player1001");
        System.setProperty("osdk_conf_id", "88");
        System.setProperty("yz_game_id", "7");
        // IData.parse turns this into sdk id 1001 mapped to its jar_name and sdk_type; jar_name is
        // the adapter class that newTmp loads by reflection.
        String config = "{\"1001\": {\"jar_name\": \"demo.channel.DemoChannel\", \"sdk_type\": \"0\"}}";

        Application app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume so the module gets a live
        // activity.
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformModule module = PlatformModule.getInstance();
        // Called in application start order; the config has to reach the module before any game
        // function is called.
        module.attachBaseContext(app, app, config);
        module.appOnCreate(app);
        // Prints each callback and records its function name for waitFor.
        module.init(act, new HashMap<String, String>(), new OnModuleListener() {
            @Override
            public void onModule(String moduleName, String funcName, String result) {
                System.out.println("callback " + moduleName + "." + funcName + ": " + result);
                heard.add(funcName);
            }
        });
        waitFor("init");
        System.out.println("splash toasts shown: " + ShadowToast.shownToastCount());

        // If the agreement is not yet accepted, login only posts a dialog to the UI thread, so the
        // looper is idled before the dialog is looked up.
        module.callFunction("login", new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        // Accepting the dialog is what lets the login callback arrive.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意");
        waitFor("login");

        Map<String, Object> role = new HashMap<String, Object>();
        role.put("role_id", "r42");
        role.put("role_name", "Aria");
        role.put("level", "12");
        role.put("server_id", "s3");
        role.put("server_name", "Dawn");
        module.callFunction("enterGame", role);
        // Reads log lines that Robolectric captured under the BCoreStats tag and prints the
        // EnterGame ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BCoreStats")) {
            if (item.msg.startsWith("EnterGame")) {
                System.out.println("stats " + item.msg);
            }
        }
        // hasForum returns its answer directly instead of through the listener; its params are
        // never read, so null is fine.
        System.out.println("hasForum: " + module.callFunction("hasForum", null));

        // No channel_id is given, so pay uses channel 0, and amount "6" is parsed to 6.0f.
        Map<String, Object> pay = new HashMap<String, Object>();
        pay.put("amount", "6");
        pay.put("product_id", "gem60");
        pay.put("product_name", "60 gems");
        module.callFunction("pay", pay);
        waitFor("pay");

        module.callFunction("logout", null);
        waitFor("logout");

        module.callFunction("exit", null);
        // Exit shows its dialog on the looper; the positive button confirms it.
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor("exit");
    }

    /**
     * Polls up to 200 times, each round advancing the main looper by 200 ms and sleeping 20 ms, so
     * it gives up after roughly 4 s of real time with an AssertionError. A callback heard earlier
     * under the same name also satisfies it.
     */
    private void waitFor(String funcName) throws InterruptedException {
        for (int i = 0; i < 200 && !heard.contains(funcName); i++) {
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        if (!heard.contains(funcName)) {
            throw new AssertionError("no callback " + funcName);
        }
    }

    /**
     * Depth-first search of the view tree; the first Button whose text matches returns its
     * performClick result, and false means no match, so the search goes on in later siblings.
     */
    private static boolean click(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

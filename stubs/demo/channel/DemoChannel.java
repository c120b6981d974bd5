// Stand-in for a channel adapter (an app store's sign-in and billing are not rebuilt here). Its login takes the
// user id from the system property channel.user_id and verifies it on the SDK server; its pay answers unpaid unless
// a test's own call switched it to paid; its exit asks for the module's own confirm dialog.
package demo.channel;

import android.app.Activity;

import com.mellerel.bcore.platform.PlatformCallback;
import com.mellerel.bcore.platform.PlatformCallbackHandler;
import com.mellerel.bcore.platform.PlatformTmp;
import com.mellerel.bcore.platform.internal.PlatformConst;
import com.mellerel.bcore.platform.internal.PlatformHttp;
import com.mellerel.bcore.platform.internal.callback.IVerifyCallback;

import java.util.Map;

import demo.server.SdkServer;

public class DemoChannel extends PlatformTmp {
    private static boolean sPaid;

    /** Only a test's own call switches billing to paid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    public void init(Activity act) {
        PlatformCallback.getInstance().initResult("init success", 1);
    }

    @Override
    public void login() {
        String uid = System.getProperty("channel.user_id", "");
        String token = PlatformHttp.generateToken("session_" + uid);
        PlatformHttp.loginVerify(uid, token, new IVerifyCallback() {
            @Override
            public void onFinish(int returnCode, String desc) {
                PlatformCallback.getInstance().loginResult(desc, returnCode);
            }
        });
    }

    @Override
    public void pay(float amount, String productId, String productName, String desc,
                    String rate, String unit, String orderId, String extra, int channelId) {
        if (!sPaid) {
            PlatformCallback.getInstance().payResult("order " + orderId + " unpaid", -1);
            return;
        }
        SdkServer.markPaid(orderId);
        PlatformCallback.getInstance().payResult("order " + orderId + " paid " + amount, 1);
    }

    @Override
    public boolean hasForum() {
        return true;
    }

    @Override
    public void exit() {
        PlatformCallback.getInstance().exitResult("exit", PlatformConst.EXIT_NOT_DIALOG);
    }

    @Override
    public void upGradeGuest() {
        PlatformCallback.getInstance().upGradeGuestResult("guest upgraded", 1);
    }

    @Override
    public void otherFunction(String funcName, String params) {
        PlatformCallbackHandler.getInstance().callOtherFunctionResult(funcName, params, 1);
    }

    /** The channel's own extra function, reached through PlatformHandler.getFuncClass. */
    public void share(Map<String, Object> params) {
        PlatformCallback.getInstance().extraResult("share", 1, "shared " + params.get("link"));
    }
}

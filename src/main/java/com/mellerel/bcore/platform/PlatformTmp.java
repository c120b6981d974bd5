/*
 * Defines the hooks a channel adapter fills in: application and activity lifecycle, login and
 * logout, pay, forum, user center, customer service, float window, exit, role and level events,
 * guest upgrade, page openers and a generic function hook. Every method here only logs its own
 * name. The feature checks hasForum, hasUserCenter, hasCustomerService and hasFloatWindow and the
 * isGuest check all return false, and getLogoutType returns
 * PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT, so an unchanged copy reports no features and does
 * nothing.
 */
package com.mellerel.bcore.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mellerel.bcore.platform.internal.PlatformConst;
import com.youzu.bcore.base.BCoreLog;

/**
 * 渠道需要适配的接口模板
 */
public class PlatformTmp {
    public void attachBaseContext(Context context) {
        BCoreLog.d("attachBaseContext");
    }

    public void appOnCreate(Context context) {
        BCoreLog.d("applicationOnCreate");
    }

    public void init(Activity act) {
        BCoreLog.d("init");
    }

    public void login() {
        BCoreLog.d("login");
    }

    /**
     * Default is LOGOUT_TYPE_NO_IMPLEMENT; PlatformCallback and PlatformCallbackHandler use other
     * PlatformConst logout constants as the type given to logoutResult.
     */
    public int getLogoutType() {
        BCoreLog.d("getLogoutType");
        return PlatformConst.LOGOUT_TYPE_NO_IMPLEMENT;
    }

    public void logout() {
        BCoreLog.d("logout");
    }

    /**
     * Takes the full order in one call: amount as float, product id, name and description, rate
     * and unit as strings, order id, extra text and a channel id; the template ignores all of
     * them.
     */
    public void pay(float amount, String productId, String productName, String desc,
                    String rate, String unit, String orderId, String extra, int channelId) {
        BCoreLog.d("pay");
    }

    public boolean hasForum() {
        BCoreLog.d("hasForum");
        return false;
    }

    public void openForum() {
        BCoreLog.d("openForum");
    }

    public boolean hasUserCenter() {
        BCoreLog.d("hasUserCenter");
        return false;
    }

    public void openUserCenter() {
        BCoreLog.d("openUserCenter");
    }

    public boolean hasCustomerService() {
        BCoreLog.d("hasCustomerService");
        return false;
    }

    public void openCustomerService() {
        BCoreLog.d("openCustomerService");
    }

    /**
     * Default false; PlatformCallback opens or closes the float window only when
     * PlatformHandler.hasFloatWindow reports true.
     */
    public boolean hasFloatWindow() {
        BCoreLog.d("hasFloatWindow");
        return false;
    }

    public void openFloatWindow() {
        BCoreLog.d("openFloatWindow");
    }

    public void closeFloatWindow() {
        BCoreLog.d("closeFloatWindow");
    }

    public void exit() {
        BCoreLog.d("exit");
    }

    public void setActivity(Activity act) {
        BCoreLog.d("setActivity");
    }

    public void onEnterGame() {
        BCoreLog.d("onEnterGame");
    }

    public void onCreateRole() {
        BCoreLog.d("onCreateRole");
    }

    public void onPause() {
        BCoreLog.d("onPause");
    }

    public void onResume() {
        BCoreLog.d("onResume");
    }

    public void onLevelUp() {
        BCoreLog.d("onLevelUp");
    }

    public void onExitGame() {
        BCoreLog.d("onExitGame");
    }

    public void onStop() {
        BCoreLog.d("onStop");
    }

    public void onStart() {
        BCoreLog.d("onStart");
    }

    public void onRestart() {
        BCoreLog.d("onRestart");
    }

    public void onNewIntent(Intent intent) {
        BCoreLog.d("onNewIntent");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        BCoreLog.d("onActivityResult");
    }

    public void onSaveInstanceState(Bundle bundle) {
        BCoreLog.d("onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        BCoreLog.d("onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        BCoreLog.d("onRequestPermissionsResult");
    }

    public void onDestroy() {
        BCoreLog.d("onDestroy");
    }

    /**
     * Returns a boxed Boolean, unlike the has checks that return primitive boolean; the default
     * here is false, never null.
     */
    public  Boolean isGuest(){
        BCoreLog.d("isGuest");
        return false;
    }
    public void upGradeGuest(){
        BCoreLog.d("upGradeGuest");
    }

    /**
     * Generic hook taking a function name and its parameters as one string;
     * PlatformCallbackHandler.callOtherFunctionResult can report such results back under
     * otherFunction.
     */
    public void otherFunction(String funcName, String params){
        BCoreLog.d("otherFunction");
    }

    public void openLoginPage() {
        BCoreLog.d("openLoginPage");
    }

    public void openMainPage() {
        BCoreLog.d("openMainPage");
    }
}

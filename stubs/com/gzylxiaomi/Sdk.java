/*
 * Init answers through the notifier kept in Platform, so setInitNotifier must be called first. A
 * null product code or key throws NullPointerException from isEmpty rather than reaching the
 * failure callback.
 */
package com.gzylxiaomi;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the channel SDK's entry point, not the SDK: init checks that it got a product code
 * and key and answers the init notifier; the lifecycle calls and exit are only logged.
 */
public class Sdk {

    static final String TAG = "Sdk";
    private static final Sdk INSTANCE = new Sdk();

    public static Sdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, String productCode, String productKey) {
        Log.i(TAG, "init productCode=" + productCode + ",productKey=" + productKey);
        if (productCode.isEmpty() || productKey.isEmpty()) {
            Platform.getInstance().getInitNotifier().onFailed("-1", "product code or key missing");
        } else {
            Platform.getInstance().getInitNotifier().onSuccess();
        }
    }

    public void onCreate(Activity activity) {
        Log.i(TAG, "onCreate");
    }

    public void onStart(Activity activity) {
        Log.i(TAG, "onStart");
    }

    public void onRestart(Activity activity) {
        Log.i(TAG, "onRestart");
    }

    public void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }

    public void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public void onStop(Activity activity) {
        Log.i(TAG, "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.i(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + "," + resultCode);
    }

    public void exit(Activity activity) {
        Log.i(TAG, "exit");
    }
}

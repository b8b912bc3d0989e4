/*
 * Forwards each Android lifecycle callback of the game's activity to PlatformSDK and keeps the
 * running activity in a static field. Every forward runs after the engine's own handling, except
 * onDestroy, where the SDK is told first. Permission answers go straight to the QuickSdk
 * singleton.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.sdk.QuickSdk;

/**
 * The game's activity: starts the channel SDK and hands it every lifecycle call.
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Points at the latest created activity; a recreated activity overwrites it in onCreate.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before initSDK, so instance already refers to this activity during that call.
        instance = this;
        PlatformSDK.initSDK(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        PlatformSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        // Called before super.onDestroy, while the engine's activity is still intact.
        PlatformSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission answers bypass PlatformSDK; StartTest shows the SDK's start-up waiting on
        // them.
        QuickSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

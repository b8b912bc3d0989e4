/*
 * Checks the bridge's device and app helpers against Robolectric shadows of toasts, dialogs,
 * connectivity, alarms, the process and external storage. The bridge methods take no activity and
 * act through the one the bridge holds. Started intents are therefore read from that activity via
 * Game.nextStartedByBridge, not from the test's own.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.util.DisplayMetrics;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.UUID;

/** The device and app helpers Lua calls through LuaJavaBridge. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAndAppTest {

    /**
     * The test application, whose shadowed system services the checks configure and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void toastsAreLongOnlyWhenAsked() {
        Game.start(true);
        // 0 gives a short toast and 1 a long one; an alert with time 1 is long as well.
        LuaJavaBridge.showToast("short one", 0);
        assertEquals("short one", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.showToast("long one", 1);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"alerted\",\"time\":1}");
        assertEquals("alerted", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test
    public void openURLStartsABrowserIntent() {
        Game.start(true);
        LuaJavaBridge.openURL("http://localhost:8080/notice");
        // Robolectric records started activities instead of launching them; this takes the first
        // one the bridge's activity recorded.
        Intent intent = Game.nextStartedByBridge();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://localhost:8080/notice"), intent.getData());
    }

    @Test
    public void configStringsDescribeTheDeviceAndApp() {
        Game.start(true);
        // The same computation getUUID makes, over the ANDROID_ID that Game.launch stored.
        String systemCode = UUID.nameUUIDFromBytes(Game.ANDROID_ID.getBytes()).toString();
        assertEquals(systemCode, LuaJavaBridge.getConfigString("system_code"));
        // iphonex reports "0" on this device.
        assertEquals("0", LuaJavaBridge.getConfigString("iphonex"));
        assertEquals("Android " + Build.VERSION.RELEASE, LuaJavaBridge.getConfigString("system_name"));
        assertEquals("local", LuaJavaBridge.getConfigString("platform_name"));
        assertEquals("local", LuaJavaBridge.getConfigString("platform_tag"));
        assertEquals("1", LuaJavaBridge.getConfigString("platform_id"));
        assertEquals("com.jq.rxhj.an", LuaJavaBridge.getConfigString("app_sku"));
        assertEquals("1.0.0", LuaJavaBridge.getConfigString("version"));
        assertEquals("1", LuaJavaBridge.getConfigString("version_code"));
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        // device_size is the width and height in pixels, joined by "|".
        assertEquals(metrics.widthPixels + "|" + metrics.heightPixels, LuaJavaBridge.getConfigString("device_size"));
        // assets_code and any unknown key both give "".
        assertEquals("", LuaJavaBridge.getConfigString("assets_code"));
        assertEquals("", LuaJavaBridge.getConfigString("no_such_key"));
    }

    @Test
    public void netStateFollowsTheActiveNetwork() {
        Game.start(true);
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives 0, connected Wi-Fi 1 and connected mobile 2; a disconnected
        // mobile network gives 0 again, since isConnected is false.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(0, LuaJavaBridge.getNetState());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, LuaJavaBridge.getNetState());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(2, LuaJavaBridge.getNetState());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        assertEquals(0, LuaJavaBridge.getNetState());
    }

    @Test
    public void activityIndicatorShowsTheMessageThenGoes() {
        Game.start(true);
        LuaJavaBridge.showActivityIndicator("Loading");
        // runOnUiThread runs at once on the main thread the test runs on, so the spinner is
        // showing without idling the looper.
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals("Loading", shadowOf(spinner).getMessage());
        LuaJavaBridge.hideActivityIndicator();
        // hide dismisses the same dialog instance that show created.
        assertFalse(spinner.isShowing());
    }

    @Test
    public void versionComesFromTheManifest() {
        Game.start(true);
        assertEquals("1.0.0", LuaJavaBridge.getVersion());
        // Both values come from the manifest the tests build with.
        assertEquals(1, LuaJavaBridge.getVersionCode());
    }

    @Test
    public void restartSchedulesTheLaunchActivityAndEndsTheProcess() {
        Game.start(true);
        LuaJavaBridge.restartApp();
        AlarmManager alarms = (AlarmManager) Game.bridgeActivity().getSystemService(Context.ALARM_SERVICE);
        // The alarm's PendingIntent keeps the launch intent, which names AppActivity.
        Intent launch = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppActivity.class.getName(), launch.getComponent().getClassName());
        // ShadowProcess only records the kill, so the test JVM keeps running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void installApkAsksToInstallTheFile() {
        Game.start(true);
        // The file need not exist; the intent is built from the path alone.
        LuaJavaBridge.installApk("/sdcard/update.apk");
        Intent intent = Game.nextStartedByBridge();
        assertEquals(Uri.fromFile(new File("/sdcard/update.apk")), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void sdCardPathOnlyWhenMounted() {
        Game.start(true);
        // Mounted gives the storage path; removed gives false and "".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(LuaJavaBridge.existSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), LuaJavaBridge.getSDCardPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(LuaJavaBridge.existSDCard());
        assertEquals("", LuaJavaBridge.getSDCardPath());
    }
}

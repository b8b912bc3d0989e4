/*
 * Static helpers that read device, network, version and storage facts, and that act on screen or
 * through intents. Anything visible is posted with runOnUiThread, and the single progress dialog
 * lives in mIndicator, which only those UI-thread runnables touch. Lookups that can fail return ""
 * or 0 instead of throwing.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.widget.Toast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备与应用的工具方法, called from LuaJavaBridge and PlatformSDK. Lua calls in on the GL thread, so
 * whatever shows on screen is posted to the UI thread.
 */
public class YileUtil {

    private static ProgressDialog mIndicator;

    /**
     * 设备唯一标识: a UUID made from ANDROID_ID, the same on every call.
     */
    public static String getUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes builds a name-based (MD5) UUID, so one ANDROID_ID always yields the
        // same string; the tests recompute it from Game.ANDROID_ID.
        return UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public static String getSystemName() {
        return "Android " + android.os.Build.VERSION.RELEASE;
    }

    /**
     * The manifest's versionName.
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached if the package manager cannot find this app's own package; callers then get
            // "" instead of an exception.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The manifest's versionCode.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 网络状态, as the engine counts it: 0 none, 1 Wi-Fi, 2 mobile data.
     */
    public static int getNetState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network and a known but disconnected one both count as 0.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than Wi-Fi reports 2, not just cellular.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static void showToast(final Activity activity, final String msg, final int isLongTime) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only isLongTime == 1 gives a long toast; 0, 2 or any other value gives a short
                // one.
                Toast.makeText(activity, msg, isLongTime == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showActivityIndicator(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mIndicator != null) {
                    // The old spinner is dismissed first, because replacing the field would
                    // otherwise leave it on screen with nothing able to close it.
                    mIndicator.dismiss();
                }
                // Indeterminate and not cancelable: the user cannot back out of it, so it stays
                // until hideActivityIndicator runs.
                mIndicator = ProgressDialog.show(activity, null, msg, true, false);
            }
        });
    }

    public static void hideActivityIndicator(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check turns a hide without a show, or a second hide, into a no-op.
                if (mIndicator != null) {
                    mIndicator.dismiss();
                    mIndicator = null;
                }
            }
        });
    }

    public static void openURL(Activity activity, String url) {
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException to
        // the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Schedules the launch activity and ends the process, so the app starts afresh.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 for this launch
        // intent; FLAG_IMMUTABLE satisfies newer Android, which requires a mutability flag.
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // Set 100 ms ahead and before the kill, because the system, not this process, must start
        // the app again.
        alarm.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pending);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void installApk(Activity activity, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package-archive MIME type routes the intent to the system installer.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static boolean existSDCard() {
        // Only MEDIA_MOUNTED counts; a card mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The external storage's path, or "" when none is mounted.
     */
    public static String getSDCardPath() {
        return existSDCard() ? Environment.getExternalStorageDirectory().getAbsolutePath() : "";
    }

    /**
     * A string the engine's UserDefault saved, or defaultValue when it is not set.
     */
    public static String getStringForKey(Context context, String key, String defaultValue) {
        // The file name must match the one the engine writes; the tests seed serverVersion there.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString(key, defaultValue);
    }
}

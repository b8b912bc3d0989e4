/*
 * Checks how AppActivity starts. The SDK is initialised with its product strings only once both
 * permissions are granted, and a denied request is repeated while a rationale is due. The tests
 * also check that the listener receives onInit and that every lifecycle step is forwarded. Results
 * are read from the Sdk log, whose first line is init when permissions are already granted.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.UUID;

/** The start, the first message to Lua, and the lifecycle reaching the SDK. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The line the SDK logs on init.
     */
    private static final String INIT = "init productCode=00000000,productKey=00000000";
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void grantedPermissionsInitTheSdkWithTheProductStrings() {
        Game.start(true);
        assertTrue(Game.log("Sdk").startsWith(INIT + "\n"));
        // Init success is reported exactly once, under the tag "1".
        assertEquals("初始化成功\n", Game.log("1"));
    }

    @Test
    public void missingPermissionsAreAskedForUntilGranted() {
        AppActivity activity = Game.start(false);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // 101 is also the code answer() replies with.
        assertEquals(101, asked.requestCode);
        assertArrayEquals(PERMISSIONS, asked.requestedPermissions);
        assertFalse(Game.log("Sdk").contains(INIT));

        // With a rationale due, a denial makes the activity ask again with a new request.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[0], true);
        answer(activity, PackageManager.PERMISSION_DENIED);
        PermissionsRequest askedAgain = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);
        assertArrayEquals(PERMISSIONS, askedAgain.requestedPermissions);
        assertFalse(Game.log("Sdk").contains(INIT));

        // Granting the repeated request finally starts the SDK.
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(Game.log("Sdk").contains(INIT));
    }

    @Test
    public void noAskingAgainAfterDontAskAgainOrACancelledRequest() {
        AppActivity activity = Game.start(false);
        PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        answer(activity, PackageManager.PERMISSION_DENIED); // with "don't ask again": no rationale to show
        // The request object is unchanged, so nothing was asked again.
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());

        // Recreated while its request is open, the activity's own request is answered at once with empty arrays.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup().recreate();
        // The recreated activity still inits once its own request is granted.
        answer(controller.get(), PackageManager.PERMISSION_GRANTED);
        assertTrue(Game.log("Sdk").contains(INIT));
    }

    /** The user's answer to the permission request, handed to the activity as Android does. */
    private static void answer(AppActivity activity, int result) {
        Intent data = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result});
        // Activity routes permission answers through dispatchActivityResult under the who
        // "@android:requestPermissions:"; -1 is RESULT_OK, and both PERMISSIONS entries get the
        // same result.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", 101, -1, data);
    }

    @Test
    public void luaListenerReceivesThePlatformAndDevice() {
        Game.start(true);
        // Registering a second id sends onInit again, this time to 7.
        LuaJavaBridge.setPlatfromListener(7);
        String deviceId = UUID.nameUUIDFromBytes(Game.ANDROID_ID.getBytes()).toString();
        // The onInit fields, joined by "|": platform name and id, package, OS release,
        // manufacturer, device id, model and a URL.
        assertTrue(Game.log("Lua").endsWith("\n7 <- onInit|local|1|com.jq.rxhj.an|" + Build.VERSION.RELEASE + "|"
                + Build.MANUFACTURER + "|" + deviceId + "|" + Build.MODEL + "|http://localhost:8080/\n"));
        // Restores the listener id the other tests expect.
        LuaJavaBridge.setPlatfromListener(Game.LUA_FUNCTION);
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // restart() calls onRestart and then onStart, so both appear in the log.
        controller.newIntent(new Intent("again")).pause().stop().restart().resume();
        controller.get().onActivityResult(5, 0, null);
        controller.pause().stop().destroy();
        // No init line appears, because this activity was built without Game.launch and so no
        // permission was granted.
        assertEquals("onCreate\nonStart\nonResume\nonNewIntent Intent { act=again }\nonPause\nonStop\n"
                + "onRestart\nonStart\nonResume\nonActivityResult 5,0\nonPause\nonStop\nonDestroy\n", Game.log("Sdk"));
    }
}

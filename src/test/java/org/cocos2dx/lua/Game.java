/*
 * Shared start-up and log-reading helpers for the Robolectric tests. launch prepares ANDROID_ID
 * and permissions, then builds AppActivity through its full start; start then registers Lua's
 * listener, the order every test relies on. The log readers depend on ShadowLog, and the bridge
 * helpers reach LuaJavaBridge's static activity and Activity's private instrumentation by
 * reflection.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Starts the game as Android does, and reads what the stand-ins logged. */
class Game {

    /**
     * The listener id; each message the listener gets is logged under "Lua" as "1 <- message".
     */
    static final int LUA_FUNCTION = 1;
    /** The device's ANDROID_ID: every device has one, Robolectric's none until it is set. */
    static final String ANDROID_ID = "9774d56d682e549c";

    /** Starts AppActivity as Android does, with the two permissions granted by the user or not. */
    static AppActivity launch(boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the activity exists, so getUUID finds an id during onCreate.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        if (granted) {
            // Without the grant, AppActivity asks for both permissions and holds back SDK init, as
            // StartTest shows.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // setup() drives create, start, post-create, resume and visible.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Launches the game and registers Lua's listener, as the scripts do first. */
    static AppActivity start(boolean granted) {
        AppActivity activity = launch(granted);
        // Registering also sends onInit to the listener, as StartTest shows.
        LuaJavaBridge.setPlatfromListener(LUA_FUNCTION);
        return activity;
    }

    /**
     * The activity LuaJavaBridge holds: the one it saw first in this JVM, as its comment says, so in
     * later tests not the one they started.
     */
    static Activity bridgeActivity() {
        return ReflectionHelpers.getStaticField(LuaJavaBridge.class, "mContext");
    }

    /** The next activity that the bridge's activity started, as its own test's Android recorded it. */
    static Intent nextStartedByBridge() {
        Instrumentation instrumentation = ReflectionHelpers.getField(bridgeActivity(), "mInstrumentation");
        // Each call removes and returns the oldest recorded start, or null when none is left.
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
    }

    /** The messages logged under the tag, oldest first. */
    static String log(String tag) {
        StringBuilder text = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            text.append(item.msg).append('\n');
        }
        return text.toString();
    }

    /** The latest message Lua's listener received. */
    static String lastLua() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Lua");
        // Cuts the "1 <- " prefix, so "1 <- onChangeAccount|true" gives "onChangeAccount|true";
        // with nothing logged under Lua, get(-1) throws.
        return items.get(items.size() - 1).msg.substring((LUA_FUNCTION + " <- ").length());
    }
}

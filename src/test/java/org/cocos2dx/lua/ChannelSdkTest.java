/*
 * Feeds LuaJavaBridge.callPlatformFunc the JSON strings Lua would send, then checks the effects
 * through Robolectric's log capture. The "Lua" tag holds what the registered listener received,
 * "Sdk" the calls that reached the channel SDK, "QuickSdk" its results and "Legend" the bridge's
 * errors. Every test starts through Game.start, so the listener is registered and each message
 * reads as "name|payload".
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.util.Log;

import com.gzylxiaomi.Platform;
import com.gzylxiaomi.entity.UserInfo;
import com.gzylxiaomi.notifier.SwitchAccountNotifier;
import com.jq.rxhj.an.R;

import org.cocos2dx.lua.sdk.QuickSdk;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The calls Lua makes through callPlatformFunc, and QuickSdk's own. */
@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * The trailing field of every onLoginZk message; loginJson checks that it is there and cuts it
     * off.
     */
    private static final String LOGIN_URL = "http://localhost:8080/playerAuth";

    /** The JSON of the latest onLoginZk message, after checking the message's frame. */
    private static JSONObject loginJson() throws Exception {
        String message = Game.lastLua();
        assertTrue(message, message.startsWith("onLoginZk|") && message.endsWith("|" + LOGIN_URL));
        return new JSONObject(message.substring("onLoginZk|".length(), message.length() - LOGIN_URL.length() - 1));
    }

    @Test
    public void sdkLoginSendsTheGuestToLua() throws Exception {
        // With permissions granted, the SDK's own login answers with the account "guest".
        AppActivity activity = Game.start(true);
        LuaJavaBridge.callPlatformFunc("{\"func\":\"login\"}");
        JSONObject login = loginJson();
        assertEquals("guest", login.getString("accountId"));
        assertEquals("1", login.getString("channelcode"));
        assertEquals("com.jq.rxhj.an", login.getString("sku"));
        assertEquals("1", login.getString("dist"));
        assertEquals("1.0.0", login.getString("version"));
        assertEquals(1, login.getInt("versionCode"));
        assertEquals(YileUtil.getUUID(activity), login.getString("deviceId"));
        // The token is not fixed; the check is only that one is present.
        assertFalse(login.getString("token").isEmpty());
    }

    @Test
    public void testLoginSendsTheGivenAccountAndSavedVersions() throws Exception {
        // Launched without permissions, so the device fields come back empty.
        AppActivity activity = Game.start(false);
        // commit writes synchronously, so the saved version is in place before the bridge reads
        // it.
        activity.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putString("serverVersion", "12").commit();
        String call = "{\"func\":\"testlogin\",\"account\":\"acc\",\"password\":\"pw\"}";
        LuaJavaBridge.callPlatformFunc(call);
        JSONObject login = loginJson();
        assertEquals("acc", login.getString("accountId"));
        assertEquals("pw", login.getString("token"));
        assertEquals("0", login.getString("channelcode"));
        assertEquals("12", login.getString("serverVersion"));
        // anncVersion was never saved, so it arrives as "0".
        assertEquals("0", login.getString("anncVersion"));
        assertEquals("", login.getString("deviceId"));
        assertEquals("", login.getString("deviceOs"));

        // Once READ_PHONE_STATE is granted, the same call carries the getUUID device id.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LuaJavaBridge.callPlatformFunc(call);
        assertEquals(YileUtil.getUUID(activity), loginJson().getString("deviceId"));
    }

    @Test
    public void reloginAndSwitchedAccountTellLua() {
        Game.start(true);
        LuaJavaBridge.callPlatformFunc("{\"func\":\"relogin\"}");
        // relogin answers Lua synchronously, within the callPlatformFunc call.
        assertEquals("onChangeAccount|true", Game.lastLua());

        SwitchAccountNotifier switched = Platform.getInstance().getSwitchAccountNotifier();
        // A snapshot of the Lua log, used to show that a null user adds nothing.
        String told = Game.log("Lua");
        switched.onSuccess(null);
        assertEquals(told, Game.log("Lua"));
        switched.onSuccess(new UserInfo("u2", "Other", "t2"));
        // A real user adds exactly one line, prefixed with the listener id: "1 <-
        // onChangeAccount|true".
        assertEquals(told + Game.LUA_FUNCTION + " <- onChangeAccount|true\n", Game.log("Lua"));
    }

    @Test
    public void showExitAsksAndStayingKeepsTheGame() {
        Game.start(true);
        LuaJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle());
        assertEquals("狠心退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        assertEquals("再玩一会", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        // Pressing the positive button dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dismissal posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Checks the bridge's activity, which, as Game.bridgeActivity explains, can differ from
        // this test's.
        assertFalse(Game.bridgeActivity().isFinishing());
    }

    /** A submitExtendData call from Lua for the role, with the given subType. */
    private static String role(int subType) {
        // Every field is a string, with roleVip and guildName empty and diamond present; the pay
        // test shows these reaching the SDK as vip=10 and partyName=暂无.
        return "{\"func\":\"submitExtendData\",\"subType\":\"" + subType + "\",\"roleId\":\"r9\",\"roleName\":\"Hero\","
                + "\"roleLevel\":\"30\",\"zoneId\":\"2\",\"zoneName\":\"Zone 2\",\"roleGender\":\"1\",\"roleJob\":\"3\","
                + "\"roleVip\":\"\",\"accountId\":\"acc7\",\"guildId\":\"g1\",\"guildName\":\"\",\"fightPoint\":\"900\","
                + "\"diamond\":\"50\",\"createTime\":\"1700000000\"}";
    }

    @Test
    public void payReachesTheSdkWithTheCachedRoleAndIsUnpaid() {
        Game.start(true);
        // The pay call carries no role fields; its server and role come from this cached
        // submission.
        LuaJavaBridge.callPlatformFunc(role(3));
        LuaJavaBridge.callPlatformFunc("{\"func\":\"pay\",\"goodsname\":\"Gems\",\"goodsprice\":6,\"goodsnumber\":1,\"payId\":\"A1\"}");
        assertTrue(Game.log("Sdk").contains("pay cpOrderID=A1,goodsID=1006,goodsName=Gems,goodsDesc=Gems,count=1,amount=6,"
                + "extrasParams=ordernumber=A1,paytouser=local1_acc7,channelId=1,serverId=2 role serverID=2,serverName=Zone 2,"
                + "roleName=Hero,roleID=r9,level=30,vip=10,balance=50,createTime=1700000000,partyName=暂无,partyId=0\n"));
        // Here the SDK reports the order unpaid, logged under QuickSdk with its cpOrderID.
        assertTrue(Game.log("QuickSdk").contains("支付失败:pay failed,cpOrderID:A1,message:unpaid\n"));
    }

    @Test
    public void submitExtendDataReportsTheRoleButForServerSelection() {
        Game.start(true);
        // subType 1 caches the role id but reports nothing to the SDK.
        LuaJavaBridge.callPlatformFunc(role(1));
        assertEquals("r9", PlatformSDK.getRoleId());
        assertFalse(Game.log("Sdk").contains("setGameRoleInfo"));
        // subType 2 reports with create=true; subType 4 reports with create=false and the new role
        // id.
        LuaJavaBridge.callPlatformFunc(role(2));
        assertTrue(Game.log("Sdk").contains("setGameRoleInfo create=true,serverID=2,serverName=Zone 2,roleName=Hero"));
        LuaJavaBridge.callPlatformFunc(role(4).replace("r9", "r10"));
        assertTrue(Game.log("Sdk").contains("setGameRoleInfo create=false,serverID=2,serverName=Zone 2,roleName=Hero,roleID=r10"));

        // Without diamond the call fails before caching, so the role id stays r10.
        LuaJavaBridge.callPlatformFunc(role(3).replace("r9", "r11").replace("\"diamond\":\"50\",", ""));
        assertEquals("r10", PlatformSDK.getRoleId());
    }

    @Test
    public void quickSdkLogsOutExitsToTheGameAndFindsResources() {
        Game.start(true);
        QuickSdk sdk = QuickSdk.getInstance();
        sdk.logout();
        assertTrue(Game.log("QuickSdk").contains("注销成功"));
        assertFalse(sdk.exit());
        assertFalse(sdk.hasExit());
        assertEquals(R.string.platform_name, sdk.getResId("platform_name", "string"));
        // An unknown resource name yields 0, not an exception.
        assertEquals(0, sdk.getResId("no_such_name", "string"));
    }

    @Test
    public void malformedCallsAreLoggedAndShowNothing() {
        Game.start(true);
        // Text that is not JSON and JSON without func each log "Json解析错误" at ERROR under Legend.
        LuaJavaBridge.callPlatformFunc("not json");
        LuaJavaBridge.callPlatformFunc("{\"msg\":\"hi\"}");
        assertEquals("Json解析错误\nJson解析错误\n", errors());
        // An alert without time logs "出错了" and shows no toast.
        LuaJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"hi\"}");
        assertEquals("Json解析错误\nJson解析错误\n出错了\n", errors());
        assertNull(ShadowToast.getLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Joins the ERROR-level Legend messages, one per line, skipping every other level.
     */
    private static String errors() {
        StringBuilder errors = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Legend")) {
            if (item.type == Log.ERROR) {
                errors.append(item.msg).append('\n');
            }
        }
        return errors.toString();
    }
}

/*
 * Platform layer between the Lua bridge and one distribution SDK, chosen by the static channel
 * field. Under TZ, each login, pay, role-submit and lifecycle call is forwarded to the QuickSdk
 * singleton; under LOCAL those switches do nothing. Results go back to Lua as pipe-separated
 * strings through LuaJavaBridge.pushPlatformFunc: "onInit|..." from initToLua,
 * "onChangeAccount|true" from reloginSDK, and "onLoginZk|json|url" from onLogin. submitExtendData
 * stores the current role, zone and account in static fields. payForVcoin and the getters read
 * those fields later, so a payment made before any submission sees null account and zone values.
 * The on* lifecycle methods mirror Activity callbacks and only forward them.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.gzylxiaomi.Extend;
import com.jq.rxhj.an.R;

import org.cocos2dx.lua.sdk.QuickSdk;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {

    private static String TAG = "Quick";

    /**
     * Snapshot of the current role, written only by submitExtendData. Fields with no initializer
     * stay null until the first submission; the rest start as "" or "0".
     */
    private static String mRoleId;
    private static String mRoleName;
    private static String mRoleLevel;
    private static String mZoneId;
    private static String mZoneName;
    private static String mAccountId;
    private static String mGender = "";
    private static String mJob = "";
    private static String mFightPoint = "";
    private static String mVipLv = "0";
    private static String mGuildId = "";
    private static String mGuildName = "";
    private static String mVcoin = "";
    private static String mCharacterCreateTime;

    /**
     * showExit returns at once while this is true. The quit button sets it to false.
     */
    static private boolean mShowExit = false;


    /**
     * 根据提交游戏角色数据枚举,取得对应枚举的提交游戏数据
     * @param intValue 提交游戏数据枚举
     * @return 对应的提交类型,未知值按角色升级处理
     */
    public static UPTYPE getUptypeWithEnum(int intValue) {

        // Maps the codes 1 to 6 to their types. Any other value, such as 0, 7 or a negative
        // number, falls to the final else and becomes TYPE_LEVEL_UP.
        if (intValue == 1) {
            return UPTYPE.TYPE_SELECT_SERVER;
        } else if (intValue == 2) {
            return UPTYPE.TYPE_CREATOR_ROLE;
        } else if (intValue == 3) {
            return UPTYPE.TYPE_ENTER_GAME;
        } else if (intValue == 4) {
            return UPTYPE.TYPE_LEVEL_UP;
        }else if (intValue == 5) {
            return UPTYPE.TYPE_PAY;
        }else if (intValue == 6) {
            return UPTYPE.TYPE_EXIT_GAME;
        } else {
            return UPTYPE.TYPE_LEVEL_UP;
        }
    }

    /**
     * Selects the SDK path. LOCAL makes every SDK switch in this class a no-op.
     */
    static enum CHANNEL{
        LOCAL,
        TZ,
    }

    /**
     * Fixed to TZ, so the QuickSdk branches always run and onLogin appends "playerAuth".
     */
    private static CHANNEL channel = CHANNEL.TZ;

    /**
     * 初始化参数到平台
     * @param activity
     */
    public static void initToLua(Activity activity){

        Log.d(TAG,"=========>initToLua");

        String sku = activity.getString(R.string.app_sku);
        String platName = activity.getString(R.string.platform_name);
        String platId = activity.getString(R.string.platform_id);

        // platform_id must be numeric, because parseInt throws NumberFormatException otherwise and
        // nothing here catches it. When the value is 9999, the real ID is read from the
        // "platform_id" manifest meta-data. If the package lookup fails, the value stays "9999".
        int platId_digit = Integer.parseInt(platId);
        if(platId_digit == 9999){
            ApplicationInfo info;
            try {
                info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
                platId = info.metaData.getString("platform_id");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }


        String android_version = android.os.Build.VERSION.RELEASE;
        String android_manufacturer = android.os.Build.MANUFACTURER;
        String android_deviceid = YileUtil.getUUID(AppActivity.instance);
        String android_model = android.os.Build.MODEL;

        String loginurl = activity.getString(R.string.userlogin_url);
        // Eight fields in a fixed order: platform name, platform ID, SKU, OS release,
        // manufacturer, device ID, model and login URL. A "|" inside any value would make the
        // fields ambiguous.
        LuaJavaBridge.pushPlatformFunc("onInit|"+platName+"|"+platId+"|"+sku+"|"+android_version+"|"+android_manufacturer+"|"+android_deviceid+"|"+android_model+"|"+loginurl);
    }

    /**
     * 初始化SDK
     */
    public static void initSDK(Activity activity){
        // Under TZ, the SDK is created with this Activity. Under LOCAL, nothing is initialised.
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onCreate(activity);
                break;
        }
    }

    /**
     * SDK登陆
     * @param activity
     */
    public static void loginSDK(Activity activity){
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().login();
                break;
        }
    }

    /**
     * 切换SDK账号
     * @param activity
     */
    public static void reloginSDK(Activity activity){

            // Only notifies Lua. Concatenating the boolean yields the string
            // "onChangeAccount|true".
            LuaJavaBridge.pushPlatformFunc("onChangeAccount|"+true);

    }

    /**
     * 兑换虚拟货币(充值)
     *
     * @param productName
     *            商品名称
     * @param price
     *            价格
     * @param count
     *            个数
     * @param profileId
     *            订单号
     */
    public static void payForVcoin(Activity activity, String productName, int price, int count, String profileId) {


        // Builds comma-separated key=value pairs. paytouser is the platform name, then the channel
        // type, then "_", then the account ID; for example "P" + "c" + "_" + "42" gives "Pc_42".
        // Before any submitExtendData call, mAccountId and mZoneId are null, and concatenation
        // writes them as "null".
        String extrasParams = "ordernumber="+profileId + ",paytouser=" + activity.getString(R.string.platform_name)
                + Extend.getInstance().getChannelType() + "_" + mAccountId
                + ",channelId=" + activity.getString(R.string.platform_id) + ",serverId="
                + mZoneId;

        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                // The product name is passed as both of the first two arguments, and profileId is
                // passed as the order number.
                QuickSdk.getInstance().pay(productName, productName, price, count, profileId, extrasParams);
                break;
        }

    }

    /**
     * These getters return the values from the last submitExtendData call. Some of them are null
     * before the first call.
     */
    public static String getRoleId() {
        return mRoleId;
    }

    public static String getAccountId() {
        return mAccountId;
    }

    public static String getZoneId() {
        return mZoneId;
    }

    public static String getZoneName() {
        return mZoneName;
    }

    public static String getRoleLevel() {
        return mRoleLevel;
    }

    public static String getRoleName() {
        return mRoleName;
    }

    public static String getJob() {
        return mJob;
    }

    public static String getGender() {
        return mGender;
    }

    public static String getVcoin() {
        return mVcoin;
    }

    public static String getVipLv() {
        return mVipLv;
    }

    public static String getGuildId() {
        return mGuildId;
    }

    public static String getGuildName() {
        return mGuildName;
    }

    public static String getCharacterCreateTime() {
        return mCharacterCreateTime;
    }

    public static String getFightPoint() {
        return mFightPoint;
    }

    /**
     * 提交扩展数据
     *
     * @param subType
     *            提交类型
     * @param roleId
     *            角色ID
     * @param roleName
     *            角色名称
     * @param roleLevel
     *            角色等级
     * @param zoneId
     *            服务器ID
     * @param zoneName
     *            服务器名称
     *
     */
    public static void submitExtendData(final Activity activity, String subType, String roleId,
                                        String roleName, String roleLevel, String zoneId, String zoneName, String roleGender, String roleJob, String roleVip, String accountId,
                                        String fightPoint, String guildId, String guildName, String diamond, String createTime) {

        // Values are cached before the subType check, so even a select-server submission updates
        // the snapshot that payForVcoin uses.
        mRoleId = roleId;
        mRoleName = roleName;
        mRoleLevel = roleLevel;
        mZoneId = zoneId;
        mZoneName = zoneName;
        mAccountId = accountId;
        mGender = roleGender;
        mJob = roleJob;
        mFightPoint = fightPoint;
        mVipLv = roleVip;
        mGuildId = guildId;
        mGuildName = guildName;
        mVcoin = diamond;
        mCharacterCreateTime = createTime;

        // parseInt throws NumberFormatException for a non-numeric subType. That is not a
        // JSONException, so the bridge's inner catch misses it and the Runnable's outer catch
        // handles it instead.
        int submit_type = Integer.parseInt(subType);
        UPTYPE uptype = getUptypeWithEnum(submit_type);
        // Select-server (code 1) stops here once the values are cached. Every other code is
        // forwarded to QuickSdk as the raw int, not the mapped enum, so an unknown code like 9 is
        // sent as 9.
        if (uptype == UPTYPE.TYPE_SELECT_SERVER) {
            return;
        }

        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().setUserInfo(submit_type);
                break;
        }

    }

    /**
     * 弹框提示游戏信息
     * @param msg
     * @param isLongtime
     */
    public static void showAlert(Activity activity, String msg, int isLongtime){

        // Shown as a toast. isLongtime carries the "time" value from the Lua command.
        YileUtil.showToast(activity,msg,isLongtime);

    }

    /**
     * 退出游戏
     */
    public static void showExit(final Activity sActivity, boolean showDialog) {
        if(mShowExit){
            return;
        }
        boolean handle = true;
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                // When QuickSdk.exit() returns true, handle becomes false and no local dialog is
                // shown. Under LOCAL, handle stays true and the dialog always appears.
                handle = !QuickSdk.getInstance().exit();
                break;
        }
        if(!handle){
            return;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
        builder.setTitle("退出游戏");
        builder.setMessage("真的要狠心退出游戏吗？");

        // The keep-playing button has an empty handler, and the dialog closes on its own when the
        // button is pressed.
        builder.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton("狠心退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Finishes the Activity and then ends the whole process with status 0.
                mShowExit = false;
                sActivity.finish();
                System.exit(0);
            }
        });
        // Back or an outside tap closes the dialog, with the same effect as choosing to keep
        // playing.
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * 组装登录参数并通知lua
     *
     * @param username
     *            sdk账号ID
     * @param sign
     *            登录token
     * @param channelCode
     *            渠道码
     */
    public static void onLogin(String username, String sign, String channelCode) {

        Activity activity = AppActivity.instance;
        try {
            String channelId = activity.getString(R.string.platform_id);
            String loginURL = activity.getString(R.string.userlogin_url);

            // Appends the endpoint to the base login URL: "playerAuthAndRegister" under LOCAL and
            // "playerAuth" otherwise. With channel fixed to TZ, the base URL always gains
            // "playerAuth".
            if(channel == CHANNEL.LOCAL){
                loginURL += "playerAuthAndRegister";
            }
            else{
                loginURL += "playerAuth";
            }


            JSONObject jsonObj = new JSONObject();

            // Real device details are filled in only when READ_PHONE_STATE is granted. Otherwise
            // the same four keys are sent as "", so the JSON keeps the same shape either way.
            int hasPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE);

            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                jsonObj.put("deviceOs", "");
                jsonObj.put("deviceVender", "");
                jsonObj.put("deviceId", "");
                jsonObj.put("deviceType", "");
            } else {
                jsonObj.put("deviceOs", android.os.Build.VERSION.RELEASE);
                jsonObj.put("deviceVender", android.os.Build.MANUFACTURER);
                jsonObj.put("deviceId", YileUtil.getUUID(activity));
                jsonObj.put("deviceType", android.os.Build.MODEL);
            }

            jsonObj.put("token", sign);
            jsonObj.put("accountId", username);
            jsonObj.put("sku", activity.getString(R.string.app_sku));
            jsonObj.put("gameid", "9999");
            // Stored values are read with "0" as the default when a key has never been saved.
            jsonObj.put("serverVersion", YileUtil.getStringForKey(activity, "serverVersion", "0"));
            jsonObj.put("anncVersion", YileUtil.getStringForKey(activity, "anncVersion", "0"));
            jsonObj.put("dist", channelId);
            jsonObj.put("versionCode", YileUtil.getVersionCode(activity));
            jsonObj.put("version", YileUtil.getVersion(activity));
            // centerurl is the base URL without the endpoint suffix that loginURL carries.
            jsonObj.put("centerurl", activity.getString(R.string.userlogin_url));
            jsonObj.put("os", "android");

            // channelcode is sent only off the LOCAL channel. That includes the "0" that
            // LuaJavaBridge passes for testlogin.
            if(channel != CHANNEL.LOCAL){
                jsonObj.put("channelcode", channelCode);
            }
            String jsonStr = jsonObj.toString();

            // The final message is "onLoginZk|<json>|<loginURL>", delivered to Lua on the GL
            // thread.
            jsonStr = "onLoginZk|" + jsonStr + "|" + loginURL;
            // the payload carries the login token, so only the target URL is logged
            Log.i("XLJ", "onLoginZk|" + loginURL);
            LuaJavaBridge.pushPlatformFunc(jsonStr);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each lifecycle method below forwards to QuickSdk only under TZ and does nothing under LOCAL.
     */
    public static void onStart() {
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onStart();
                break;
        }
    }

    public static void onRestart() {
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onRestart();
                break;
        }
    }

    public static void onPause() {
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onPause();
                break;
        }
    }

    public static void onNewIntent(Intent intent) {
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onNewIntent(intent);
                break;
        }

    }

    public static void onStop() {
        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onStop();
                break;
        }
    }

    public static void onResume() {

        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onResume();
                break;
        }
    }

    public static void onDestroy() {

        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onDestroy();
                break;
        }
    }


    public static void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (channel) {
            case LOCAL:
                break;
            case TZ:
                QuickSdk.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
        }
    }


}

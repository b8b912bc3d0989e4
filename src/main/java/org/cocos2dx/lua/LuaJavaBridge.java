/*
 * Static entry points that Lua calls through the cocos2d-x Java bridge to reach platform features.
 * callPlatformFunc parses a JSON command, reads its "func" key and runs the matching PlatformSDK
 * call on the UI thread. pushPlatformFunc carries the other direction: PlatformSDK results go back
 * to Lua as strings, run on the GL thread through the Lua function handle stored by
 * setPlatfromListener. The remaining methods hand device and app queries to YileUtil. All methods
 * except the SD-card ones return early or return a default when mContext is null.
 */
package org.cocos2dx.lua;

import android.util.DisplayMetrics;
import android.util.Log;

import com.jq.rxhj.an.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class LuaJavaBridge{

    /**
     * Log tag shared by every method in this class.
     */
    private static String TAG = "Legend";

    /**
     * Read once, when the class is first loaded, and never reassigned here. If getContext()
     * returned null at that moment, every guarded method stays a no-op for the life of the
     * process.
     */
    private static Cocos2dxActivity mContext = (Cocos2dxActivity)AppActivity.getContext();

    /**
     * Lua function handle registered by setPlatfromListener. The value 0 means nothing is
     * registered, and pushPlatformFunc then drops its messages.
     */
    private static int platformListener = 0;

    /**
     * 调用平台功能
     * @param dict
     */
    public static void callPlatformFunc(String dict){
        Log.d(TAG, "---callPlatformFunc--");
        if(null == mContext){
            return;
        }
        try {
            // Parsing happens on the calling thread. Malformed JSON or a missing "func" key
            // therefore lands in the outer catch, and nothing is posted to the UI thread.
            final JSONObject jsonObject = new JSONObject(dict);
            final String func = jsonObject.getString("func");

            // SDK calls are posted to the UI thread. jsonObject and func are final so that the
            // Runnable can capture them.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "---callPlatformFunc is:--->"+func);
                        // Dispatch on the command name. A name that matches none of the branches
                        // does nothing.
                        if(func.equals("login")){
                            PlatformSDK.loginSDK(mContext);
                        }
                        else if(func.equals("testlogin")){
                            // optString gives "" for a missing key. The values go straight to
                            // onLogin as account ID and token, with channel code "0", so the SDK
                            // login is skipped.
                            String account = jsonObject.optString("account");
                            String password = jsonObject.optString("password");
                            PlatformSDK.onLogin(account,password,"0");
                        }
                        else if(func.equals("relogin")){
                            PlatformSDK.reloginSDK(mContext);
                        }
                        else if(func.equals("showExit")){
                            PlatformSDK.showExit(mContext,true);
                        }
                        else if(func.equals("pay")){
                            String goodsName = jsonObject.optString("goodsname");
                            // optInt gives 0 when the key is missing or cannot be read as a
                            // number.
                            int goodsPrice = jsonObject.optInt("goodsprice");
                            int goodsNumber = jsonObject.optInt("goodsnumber");
                            String payId = jsonObject.optString("payId");

                            PlatformSDK.payForVcoin(mContext, goodsName, goodsPrice, goodsNumber, payId);
                        }
                        else if(func.equals("submitExtendData")){

                            // getString throws JSONException for any missing key. If even one of
                            // the fifteen keys is absent, the whole submission is skipped and only
                            // a stack trace is printed.
                            try {
                                String subType = jsonObject.getString("subType");
                                String roleId = jsonObject.getString("roleId");
                                String roleName = jsonObject.getString("roleName");
                                String roleLevel = jsonObject.getString("roleLevel");
                                String zoneId = jsonObject.getString("zoneId");
                                String zoneName = jsonObject.getString("zoneName");
                                String roleGender = jsonObject.getString("roleGender");
                                String roleJob = jsonObject.getString("roleJob");
                                String roleVip = jsonObject.getString("roleVip");
                                String accountId = jsonObject.getString("accountId");
                                String guildId = jsonObject.getString("guildId");
                                String guildName = jsonObject.getString("guildName");
                                String fightPoint = jsonObject.getString("fightPoint");
                                String diamond = jsonObject.getString("diamond");
                                String createTime = jsonObject.getString("createTime");

                                // The order differs from the order the values are read in:
                                // fightPoint comes before guildId. This matches the parameter
                                // order of PlatformSDK.submitExtendData.
                                PlatformSDK.submitExtendData(mContext,subType,roleId,roleName,roleLevel,zoneId,zoneName,roleGender,roleJob,roleVip,accountId,fightPoint,guildId,guildName,diamond,createTime);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                        else if(func.equals("alert")){
                            // Both keys are required. A missing one throws, and the Runnable's
                            // outer catch handles it.
                            String msg = jsonObject.getString("msg");
                            int time = jsonObject.getInt("time");
                            PlatformSDK.showAlert(mContext,msg,time);
                        }
                    }catch (Exception e){
                        Log.e(TAG,"出错了");
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG,"Json解析错误");
            e.printStackTrace();
        }
    }

    /**
     * 设置平台的回调
     * @param luaFunc
     */
    public static void setPlatfromListener(final int luaFunc){
        Log.d(TAG,"----setPlatfromListener---");
        // The handle is stored before initToLua runs. initToLua sends "onInit|..." through
        // pushPlatformFunc, which would drop the message while the handle is still 0.
        platformListener = luaFunc;
        PlatformSDK.initToLua(AppActivity.instance);
    }

    /**
     * lua下委托调用
     * @param dict
     */
    public static void pushPlatformFunc(final String dict){
        if(null == mContext){
            return;
        }
        // Lua callbacks are posted to the GL thread and not run on the calling thread, which is
        // often the UI thread.
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The handle is checked when the Runnable runs, not when it is posted. A message
                // posted before registration is still delivered if the handle is set before it
                // runs.
                if(platformListener != 0){
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(platformListener,dict);
                }
            }
        });
    }

    /**
     * 打开web页面
     * @param url
     */
    public static void openURL(String url){
        if(null == mContext){
            return;
        }
        YileUtil.openURL(mContext,url);
    }

    /**
     * 弹起信息悬浮框
     * @param msg
     * @param isLongTime
     */
    public static void showToast(String msg, int isLongTime){
        if(null == mContext){
            return;
        }
        YileUtil.showToast(mContext,msg,isLongTime);
    }

    /**
     * 获取设备信息,以及设备特殊处理
     * @param key
     * @return
     */
    public static String getConfigString(String key){
        if(null == mContext){
            return "";
        }

        // Each key maps to one answer. An unknown key, or "assets_code", falls through to the
        // empty string at the end.
        if(key.equals("system_code")){
            return YileUtil.getUUID(mContext);
        }
        else if (key.equals("iphonex")){
            return "0";
        }
        else if(key.equals("system_name")){
            return YileUtil.getSystemName();
        }
        else if(key.equals("platform_name")){
            return mContext.getString(R.string.platform_name);
        }
        else if(key.equals("platform_tag")){
            return mContext.getString(R.string.platform_tag);
        }
        else if(key.equals("platform_id")){
            return mContext.getString(R.string.platform_id);
        }
        else if(key.equals("app_sku")){
            return mContext.getString(R.string.app_sku);
        }
        else if(key.equals("version")){
            return YileUtil.getVersion(mContext);
        }
        else if(key.equals("version_code")){
            // Appending "" turns the int version code into a String.
            return YileUtil.getVersionCode(mContext) + "";
        }
        else if(key.equals("assets_code")){

        }
        else if(key.equals("device_size")){
            DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
            int heightPixels = displayMetrics.heightPixels;
            int widthPixels = displayMetrics.widthPixels;
            // Width comes first. For example, 1080 by 1920 pixels gives "1080|1920".
            // DisplayMetrics reports the size for the current orientation.
            return widthPixels + "|" + heightPixels;
        }
        return "";
    }

    /**
     * 获取网络状态
     * @return
     */
    public static int getNetState(){
        if(null == mContext){
            // Returns 0 when there is no context. Otherwise it returns YileUtil's value unchanged.
            return 0;
        }
        return YileUtil.getNetState(mContext);
    }

    /**
     * 转圈菊花
     * @param msg
     */
    public static void showActivityIndicator(String msg){
        if(null == mContext){
            return;
        }
        YileUtil.showActivityIndicator(mContext,msg);
    }

    /**
     * 隐藏转圈
     */
    public static void hideActivityIndicator(){
        if(null == mContext){
            return;
        }
        YileUtil.hideActivityIndicator(mContext);
    }

    /**
     * 获取apk当前的版本号
     * @return
     */
    public static String getVersion(){
        if(null == mContext){
            return "";
        }
        return YileUtil.getVersion(mContext);
    }

    /**
     * 获取apk当前版本号
     * @return
     */
    public static int getVersionCode(){
        if(null == mContext){
            return 0;
        }
        return YileUtil.getVersionCode(mContext);
    }

    /**
     * 重启app
     */
    public static void restartApp(){
        if(null == mContext){
            return;
        }
        YileUtil.restartApp(mContext);
    }

    /**
     * 安装apk包
     * @param apkPath
     */
    public static void installApk(String apkPath){
        if(null == mContext){
            return;
        }
        YileUtil.installApk(mContext,apkPath);
    }

    /**
     * 判断是否存在外部储存卡
     * @return
     */
    public static boolean existSDCard(){
        // No mContext guard, because this call takes no context.
        return YileUtil.existSDCard();
    }

    /**
     * 获取外置卡的SD路径
     * @return
     */
    public static String getSDCardPath()
    {
        // Also unguarded, since YileUtil.getSDCardPath takes no context.
        return YileUtil.getSDCardPath();
    }
    
}

/*
 * Bridges the Cocos2d-x Lua activity to a channel game SDK: it forwards activity lifecycle calls,
 * starts login, logout, payment and exit, and reports the current game role. onCreate must be
 * called first, because it stores the AppActivity that every other method passes to the SDK. SDK
 * initialization waits until phone-state and storage permissions are granted, either right away or
 * later through onRequestPermissionsResult. SDK results come back through the notifiers set in
 * initQkNotifiers, which hand login and account-switch results to PlatformSDK and end the process
 * when an exit is confirmed.
 */
package org.cocos2dx.lua.sdk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.gzylxiaomi.Extend;
import com.gzylxiaomi.Payment;
import com.gzylxiaomi.Platform;
import com.gzylxiaomi.Sdk;
import com.gzylxiaomi.User;
import com.gzylxiaomi.entity.GameRoleInfo;
import com.gzylxiaomi.entity.OrderInfo;
import com.gzylxiaomi.entity.UserInfo;
import com.gzylxiaomi.notifier.ExitNotifier;
import com.gzylxiaomi.notifier.InitNotifier;
import com.gzylxiaomi.notifier.LoginNotifier;
import com.gzylxiaomi.notifier.LogoutNotifier;
import com.gzylxiaomi.notifier.PayNotifier;
import com.gzylxiaomi.notifier.SwitchAccountNotifier;
import com.jq.rxhj.an.R;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.PlatformSDK;

public class QuickSdk {

    /**
     * Lazily created singleton; getInstance creates it without any locking.
     */
    private static QuickSdk mInstance;
    /**
     * Set only in onCreate; every later call uses it, so calling any other method before onCreate
     * fails on a null activity.
     */
    private AppActivity mAppActivity;
    private boolean isLandScape = true;
    private String TAG = "QuickSdk";
    private boolean isFirstLogin = false;


    public static QuickSdk getInstance() {
        if (mInstance == null) {
            mInstance = new QuickSdk();
        }
        return mInstance;
    }


    /**
     * The context must be the AppActivity, or the cast throws ClassCastException.
     */
    public void onCreate(Context context) {
        mAppActivity = (AppActivity) context;
        Platform.getInstance().setIsLandScape(true);

        try {
            // Init runs here only when both permissions are already granted; otherwise request
            // code 101 is sent and init is deferred to onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(mAppActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    ){
                // Notifiers are set before init on both init paths, so callbacks are in place
                // before the SDK starts reporting.
                initQkNotifiers();
                Sdk.getInstance().init(mAppActivity, mAppActivity.getString(R.string.product_code), mAppActivity.getString(R.string.product_key));
            } else {
                ActivityCompat.requestPermissions(mAppActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        }catch (Exception e){
            // Any exception while checking permissions falls back to asking for both permissions,
            // the same as a denial.
            ActivityCompat.requestPermissions(mAppActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);

        }

        // Runs on every path, even while init still waits for a permission answer.
        Sdk.getInstance().onCreate(mAppActivity);
    }

    /**
     * The request code is not checked, and only the first result (READ_PHONE_STATE) decides. A
     * denial asks again for both permissions, unless the user chose not to be asked again. An empty
     * answer is a cancelled request (e.g. the activity was recreated while one was open) and asks nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResult){
        if (grantResult.length == 0) {
            return;
        }
        if (grantResult[0] == PackageManager.PERMISSION_GRANTED){
            initQkNotifiers();
            Sdk.getInstance().init(mAppActivity, mAppActivity.getString(R.string.product_code), mAppActivity.getString(R.string.product_key));

        }else if (ActivityCompat.shouldShowRequestPermissionRationale(mAppActivity, Manifest.permission.READ_PHONE_STATE)) {
            ActivityCompat.requestPermissions(mAppActivity, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }
    }

    /**
     * Each lifecycle method below forwards its event to the SDK with the stored activity and adds
     * no logic of its own.
     */
    public void onStart() {
        Sdk.getInstance().onStart(mAppActivity);
    }

    public void onRestart() {
        Sdk.getInstance().onRestart(mAppActivity);
    }

    public void onPause() {
        Sdk.getInstance().onPause(mAppActivity);
    }

    public void onResume() {
        Sdk.getInstance().onResume(mAppActivity);
    }

    public void onStop() {
        Sdk.getInstance().onStop(mAppActivity);
    }

    public void onDestroy() {
        Sdk.getInstance().onDestroy(mAppActivity);
    }

    public void onNewIntent(Intent intent) {
        Sdk.getInstance().onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Sdk.getInstance().onActivityResult(mAppActivity, requestCode, resultCode, data);
    }

    /**
     * Returns true when the platform shows its own exit dialog; the caller should then keep
     * running, because ExitNotifier.onSuccess ends the app if the user confirms.
     */
    public boolean hasExit(){
        if(Platform.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(mAppActivity);
            // has exit dialog, don't exit!
            return true;
        }
        return false;
    }

    /**
     * Posted with runOnUiThread, so it may be called from any thread; the result arrives later
     * through the LoginNotifier.
     */
    public void login() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().login(mAppActivity);
            }
        });
    }

    public void logout() {
        mAppActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                User.getInstance().logout(mAppActivity);
            }
        });
    }

    /**
     * Builds the role snapshot from PlatformSDK's current values at call time, so the role
     * reported must be up to date before paying.
     */
    public void pay(final String productId, final String productName, final int productPrice, int buyNum, String cpOrderId, String extrasParams) {
        String zoneID = PlatformSDK.getZoneId();
        String zoneName = PlatformSDK.getZoneName();
        String roleName = PlatformSDK.getRoleName();
        String roleID = PlatformSDK.getRoleId();
        String rolelevel = PlatformSDK.getRoleLevel();
        String VipLv = PlatformSDK.getVipLv();
        String Vcoin = PlatformSDK.getVcoin();
        String party = PlatformSDK.getGuildName();
        String createTime = PlatformSDK.getCharacterCreateTime();
        String partyId = PlatformSDK.getGuildId();

        GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID(zoneID);
        gameRole.setServerName(zoneName);
        gameRole.setGameRoleName(roleName);
        gameRole.setGameRoleID(roleID);
        gameRole.setGameUserLevel(rolelevel);
        // An empty VIP level is replaced by "10"; any non-empty value is passed through unchanged.
        VipLv = VipLv.equals("") ? "10" : VipLv;
        gameRole.setVipLevel(VipLv);
        gameRole.setGameBalance(Vcoin);
        gameRole.setRoleCreateTime(createTime);
        // Without a guild, a fixed placeholder name and party id "0" are sent, so the party fields
        // are never empty.
        if (!party.equals("")) {
            gameRole.setPartyName(party);
            gameRole.setPartyId(partyId);
        }else {
            gameRole.setPartyName("暂无");
            gameRole.setPartyId("0");
        }

        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsName(productName);
        // The product name is used for both the goods name and the description.
        order.setGoodsDesc(productName);
        order.setCount(buyNum);
        order.setAmount(productPrice);
        // The goods id comes from the price alone: a price of 6 gives "1006", so two products with
        // the same price share a goods id.
        order.setGoodsID("100" + productPrice);
        order.setExtrasParams(extrasParams);

        Payment.getInstance().pay(mAppActivity, order, gameRole);
    }

    /**
     * Behaves the same as hasExit: true means the SDK exit flow took over and the caller should
     * not quit by itself.
     */
    public boolean exit() {
        if (Platform.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(mAppActivity);
            // has exit dialog, don't exit!
            return true;
        }
        return false;
    }

    /**
     * Called only from ExitNotifier.onSuccess; after finishing the activity, System.exit(0) ends
     * the whole process.
     */
    private void finish(){
        mAppActivity.finish();
        System.exit(0);
    }

    /**
     * Builds the same role snapshot as pay, with the same VIP and guild defaults, then reports it
     * to the SDK.
     */
    public void setUserInfo(int type) {
        String zoneID = PlatformSDK.getZoneId();
        String zoneName = PlatformSDK.getZoneName();
        String rolelevel = PlatformSDK.getRoleLevel();

        String roleName = PlatformSDK.getRoleName();
        String roleID = PlatformSDK.getRoleId();
        String VipLv = PlatformSDK.getVipLv();
        String Vcoin = PlatformSDK.getVcoin();
        String party = PlatformSDK.getGuildName();
        String createTime = PlatformSDK.getCharacterCreateTime();
        String partyId = PlatformSDK.getGuildId();

        GameRoleInfo gameRole = new GameRoleInfo();
        gameRole.setServerID(zoneID);
        gameRole.setServerName(zoneName);
        gameRole.setGameRoleName(roleName);
        gameRole.setGameRoleID(roleID);
        gameRole.setGameUserLevel(rolelevel);
        VipLv = VipLv.equals("") ? "10" : VipLv;
        gameRole.setVipLevel(VipLv);
        gameRole.setGameBalance(Vcoin);
        gameRole.setRoleCreateTime(createTime);
        if (!party.equals("")) {
            gameRole.setPartyName(party);
            gameRole.setPartyId(partyId);
        }else {
            gameRole.setPartyName("暂无");
            gameRole.setPartyId("0");
        }
        // Only type 2 passes true as the last argument of setGameRoleInfo; every other type passes
        // false.
        if (type == 2) {
            User.getInstance().setGameRoleInfo(mAppActivity, gameRole, true);
        }else {
            User.getInstance().setGameRoleInfo(mAppActivity, gameRole, false);
        }
    }

    /**
     * Looks up a resource id by name and type in the app's package; Resources.getIdentifier
     * returns 0 when no match exists.
     */
    public int getResId(String variableName, String resourceName) {
        Context ctx = mAppActivity.getApplicationContext();
        return ctx.getResources().getIdentifier(variableName, resourceName, ctx.getPackageName());
    }
    /**
     * Registers one notifier per SDK event through chained setters; nothing here is called
     * directly, the SDK invokes them later.
     */
    private void initQkNotifiers() {
        //游戏SDK回调处理
        Platform.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.i("1","初始化成功");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i("1","初始化失败:"+code);

            }
        }).setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                // A null UserInfo is ignored, so PlatformSDK.onLogin is never called without a
                // user.
                if (info != null) {
                    Log.i("2","登陆成功\n\r" + "UserID:  " + info.getUID() + "\n\r" + "UserName:  " + info.getUserName());
                    // Sends uid, token and the channel type, turned into a string, to PlatformSDK,
                    // which completes the game-side login.
                    PlatformSDK.onLogin(info.getUID(), info.getToken(), Extend.getInstance().getChannelType() + "");
                }
            }

            @Override
            public void onCancel() {
                Log.i("1","取消登陆");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "登陆失败:"+code);
            }
        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.i(TAG, "注销成功");
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "注销失败:"+code);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo info) {
                if (info != null) {
                    Log.i("2","切换登陆成功\n\r" + "UserID:  " + info.getUID() + "\n\r" + "UserName:  " + info.getUserName());
                    // A successful account switch makes the game log in again through PlatformSDK
                    // instead of reusing the old session.
                    PlatformSDK.reloginSDK(mAppActivity);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "切换账号失败:"+code);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "取消切换账号");
            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderId, String cpOrderID, String extrasParams) {
                Log.i(TAG, "支付成功，sdkOrderID:"+sdkOrderId+",cpOrderID:"+cpOrderID);
            }

            @Override
            public void onFailed(String cpOrderID, String msg, String extrasParams) {
                Log.i(TAG, "支付失败:pay failed,cpOrderID:"+cpOrderID+",message:"+msg);
            }

            @Override
            public void onCancel(String cpOrderId) {
                    Log.i(TAG, "支付取消，cpOrderID:"+cpOrderId);
            }

        }).setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "退出成功");
                finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                Log.i(TAG, "退出失败：" + code);
            }
        });
    }

}

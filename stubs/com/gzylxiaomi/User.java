package com.gzylxiaomi;

import android.app.Activity;
import android.util.Log;

import com.gzylxiaomi.entity.GameRoleInfo;
import com.gzylxiaomi.entity.UserInfo;

import java.util.UUID;

/**
 * Stand-in for the channel SDK's account service, not the SDK: login signs in a guest with a token
 * made fresh for each login, logout signs out, and the reported role is logged.
 */
public class User {

    static final String GUEST_UID = "guest";
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void login(Activity activity) {
        String token = UUID.randomUUID().toString();
        Platform.getInstance().getLoginNotifier().onSuccess(new UserInfo(GUEST_UID, "Guest", token));
    }

    public void logout(Activity activity) {
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        Log.i(Sdk.TAG, "setGameRoleInfo create=" + isCreateRole + "," + gameRoleInfo);
    }
}

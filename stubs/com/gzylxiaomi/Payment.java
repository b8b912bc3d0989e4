package com.gzylxiaomi;

import android.app.Activity;
import android.util.Log;

import com.gzylxiaomi.entity.GameRoleInfo;
import com.gzylxiaomi.entity.OrderInfo;

/**
 * Stand-in for the channel SDK's billing, not the SDK: no payment can be made here, so every order
 * is logged and answered as unpaid through the pay notifier.
 */
public class Payment {

    private static final Payment INSTANCE = new Payment();

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo gameRoleInfo) {
        Log.i(Sdk.TAG, "pay " + order + " role " + gameRoleInfo);
        Platform.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", order.getExtrasParams());
    }
}

package com.gzylxiaomi.notifier;

import com.gzylxiaomi.entity.UserInfo;

/** Stand-in for the channel SDK's switch-account callback, not the SDK: the callbacks this project implements. */
public interface SwitchAccountNotifier {
    void onSuccess(UserInfo info);

    void onFailed(String code, String msg);

    void onCancel();
}

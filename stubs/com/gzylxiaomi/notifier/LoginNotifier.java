package com.gzylxiaomi.notifier;

import com.gzylxiaomi.entity.UserInfo;

/** Stand-in for the channel SDK's login callback, not the SDK: the callbacks this project implements. */
public interface LoginNotifier {
    void onSuccess(UserInfo info);

    void onCancel();

    void onFailed(String code, String msg);
}

package com.gzylxiaomi.notifier;

/** Stand-in for the channel SDK's logout callback, not the SDK: the callbacks this project implements. */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}

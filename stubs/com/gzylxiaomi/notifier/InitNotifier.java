package com.gzylxiaomi.notifier;

/** Stand-in for the channel SDK's init callback, not the SDK: the callbacks this project implements. */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}

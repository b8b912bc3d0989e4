package com.gzylxiaomi.notifier;

/** Stand-in for the channel SDK's exit callback, not the SDK: the callbacks this project implements. */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}

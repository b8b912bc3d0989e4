package com.gzylxiaomi.notifier;

/** Stand-in for the channel SDK's payment callback, not the SDK: the callbacks this project implements. */
public interface PayNotifier {
    void onSuccess(String sdkOrderId, String cpOrderID, String extrasParams);

    void onFailed(String cpOrderID, String msg, String extrasParams);

    void onCancel(String cpOrderId);
}

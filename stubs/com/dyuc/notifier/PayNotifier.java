// Stand-in for the channel SDK's callback type (sign-in and billing service, not rebuilt): see com.dyuc.Sdk.
package com.dyuc.notifier;

public interface PayNotifier {
    void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams);

    void onCancel(String cpOrderID);

    void onFailed(String cpOrderID, String msg, String errMsg);
}

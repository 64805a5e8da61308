// Stand-in for the channel SDK's callback type (sign-in and billing service, not rebuilt): see com.dyuc.Sdk.
package com.dyuc.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String msg, String errMsg);
}

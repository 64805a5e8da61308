// Stand-in for the channel SDK's callback type (sign-in and billing service, not rebuilt): see com.dyuc.Sdk.
package com.dyuc.notifier;

import com.dyuc.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String msg, String errMsg);

    void onCancel();
}

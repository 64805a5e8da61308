// Stand-in for the channel SDK's callback type (sign-in and billing service, not rebuilt): see com.dyuc.Sdk.
package com.dyuc.notifier;

import com.dyuc.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String msg, String errMsg);
}

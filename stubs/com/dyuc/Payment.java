// Stand-in for the channel SDK's billing (sign-in and billing service, not rebuilt): see Sdk. It takes no
// payment: every order is answered unpaid through the pay notifier.
package com.dyuc;

import android.app.Activity;

import com.dyuc.entity.GameRoleInfo;
import com.dyuc.entity.OrderInfo;

public class Payment {
    private static final Payment instance = new Payment();
    private OrderInfo orderInfo;
    private GameRoleInfo roleInfo;

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
        this.orderInfo = orderInfo;
        this.roleInfo = roleInfo;
        Platform.getInstance().getPayNotifier().onFailed(orderInfo.getCpOrderID(), "unpaid", "no payment was made");
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public GameRoleInfo getRoleInfo() {
        return roleInfo;
    }
}

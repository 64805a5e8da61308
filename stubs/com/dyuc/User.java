// Stand-in for the channel SDK's sign-in (sign-in and billing service, not rebuilt): see Sdk.
package com.dyuc;

import android.app.Activity;

import com.dyuc.entity.GameRoleInfo;
import com.dyuc.entity.UserInfo;

public class User {
    private static final User instance = new User();
    private UserInfo account;
    private UserInfo signedIn;
    private GameRoleInfo gameRoleInfo;
    private boolean createRole;
    private int roleReports;

    public static User getInstance() {
        return instance;
    }

    /** The account that the person at the SDK's sign-in screen gives; null when none is given. */
    public void setAccount(UserInfo account) {
        this.account = account;
    }

    public void login(Activity activity) {
        if (account == null) {
            Platform.getInstance().getLoginNotifier().onFailed("no account given", "");
            return;
        }
        signedIn = account;
        Platform.getInstance().getLoginNotifier().onSuccess(account);
    }

    public void logout(Activity activity) {
        signedIn = null;
        Platform.getInstance().getLogoutNotifier().onSuccess();
    }

    /** The person switching to another account at the SDK's screen. */
    public void switchAccount(UserInfo account) {
        this.account = account;
        signedIn = account;
        Platform.getInstance().getSwitchAccountNotifier().onSuccess(account);
    }

    public UserInfo getSignedIn() {
        return signedIn;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo gameRoleInfo, boolean isCreateRole) {
        this.gameRoleInfo = gameRoleInfo;
        this.createRole = isCreateRole;
        roleReports++;
    }

    public GameRoleInfo getGameRoleInfo() {
        return gameRoleInfo;
    }

    public boolean isCreateRole() {
        return createRole;
    }

    public int getRoleReports() {
        return roleReports;
    }
}

// Stand-in for the channel SDK's settings and notifiers (sign-in and billing service, not rebuilt): see Sdk.
package com.dyuc;

import com.dyuc.notifier.ExitNotifier;
import com.dyuc.notifier.InitNotifier;
import com.dyuc.notifier.LoginNotifier;
import com.dyuc.notifier.LogoutNotifier;
import com.dyuc.notifier.PayNotifier;
import com.dyuc.notifier.SwitchAccountNotifier;

public class Platform {
    private static final Platform instance = new Platform();
    private InitNotifier initNotifier;
    private LoginNotifier loginNotifier;
    private LogoutNotifier logoutNotifier;
    private SwitchAccountNotifier switchAccountNotifier;
    private PayNotifier payNotifier;
    private ExitNotifier exitNotifier;
    private boolean landScape;
    private boolean showExitDialog;

    public static Platform getInstance() {
        return instance;
    }

    public Platform setInitNotifier(InitNotifier initNotifier) {
        this.initNotifier = initNotifier;
        return this;
    }

    public Platform setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
        return this;
    }

    public Platform setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
        return this;
    }

    public Platform setSwitchAccountNotifier(SwitchAccountNotifier switchAccountNotifier) {
        this.switchAccountNotifier = switchAccountNotifier;
        return this;
    }

    public Platform setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
        return this;
    }

    public Platform setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
        return this;
    }

    InitNotifier getInitNotifier() {
        return initNotifier;
    }

    LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    SwitchAccountNotifier getSwitchAccountNotifier() {
        return switchAccountNotifier;
    }

    PayNotifier getPayNotifier() {
        return payNotifier;
    }

    ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setIsLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    /** Whether the channel shows its own exit dialog. */
    public boolean isShowExitDialog() {
        return showExitDialog;
    }

    public void setShowExitDialog(boolean showExitDialog) {
        this.showExitDialog = showExitDialog;
    }
}

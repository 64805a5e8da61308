// Stand-in for the channel's sign-in and billing SDK, which is not served and not rebuilt. It makes up no account
// and no payment: sign-in takes the account that the person at its screen gives (User.setAccount), billing answers
// unpaid, and the activity's life cycle is kept, in order, as it reaches the SDK.
package com.dyuc;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Sdk {
    private static final Sdk instance = new Sdk();
    /** The life-cycle calls that reached the SDK, in order. */
    public final List<String> lifeCycle = new ArrayList<>();

    public static Sdk getInstance() {
        return instance;
    }

    public void onCreate(Activity activity) {
        lifeCycle.add("onCreate");
    }

    public void init(Activity activity, String productCode, String productKey) {
        Platform.getInstance().getInitNotifier().onSuccess();
    }

    public void onStart(Activity activity) {
        lifeCycle.add("onStart");
    }

    public void onRestart(Activity activity) {
        lifeCycle.add("onRestart");
    }

    public void onPause(Activity activity) {
        lifeCycle.add("onPause");
    }

    public void onResume(Activity activity) {
        lifeCycle.add("onResume");
    }

    public void onStop(Activity activity) {
        lifeCycle.add("onStop");
    }

    public void onDestroy(Activity activity) {
        lifeCycle.add("onDestroy");
    }

    public void onNewIntent(Intent intent) {
        lifeCycle.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifeCycle.add("onActivityResult " + requestCode + " " + resultCode);
    }

    public void exit(Activity activity) {
        Platform.getInstance().getExitNotifier().onSuccess();
    }
}

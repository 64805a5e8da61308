// Stand-in for the ad-attribution SDK (not served, not rebuilt): it sends nothing, it keeps the config it was
// initialised with and the events reported to it, in order.
package com.kwai.monitor.log;

import java.util.ArrayList;
import java.util.List;

public class TurboAgent {
    public static TurboConfig config;
    public static final List<String> events = new ArrayList<>();

    public static void init(TurboConfig turboConfig) {
        config = turboConfig;
    }

    public static void onAppActive() {
        events.add("onAppActive");
    }

    public static void onRegister() {
        events.add("onRegister");
    }

    public static void onPay(int price) {
        events.add("onPay " + price);
    }
}

// Stand-in for the Egret Native runtime, the game engine and renderer, which is not rebuilt here. It runs no
// script and draws nothing: it keeps the game's URL, gives the root layout, and carries the bridge both ways.
// The game's side records what the app sends it; callFromGame calls a registered interface as the script would.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }

    /** The engine that the app made last, for the game's side to reach. */
    public static EgretNativeAndroid lastCreated;

    public final Config config = new Config();
    /** What the game's side got from the app, in order, each as "name: message". */
    public final List<String> sentToGame = new ArrayList<>();
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    private final Context context;
    private FrameLayout rootLayout;
    private String url;
    private boolean paused;
    private boolean exited;

    public EgretNativeAndroid(Context context) {
        this.context = context;
        lastCreated = this;
    }

    /**
     * This stub always answers true, whatever the device, unlike the Egret runtime, which reports
     * whether the device supports OpenGL ES 2.0.
     */
    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        this.url = url;
        rootLayout = new FrameLayout(context);
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public String getUrl() {
        return url;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        sentToGame.add(name + ": " + message);
    }

    /** The game's script calling the app's interface {@code name}. */
    public void callFromGame(String name, String message) {
        interfaces.get(name).callback(message);
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    public void exitGame() {
        exited = true;
    }

    public boolean isExited() {
        return exited;
    }
}

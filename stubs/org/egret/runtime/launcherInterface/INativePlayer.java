// Stand-in for the Egret Native runtime's bridge types (not the real runtime): see EgretNativeAndroid.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    /** A native function that the game's script calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}

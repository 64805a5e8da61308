/*
 * Base for the app's Robolectric tests. A GameServer runs around every test, and both host
 * properties are set to its address. start() launches MainActivity from its launcher intent and
 * waits for the engine's URL, and startWithSdk() sets the channel, the account and the permissions
 * before doing the same. fromGame() passes a call from the game's script into the app and then
 * runs the main looper, so the call's effects are visible to the assertions.
 */
package com.gallaza.slg.jh;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dyuc.Extend;
import com.dyuc.User;
import com.dyuc.entity.UserInfo;
import gameserver.GameServer;
import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

/** Runs the app as its launcher does, with the game's server stand-in up and the setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected GameServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    protected EgretNativeAndroid engine;

    @Before
    public void startServer() throws IOException {
        server = new GameServer();
        // Both properties are set before start(), so the app's network check reaches this server.
        System.setProperty("app-a.example", server.address());
        System.setProperty("app-b.example", server.address());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Starts the app from its launcher intent and waits until the network check has handed the engine a URL. */
    protected void start() throws InterruptedException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.gallaza.slg.jh");
        // setup() takes the activity through create, start and resume and makes it visible before
        // returning.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // The most recently created engine, which is the one the activity made during setup().
        engine = EgretNativeAndroid.lastCreated;
        // Polls at most 600 times 50 ms, about 30 s of real time. The sleep lets the background
        // network check finish, and idle() runs what it posted to the main thread. On timeout the
        // loop ends with the URL still null, and the test's own assertions then fail.
        for (int i = 0; i < 600 && engine.getUrl() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    protected static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Starts the app on the given channel with the permissions granted; the game comes up and has the SDK set up. */
    protected void startWithSdk(int channel, UserInfo account) throws InterruptedException {
        // The channel must be set before start(), because the URL the engine gets ends with it.
        Extend.getInstance().setChannelType(channel);
        User.getInstance().setAccount(account);
        grantPermissions();
        start();
        // onEgretInit first tells the app that the game is up, so the sign-in result that
        // initSdkByJs leads to is sent at once rather than held.
        fromGame("onEgretInit", "");
        fromGame("initSdkByJs", "");
    }

    /** The game's script calling the app's interface {@code name}. */
    protected void fromGame(String name, String message) {
        engine.callFromGame(name, message);
        idle();
    }

    /**
     * Runs only the tasks that are due now; delayed ones need idleFor(), as the sign-in delay test
     * uses.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

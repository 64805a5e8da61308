/*
 * Checks the app's answers to the game's device calls and to the activity's life cycle. These
 * cover the screen info sent once the game is up, the splash going away, the clipboard, immersive
 * mode, the back key's exit flow, and the life-cycle calls forwarded to the SDK and the engine.
 */
package com.gallaza.slg.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.dyuc.Platform;
import com.dyuc.Sdk;
import com.dyuc.entity.UserInfo;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class PhoneTest extends AppTest {

    @Test
    public void screenAndNotchInfoReachTheGameOnceItIsUp() throws Exception {
        start();
        // The app sends nothing before the game reports that it is up.
        assertTrue(engine.sentToGame.isEmpty());
        fromGame("onEgretInit", "");
        // This is Robolectric's default 320x470 screen, with all four liuhai fields at 0.
        assertEquals(Arrays.asList("pushScreenInfo: {\"screenPixelWidth\":320,\"screenPixelHeight\":470,"
                + "\"appPixelWidth\":320,\"appPixelHeight\":470,\"liuhaiBottom\":0,\"liuhaiTop\":0,\"liuhaiLeft\":0,"
                + "\"liuhaiRight\":0}"), engine.sentToGame);
    }

    @Test
    public void loginViewShownRemovesTheSplash() throws Exception {
        start();
        // Right after start the splash is the first view on the engine's root layout;
        // onShowLoginView must leave the root with no child at all.
        assertTrue(engine.getRootFrameLayout().getChildAt(0) instanceof MyImageView);
        fromGame("onShowLoginView", "");
        assertEquals(0, engine.getRootFrameLayout().getChildCount());
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        start();
        fromGame("onCopyStr", "invite-42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void hideNavKeyMakesTheScreenImmersive() throws Exception {
        start();
        View decorView = activity.getWindow().getDecorView();
        // Clearing the flags first makes the assertion prove that hideNavKey sets all six itself.
        decorView.setSystemUiVisibility(0);
        fromGame("hideNavKey", "");
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN, decorView.getSystemUiVisibility());
    }

    @Test
    public void backKeyAsksFirstAndOnConfirmTheSdkExitEndsTheGame() throws Exception {
        startWithSdk(115, new UserInfo("u-1", "alice", "t-1"));
        // With false, the app must ask through its own dialog before it calls the SDK's exit.
        Platform.getInstance().setShowExitDialog(false);
        // The back key makes onKeyDown return false and opens the app's exit dialog.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("退出", shadowOf(dialog).getTitle());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage());
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Cancel only closes the dialog, and the activity keeps running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the confirm click posted before the engine and the activity are checked.
        idle();
        assertTrue(engine.isExited());
        assertTrue(activity.isFinishing());
        controller.pause().stop();
    }

    @Test
    public void backKeyWithTheSdksOwnExitDialogExitsThroughTheSdkAtOnce() throws Exception {
        startWithSdk(115, new UserInfo("u-1", "alice", "t-1"));
        // With the SDK showing its own dialog, the app skips its own and calls the SDK's exit
        // straight away. The exit notifier then stops the engine and finishes the activity.
        Platform.getInstance().setShowExitDialog(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Robolectric clears the latest dialog between tests, so null means this test showed none.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(engine.isExited());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifeCycleReachesTheSdkAndTheEngine() throws Exception {
        start();
        // Cleared after start so that only the calls made below are compared; setup() had already
        // forwarded the earlier ones.
        Sdk.getInstance().lifeCycle.clear();
        controller.pause();
        assertTrue(engine.isPaused());
        // Robolectric's restart calls onRestart and then onStart, so both come before onResume in
        // the expected list.
        controller.stop().restart().resume();
        assertFalse(engine.isPaused());
        controller.newIntent(new Intent());
        // Called directly with request code 7 and result -1 (Activity.RESULT_OK); the SDK records
        // both numbers.
        activity.onActivityResult(7, -1, null);
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onStart", "onResume", "onNewIntent",
                "onActivityResult 7 -1"), Sdk.getInstance().lifeCycle);
    }
}

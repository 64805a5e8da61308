/*
 * Checks sign-in between the SDK's User, the app and the game: what the game is sent when sign-in
 * fails, succeeds, waits on permissions, signs out or switches accounts. A signed-in user reaches
 * the game as one setSdkUserInfo message carrying uid, account, token and channel, in the ALICE
 * and BOB forms below.
 */
package com.gallaza.slg.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.dyuc.Extend;
import com.dyuc.User;
import com.dyuc.entity.UserInfo;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

public class SignInTest extends AppTest {
    /**
     * The message expected for alice signed in on channel 115; BOB is the same for bob.
     */
    private static final String ALICE = "setSdkUserInfo: {\"uid\":\"u-1\",\"account\":\"alice\",\"token\":\"t-1\","
            + "\"channelId\":115}";
    private static final String BOB = "setSdkUserInfo: {\"uid\":\"u-2\",\"account\":\"bob\",\"token\":\"t-2\","
            + "\"channelId\":115}";

    @Test
    public void failedSignInSendsNothingAndTheGamesLoginSignsInAfterItsDelay() throws Exception {
        // A null account makes the SDK's login fail.
        startWithSdk(115, null);
        assertTrue(engine.sentToGame.stream().noneMatch(s -> s.startsWith("setSdkUserInfo")));

        // The account is given only now, and the game's own login call starts sign-in again.
        User.getInstance().setAccount(new UserInfo("u-1", "alice", "t-1"));
        fromGame("login", "");
        // The app waits 500 ms before signing in: at 499 ms nothing has been sent, and one more
        // millisecond sends the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(engine.sentToGame.stream().noneMatch(s -> s.startsWith("setSdkUserInfo")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(ALICE, last(engine.sentToGame));
    }

    @Test
    public void withoutPermissionsInitAsksAndAGrantSignsInTheUserHeldUntilTheGameIsUp() throws Exception {
        Extend.getInstance().setChannelType(115);
        User.getInstance().setAccount(new UserInfo("u-2", "bob", "t-2"));
        start();
        // Permissions were not granted, so initSdkByJs asks for them with request code 1 instead
        // of signing in.
        fromGame("initSdkByJs", "");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(request.requestedPermissions));

        // Granting both permissions signs bob in, but the message is held because onEgretInit has
        // not come yet. Once it comes, the held message is the first thing sent.
        activity.onRequestPermissionsResult(1, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(engine.sentToGame.isEmpty());
        fromGame("onEgretInit", "");
        assertEquals(BOB, engine.sentToGame.get(0));
    }

    @Test
    public void signOutTellsTheGame() throws Exception {
        startWithSdk(115, new UserInfo("u-1", "alice", "t-1"));
        fromGame("logout", "");
        assertNull(User.getInstance().getSignedIn());
        // Signing out sends jsLogoutCallback with an empty argument.
        assertEquals("jsLogoutCallback: ", last(engine.sentToGame));
    }

    @Test
    public void accountSwitchSignsTheGameOutThenInAsTheNewUser() throws Exception {
        startWithSdk(115, new UserInfo("u-1", "alice", "t-1"));
        assertEquals(ALICE, last(engine.sentToGame));
        User.getInstance().switchAccount(new UserInfo("u-2", "bob", "t-2"));
        List<String> sent = engine.sentToGame;
        // A switch reaches the game as a sign-out followed by the new user's info, which are the
        // last two messages.
        assertEquals(Arrays.asList("jsLogoutCallback: ", BOB), sent.subList(sent.size() - 2, sent.size()));
    }

    /**
     * Throws on an empty list.
     */
    private static String last(List<String> list) {
        return list.get(list.size() - 1);
    }
}

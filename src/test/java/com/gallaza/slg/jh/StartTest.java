/*
 * Checks where the engine is pointed at launch. When the GameServer answers, the engine gets the
 * game page the server redirects to, with the channel as the last query parameter and the splash
 * over it. When no server answers, the app shows a toast and the engine gets the base URL.
 */
package com.gallaza.slg.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.dyuc.Extend;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void startsTheEngineOnTheRedirectedGamePageWithTheSplashOverIt() throws Exception {
        Extend.getInstance().setChannelType(42);
        start();
        assertEquals("https://app-a.example/slg/game/index.html?platform=elang57&ver=yisanguo&testgcid=115050"
                + "&isweb=1&quickChannelId=42", engine.getUrl());
        FrameLayout root = engine.getRootFrameLayout();
        // The engine's root layout is the activity's content view itself.
        assertSame(root, shadowOf(activity).getContentView());
        MyImageView splash = (MyImageView) root.getChildAt(0);
        assertNotNull(splash.getDrawable());
        // The splash must show a drawable 90 pixels wide, so a missing or swapped image fails
        // here.
        assertEquals(90, splash.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void withNoServerAnsweringTheEngineGetsTheBaseUrl() throws Exception {
        // Stopped before start(), so the network check fails; the channel is still appended to the
        // base URL.
        server.stop();
        Extend.getInstance().setChannelType(7);
        start();
        assertEquals("网络连接失败，请检查网络连接!", ShadowToast.getTextOfLatestToast());
        assertTrue(engine.getUrl().startsWith("https://app-a.example/slg/index.php?platform=elang57"));
        assertTrue(engine.getUrl().endsWith("&isweb=1&quickChannelId=7"));
    }
}

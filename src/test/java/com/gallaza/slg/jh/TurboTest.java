/*
 * Checks that only channel 1778 sets up TurboAgent and reports the game's events to it; on other
 * channels the same calls report nothing.
 */
package com.gallaza.slg.jh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dyuc.entity.UserInfo;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class TurboTest extends AppTest {

    @Before
    public void clearTurbo() {
        // TurboAgent keeps its config and events in static fields, which are cleared so each test
        // starts with none.
        TurboAgent.config = null;
        TurboAgent.events.clear();
    }

    @Test
    public void channel1778InitialisesTurboAndReportsTheGamesEvents() throws Exception {
        startWithSdk(1778, new UserInfo("u-1", "alice", "t-1"));
        TurboConfig config = TurboAgent.config;
        assertEquals("YOUR_TURBO_APP_ID", config.appId);
        assertEquals("jctx_ay", config.appName);
        assertEquals("115009", config.appChannel);
        assertTrue(config.enableDebug);
        // onGameInit is reported as onAppActive, and onPay passes its message on, giving "onPay
        // 600".
        fromGame("onGameInit", "");
        fromGame("onRegister", "");
        fromGame("onPay", "600");
        assertEquals(Arrays.asList("onAppActive", "onRegister", "onPay 600"), TurboAgent.events);
    }

    @Test
    public void otherChannelsReportNothingToTurbo() throws Exception {
        startWithSdk(115, new UserInfo("u-1", "alice", "t-1"));
        // On channel 115 TurboAgent is never configured.
        assertNull(TurboAgent.config);
        fromGame("onRegister", "");
        fromGame("onPay", "600");
        assertEquals(Collections.emptyList(), TurboAgent.events);
    }
}

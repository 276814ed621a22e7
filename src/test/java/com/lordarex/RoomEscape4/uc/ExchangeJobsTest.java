/*
 * Robolectric tests that drive GameHandler's gift-code and exchange calls against a local
 * ExchangeServer and check what NativeGame records as received by the game. Before each test, the
 * recorded calls are cleared, the launcher activity starts, and a server starts holding one code,
 * GIFT50, worth 50. HttpURLConnectionTool is then pointed at that server. Every call is followed
 * by idle() so the main looper's queued work finishes before the next call.
 */
package com.lordarex.RoomEscape4.uc;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import exchange.ExchangeServer;

import java.util.Arrays;

import nativegame.GameHost;
import nativegame.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExchangeJobsTest {
    HollyWorld activity;
    HttpServer server;

    @Before
    public void launch() throws Exception {
        NativeGame.reset();
        activity = (HollyWorld) GameHost.launch();
        server = ExchangeServer.start(0, "GIFT50=50");
        // Port 0 makes the server pick a free port, so the URL is built from the port it actually
        // bound.
        HttpURLConnectionTool.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void giftCodeIsRedeemedOnlyWhenTheServerHoldsIt() {
        GameHandler.getLBDHMsg(3, "20", "GIFT50");
        GameJobsTest.idle();
        GameHandler.getLBDHMsg(3, "21", "NOSUCHCODE");
        GameJobsTest.idle();
        // The known code yields onBackLbdh with id 20 and 50 coins. The unknown code yields
        // nativeBuyFail for id 21.
        assertEquals(Arrays.asList("onBackLbdh 20 50", "nativeBuyFail 21"), NativeGame.received);
    }

    @Test
    public void giftCodeFailsWithoutNetworkOrServer() {
        // Stopping the server first makes the connection fail, so id 20 fails. The second call is
        // made after the network is marked down.
        server.stop(0);
        GameHandler.getLBDHMsg(3, "20", "GIFT50");
        GameJobsTest.idle();
        GameJobsTest.disconnect(activity);
        GameHandler.getLBDHMsg(3, "21", "GIFT50");
        GameJobsTest.idle();
        assertEquals(Arrays.asList("nativeBuyFail 20", "nativeBuyFail 21"), NativeGame.received);
    }

    @Test
    public void exchangeRequestIsAcceptedOnlyWhenComplete() {
        GameHandler.getCompMsg(4, "30", "12345", "skin", "7");
        GameJobsTest.idle();
        // An empty qq makes the server answer result false, which reaches the game as
        // nativeBuyFail 31.
        GameHandler.getCompMsg(4, "31", "", "skin", "7");
        GameJobsTest.idle();
        assertEquals(Arrays.asList("nativeBuySuccess 30", "nativeBuyFail 31"), NativeGame.received);
    }
}

package com.veldara.picture.lockscreen;

import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import adserver.AdServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The house-ad banner, with the app's HTTP proxy pointed at a server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
    /**
     * Each test must leave a server here, set by open() or directly, or tearDown fails.
     */
    private HttpServer server;
    private String answer;
    /**
     * Never reset by open(), so in one test it counts requests across every open.
     */
    private int requests;

    private SettingActivity open(boolean online, HttpServer server) throws Exception {
        this.server = server;
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The server was bound to port 0, so the OS chose the port; it is read back here.
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        Phone.setUp(online);
        // AsyncTask background work runs synchronously on the calling thread, and the idle below
        // delivers whatever it posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /** A server of the test's own that gives every request the text in answer. */
    private HttpServer answering() throws Exception {
        // Port 0 asks for a free port; a backlog of 0 takes the system default.
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", exchange -> {
            requests++;
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            // A fixed-length 200 response, so the client reads exactly the answer bytes.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        own.start();
        return own;
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void standInAdShowsItsBannerAndATapOpensItsStorePage() throws Exception {
        SettingActivity a = open(true, AdServer.start(0));
        assertEquals(View.VISIBLE, a.lout_banner.getVisibility());
        // The image may arrive after setup; polls up to 100 times at 50 ms, about 5 s, idling the
        // looper each round until a drawable appears.
        for (int i = 0; i < 100 && a.img_banner.getDrawable() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(0xFFFF6F00, Phone.color(a.img_banner));
        a.img_banner.performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals("market://details?id=com.example.bigclock", store.getDataString());
    }

    @Test
    public void offlineNoRequestIsMadeAndTheBannerStaysHidden() throws Exception {
        answer = "{\"success\":1,\"1\":{\"AdBanner\":\"b.png\",\"AdLink\":\"x\"}}";
        SettingActivity a = open(false, answering());
        // Offline must mean no contact with the server at all, not only a hidden banner.
        assertEquals(0, requests);
        assertEquals(View.GONE, a.lout_banner.getVisibility());
    }

    @Test
    public void unsuccessfulOrBrokenAnswersLeaveTheBannerHidden() throws Exception {
        server = answering();
        // One unsuccessful JSON answer and one body that is not JSON; both reach the server, hence
        // exactly 2 requests, and both keep the banner GONE.
        for (String text : new String[] {"{\"success\":0}", "<html>busy</html>"}) {
            answer = text;
            assertEquals(text, View.GONE, open(true, server).lout_banner.getVisibility());
        }
        assertEquals(2, requests);
    }
}

/*
 * Runs the Splash start screen under Robolectric against an HTTP server on local port 8642. Splash
 * asks the server for its settings without blocking the main looper, copies them into the static
 * fields of ChangeConstants, then starts Home for a result and finishes once that result comes
 * back. The tests cover full settings, answers that carry none, a screen destroyed while its
 * request is held, and no network, where a dialog sends the user to wireless settings. The statics
 * are shared by the whole process, so each test sets what it relies on first.
 */
package com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.Basic.Tills.ChangeConstants;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.Home;
import com.fenroro.anonymousmasks.photo.editor.anonymousmaskphotomaker.app.abc.Splash;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;

/** The start: Splash asks the content server for its settings, runs consent and ads, opens Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashReachesHomeWithTheServersSettings() throws Exception {
        // B_type starts at 4 so the wait below can tell when the server's value 1 has been copied
        // in.
        ChangeConstants.B_type = 4;
        HttpServer server = TestSupport.startServer();
        try {
            ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
            Splash splash = controller.get();
            ShadowActivity shadow = shadowOf(splash);
            // A short idle lets Splash send its request; the wait after it polls for up to 20 s.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            TestSupport.idleUntil(() -> ChangeConstants.B_type == 1);
            assertEquals(1, ChangeConstants.B_type);
            assertEquals(1, ChangeConstants.B_loader);
            assertEquals(3, ChangeConstants.App_counter);
            assertEquals("interstitial-unit", ChangeConstants.I_admob_id);
            // Nothing may be started before the delay below has passed.
            assertNull(shadow.peekNextStartedActivityForResult());
            // Home follows 5 s after the ads SDK is set up, once the app-open ad has none to show.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Home is started for a result with request code 366, and handing RESULT_OK back for
            // it must make Splash finish.
            ShadowActivity.IntentForResult home = shadow.getNextStartedActivityForResult();
            assertEquals(Home.class.getName(), home.intent.getComponent().getClassName());
            assertEquals(366, home.requestCode);
            System.out.println("Splash reached Home");
            shadow.receiveResult(home.intent, Activity.RESULT_OK, null);
            assertEquals(true, splash.isFinishing());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void anAnswerWithoutSettingsOpensHomeAtOnce() throws Exception {
        // Each of three bodies is written to H_N_AppList.json in a fresh temporary folder the
        // server reads from, and each time a new Splash must still reach Home.
        File data = java.nio.file.Files.createTempDirectory("empty-server").toFile();
        HttpServer server = stubserver.ContentServer.start(8642, data);
        try {
            // an empty body, a list with no entries, and JSON null
            for (String answer : new String[]{"", "{}", "null"}) {
                java.nio.file.Files.write(new File(data, "H_N_AppList.json").toPath(), answer.getBytes());
                Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                TestSupport.idleUntil(() -> shadowOf(splash).peekNextStartedActivityForResult() != null);
                // The body serves as the message, so a failure names which answer broke the start.
                assertNotNull(answer, shadowOf(splash).peekNextStartedActivityForResult());
                assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivityForResult().intent.getComponent().getClassName());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aSplashClosedWhileTheServerFailsAsksNoMore() throws Exception {
        // A one-element array lets the handler, which runs on a server thread, count the requests.
        int[] asked = new int[1];
        java.util.concurrent.CountDownLatch closed = new java.util.concurrent.CountDownLatch(1);
        HttpServer server = HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 8642), 0);
        server.createContext("/", exchange -> {
            asked[0]++;
            try {
                // The request is held until the test opens the latch, then answered with status
                // 500.
                closed.await();
            } catch (InterruptedException e) {
                throw new java.io.IOException(e);
            }
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            ActivityController<Splash> controller = Robolectric.buildActivity(Splash.class).setup();
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            TestSupport.idleUntil(() -> asked[0] == 1);
            // Splash is destroyed while its only request is still held, and only then does the
            // request fail.
            controller.pause().stop().destroy();
            closed.countDown();
            // Twenty rounds of idling and sleeping give a retry time to happen; the count must
            // stay at 1, so a failed fetch after the screen is gone asks no more.
            for (int i = 0; i < 20; i++) {
                ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }
            assertEquals(1, asked[0]);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void offlineSplashShowsTheDialogAndChecksAgainOn362() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes Splash see itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // Request code 362 is the one Splash checks when the settings screen returns.
        assertEquals(362, settings.requestCode);
        shadowOf(splash).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        // Clearing the dialog record makes the check below see only a dialog shown after the
        // return.
        ShadowDialog.reset();
        ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNotNull("still offline: the dialog shows again", ShadowDialog.getLatestDialog());
    }
}

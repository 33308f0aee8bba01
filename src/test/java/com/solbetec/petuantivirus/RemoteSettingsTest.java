/*
 * Checks how MainActivityNew fetches, parses and applies the remote settings file, and how it
 * falls back to stored values when offline. A JVM-wide URL handler answers the settings host with
 * SERVED and counts the requests. Before each test, the counter and the banner id are reset, and
 * camera and overlay are allowed so the launch is not diverted. The tests then read the default
 * SharedPreferences, AppSettings.admobBannerId and the banner that AdLoader builds.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.app;
import static com.solbetec.petuantivirus.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.solbetec.petuantivirus.ads.AdLoader;
import com.solbetec.petuantivirus.config.AppSettings;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves the remote settings file inside this JVM: https URLs of the settings host answer with
 * SERVED, any other https URL fails. No network is used.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

    /**
     * Each line joins a key and a value with <-->. The second line has no separator and must be
     * skipped, and theme appears twice, so the later value is the one expected to be stored.
     */
    private static final String SERVED = "admob_banner_id<-->served-banner\n"
            + "a line without the separator\n"
            + "theme<-->light\n"
            + "theme<-->dark\n";
    /**
     * Static so that the handler, installed once per JVM, and the tests share one count.
     */
    private static final AtomicInteger requests = new AtomicInteger();

    @BeforeClass
    public static void serveSettings() {
        // setURLStreamHandlerFactory may be called only once per JVM and throws an Error on a
        // second call, hence @BeforeClass; returning null for other protocols keeps their default
        // handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Other hosts throw before the counter is touched, so requests counts only fetches
                // of the settings file.
                if (!"dl.dropboxusercontent.com".equals(url.getHost()))
                    throw new IOException("no network in tests: " + url);
                requests.incrementAndGet();
                // connect does nothing and getInputStream builds a fresh stream on each call, so
                // the body can be read more than once.
                return new URLConnection(url) {
                    @Override
                    public void connect() {
                    }

                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(SERVED.getBytes(StandardCharsets.UTF_8));
                    }
                };
            }
        });
    }

    @Before
    public void resetIds() {
        requests.set(0);
        // admobBannerId is static and outlives a test, so it is reset to a known value; otherwise
        // an id applied in one test would carry into the next.
        AppSettings.admobBannerId = "default-banner";
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @Test
    public void onlineLaunchStoresServedSettingsAndBannerUsesServedId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        // The fetch runs off the main thread; await steps the looper until the theme key has been
        // stored.
        await(() -> prefs.contains("theme"));

        // One request per launch. The preferences hold exactly the two keys that had a separator,
        // and the served banner id is also copied into AppSettings.
        assertEquals(1, requests.get());
        assertEquals("dark", prefs.getString("theme", null));
        assertEquals("served-banner", prefs.getString("admob_banner_id", null));
        assertFalse(prefs.contains("a line without the separator"));
        assertEquals(2, prefs.getAll().size());
        assertEquals("served-banner", AppSettings.admobBannerId);

        FrameLayout frame = new FrameLayout(activity);
        // AdLoader adds its AdView as the frame's first child, built with the current
        // admobBannerId.
        new AdLoader(activity, frame).loadAd();
        assertEquals("served-banner", ((AdView) frame.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void offlineLaunchAppliesStoredIdsAndFetchesNothing() throws InterruptedException {
        // commit rather than apply, so the stored id is written synchronously before the launch
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("admob_banner_id", "stored-banner").commit();
        TestSupport.offline();
        Robolectric.buildActivity(MainActivityNew.class).setup();
        // The real sleep gives any thread the launch started time to run before the looper is
        // idled, so a stray request would be counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(0, requests.get());
        assertEquals("stored-banner", AppSettings.admobBannerId);
    }
}

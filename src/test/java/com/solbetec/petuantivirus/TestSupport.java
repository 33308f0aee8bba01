/*
 * Static helpers that the Robolectric tests share. install registers a package, and optionally a
 * launcher ResolveInfo, with the shadow PackageManager. launchMain goes offline, grants camera and
 * overlay, and then builds MainActivityNew. await polls a condition while stepping the main
 * looper, and nextStarted drains started activities until one of a given class appears. Every
 * helper works on the single Application that Robolectric creates for each test, so installed
 * packages and granted permissions last only until that test ends.
 */
package com.solbetec.petuantivirus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: installed apps, an offline launch, waiting on background work. */
final class TestSupport {

    private TestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Installs an app with the given label and flags; a launchable one gets a launcher activity. */
    static void install(String packageName, String label, int flags, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label goes in nonLocalizedLabel, so the PackageManager reports it as the app label
        // without any string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app().getPackageManager()).installPackage(info);
        if (launchable) {
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = packageName;
            launcher.activityInfo.name = packageName + ".Main";
            launcher.activityInfo.applicationInfo = info.applicationInfo;
            // This launcher entry is the only thing that makes an app launchable here; with
            // launchable false, a launcher query for that package finds nothing.
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
        }
    }

    static void offline() {
        // A null active network makes the app see no connection, so the remote settings are
        // neither fetched nor counted.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** MainActivityNew offline, with the camera and overlay permissions granted. */
    static MainActivityNew launchMain(Intent intent) {
        // Permissions are granted and overlays allowed so that the launch goes straight to the
        // main screen instead of settings screens.
        offline();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ShadowSettings.setCanDrawOverlays(true);
        if (intent == null)
            intent = new Intent(app(), MainActivityNew.class);
        return Robolectric.buildActivity(MainActivityNew.class, intent).setup().visible().get();
    }

    /** Runs the main looper while background threads work, until done holds. */
    static void await(BooleanSupplier done) {
        // At most 100 rounds of a 20 ms sleep plus 100 ms of looper time, about 2 s real and 10 s
        // simulated. The sleep lets other threads progress, and the idle runs what they posted.
        // The final assertion fails the test if done never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The next activity started from the app of the given class, or null; others are skipped. */
    static Intent nextStarted(Activity activity, Class<?> target) {
        // Each call removes an intent from the queue, so skipped intents are gone for later calls;
        // an intent with no component, such as a settings action, never matches.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName()))
                return intent;
        }
        return null;
    }

}

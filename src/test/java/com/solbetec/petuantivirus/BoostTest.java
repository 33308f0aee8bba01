/*
 * Checks the boost button of MainActivityNew against packages that TestSupport installs: only
 * launchable non-system apps are stopped, and the status text reports the count. boostText waits,
 * stepping the main looper, until the status starts with Stopped, because the result arrives
 * through background work rather than during the click.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.app;
import static com.solbetec.petuantivirus.TestSupport.await;
import static com.solbetec.petuantivirus.TestSupport.install;
import static com.solbetec.petuantivirus.TestSupport.launchMain;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoostTest {

    private static String boostText(MainActivityNew activity) {
        TextView status = activity.findViewById(R.id.tvBoostStatus);
        await(() -> status.getText().toString().startsWith("Stopped"));
        return status.getText().toString();
    }

    @Test
    public void boostStopsLaunchableUserAppsOnly() {
        // Of the four packages, gamma has no launcher activity and the last carries FLAG_SYSTEM,
        // so exactly two are expected to be stopped; freed memory reads 0 MB here.
        install("com.example.alpha", "Alpha", 0, true);
        install("com.example.beta", "Beta", 0, true);
        install("com.example.gamma", "Gamma", 0, false);
        install("zz.example.system", "System", ApplicationInfo.FLAG_SYSTEM, true);
        MainActivityNew activity = launchMain(null);

        activity.findViewById(R.id.btnBoost).performClick();

        assertEquals("Stopped 2 apps, freed 0 MB", boostText(activity));
        // Apps come in install order, so a stopped system app would be the last one stopped.
        ActivityManager activityManager = (ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE);
        // The shadow keeps the package of the most recent killBackgroundProcesses call, so this
        // names the last app stopped.
        assertEquals("com.example.beta", shadowOf(activityManager).getBackgroundPackage());
    }

    @Test
    public void launchExtraStartsBoost() {
        install("com.example.alpha", "Alpha", 0, true);
        // The new_intent_boost extra alone starts a boost at launch, with no button press.
        MainActivityNew activity = launchMain(new Intent(app(), MainActivityNew.class).putExtra("new_intent_boost", true));

        assertEquals("Stopped 1 apps, freed 0 MB", boostText(activity));
    }
}

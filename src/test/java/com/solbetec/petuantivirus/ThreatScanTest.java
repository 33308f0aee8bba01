/*
 * Runs the threat scan from MainActivityNew against installed packages and follows its results.
 * Only the LISTED package is expected to be flagged. The result appears in ResultFragment's count
 * text, in CacheHelper's stored threat list and, when threats were found, in a started
 * MaliciousResultAct. That alert screen lists each threat with an uninstall button, and the tests
 * check that ThreatScanner's count follows every change to the list.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.app;
import static com.solbetec.petuantivirus.TestSupport.await;
import static com.solbetec.petuantivirus.TestSupport.install;
import static com.solbetec.petuantivirus.TestSupport.launchMain;
import static com.solbetec.petuantivirus.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solbetec.petuantivirus.antivirus.MaliciousResultAct;
import com.solbetec.petuantivirus.antivirus.ThreatScanner;
import com.solbetec.petuantivirus.fragments.MainFragment;
import com.solbetec.petuantivirus.fragments.ResultFragment;
import com.solbetec.petuantivirus.helper.CacheHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ThreatScanTest {

    /**
     * LISTED is expected to be flagged whatever its launcher state: it is installed without a
     * launcher activity and is still found, while UNLISTED, which is launchable, is not.
     */
    private static final String LISTED = "com.example.fakeflashlight";
    private static final String UNLISTED = "com.example.notes";

    private static Fragment shown(MainActivityNew activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_framelayout);
    }

    private static String resultText(MainActivityNew activity) {
        // The scan finishes in the background; await steps the looper until a ResultFragment is
        // the shown fragment.
        await(() -> shown(activity) instanceof ResultFragment);
        return ((TextView) activity.findViewById(R.id.tvThreatCount)).getText().toString();
    }

    @Test
    public void scanFindsListedAppOnlyAndItsAlertDropsItAfterUninstall() {
        install(LISTED, "Flashlight", 0, false);
        install(UNLISTED, "Notes", 0, true);
        MainActivityNew activity = launchMain(null);

        activity.findViewById(R.id.btnScan).performClick();

        assertEquals("Threats found: 1", resultText(activity));
        // The stored threats hold exactly the listed package.
        assertEquals(Collections.singletonList(LISTED), new CacheHelper(app()).getThreats());
        // A found threat turns the status bar red_700.
        assertEquals(activity.getResources().getColor(R.color.red_700), activity.getWindow().getStatusBarColor());

        Intent alert = nextStarted(activity, MaliciousResultAct.class);
        MaliciousResultAct alertScreen = Robolectric.buildActivity(MaliciousResultAct.class, alert).setup().get();
        LinearLayout list = alertScreen.findViewById(R.id.threatList);
        assertEquals(1, list.getChildCount());
        assertEquals("Flashlight", ((TextView) list.getChildAt(0).findViewById(R.id.tvThreatName)).getText().toString());
        assertEquals(LISTED, ((TextView) list.getChildAt(0).findViewById(R.id.tvThreatPackage)).getText().toString());

        list.getChildAt(0).findViewById(R.id.btnUninstall).performClick();
        // Uninstall is started for a result with EXTRA_RETURN_RESULT, so the alert screen learns
        // the outcome through its activity result.
        Intent uninstall = shadowOf(alertScreen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + LISTED, uninstall.getDataString());
        assertTrue(uninstall.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // The package is deleted first and a cancelled result is delivered: the threat stays
        // counted even though the package is gone, so only RESULT_OK removes the entry.
        shadowOf(app().getPackageManager()).deletePackage(LISTED);
        shadowOf(alertScreen).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertEquals(1, new ThreatScanner(app()).getThreatCount());

        shadowOf(alertScreen).receiveResult(uninstall, Activity.RESULT_OK, null);
        // After RESULT_OK the row is removed, the no-threat message shows and the count drops to
        // zero.
        assertEquals(0, list.getChildCount());
        assertEquals(View.VISIBLE, alertScreen.findViewById(R.id.tvNoThreat).getVisibility());
        assertEquals(0, new ThreatScanner(app()).getThreatCount());
    }

    @Test
    public void cleanScanSaysNoneAndOpensNothing() {
        install(UNLISTED, "Notes", 0, true);
        // A threat is stored before the scan; the clean scan must replace it, so the count ends at
        // zero.
        new CacheHelper(app()).saveThreats(Collections.singletonList(LISTED));
        MainActivityNew activity = launchMain(null);

        activity.findViewById(R.id.btnScan).performClick();

        assertEquals("No threats found", resultText(activity));
        assertEquals(0, new ThreatScanner(app()).getThreatCount());
        assertEquals(activity.getResources().getColor(R.color.material_700), activity.getWindow().getStatusBarColor());
        assertNull(nextStarted(activity, MaliciousResultAct.class));
    }

    @Test
    public void launchExtraScansOnceAndBackLeadsHome() {
        // The scan extra starts a scan at launch; resultText only waits for the scan to end.
        MainActivityNew activity = launchMain(new Intent(app(), MainActivityNew.class).putExtra("new_intent_scan", true));
        resultText(activity);

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MainFragment);
        // The scan ran once: after back, MainFragment shows with a single back-stack entry left.
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());
    }
}

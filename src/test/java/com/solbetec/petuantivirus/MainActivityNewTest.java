/*
 * Covers the chrome and navigation of MainActivityNew: the action bar and starting fragment, the
 * navigation drawer toggled by the home button, the drawer entries, back handling and the
 * status-bar colour set through onToolbarStateChanged. pressHome and settle drive the drawer's
 * slide by stepping the looper 16 ms at a time and calling computeScroll on the DrawerLayout. Its
 * settling moves only on those calls, so without them isDrawerOpen would not change.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.launchMain;
import static com.solbetec.petuantivirus.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;

import androidx.appcompat.app.ActionBar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.solbetec.petuantivirus.appmanager.AppManagerActivity;
import com.solbetec.petuantivirus.fragments.BoostFragment;
import com.solbetec.petuantivirus.fragments.MainFragment;
import com.solbetec.petuantivirus.giftt.GiftActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

    private static int color(MainActivityNew activity, int colorRes) {
        return activity.getResources().getColor(colorRes);
    }

    private static void pressHome(MainActivityNew activity) {
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(activity);
    }

    /** Plays the drawer's slide frame by frame, as drawing does on a device. */
    private static void settle(MainActivityNew activity) {
        // 60 frames of 16 ms come to about one simulated second, which the tests rely on being
        // long enough for the drawer to finish sliding either way.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    @Test
    public void startShowsMainFragmentUnderTitledMaterialBar() {
        MainActivityNew activity = launchMain(null);

        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Security", bar.getTitle().toString());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_framelayout) instanceof MainFragment);
        assertEquals(color(activity, R.color.material_700), activity.getWindow().getStatusBarColor());
    }

    @Test
    public void homeButtonTogglesDrawerAndBackClosesIt() {
        MainActivityNew activity = launchMain(null);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // The first press opens the drawer and the second closes it; the third reopens it so that
        // back can be checked against an open drawer.
        pressHome(activity);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        pressHome(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        pressHome(activity);
        // Back with the drawer open only closes it: the activity keeps running, and GiftActivity,
        // which back starts when leaving, is not started.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
        assertNull(nextStarted(activity, GiftActivity.class));
    }

    @Test
    public void drawerEntriesOpenAppManagerAndSettings() {
        MainActivityNew activity = launchMain(null);

        // The entries are clicked as views, so the drawer's own listeners handle them; nextStarted
        // skips any other intents queued before the one checked.
        activity.findViewById(R.id.nav_app_manager).performClick();
        assertNotNull(nextStarted(activity, AppManagerActivity.class));
        activity.findViewById(R.id.nav_settings).performClick();
        assertNotNull(nextStarted(activity, SettingsAppActivity.class));
    }

    @Test
    public void backPopsScreensThenLeavesThroughGifts() {
        MainActivityNew activity = launchMain(null);
        activity.findViewById(R.id.btnBoost).performClick();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_framelayout) instanceof BoostFragment);

        // The first back pops BoostFragment off the back stack; the second, with only MainFragment
        // left, starts GiftActivity and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container_framelayout) instanceof MainFragment);
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertNotNull(nextStarted(activity, GiftActivity.class));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void themeReportsColourTheBarExceptWhileBoosting() {
        MainActivityNew activity = launchMain(null);

        // State 1 turns the bar red_700 and state 0 returns it to material_700; once Boost is
        // pressed, the same state 1 leaves material_700, so the boost screen overrides the
        // reported state.
        activity.onToolbarStateChanged(1);
        assertEquals(color(activity, R.color.red_700), activity.getWindow().getStatusBarColor());
        activity.onToolbarStateChanged(0);
        assertEquals(color(activity, R.color.material_700), activity.getWindow().getStatusBarColor());

        activity.findViewById(R.id.btnBoost).performClick();
        activity.onToolbarStateChanged(1);
        assertEquals(color(activity, R.color.material_700), activity.getWindow().getStatusBarColor());
    }
}

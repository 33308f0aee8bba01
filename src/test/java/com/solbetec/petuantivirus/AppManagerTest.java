/*
 * Robolectric tests of the app manager screen. Setup installs four packages: two launchable user
 * apps, one system app and one user app without a launcher. It also fixes the data partition's
 * size, sets the banner unit id and opens the activity. The helpers reach a tab's list through the
 * page's BaseFragment.currentFragment and read rows by adapter position.
 */
package com.solbetec.petuantivirus;

import static com.solbetec.petuantivirus.TestSupport.app;
import static com.solbetec.petuantivirus.TestSupport.await;
import static com.solbetec.petuantivirus.TestSupport.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.solbetec.petuantivirus.appmanager.AppManagerActivity;
import com.solbetec.petuantivirus.appmanager.base.SystemAppsFragment;
import com.solbetec.petuantivirus.appmanager.base.UserAppsFragment;
import com.solbetec.petuantivirus.config.AppSettings;
import com.solbetec.petuantivirus.fragments.BaseFragment;
import com.solbetec.petuantivirus.helper.CacheHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {

    private AppManagerActivity activity;

    @Before
    public void openAppManager() {
        install("com.example.alpha", "Alpha", 0, true);
        install("com.example.beta", "Beta", 0, true);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, true);
        install("com.example.hidden", "Hidden", 0, false);
        // 2,000,000 blocks of 4096 bytes, 500,000 of them free.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2000000, 500000, 500000);
        // Set before the activity is built, since AdLoader reads this field when it creates the
        // banner, which the first test checks.
        AppSettings.admobBannerId = "banner-under-test";
        activity = Robolectric.buildActivity(AppManagerActivity.class).setup().visible().get();
        await(() -> activity.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        // Runs the main-thread work still posted after the pager appears, so rows are bound before
        // the tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list inside the tab's page. */
    private Fragment list(int tab) {
        // Pages are looked up by index in the activity's fragment manager, which relies on them
        // being held in tab order.
        return ((BaseFragment) activity.getSupportFragmentManager().getFragments().get(tab)).currentFragment;
    }

    private RecyclerView rows(int tab) {
        return list(tab).getView().findViewById(R.id.recyclerViewManager);
    }

    private View row(int tab, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // works only for rows on screen.
        return rows(tab).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private String rowText(int tab, int position, int id) {
        return ((TextView) row(tab, position, id)).getText().toString();
    }

    @Test
    public void tabsListUserAndSystemAppsUnderStorageHeaderAndBanner() {
        assertTrue(list(0) instanceof UserAppsFragment);
        assertTrue(list(1) instanceof SystemAppsFragment);

        // Alpha, Beta and this app are launchable user apps; the hidden one has no launcher.
        assertEquals(4, rows(0).getAdapter().getItemCount());
        // Position 0 is the storage header: 2,000,000 × 4096 = 8,192,000,000 bytes over 1024³
        // gives 7.63, and 500,000 × 4096 = 2,048,000,000 bytes gives 1.91.
        assertEquals("7.63 GB", rowText(0, 0, R.id.tvTotalSize));
        assertEquals("1.91 GB", rowText(0, 0, R.id.tvFreeSize));
        // Position 1 holds this app, whose label is Security, ahead of Alpha.
        assertEquals("Security", rowText(0, 1, R.id.app_name));
        assertEquals("Alpha", rowText(0, 2, R.id.app_name));
        assertEquals(View.VISIBLE, row(0, 2, R.id.imgUninstall).getVisibility());
        // The system tab has the header plus the one system app, and that app's row offers no
        // uninstall.
        assertEquals(2, rows(1).getAdapter().getItemCount());
        assertEquals("com.example.system", rowText(1, 1, R.id.app_paackage));
        assertEquals(View.GONE, row(1, 1, R.id.imgUninstall).getVisibility());

        AdView banner = (AdView) ((FrameLayout) list(0).getView().findViewById(R.id.frameAds)).getChildAt(0);
        assertEquals("banner-under-test", banner.getAdUnitId());
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void uninstallResultDropsTheRowAndRefreshesThreats() {
        // Marks Alpha as a stored threat, so the test can see refresh drop it once the package is
        // gone.
        new CacheHelper(app()).saveThreats(Collections.singletonList("com.example.alpha"));
        // The same RecyclerView is checked after each result, so the count change must come from
        // its adapter, not from a rebuilt list.
        RecyclerView rows = rows(0);
        row(0, 2, R.id.imgUninstall).performClick();
        Intent uninstall = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("package:com.example.alpha", uninstall.getDataString());

        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_CANCELED, null);
        assertEquals(4, rows.getAdapter().getItemCount());

        // The package must be gone before the result arrives, since refresh keeps every threat the
        // package manager still resolves.
        shadowOf(app().getPackageManager()).deletePackage("com.example.alpha");
        shadowOf(activity).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Idled before position 2 is read, so that the shifted rows are bound and Beta has moved
        // up from 3 to 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Beta", rowText(0, 2, R.id.app_name));
        assertEquals(0, new CacheHelper(app()).getThreats().size());
    }
}

/*
 * Shows the installed launchable apps in two swipeable tabs, user apps and system apps, after
 * loading them off the main thread. onCreate hides the tabs and pager behind a progress bar and
 * starts AppLoader. The loader's callback arrives on its worker thread, so the result is posted to
 * a main-looper handler. That handler builds the shared Manager with the app list and the data
 * partition's total and free space in GB, then calls setupTabs. setupTabs gives the same Manager
 * to both tab fragments and links tabs and pager in both directions. onActivityResult depends on
 * the pagerAdapter and viewPager set by setupTabs to reach the current page after an uninstall.
 */
package com.solbetec.petuantivirus.appmanager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.adapter.TabPagerAdapter;
import com.solbetec.petuantivirus.appmanager.adapter.AppLoader;
import com.solbetec.petuantivirus.appmanager.base.SystemAppsTabFragment;
import com.solbetec.petuantivirus.appmanager.base.UserAppsFragment;
import com.solbetec.petuantivirus.appmanager.base.UserAppsTabFragment;
import com.solbetec.petuantivirus.appmanager.models.Manager;
import com.solbetec.petuantivirus.fragments.BaseFragment;

import java.util.List;

public class AppManagerActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Built only once apps arrive, and it holds the app list and storage figures that both tabs
     * read, so it is null until the loader's callback has run.
     */
    private Manager manager;
    /**
     * Bound to the main looper so the loader's background callback can hand UI work to the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set by setupTabs, and getCurrentFragment needs it, so it stays null until apps have loaded.
     */
    private TabPagerAdapter pagerAdapter;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_manager);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_manager));
        }

        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        progressBar = findViewById(R.id.progressBar);

        // Tabs and pager stay hidden, with only the progress bar shown, until the loaded list has
        // been turned into tabs.
        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        new AppLoader().load(this, new AppLoader.AppLoadListener() {
            @Override
            public void onAppsLoaded(final List<ApplicationInfo> apps) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // With an empty list nothing below runs: no Manager is built, no tabs are
                        // set up, and the progress bar stays visible.
                        if (apps.size() != 0) {
                            manager = new Manager();
                            StatFs statFs = new StatFs(Environment.getDataDirectory().getAbsolutePath());
                            // Casting the block count to double before multiplying keeps the
                            // product from overflowing int. Example: 3,000,000 blocks of 4096
                            // bytes give 12,288,000,000 bytes, which the division below turns into
                            // 12,288,000,000 / 1,073,741,824 = 11.444..., rounded to 11.44 GB.
                            double totalBytes = (double) statFs.getBlockCount() * statFs.getBlockSize();
                            double availableBlocks = statFs.getAvailableBlocks();
                            double freeBytes = availableBlocks * statFs.getBlockSize();

                            manager.setApps(apps);
                            // Dividing by 1024 three times converts bytes to binary gigabytes,
                            // which the list header labels as GB.
                            manager.setTotalSize(roundDecimals((totalBytes / 1024) / 1024 / 1024, 2));
                            manager.setFreeSize(roundDecimals((freeBytes / 1024) / 1024 / 1024, 2));

                            // Tabs are built only after the Manager is complete, because each tab
                            // fragment takes the Manager when it is created.
                            setupTabs();

                            tabLayout.setVisibility(View.VISIBLE);
                            viewPager.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                };

                // Posting moves the UI work from the worker thread to the main thread, after a 100
                // ms delay.
                handler.postDelayed(runnable, 100);
            }
        });
    }

    /**
     * Rounds half up to the given number of decimals by scaling with 10 to the power of precision.
     * For precision 2 the factor is 100, so 11.444 becomes round(1144.4) / 100 = 11.44. A
     * precision of zero or less returns 0 instead of a rounded value.
     */
    private double roundDecimals(double d, int precision) {
        if (precision > 0) {
            int factor = 1;
            for (int i = 0; i < precision; i++)
                factor *= 10;
            return (double) Math.round(d * factor) / factor;
        }

        return 0;
    }

    private void setupTabs() {
        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.pager);
        // The array order must match the tab order added below: index 0 is user apps and index 1
        // is system apps, and both fragments share the same Manager.
        final Fragment[] fragments = {UserAppsTabFragment.newInstance(manager), SystemAppsTabFragment.newInstance(manager)};

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.user_apps)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.system_apps)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps pages up to two positions away alive, so with two tabs neither page
        // is destroyed when it is swiped off screen.
        viewPager.setOffscreenPageLimit(2);

        // Pager swipes update the selected tab here, and the tab listener below moves the pager on
        // taps, which keeps the two in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                int pageWidth = page.getWidth();
                int pageHeight = page.getHeight();

                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    page.setAlpha(0);
                } else if (position <= 1) { // [-1,1]
                    // Modify the default slide transition to shrink the page as well
                    float scaleFactor = Math.max(PageFactor.MIN_SCALE.getValue(), 1 - Math.abs(position));
                    // Example at position 0.5: scaleFactor is max(0.85, 0.5) = 0.85, so each
                    // margin is 7.5% of the page height or width, and the page shifts by -0.075 ×
                    // width + 0.0375 × height. Alpha maps scale 0.85..1 onto 0.5..1, so position
                    // 0.1 gives scale 0.9 and alpha 0.5 + (0.05 / 0.15) × 0.5 ≈ 0.67.
                    float vertMargin = pageHeight * (1 - scaleFactor) / 2;
                    float horzMargin = pageWidth * (1 - scaleFactor) / 2;
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // Scale the page down (between MIN_SCALE and 1)
                    page.setScaleX(scaleFactor);
                    page.setScaleY(scaleFactor);

                    // Fade the page relative to its size.
                    page.setAlpha(PageFactor.MIN_ALPHA.getValue() + (scaleFactor - PageFactor.MIN_SCALE.getValue()) / (1 - PageFactor.MIN_SCALE.getValue()) * (1 - PageFactor.MIN_ALPHA.getValue()));
                } else { // (1,+Infinity]
                    // This page is way off-screen to the right.
                    page.setAlpha(0);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes the activity, and the event still goes on to super
                // afterwards.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result changes the list; a cancel or a failure is only logged.
        if (resultCode == RESULT_OK) {
            Log.d("TAG", "onActivityResult: user accepted the (un)install");

            // Takes the page shown now, so the removal happens only when that page's
            // currentFragment is a UserAppsFragment.
            BaseFragment fragment = getCurrentFragment();

            if (fragment.currentFragment instanceof UserAppsFragment) {
                ((UserAppsFragment) fragment.currentFragment).removeUninstalledApp();
            }
        } else if (resultCode == RESULT_CANCELED) {
            Log.d("TAG", "onActivityResult: user canceled the (un)install");
        } else if (resultCode == RESULT_FIRST_USER) {
            Log.d("TAG", "onActivityResult: failed to (un)install");
        }
    }

    private BaseFragment getCurrentFragment() {
        // Asks the adapter for the page at the pager's current index and casts it, so every page
        // must be a BaseFragment, which both tab fragments are.
        return (BaseFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    /**
     * Constants for the page transition: the smallest scale a side page shrinks to, and the alpha
     * it has at that scale.
     */
    public enum PageFactor {

        MIN_SCALE(0.85f), MIN_ALPHA(0.5f);

        private float value;

        PageFactor(float value) {
            this.value = value;
        }

        public float getValue() {
            return value;
        }
    }
}

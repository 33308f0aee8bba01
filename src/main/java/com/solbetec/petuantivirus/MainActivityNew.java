/*
 * Hosts the app's main screen: a navigation drawer, a fragment container, and the status bar and
 * toolbar colors. onCreate may start a background fetch of key-value settings, applies ad unit ids
 * from preferences, reads the launch intent's scan and boost extras, and then calls initUi. initUi
 * shows MainFragment and registers a receiver that opens MaliciousResultAct when a completed scan
 * leaves threats. onResume starts BackgroundMainService only when the camera permission (Android M
 * and up) and the stored notification flag allow it, and it may open the overlay permission
 * screen. showFragment and onBackPressed keep currentFragment up to date, and
 * onToolbarStateChanged uses it to decide whether fragments may recolor the bars.
 */
package com.solbetec.petuantivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.solbetec.petuantivirus.antivirus.MaliciousResultAct;
import com.solbetec.petuantivirus.antivirus.ThreatScanner;
import com.solbetec.petuantivirus.appmanager.AppManagerActivity;
import com.solbetec.petuantivirus.config.AppSettings;
import com.solbetec.petuantivirus.fragments.BoostFragment;
import com.solbetec.petuantivirus.fragments.MainFragment;
import com.solbetec.petuantivirus.fragments.ResultFragment;
import com.solbetec.petuantivirus.fragments.ScanningFragment;
import com.solbetec.petuantivirus.fragments.ThemedFragment;
import com.solbetec.petuantivirus.giftt.GiftActivity;
import com.solbetec.petuantivirus.network.ConnectionChecker;
import com.solbetec.petuantivirus.service.BackgroundMainService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class MainActivityNew extends AppCompatActivity implements ThemedFragment.OnToolbarStateListener {

    /**
     * Registered in initUi and unregistered in onDestroy, so it listens for the whole life of the
     * activity, including while paused.
     */
    private BroadcastReceiver scanCompleteReceiver;
    /**
     * The fragment last shown or returned to. showFragment and onBackPressed set it, and
     * onToolbarStateChanged and onDestroy read it.
     */
    private Fragment currentFragment;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private boolean hasLaunchIntent = false;
    /**
     * Set from the launch extras new_intent_scan and new_intent_boost, each false when absent, and
     * passed to MainFragment.newInstance in initUi.
     */
    private boolean scanRequested = false;
    private boolean boostRequested = false;
    /**
     * Both guards are per instance and start at false, so a recreated activity may show the
     * permission request or the overlay settings screen once more.
     */
    private boolean cameraPermissionRequested = false;
    private boolean overlaySettingsOpened = false;

    /**
     * FetchRemoteSettingsTask fills this on its worker thread and reads it in onPostExecute on the
     * main thread, and AsyncTask runs the two in that order. A later line with the same key
     * overwrites an earlier one.
     */
    private Map<String, String> remoteSettings = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The fetch is skipped when offline. Its results arrive later through applySettings, which
        // calls applyAdIds again.
        if (ConnectionChecker.isOnline(this)) {
            new FetchRemoteSettingsTask().execute();
        }

        // Applies ad ids stored by an earlier run right away, before any fetch can finish.
        applyAdIds();

        // Must be assigned before initUi, which builds the drawer toggle on it and registers its
        // listener.
        drawerLayout = findViewById(R.id.drawer_layout);

        // Handle any intent parameters
        Intent intent = this.getIntent();

        if(intent != null){
            this.hasLaunchIntent = true;
            this.scanRequested = intent.getBooleanExtra("new_intent_scan", false);
            this.boostRequested = intent.getBooleanExtra("new_intent_boost", false);
        }

        // Runs after the extras are read, because initUi passes them to MainFragment.
        initUi();
    }

    /**
     * Sets up the bar and drawer toggle, the scan receiver and the first MainFragment. The toggle
     * is created only when getSupportActionBar() returns non-null.
     */
    private void initUi(){

        if(getSupportActionBar() != null) {

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setElevation(0.0F);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.app_name));

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close){
                @Override
                public void onDrawerOpened(View drawerView) {
                    super.onDrawerOpened(drawerView);
                }

                @Override
                public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                }

            };

            drawerLayout.addDrawerListener(drawerToggle);

            // syncState is posted so it runs after the drawer has laid out, which makes the
            // indicator match whether the drawer is open.
            drawerLayout.post(new Runnable() {
                @Override
                public void run() {
                    drawerToggle.syncState();
                }
            });
        }

        // Index 0 selects the default material colors at start.
        setStatusBarColorTheme(0);

        IntentFilter filter = new IntentFilter("com.freeantivirusforsmartphone.completedscan");
        scanCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // check if there are threat
                ThreatScanner threatScanner = new ThreatScanner(MainActivityNew.this);
                // A new ThreatScanner is built for each broadcast and asked for its count. A count
                // above zero opens MaliciousResultAct with a slide-in animation, and zero does
                // nothing.
                if(threatScanner.getThreatCount() > 0) {
                    startActivity(new Intent(MainActivityNew.this, MaliciousResultAct.class));
                    MainActivityNew.this.overridePendingTransition(R.anim.translate_top_side, R.anim.out_normal);
                }
            }
        };

        registerReceiver(scanCompleteReceiver, filter);

        // With a launch intent, MainFragment gets true plus both extras; otherwise it is built
        // with no arguments. Passing false here makes this fragment the back stack's first entry,
        // and onBackPressed treats a count of 1 as the last screen.
        if(hasLaunchIntent)
            showFragment(MainFragment.newInstance(true, scanRequested, boostRequested), false);
        else
            showFragment(new MainFragment(), false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toggle consumes taps on the home button to open or close the drawer. Other items
        // fall through to the default handling.
        if(drawerToggle.onOptionsItemSelected(item))
            return true;

        return super.onOptionsItemSelected(item);
    }

    /**
     * The drawer's entries (android:onClick in activity_main) open the app manager and settings.
     */
    public void onDrawerItemClick(View view) {
        // The drawer is closed first. A view with id nav_settings opens SettingsAppActivity, and
        // any other id opens AppManagerActivity.
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(this, view.getId() == R.id.nav_settings ? SettingsAppActivity.class : AppManagerActivity.class));
    }

    /**
     * Index 0 selects material_700 for the status bar and material_500 for the toolbar; any other
     * index, such as 1, selects red_700 and red_500. The status bar color is set only on Lollipop
     * and up, and the toolbar background only when an action bar exists.
     */
    private void setStatusBarColorTheme(int themeIndex) {
        // Set the color for the status bar and the toolbar
        if (themeIndex == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.material_700));
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.material_500)));
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(getResources().getColor(R.color.red_700));
            }
            if (getSupportActionBar() != null) {
                getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.red_500)));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in initUi.
        unregisterReceiver(scanCompleteReceiver);

        if(currentFragment instanceof ResultFragment)
            currentFragment = null;
    }


    @Override
    protected void onResume() {
        super.onResume();

        // On Android M and up the service starts here only once the camera permission is held.
        // Without it the permission is requested, and the grant path in onRequestPermissionsResult
        // starts the service instead. Below M the check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!hasCameraPermission())
                requestCameraPermission();
            else{
                // The notification flag defaults to true when it was never stored, so on a first
                // run the service starts.
                AppSettings.notificationEnabled = getSharedPreferences(AppSettings.PREFS_NAME, MODE_PRIVATE).getBoolean(AppSettings.KEY_NOTIFICATION, true);
                if (AppSettings.notificationEnabled)
                    startService(new Intent(getApplicationContext(), BackgroundMainService.class));
            }


        } else {
            AppSettings.notificationEnabled = getSharedPreferences(AppSettings.PREFS_NAME, MODE_PRIVATE).getBoolean(AppSettings.KEY_NOTIFICATION, true);
            if (AppSettings.notificationEnabled)
                startService(new Intent(getApplicationContext(), BackgroundMainService.class));
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Without overlay permission the system overlay settings screen opens once per
            // screen, so coming back from it without granting leaves the app usable.
            if (!Settings.canDrawOverlays(this) && !overlaySettingsOpened) {
                overlaySettingsOpened = true;
                Intent overlaySettingsIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivity(overlaySettingsIntent);
            }
        }
    }

    private boolean hasCameraPermission() {
        return hasPermission("android.permission.CAMERA");
    }

    private boolean hasPermission(String permission) {
        // Below Android M this returns false, but onResume calls it only on M and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        }
        return false;
    }

    private static final String[] cameraPermissions = {"android.permission.CAMERA"};

    /**
     * Request code 1337 must match the case handled in onRequestPermissionsResult. Asked once per
     * screen: a denial opens the app's settings, and asking again on the return would loop.
     */
    private void requestCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !cameraPermissionRequested) {
            cameraPermissionRequested = true;
            requestPermissions(cameraPermissions , 1337);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // A grant repeats onResume's service start. A denial, or a cancelled request with
            // empty arrays, opens the app's system details screen.
            case 1337: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    AppSettings.notificationEnabled = getSharedPreferences(AppSettings.PREFS_NAME, MODE_PRIVATE).getBoolean(AppSettings.KEY_NOTIFICATION, true);
                    if (AppSettings.notificationEnabled)
                        startService(new Intent(getApplicationContext(), BackgroundMainService.class));

                } else {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }
                return;
            }
            default:
        }
    }

    /**
     * Replaces the container's content with fragment, tagged by its class name, records it as
     * currentFragment, and commits. executePendingTransactions runs the commit at once, so the
     * container and back stack are already updated when this returns.
     */
    public void showFragment(Fragment fragment, boolean addToBackStack) {

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The entry's name is the fragment's tag, so onBackPressed finds the fragment by it.
        String tag = fragment.getClass().getName();

        if(!addToBackStack)
            fragmentTransaction.addToBackStack(tag);

        fragmentTransaction.replace(R.id.container_framelayout, fragment, tag);
        currentFragment = fragment;
        fragmentTransaction.commit();

        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onToolbarStateChanged(int currentTheme) {

        // While a scanning or boost screen is current, theme changes are ignored and the bars keep
        // their colors. Otherwise the index goes to setStatusBarColorTheme.
        if(currentFragment instanceof ScanningFragment)
            return;

        if(currentFragment instanceof BoostFragment)
            return;

        setStatusBarColorTheme(currentTheme);
    }

    @Override
    public void onBackPressed() {

        // With the drawer open, back only closes it.
        if(drawerLayout.isDrawerOpen(Gravity.START))
            drawerLayout.closeDrawer(Gravity.START);
        else {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

            // The entry at count - 2 is the one left on top after super pops the current one; for
            // example, with 3 entries it is index 1. currentFragment is looked up by that entry's
            // name before the pop happens.
            if (backStackEntryCount != 1) {
                FragmentManager.BackStackEntry backStackEntry = getSupportFragmentManager().getBackStackEntryAt(backStackEntryCount - 2);
                currentFragment = getSupportFragmentManager().findFragmentByTag(backStackEntry.getName());

                super.onBackPressed();
            } else {
                // Leaving from the last screen goes through the gift screen
                startActivity(new Intent(this, GiftActivity.class));
                // Removes this activity after starting GiftActivity, so it is no longer in the
                // task behind the gift screen.
                finish();
            }
        }
    }

    /**
     * Reads both ids from the default preferences and keeps the current AppSettings values as
     * fallbacks when a key is absent.
     */
    private void applyAdIds(){
        AppSettings.admobBannerId = PreferenceManager.getDefaultSharedPreferences(this).getString("admob_banner_id",AppSettings.admobBannerId);

        AppSettings.admobInterstitialId = PreferenceManager.getDefaultSharedPreferences(this).getString("admob_interstitial_id", AppSettings.admobInterstitialId);
    }

    /**
     * Reads key-value lines into remoteSettings on a worker thread. On the main thread it then
     * stores them in the default preferences and reapplies the ad ids. Its String result is always
     * empty.
     */
    private class FetchRemoteSettingsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return loadRemoteSettings(params);
        }

        @Override
        protected void onPostExecute(String result) {
            applySettings(result);
        }

        protected String loadRemoteSettings(String... params) {
            BufferedReader in = null;
            try {
                URL data = new URL("https://dl.dropboxusercontent.com/s/placeholder/app_settings.txt");

                in = new BufferedReader(new InputStreamReader(data.openStream()));
                String input;
                // Each line holds a key and a value separated by "<-->"
                while ((input = in.readLine()) != null) {
                    String[] split = input.split("<-->");
                    // For example, "a<-->b" stores b under a, and "a<-->b<-->c" also stores b
                    // under a. "key<-->" splits to one part, because split drops trailing empty
                    // strings, so it is skipped.
                    if (split.length < 2) {
                        continue;
                    }
                    remoteSettings.put(split[0], split[1]);
                }
                return "";
            } catch (Exception e) {
                // A failure, including no network, returns the same empty string. Entries read
                // before the error stay in remoteSettings and are still applied.
                return "";
            } finally {
                // Closed on every path, a read error included, which also releases the connection.
                try {
                    if (in != null)
                        in.close();
                } catch (Exception e) {
                }
            }
        }

        protected void applySettings(String result) {

            // commit writes each entry synchronously, so the preferences hold the fetched values
            // when applyAdIds reads them next. Of the keys, only admob_banner_id and
            // admob_interstitial_id change the ad ids here.
            if (!remoteSettings.isEmpty()) {
                for (Map.Entry<String, String> entry : remoteSettings.entrySet()) {
                    PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                            .edit().putString(entry.getKey(), entry.getValue())
                            .commit();
                }
            }

            applyAdIds();
        }
    }

}

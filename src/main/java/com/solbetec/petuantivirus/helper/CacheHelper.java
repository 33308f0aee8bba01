/*
 * Stores the list as a string set under one key, so order and duplicates are lost on save and
 * getThreats rebuilds a sorted copy. refresh reads that list, keeps the names the package manager
 * still resolves and writes the survivors back.
 */
package com.solbetec.petuantivirus.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.solbetec.petuantivirus.config.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Keeps the package names of the last scan's threats in the app's preferences.
 */
public class CacheHelper {

    private static final String KEY_THREATS = "threats";

    private Context context;
    private SharedPreferences prefs;

    public CacheHelper(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(AppSettings.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored threats, sorted by package name.
     */
    public List<String> getThreats() {
        // A missing key gives an empty list, for example before the first scan.
        List<String> threats = new ArrayList<>(prefs.getStringSet(KEY_THREATS, Collections.<String>emptySet()));
        Collections.sort(threats);
        return threats;
    }

    public void saveThreats(List<String> threats) {
        // commit writes synchronously, so a getThreats right after, as in ThreatScanner.scan, sees
        // the new set.
        prefs.edit().putStringSet(KEY_THREATS, new HashSet<>(threats)).commit();
    }

    /**
     * Drops the stored threats that are no longer installed.
     */
    public void refresh() {
        List<String> installed = new ArrayList<>();
        for (String packageName : getThreats()) {
            try {
                // Throws for a name that no longer resolves, which leaves that name out of the
                // saved list.
                context.getPackageManager().getApplicationInfo(packageName, 0);
                installed.add(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                // uninstalled
            }
        }
        saveThreats(installed);
    }
}

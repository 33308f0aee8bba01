/*
 * Reads the stored threat list on construction and serves it until scan replaces it. scan loads
 * the bundled names into a set, walks the installed applications in order, reports progress for
 * each and keeps the packages whose names are in the set. It then saves them through CacheHelper
 * and reads them back, so the held list matches the stored, sorted one. A missing list aborts the
 * scan before anything is saved.
 */
package com.solbetec.petuantivirus.antivirus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.solbetec.petuantivirus.helper.CacheHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the stored result of the last scan. A scan checks every installed application, launchable
 * or not, against the bundled threat list (one package name a line) and stores what it finds.
 */
public class ThreatScanner {

    private static final String THREAT_LIST = "threats.txt";

    private Context context;
    private CacheHelper cacheHelper;
    /**
     * Snapshot taken at construction; a scan run by another instance does not update it.
     */
    private List<String> threats;

    public ThreatScanner(Context context) {
        this.context = context;
        this.cacheHelper = new CacheHelper(context);
        this.threats = cacheHelper.getThreats();
    }

    public int getThreatCount() {
        return threats.size();
    }

    /**
     * Package names of the stored threats.
     */
    public List<String> getThreats() {
        // Returns the held list itself, not a copy.
        return threats;
    }

    /**
     * Runs on the caller's thread, so callers keep it off the main thread. The listener hears of
     * each application before it is checked.
     */
    public void scan(ScanListener listener) {
        Set<String> threatList = loadThreatList();
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> apps = packageManager.getInstalledApplications(0);
        List<String> found = new ArrayList<>();

        for (int i = 0; i < apps.size(); i++) {
            ApplicationInfo app = apps.get(i);
            // current counts from 1, so with 120 apps the calls report 1 of 120 up to 120 of 120.
            listener.onAppScanned(app.loadLabel(packageManager).toString(), i + 1, apps.size());
            if (threatList.contains(app.packageName))
                found.add(app.packageName);
        }

        cacheHelper.saveThreats(found);
        // Reading back gives the sorted, duplicate-free form that other instances will see.
        threats = cacheHelper.getThreats();
    }

    private Set<String> loadThreatList() {
        Set<String> threatList = new HashSet<>();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open(THREAT_LIST)));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped and each name is trimmed, so stray spaces around a name
                // still match.
                if (!line.trim().isEmpty())
                    threatList.add(line.trim());
            }
            in.close();
        } catch (IOException e) {
            // The list ships with the app, so a scan without it would wrongly report a clean device.
            throw new IllegalStateException("Threat list missing", e);
        }
        return threatList;
    }

    public interface ScanListener {
        void onAppScanned(String appName, int current, int total);
    }
}

/*
 * Shows the package names stored by the last scan as rows, each labelled with the app's name and
 * carrying an uninstall button. showThreats rebuilds the rows from the stored list, both at
 * creation and after an uninstall returns. The button opens the system uninstall screen for a
 * result. On success the stored list is pruned of packages no longer installed before the rows are
 * rebuilt, so a cancelled or failed uninstall leaves the list as it was.
 */
package com.solbetec.petuantivirus.antivirus;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.solbetec.petuantivirus.R;
import com.solbetec.petuantivirus.helper.CacheHelper;

import java.util.List;

/**
 * Lists the threats of the last scan, each with an uninstall action. A successful uninstall
 * refreshes the stored result and the list.
 */
public class MaliciousResultAct extends AppCompatActivity {

    /**
     * Request code that marks the uninstall screen's result in onActivityResult.
     */
    private static final int REQUEST_UNINSTALL = 1;

    private LinearLayout threatListView;
    private TextView noThreatView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_malicious_result);

        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.threats));
        }

        threatListView = findViewById(R.id.threatList);
        noThreatView = findViewById(R.id.tvNoThreat);
        showThreats();
    }

    private void showThreats() {
        PackageManager packageManager = getPackageManager();
        // A fresh ThreatScanner reads the stored list on every call, so the rows follow what
        // CacheHelper last saved, sorted by package name.
        List<String> threats = new ThreatScanner(this).getThreats();

        // Clearing the old rows first keeps a rebuild from adding duplicates.
        threatListView.removeAllViews();
        for (final String packageName : threats) {
            View row = getLayoutInflater().inflate(R.layout.item_threat, threatListView, false);
            // Falls back to the package name when the app cannot be resolved, for example a stored
            // threat removed outside this screen.
            CharSequence appName = packageName;
            try {
                appName = packageManager.getApplicationInfo(packageName, 0).loadLabel(packageManager);
            } catch (PackageManager.NameNotFoundException e) {
                // shown by its package name
            }
            ((TextView) row.findViewById(R.id.tvThreatName)).setText(appName);
            ((TextView) row.findViewById(R.id.tvThreatPackage)).setText(packageName);
            row.findViewById(R.id.btnUninstall).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                    intent.setData(Uri.parse("package:" + packageName));
                    // Asks the uninstaller to report back, which is what lets onActivityResult see
                    // RESULT_OK.
                    intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                    startActivityForResult(intent, REQUEST_UNINSTALL);
                }
            });
            threatListView.addView(row);
        }

        noThreatView.setVisibility(threats.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_UNINSTALL && resultCode == RESULT_OK) {
            new CacheHelper(this).refresh();
            showThreats();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}

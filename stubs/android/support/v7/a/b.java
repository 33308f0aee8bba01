// Stand-in for the obfuscated support library's ActionBarDrawerToggle: hands on to androidx.appcompat's.
package android.support.v7.a;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

public class b extends ActionBarDrawerToggle {

    public b(Activity activity, DrawerLayout drawerLayout, int openDescription, int closeDescription) {
        super(activity, drawerLayout, openDescription, closeDescription);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        a(drawerView);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        b(drawerView);
    }

    /** Drawer opened. */
    public void a(View drawerView) {
        super.onDrawerOpened(drawerView);
    }

    /** Drawer closed. */
    public void b(View drawerView) {
        super.onDrawerClosed(drawerView);
    }

    public void a() {
        syncState();
    }

    public boolean a(MenuItem item) {
        return onOptionsItemSelected(item);
    }
}

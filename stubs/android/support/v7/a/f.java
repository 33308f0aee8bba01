// Stand-in for the obfuscated support library's AppCompatActivity: hands on to androidx.appcompat.
package android.support.v7.a;

import android.support.v4.app.p;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class f extends AppCompatActivity {

    /** The action bar, or null when the theme has none. */
    public a h() {
        ActionBar actionBar = getSupportActionBar();
        return actionBar == null ? null : new a(actionBar);
    }

    public p f() {
        return new p(getSupportFragmentManager());
    }
}

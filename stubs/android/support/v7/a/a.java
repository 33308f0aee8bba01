// Stand-in for the obfuscated support library's ActionBar: hands on to androidx.appcompat's ActionBar.
package android.support.v7.a;

import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void b(boolean enabled) {
        actionBar.setHomeButtonEnabled(enabled);
    }

    public void c(boolean showHome) {
        actionBar.setDisplayShowHomeEnabled(showHome);
    }

    public void a(float elevation) {
        actionBar.setElevation(elevation);
    }

    public void a(CharSequence title) {
        actionBar.setTitle(title);
    }

    public void a(Drawable background) {
        actionBar.setBackgroundDrawable(background);
    }
}

// Stand-in for the obfuscated support library's DrawerLayout: hands on to androidx.drawerlayout.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DrawerLayout extends androidx.drawerlayout.widget.DrawerLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(DrawerListener listener) {
        addDrawerListener(listener);
    }

    public boolean g(int gravity) {
        return isDrawerOpen(gravity);
    }

    public void f(int gravity) {
        closeDrawer(gravity);
    }
}

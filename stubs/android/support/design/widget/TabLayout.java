// Stand-in for the obfuscated support library's TabLayout: hands on to material's TabLayout.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;

public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public d a() {
        return new d(newTab());
    }

    public void a(d tab) {
        addTab(tab.tab);
    }

    public void setOnTabSelectedListener(final a listener) {
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                listener.a(new d(tab));
            }

            @Override
            public void onTabUnselected(Tab tab) {
                listener.b(new d(tab));
            }

            @Override
            public void onTabReselected(Tab tab) {
                listener.c(new d(tab));
            }
        });
    }

    /** A tab. */
    public static class d {

        final Tab tab;

        d(Tab tab) {
            this.tab = tab;
        }

        public d a(CharSequence text) {
            tab.setText(text);
            return this;
        }

        public int c() {
            return tab.getPosition();
        }
    }

    /** Tab selected, unselected, reselected. */
    public interface a {
        void a(d tab);

        void b(d tab);

        void c(d tab);
    }

    /** Moves the tab selection with the pager. */
    public static class e extends TabLayoutOnPageChangeListener {

        public e(TabLayout tabLayout) {
            super(tabLayout);
        }
    }
}

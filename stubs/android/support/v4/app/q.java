// Stand-in for the obfuscated support library's FragmentPagerAdapter: hands on to androidx.fragment.
package android.support.v4.app;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;

public abstract class q extends FragmentPagerAdapter {

    public q(p fragmentManager) {
        super(fragmentManager.fragmentManager);
    }

    /** The page's fragment. */
    public abstract Fragment a(int position);

    /** The page count. */
    public abstract int a();

    @Override
    public androidx.fragment.app.Fragment getItem(int position) {
        return a(position);
    }

    @Override
    public int getCount() {
        return a();
    }

    public Object a(ViewGroup container, int position) {
        return instantiateItem(container, position);
    }
}

// Stand-in for the obfuscated support library's FragmentManager: hands on to androidx.fragment.
package android.support.v4.app;

import androidx.fragment.app.FragmentManager;

public class p {

    final FragmentManager fragmentManager;

    public p(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public s a() {
        return new s(fragmentManager.beginTransaction());
    }

    public boolean b() {
        return fragmentManager.executePendingTransactions();
    }

    /** Pops the top back stack entry. */
    public void c() {
        fragmentManager.popBackStack();
    }

    public int d() {
        return fragmentManager.getBackStackEntryCount();
    }

    public a a(int index) {
        return new a(fragmentManager.getBackStackEntryAt(index));
    }

    public Fragment a(String tag) {
        return (Fragment) fragmentManager.findFragmentByTag(tag);
    }

    /** A back stack entry. */
    public static class a {

        private final FragmentManager.BackStackEntry entry;

        a(FragmentManager.BackStackEntry entry) {
            this.entry = entry;
        }

        public String c() {
            return entry.getName();
        }
    }
}

// Stand-in for the obfuscated support library's FragmentTransaction: hands on to androidx.fragment.
package android.support.v4.app;

import androidx.fragment.app.FragmentTransaction;

public class s {

    private final FragmentTransaction transaction;

    s(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public s a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    public s b(int containerViewId, Fragment fragment) {
        transaction.replace(containerViewId, fragment);
        return this;
    }

    public s b(int containerViewId, Fragment fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    public int b() {
        return transaction.commit();
    }
}

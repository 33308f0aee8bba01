// Stand-in for the obfuscated support library's MultiDex entry point: hands on to androidx.multidex.
package android.support.b;

import android.content.Context;

import androidx.multidex.MultiDex;

public class a {

    public static void a(Context context) {
        MultiDex.install(context);
    }
}

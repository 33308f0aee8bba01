// Stand-in for the obfuscated support library's LinearLayoutManager: hands on to androidx.recyclerview.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }
}

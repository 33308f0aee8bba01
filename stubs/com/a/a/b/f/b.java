// Stand-in for the obfuscated image loader's ImageLoadingProgressListener (Universal Image Loader).
package com.a.a.b.f;

import android.view.View;

public interface b {

    void a(String imageUri, View view, int current, int total);
}

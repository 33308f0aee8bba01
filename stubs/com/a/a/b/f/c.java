// Stand-in for the obfuscated image loader's ImageLoadingListener (Universal Image Loader).
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface c {

    /** Loading started. */
    void a(String imageUri, View view);

    /** Loading failed. */
    void a(String imageUri, View view, com.a.a.b.a.b failReason);

    /** Loading complete. */
    void a(String imageUri, View view, Bitmap loadedImage);
}

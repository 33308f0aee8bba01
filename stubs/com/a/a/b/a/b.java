// Stand-in for the obfuscated image loader's FailReason: hands on to Universal Image Loader's.
package com.a.a.b.a;

import com.nostra13.universalimageloader.core.assist.FailReason;

public class b {

    final FailReason failReason;

    public b(FailReason failReason) {
        this.failReason = failReason;
    }
}

// Plain stand-in for the ads SDK's ad request (ad services are not rebuilt here).
package com.google.android.gms.ads;

public class AdRequest {

    /** Builds a request. */
    public static class Builder {

        /**
         * Returns an empty request, carrying no options.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

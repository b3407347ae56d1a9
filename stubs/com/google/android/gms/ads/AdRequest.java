// Stand-in for the Google Mobile Ads request (ad service, not rebuilt), with its builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

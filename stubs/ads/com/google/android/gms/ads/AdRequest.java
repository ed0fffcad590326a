/*
 * Stand-in for Google Mobile Ads' AdRequest, which no registry serves: a request that carries
 * nothing, for the stand-in AdView.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

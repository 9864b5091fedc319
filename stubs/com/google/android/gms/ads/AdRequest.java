// Stands in for com.google.android.gms.ads.AdRequest (Google Mobile Ads): an ad request, built empty.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

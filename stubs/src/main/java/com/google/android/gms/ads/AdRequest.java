// Stand-in for Google Mobile Ads' AdRequest: the ad SDK is not served by any registry reachable
// here. A request carries nothing; it only marks a load.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for the Mobile Ads SDK's AdRequest; the builder is the object it builds.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

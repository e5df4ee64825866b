// Stand-in for the ads SDK (com.google.android.gms:play-services-ads): a request with no options.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

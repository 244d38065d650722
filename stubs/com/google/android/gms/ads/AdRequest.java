// Stand-in for the AdMob SDK (not served by any reachable registry): an ad request, which carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

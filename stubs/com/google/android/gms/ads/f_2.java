// Stand-in for the Google Mobile Ads SDK's ad request builder: a() builds the request that
// AdView.a and InterstitialAd.a load. The game sets nothing on it, so a request carries nothing.
package com.google.android.gms.ads;

public class f_2 {

    public static final class Request {
    }

    public Request a() {
        return new Request();
    }
}

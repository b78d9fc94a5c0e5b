// Stand-in for the Google Mobile Ads SDK's load error: the stand-in serves no ad.
package com.google.android.gms.ads;

public class LoadAdError {
    public String getMessage() {
        return "No ad: the ads SDK is a stand-in that serves none";
    }

    @Override
    public String toString() {
        return getMessage();
    }
}

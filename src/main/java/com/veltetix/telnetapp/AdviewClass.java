/*
 * Loads Google Mobile Ads content. The constructor starts a banner request on the given view, and
 * ListenerADBaner attaches a listener that only logs the banner's lifecycle events.
 * loadInterticial requests an interstitial, and its callback stores the loaded ad both here and in
 * MainActivity's static field, where it waits to be shown.
 */
package com.veltetix.telnetapp;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdviewClass {
    private final String TAG = "AdviewClass";
    private InterstitialAd mInterstitialAd;


    /**
     * Building the object already starts the banner load, with a default request that carries no
     * extra options.
     */
    public AdviewClass(AdView adView){
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Each callback only logs, so banner failures never reach the user; calling this again
     * replaces the earlier listener on that view.
     */
    public void ListenerADBaner(AdView mAdView){
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "ListenerADBaner");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Log.d(TAG, "onAdFailedToLoad: "+adError);
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "onAdOpened: ");
            }

            @Override
            public void onAdClicked() {
                Log.d(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed: ");
            }


        });
    }



    /**
     * The ad unit id comes from a string resource. The load runs asynchronously, so the returned
     * field holds whatever an earlier load left there, which is null on a first call.
     */
    InterstitialAd loadInterticial(Context context, AdRequest adRequest) {

        InterstitialAd.load(
            context,
            context.getString(R.string.IntersticialTelnetApp),
            adRequest,
            new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(InterstitialAd interstitialAd) {
                // The mInterstitialAd reference will be null until
                // an ad is loaded.
                mInterstitialAd = interstitialAd;
                // The load ends after this method has returned, so the ad goes straight to the
                // field that ConsoleActivity shows it from.
                MainActivity.mInterstitialAd = interstitialAd;
                Log.d(TAG, "onAdLoaded.loadInterticial");
              }
              @Override
              public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d(TAG, loadAdError.getMessage());
                // A failed load also drops any earlier ad held here, but MainActivity's copy is
                // left as it was.
                mInterstitialAd = null;
              }
            });
      return mInterstitialAd;

    }
}

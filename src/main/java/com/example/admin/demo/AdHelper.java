/*
 * Requests an interstitial ad and shows it the moment it finishes loading, and offers a
 * connectivity check that callers can run first. The ad lives in one static field, so each call to
 * loadInterstitial replaces the previous ad object. The load callback always acts on whichever ad
 * is current at that moment.
 */
package com.example.admin.demo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Pamper.solution.galleryphotorecovery.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdHelper {
    static InterstitialAd interstitialAd;
    /**
     * True only when an active network exists and reports itself connected; having no active
     * network gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    public static void loadInterstitial(Context context){
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_intersitials));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new InterstitialAdListener(context){
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Show the interstitial as soon as it is ready
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }
        });
    }
}

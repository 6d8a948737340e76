package com.example.admin.demo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.Pamper.solution.galleryphotorecovery.R;
import com.google.android.gms.ads.c_2;

/**
 * Holds one interstitial in a static field. Each loadInterstitial call replaces it.
 */
public class AdHelper {
    static com.google.android.gms.ads.h interstitialAd;
    /**
     * Online when an active network is connected. Unlike StartApps, this does not also check
     * isAvailable.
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

    /**
     * Creates a new ad, gives it the string from R.string.admob_intersitials, and attaches the
     * listener below.
     */
    public static void loadInterstitial(Context context){
        interstitialAd = new com.google.android.gms.ads.h(context);
        interstitialAd.a(context.getResources().getString(R.string.admob_intersitials));
        interstitialAd.a(new c_2.a().a());
        interstitialAd.a(new InterstitialAdListener(context){
            @Override
            public void a() {
                super.a();
                // Show the interstitial as soon as it is ready
                if(interstitialAd.a()){
                    interstitialAd.b();
                }
            }

            @Override
            public void a(int i) {
                super.a(i);
            }
        });
    }
}

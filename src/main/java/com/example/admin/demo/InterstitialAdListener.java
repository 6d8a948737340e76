/*
 * Gives ad callbacks no-op defaults and keeps a context, so subclasses such as the one in AdHelper
 * override only the events they need.
 */
package com.example.admin.demo;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class InterstitialAdListener extends AdListener {
    private Context context;
    public InterstitialAdListener(Context context){
        this.context = context;
    }

    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // The switch has no cases, so every error code passes through with no effect.
        switch (errorCode){

        }
    }

    @Override
    public void onAdOpened() {

    }

    @Override
    public void onAdClosed() {

    }

    @Override
    public void onAdLeftApplication() {

    }
}

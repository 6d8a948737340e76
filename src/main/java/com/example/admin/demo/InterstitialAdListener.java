package com.example.admin.demo;

import android.content.Context;

import com.google.android.gms.ads.a_2;

/**
 * Callbacks that do nothing. AdHelper overrides two of them and calls super first.
 */
public class InterstitialAdListener extends a_2 {
    private Context context;
    public InterstitialAdListener(Context context){
        this.context = context;
    }

    @Override
    public void a() {

    }

    @Override
    public void a(int i) {
        switch (i){

        }
    }

    @Override
    public void b() {

    }

    @Override
    public void c() {

    }

    @Override
    public void d() {

    }
}

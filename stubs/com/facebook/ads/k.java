package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the audience network SDK's native ad, which no registry here serves. Ad services
 * are not rebuilt: a load always reports to the listener, on the main thread, that no ad filled,
 * so there is never anything to show.
 */
public class k implements a_2 {
    private m listener;

    public k(Context context, String placementId) {
    }

    /** Sets the listener. */
    public void a(m listener) {
        this.listener = listener;
    }

    /** Loads an ad: reports no fill once the caller has returned. */
    public void i() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(k.this, new c("No fill"));
                }
            }
        });
    }

    /** Unregisters the ad's views. */
    public void u() {
    }

    /** The ad's title, body, call to action and social context: none without an ad. */
    public String m() {
        return null;
    }

    public String n() {
        return null;
    }

    public String o() {
        return null;
    }

    public String p() {
        return null;
    }

    /** Whether the ad has a call to action. */
    public boolean k() {
        return false;
    }

    /** Registers the ad's views for clicks. */
    public void a(View view, MediaView media, AdIconView icon, List<View> clickableViews) {
    }
}

package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the audience network SDK's ad options view: an empty view.
 */
public class b extends View {
    public b(Context context, k nativeAd, boolean expandable) {
        super(context);
    }
}

package com.example.admin.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Pamper.solution.galleryphotorecovery.R;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.a_2;
import com.facebook.ads.m;

import java.util.ArrayList;
import java.util.List;

/**
 * The current native ad and its inflated view live in statics. Each loadNativeAd call replaces the
 * ad, and each successful fill replaces adView.
 */
public class NativeAdHelper {

    public static com.facebook.ads.k nativeAd;
    public static LinearLayout adView;

    public static void loadNativeAd(final Context context, final LinearLayout layout){
        nativeAd = new com.facebook.ads.k(context, "YOUR_PLACEMENT_ID");
        nativeAd.a(new m() {

            @Override
            public void a(a_2 ad) { }
            @Override
            public void a(a_2 ad, com.facebook.ads.c error) { }
            @Override
            public void c(a_2 ad) { }
            @Override
            public void d(a_2 ad) { }
            @Override
            public void b(a_2 ad) {
                // Only show the ad this helper requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateNativeAd(nativeAd,layout,context);
            }
        });
        nativeAd.i();
    }

    /**
     * Builds the ad view, fills it and adds it to layout. Any exception is caught and dropped
     * without a log.
     */
    private static void inflateNativeAd(com.facebook.ads.k nativeAd,LinearLayout layout,Context context){
        try{
            nativeAd.u();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Passing the parent with attachToRoot false takes layout params from layout. The view
            // is then added explicitly on the next line.
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_lays, layout, false);
            layout.addView(adView);
            LinearLayout adChoicesContainer = (LinearLayout)adView.findViewById(R.id.ad_choices_container);
            com.facebook.ads.b adOptionsView = new com.facebook.ads.b(context, nativeAd, true);
            // Index 0 places the options view first in its container.
            adChoicesContainer.addView(adOptionsView, 0);
            AdIconView nativeAdIcon = (AdIconView)adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = (TextView)adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = (MediaView)adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = (TextView)adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = (TextView)adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = (Button)adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.m());
            nativeAdBody.setText(nativeAd.n());
            nativeAdSocialContext.setText(nativeAd.p());
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            nativeAdCallToAction.setVisibility(nativeAd.k() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.o());
            // Only the title and the call-to-action button are registered as clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.a(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }catch (Exception e){

        }
    }
}

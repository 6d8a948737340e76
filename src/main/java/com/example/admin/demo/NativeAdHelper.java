/*
 * Loads one native ad and, once it arrives, inflates an ad layout into a container the caller
 * supplies. It then binds the ad's title, body, social text, call-to-action, icon, media and
 * choices badge to that layout. The current ad and its inflated view are held in static fields, so
 * a new loadNativeAd call replaces the tracked ad and the earlier ad's load callback is then
 * ignored.
 */
package com.example.admin.demo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Pamper.solution.galleryphotorecovery.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class NativeAdHelper {

    public static NativeAd nativeAd;
    public static LinearLayout adView;

    public static void loadNativeAd(final Context context, final LinearLayout layout){
        nativeAd = new NativeAd(context, "YOUR_PLACEMENT_ID");
        nativeAd.setAdListener(new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) { }
            @Override
            public void onError(Ad ad, AdError error) { }
            @Override
            public void onAdClicked(Ad ad) { }
            @Override
            public void onLoggingImpression(Ad ad) { }
            @Override
            public void onAdLoaded(Ad ad) {
                // Only show the ad this helper requested
                if (nativeAd == null || nativeAd != ad) {
                    return;
                }
                inflateNativeAd(nativeAd,layout,context);
            }
        });
        nativeAd.loadAd();
    }

    private static void inflateNativeAd(NativeAd nativeAd,LinearLayout layout,Context context){
        try{
            // Unregistering first drops any earlier view binding before this ad is bound to the
            // new layout.
            nativeAd.unregisterView();
            LayoutInflater inflater = LayoutInflater.from(context);
            // With attachToRoot set to false, the container's layout params are used for sizing
            // while the next line adds the view explicitly. Each successful load appends a new
            // view, and nothing here removes an older one.
            adView = (LinearLayout) inflater.inflate(R.layout.native_ad_lays, layout, false);
            layout.addView(adView);
            LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
            AdChoicesView adChoicesView = new AdChoicesView(context, nativeAd, true);
            adChoicesContainer.addView(adChoicesView, 0);
            AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
            TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
            MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
            TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
            TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
            Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
            nativeAdTitle.setText(nativeAd.getAdvertiserName());
            nativeAdBody.setText(nativeAd.getAdBodyText());
            nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
            // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
            // call to action.
            nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
            // Only the title and the button are made clickable.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(nativeAdTitle);
            clickableViews.add(nativeAdCallToAction);
            nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon, clickableViews);
        }catch (Exception e){

        }
    }
}

/*
 * Checks when the app asks for ads. The interstitial is requested on the first recover press and
 * on the first slider opening, and later ones reuse it. The native ad is requested at start, and
 * its container is hidden when offline. The helpers from ShowRecoverFileTest and RecoverFileTest
 * set up permissions, connectivity and the screens, and the static ad fields on AdHelper and
 * NativeAdHelper carry state between the steps.
 */
package com.example.admin.demo;

import static com.example.admin.demo.RecoverFileTest.assertStarted;
import static com.example.admin.demo.ShowRecoverFileTest.goOffline;
import static com.example.admin.demo.ShowRecoverFileTest.grantStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.Pamper.solution.galleryphotorecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void interstitialIsRequestedOnTheFirstRecoverPressAndFirstSliderOpenOnly() {
        AppConfig.showBanner = true;
        AppConfig.showNative = true;
        grantStorage();
        ShowRecoverFile activity = ShowRecoverFileTest.start();
        activity.findViewById(R.id.f_recover).performClick();
        // Keeps the instance from the first press, so the later asserts can tell a reused request
        // from a new one.
        Object requested = AdHelper.interstitialAd;
        assertNotNull(requested);
        shadowOf(Looper.getMainLooper()).idle();
        // The ad is still not loaded after the main looper drains, yet the next assert shows the
        // scan screen was started anyway.
        assertFalse(AdHelper.interstitialAd.isLoaded());
        assertStarted(shadowOf(activity).getNextStartedActivity(), RecoverFile.class);

        activity.findViewById(R.id.f_recover).performClick();
        // A second press starts the scan again but leaves the same interstitial in place, so no
        // new request was made.
        assertSame(requested, AdHelper.interstitialAd);
        assertStarted(shadowOf(activity).getNextStartedActivity(), RecoverFile.class);

        // The slider pages over RecoverFile.recoveredFiles, so a list must exist before the slider
        // is built; an empty one is enough here.
        RecoverFile.recoveredFiles = new ArrayList<>();
        Robolectric.buildActivity(ImageSliderActivity.class).setup();
        // The first slider opening replaces the interstitial with a new request. The second
        // opening, three lines down, keeps that new one.
        assertNotSame(requested, AdHelper.interstitialAd);
        requested = AdHelper.interstitialAd;
        Robolectric.buildActivity(ImageSliderActivity.class).setup();
        assertSame(requested, AdHelper.interstitialAd);
    }

    /**
     * Compares a screen started online with one started offline. The online container stays
     * visible with no children, while the offline container is GONE and the main view carries
     * weight 10.
     */
    private static void assertNativeAd(Activity online, Activity offline, int container, int main) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, online.findViewById(container).getVisibility());
        assertEquals(0, ((LinearLayout) online.findViewById(container)).getChildCount());
        assertEquals(View.GONE, offline.findViewById(container).getVisibility());
        assertEquals(10f, ((LinearLayout.LayoutParams) offline.findViewById(main).getLayoutParams()).weight, 0f);
    }

    @Test
    public void nativeAdIsRequestedOnlineAndItsContainerHiddenOffline() {
        // Clearing the field first means the next assert proves that this start made the request.
        NativeAdHelper.nativeAd = null;
        ShowRecoverFile online = ShowRecoverFileTest.start();
        assertNotNull(NativeAdHelper.nativeAd);
        RecoverFile onlineScan = RecoverFileTest.start();
        // Only screens started after this call see no network. The two screens already started
        // stay as the online side of the comparison.
        goOffline(RuntimeEnvironment.getApplication());
        assertNativeAd(online, ShowRecoverFileTest.start(), R.id.native_fbs_dds, R.id.main_ll);
        assertNativeAd(onlineScan, RecoverFileTest.start(), R.id.native_fb_ad, R.id.main_fl);
    }
}

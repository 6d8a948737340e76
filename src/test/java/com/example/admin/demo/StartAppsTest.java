/*
 * Drives the StartApps activity to check its grid of app links, its offline path and its two image
 * buttons. Each test builds a fresh activity through start() and reads the intents it fires from
 * the shadow's queue of started activities.
 */
package com.example.admin.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;

import com.Pamper.solution.galleryphotorecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartAppsTest {

    /**
     * setup() takes the activity through resume and makes it visible, so the grid's children exist
     * for getChildAt.
     */
    private StartApps start() {
        return Robolectric.buildActivity(StartApps.class).setup().get();
    }

    @Test
    public void gridHoldsSeventeenLinksInTwoRowsAndATapOpensTheTappedLink() {
        StartApps activity = start();
        GridView grid = activity.findViewById(R.id.startappgrid);
        assertEquals(17, grid.getAdapter().getCount());
        // Seventeen links over nine columns make two rows: 9 in the first, 8 in the second.
        assertEquals(9, grid.getNumColumns());

        // Taps the fifth link, at position 4, which must open its store page as a view intent.
        grid.performItemClick(grid.getChildAt(4), 4, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.Acme.apps.phonerecovery",
                opened.getDataString());
    }

    @Test
    public void offlineTapShowsNoInternetAndOpensNothing() {
        StartApps activity = start();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, a tap should only toast and launch nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        GridView grid = activity.findViewById(R.id.startappgrid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("No Internet", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void privacyImageOpensThePrivacyPageAndStartImageOpensTheSplash() {
        StartApps activity = start();
        activity.findViewById(R.id.iv_pp).performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://acme-apps.example/privacy-policy/", privacy.getDataString());

        // getNextStartedActivity removes what it returns, so the privacy intent is gone and the
        // next entry comes from this click.
        activity.findViewById(R.id.iv_start).performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

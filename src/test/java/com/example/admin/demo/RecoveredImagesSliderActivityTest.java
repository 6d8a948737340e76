/*
 * Launches the slider activity with three paths and start position 2, then checks the pager has
 * one page per path and opens at that position.
 */
package com.example.admin.demo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.Pamper.solution.galleryphotorecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecoveredImagesSliderActivityTest {

    @Test
    public void onePagePerPathOpenedAtPos() {
        // The extra keys "data" and "pos" must match the ones the activity reads; position 2 is
        // the last of three, counting from zero.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecoveredImagesSliderActivity.class)
                .putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("/a.jpg", "/b.jpg", "/c.jpg")))
                .putExtra("pos", 2);
        // setup() drives the activity through its lifecycle, so the pager and its adapter exist
        // before the checks.
        RecoveredImagesSliderActivity activity =
                Robolectric.buildActivity(RecoveredImagesSliderActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }
}

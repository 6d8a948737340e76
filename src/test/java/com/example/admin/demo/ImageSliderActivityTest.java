/*
 * Drives ImageSliderActivity as it is opened from a scan. Three files are scanned, the first cell
 * is tapped, and the slider is built from the intent that tap started. Its recover and delete
 * buttons act on the page currently shown, read through the static RecoverFile.recoveredFiles list
 * that the scan fills and the slider updates.
 */
package com.example.admin.demo;

import static com.example.admin.demo.RecoverFileTest.android;
import static com.example.admin.demo.RecoverFileTest.assertStarted;
import static com.example.admin.demo.ShowRecoverFileTest.recovered;
import static com.example.admin.demo.ShowRecoverFileTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.Pamper.solution.galleryphotorecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageSliderActivityTest {

    /** Scans three files, taps the first and opens the slider that the tap asks for. */
    private ImageSliderActivity openFromScan() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // Each file gets its own name as content, so a copy can be matched byte for byte to
            // the file it came from.
            Files.write(write(android(), name, 0).toPath(), name.getBytes());
        }
        RecoverFile scan = RecoverFileTest.start();
        GridView grid = scan.findViewById(R.id.list1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Builds the slider from the exact intent the tap started, so it opens with whatever
        // extras the scan sent.
        return Robolectric.buildActivity(ImageSliderActivity.class,
                shadowOf(scan).getNextStartedActivity()).setup().get();
    }

    @Test
    public void recoverCopiesTheShownFileAfterPaging() throws Exception {
        ImageSliderActivity slider = openFromScan();
        // Removes the file behind page 0, where the slider opened, so recovering it has to fail.
        new File(RecoverFile.recoveredFiles.get(0).getPath()).delete();
        slider.findViewById(R.id.fab_recover).performClick();
        assertEquals("Recover Failed...", ShadowToast.getTextOfLatestToast());
        ((ViewPager) slider.findViewById(R.id.vPager)).setCurrentItem(1);
        // Read after paging, so the expected source is the file on page 1, whatever order the scan
        // listed the files in.
        File shown = new File(RecoverFile.recoveredFiles.get(1).getPath());
        slider.findViewById(R.id.fab_recover).performClick();
        assertArrayEquals(Files.readAllBytes(shown.toPath()),
                Files.readAllBytes(new File(recovered(), shown.getName()).toPath()));
        // Only one file in the recovered folder, so the failed attempt on page 0 left nothing
        // behind.
        assertEquals(1, recovered().list().length);
        assertStarted(shadowOf(slider).getNextStartedActivity(), ShowRecoverFile.class);
    }

    @Test
    public void deleteRemovesTheShownFileAndItsPage() throws Exception {
        ImageSliderActivity slider = openFromScan();
        ViewPager pager = slider.findViewById(R.id.vPager);
        // Deleting from the last page, index 2, checks that the delete targets the current page
        // and not the first one.
        pager.setCurrentItem(2);
        File shown = new File(RecoverFile.recoveredFiles.get(2).getPath());
        slider.findViewById(R.id.fab_delete).performClick();
        assertFalse(shown.exists());
        assertEquals(2, RecoverFile.recoveredFiles.size());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, android().list().length);

        // Two more deletes remove the remaining pages and empty the folder on disk.
        slider.findViewById(R.id.fab_delete).performClick();
        slider.findViewById(R.id.fab_delete).performClick();
        assertEquals(0, android().list().length);
        // Delete and recover with no pages left must not throw, and the adapter stays at zero.
        slider.findViewById(R.id.fab_delete).performClick();
        slider.findViewById(R.id.fab_recover).performClick();
        assertEquals(0, pager.getAdapter().getCount());
    }
}

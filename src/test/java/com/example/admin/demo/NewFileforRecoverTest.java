/*
 * Exercises NewFileforRecover over three files of 1, 2 and 3 KB written straight into the Android
 * folder. Cell popups offer recover at index 0, info at index 1 and delete at index 2, each acting
 * on the tapped cell. Long presses build a selection whose delete needs a Yes in a dialog. A tap
 * opens ImageActivity with the list of paths and a position, and that screen's buttons act on the
 * page shown. activity.paths is read back to learn which file each cell holds, because the order
 * on disk is not assumed.
 */
package com.example.admin.demo;

import static com.example.admin.demo.RecoverFileTest.android;
import static com.example.admin.demo.RecoverFileTest.assertStarted;
import static com.example.admin.demo.RecoverFileTest.cellText;
import static com.example.admin.demo.ShowRecoverFileTest.clickAndIdle;
import static com.example.admin.demo.ShowRecoverFileTest.longPress;
import static com.example.admin.demo.ShowRecoverFileTest.popupItem;
import static com.example.admin.demo.ShowRecoverFileTest.recovered;
import static com.example.admin.demo.ShowRecoverFileTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;

import com.Pamper.solution.galleryphotorecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewFileforRecoverTest {

    /**
     * Sizes 1024, 2048 and 3072 give cells with different texts, so cells can be told apart.
     */
    private NewFileforRecover start() throws Exception {
        write(android(), "a.jpg", 1024);
        write(android(), "b.jpg", 2048);
        write(android(), "c.jpg", 3072);
        return Robolectric.buildActivity(NewFileforRecover.class).setup().get();
    }

    @Test
    public void popupInfoDeleteAndRecoverConcernTheShownFile() throws Exception {
        NewFileforRecover activity = start();
        GridView grid = activity.findViewById(R.id.list1);
        assertEquals(3, grid.getAdapter().getCount());
        File first = new File(activity.paths.get(0));
        // The cell shows NewFileforRecover.formatSize of the file's length, so the expected text
        // is built the same way instead of being hard coded.
        assertEquals(NewFileforRecover.formatSize(first.length()), cellText(grid, 0));

        popupItem(grid, 0, 1);
        FileDetailDialog info = (FileDetailDialog) ShadowDialog.getLatestDialog();
        // The dialog fields expose the file's name, size and last-modified date, the date written
        // as "dd MMMM yyyy".
        assertEquals(first.getName(), info.nameValueText.getText().toString());
        assertEquals(NewFileforRecover.formatSize(first.length()), info.sizeValueText.getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(first.lastModified()), info.dateValueText.getText().toString());
        info.okText.performClick();

        // Delete removes the file on disk, and the cell count drops from 3 to 2.
        popupItem(grid, 0, 2);
        assertFalse(first.exists());
        assertEquals(2, grid.getAdapter().getCount());
        // After the delete, paths shifts, and index 0 now holds the file that was second.
        File next = new File(activity.paths.get(0));
        assertEquals(NewFileforRecover.formatSize(next.length()), cellText(grid, 0));

        // Deleting the second cell's file on disk first makes its recover fail with a toast and no
        // copy.
        new File(activity.paths.get(1)).delete();
        popupItem(grid, 1, 0);
        assertEquals("Recover Failed", ShadowToast.getTextOfLatestToast());
        // Recovering the first cell copies it byte for byte into the recovered folder.
        popupItem(grid, 0, 0);
        assertArrayEquals(Files.readAllBytes(next.toPath()), Files.readAllBytes(new File(recovered(), next.getName()).toPath()));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertStarted(shown, ShowRecoverFile.class);
        // The flags must equal FLAG_ACTIVITY_CLEAR_TOP exactly, with no other flag set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shown.getFlags());
    }

    @Test
    public void selectionDeletesTheSelectedFilesAfterYes() throws Exception {
        NewFileforRecover activity = start();
        GridView grid = activity.findViewById(R.id.list1);
        // A copy taken before the delete, since activity.paths changes once files go.
        ArrayList<String> before = new ArrayList<>(activity.paths);
        longPress(grid, 0);
        longPress(grid, 2);
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        activity.actionMode.getMenu().performIdentifierAction(R.id.menu_delete_image, 0);
        // Yes is clicked and the main looper drained, so the deletion's posted work finishes
        // before the checks.
        clickAndIdle(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(new File(before.get(0)).exists());
        assertFalse(new File(before.get(2)).exists());
        assertTrue(new File(before.get(1)).exists());
        assertEquals(1, grid.getAdapter().getCount());
        // The action mode is cleared once the selected files are deleted.
        assertNull(activity.actionMode);
    }

    @Test
    public void menuItemAndBackReturnToRecoveredPhotos() throws Exception {
        NewFileforRecover activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_item_show);
        assertStarted(shadowOf(activity).getNextStartedActivity(), ShowRecoverFile.class);
        // Back also goes to the recovered-photos screen and finishes this one.
        activity.onBackPressed();
        assertStarted(shadowOf(activity).getNextStartedActivity(), ShowRecoverFile.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tapOpensThePagerWhoseRecoverAndDeleteFollowTheShownPage() throws Exception {
        NewFileforRecover activity = start();
        GridView grid = activity.findViewById(R.id.list1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertStarted(opened, ImageActivity.class);
        // The tap passes the whole path list under "da" and the tapped index under "position".
        assertEquals(activity.paths, opened.getStringArrayListExtra("da"));
        assertEquals(0, opened.getIntExtra("position", -1));

        ImageActivity pager = Robolectric.buildActivity(ImageActivity.class, opened).setup().get();
        ViewPager viewPager = pager.findViewById(R.id.vPager);
        // Paging to 1 before recover checks that the button follows the current page.
        viewPager.setCurrentItem(1);
        File shown = new File(activity.paths.get(1));
        pager.findViewById(R.id.fab_recover).performClick();
        assertArrayEquals(Files.readAllBytes(shown.toPath()), Files.readAllBytes(new File(recovered(), shown.getName()).toPath()));
        assertStarted(shadowOf(pager).getNextStartedActivity(), ShowRecoverFile.class);

        // Delete removes the original scanned file shown on page 1, not the copy that was just
        // made.
        pager.findViewById(R.id.fab_delete).performClick();
        assertFalse(shown.exists());
        assertEquals(2, viewPager.getAdapter().getCount());

        // Three deletes against two remaining pages, then a recover with none left, must not
        // throw. The pager ends with zero pages.
        pager.findViewById(R.id.fab_delete).performClick();
        pager.findViewById(R.id.fab_delete).performClick();
        pager.findViewById(R.id.fab_delete).performClick();
        pager.findViewById(R.id.fab_recover).performClick();
        assertEquals(0, viewPager.getAdapter().getCount());
    }
}

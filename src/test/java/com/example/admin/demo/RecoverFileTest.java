/*
 * Tests the scan screen RecoverFile and holds helpers that other test classes import. These
 * include the Android folder under external storage that the scans read, a started RecoverFile, a
 * cell's text and a check on an intent's target class. The scan walks nested folders, lists some
 * image types and skips others, and fills the static RecoverFile.recoveredFiles in grid order. Its
 * popup, multi-select and menu actions copy into or delete from the folder given by
 * ShowRecoverFileTest.recovered().
 */
package com.example.admin.demo;

import static com.example.admin.demo.ShowRecoverFileTest.clickAndIdle;
import static com.example.admin.demo.ShowRecoverFileTest.longPress;
import static com.example.admin.demo.ShowRecoverFileTest.popupItem;
import static com.example.admin.demo.ShowRecoverFileTest.recovered;
import static com.example.admin.demo.ShowRecoverFileTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.widget.GridView;
import android.widget.TextView;

import com.Pamper.solution.galleryphotorecovery.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RecoverFileTest {

    /**
     * The scan root these tests write into, which is "Android" under external storage.
     */
    static File android() {
        return new File(Environment.getExternalStorageDirectory(), "Android");
    }

    /**
     * setup() runs create, start and resume, so the scan has already filled the grid when this
     * returns.
     */
    static RecoverFile start() {
        return Robolectric.buildActivity(RecoverFile.class).setup().get();
    }

    /**
     * Text of the tv_path view in the cell at position. In these tests it holds the formatted
     * size, such as "1.00 KB".
     */
    static String cellText(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.tv_path)).getText().toString();
    }

    /**
     * Only the component's class name is compared. Extras and flags are checked separately where
     * they matter.
     */
    static void assertStarted(Intent intent, Class<?> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void scanListsNestedImagesOnlyAndRefreshRescans() throws Exception {
        // Files at depths from zero to three. The .jpg, .png and .0 names are listed and the .txt
        // is not, which gives the count of 3.
        write(new File(android(), "data/x"), "a.jpg", 1024);
        write(new File(android(), "media"), "b.png", 2048);
        write(new File(android(), "data/x/y"), "c.0", 3072);
        write(android(), "d.txt", 10);
        RecoverFile activity = start();
        GridView grid = activity.findViewById(R.id.list1);
        assertEquals(3, grid.getAdapter().getCount());
        // Sizes 1024, 2048 and 3072 divided by 1024 give 1.00, 2.00 and 3.00 KB. A set is used
        // because the scan order is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("1.00 KB", "2.00 KB", "3.00 KB")),
                new HashSet<>(Arrays.asList(cellText(grid, 0), cellText(grid, 1), cellText(grid, 2))));

        write(new File(android(), "media"), "e.jpg", 10);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipeRefresh);
        // Calls the refresh listener directly from the layout's mListener field, standing in for a
        // swipe gesture, so the folder is scanned again.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // The 10-byte e.jpg added after the first scan now appears, taking the count from 3 to 4.
        assertEquals(4, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(1), 1, 0);
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertStarted(slider, ImageSliderActivity.class);
        // The tapped index, 1, travels under "position".
        assertEquals(1, slider.getIntExtra("position", -1));
    }

    @Test
    public void menuItemAndBackReturnToRecoveredPhotos() {
        RecoverFile activity = start();
        shadowOf(activity).clickMenuItem(R.id.menu_item_show);
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertStarted(shown, ShowRecoverFile.class);
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shown.getFlags());
        assertTrue(activity.isFinishing());

        RecoverFile other = start();
        other.onBackPressed();
        assertStarted(shadowOf(other).getNextStartedActivity(), ShowRecoverFile.class);
        assertTrue(other.isFinishing());
    }

    @Test
    public void popupRecoverCopiesTheFileAndRecoveredPhotosListsIt() throws Exception {
        File a = write(android(), "a.jpg", 1500);
        // Written with 1500 zero bytes, then replaced by the three bytes 1, 2, 3, so the copy
        // check compares real content.
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        RecoverFile activity = start();
        popupItem((GridView) activity.findViewById(R.id.list1), 0, 0);

        File copy = new File(recovered(), "a.jpg");
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(copy.toPath()));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertStarted(shown, ShowRecoverFile.class);
        // Opens the recovered-photos screen from the intent that recover started, so it reads the
        // folder after the copy.
        ShowRecoverFile recoveredPhotos = Robolectric.buildActivity(ShowRecoverFile.class, shown).setup().get();
        // The recovered folder holds only the copy, so imagePaths is exactly its absolute path.
        assertEquals(Arrays.asList(copy.getAbsolutePath()), recoveredPhotos.imagePaths);
    }

    @Test
    public void popupInfoShowsNameSizeAndDateAndDeleteRemovesFileAndCell() throws Exception {
        // 1536 bytes divided by 1024 is 1.5, shown with two decimals as "1.50 KB".
        File a = write(android(), "a.jpg", 1536);
        RecoverFile activity = start();
        GridView grid = activity.findViewById(R.id.list1);
        popupItem(grid, 0, 1);
        FileDetailDialog info = (FileDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals("a.jpg", info.nameValueText.getText().toString());
        assertEquals("1.50 KB", info.sizeValueText.getText().toString());
        assertEquals(new SimpleDateFormat("dd MMMM yyyy").format(a.lastModified()), info.dateValueText.getText().toString());
        info.okText.performClick();
        // The OK text dismisses the info dialog.
        assertFalse(info.isShowing());

        popupItem(grid, 0, 2);
        assertFalse(a.exists());
        // Delete removes both the file and its cell, leaving an empty grid.
        assertEquals(0, grid.getAdapter().getCount());
    }

    @Test
    public void multiSelectRecoversAndDeletesExactlyTheSelectedFiles() throws Exception {
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg", "d.jpg"}) {
            write(android(), name, 10);
        }
        RecoverFile activity = start();
        GridView grid = activity.findViewById(R.id.list1);
        String[] names = new String[4];
        for (int i = 0; i < 4; i++) {
            // Names are read from the static scan list, whose order matches the grid, so position
            // i maps to names[i].
            names[i] = RecoverFile.recoveredFiles.get(i).getName();
        }
        longPress(grid, 0);
        longPress(grid, 2);
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        // Recover runs straight from the action-mode menu with no confirmation dialog.
        activity.actionMode.getMenu().performIdentifierAction(R.id.menu_recover_image, 0);
        // The recovered folder holds exactly the two selected names, so the unselected cells were
        // not copied.
        assertEquals(new HashSet<>(Arrays.asList(names[0], names[2])), new HashSet<>(Arrays.asList(recovered().list())));
        assertStarted(shadowOf(activity).getNextStartedActivity(), ShowRecoverFile.class);

        // A fresh scan still finds all four files, because recover copies and does not move.
        // Positions 1 and 3 are expected to map to the same names as in the first scan.
        RecoverFile again = start();
        grid = again.findViewById(R.id.list1);
        longPress(grid, 1);
        longPress(grid, 3);
        again.actionMode.getMenu().performIdentifierAction(R.id.menu_delete_image, 0);
        // Unlike recover, delete needs the Yes button of a dialog.
        clickAndIdle(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(new File(android(), names[1]).exists());
        assertFalse(new File(android(), names[3]).exists());
        assertTrue(new File(android(), names[0]).exists());
        assertEquals(2, grid.getAdapter().getCount());
    }
}

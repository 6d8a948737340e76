/*
 * Tests ShowRecoverFile, the screen listing what was copied into "Recovered Data", and holds
 * helpers shared by the other test classes: folder locations, file writing, permission and
 * connectivity setup, and ways to drive grid cells and popups. The tests cover the listing and its
 * refresh, multi-select delete, the one-time tutorial, and the permission requests with their
 * denial and settings paths. They also cover the recover button on either side of runtime
 * permissions and what back does online and offline.
 */
package com.example.admin.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Pamper.solution.galleryphotorecovery.R;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShowRecoverFileTest {

    /**
     * The folder that recovered copies go to, "Recovered Data" under external storage.
     */
    static File recovered() {
        return new File(Environment.getExternalStorageDirectory(), "Recovered Data");
    }

    /**
     * Creates dir and any missing parents, then writes size zero bytes to the file. A size of 0
     * leaves an empty file, and a file already there is overwritten.
     */
    static File write(File dir, String name, int size) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Grants both storage permissions to the app, so permission checks pass without a dialog.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A null active network is how these tests put the app offline.
     */
    static void goOffline(Context context) {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
    }

    /** Starts the screen and drops the permission requests that its start sends. */
    static ShowRecoverFile start() {
        ShowRecoverFile activity = Robolectric.buildActivity(ShowRecoverFile.class).setup().get();
        // Only the started-activity queue is emptied, so later getNextStartedActivity calls return
        // just what the test itself triggers.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * Drains the main looper after the click, so work the click posts has run before the next
     * assert.
     */
    static void clickAndIdle(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void longPress(GridView grid, int position) {
        // Calls the long-click listener directly with the cell's own view, so no touch timing is
        // involved.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
    }

    /** Opens a cell's popup with its more button and clicks the popup's item at index. */
    static void popupItem(GridView grid, int position, int index) {
        grid.getChildAt(position).findViewById(R.id.iv_more).performClick();
        // The popup is read from the latest popup window in the application, and its list is found
        // by searching the content view.
        ListView list = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        list.performItemClick(list.getChildAt(index), index, 0);
        // The idle lets the chosen action's posted work, such as copying, deleting or showing a
        // dialog, finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that checks the view itself before its children, in child order. Returns
     * the first view of type found, or null when there is none.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsRecoveredFilesWithSizesAndATapOpensTheSlider() throws Exception {
        write(recovered(), "a.jpg", 1536);
        ShowRecoverFile activity = start();
        GridView grid = activity.findViewById(R.id.list_file);
        assertEquals(1, grid.getAdapter().getCount());
        // 1536 bytes is 1.5 KB, shown as "1.50 KB" in the cell's tv_size.
        assertEquals("1.50 KB", ((TextView) grid.getChildAt(0).findViewById(R.id.tv_size)).getText().toString());

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent slider = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecoveredImagesSliderActivity.class.getName(), slider.getComponent().getClassName());
        assertEquals(Arrays.asList(new File(recovered(), "a.jpg").getAbsolutePath()),
                slider.getStringArrayListExtra("data"));
        assertEquals(0, slider.getIntExtra("pos", -1));

        SwipeRefreshLayout refresh = activity.findViewById(R.id.swipe);
        Object before = grid.getAdapter();
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        // Refresh installs a new adapter instead of updating the old one, still with one file, and
        // the spinner is left stopped.
        assertNotSame(before, grid.getAdapter());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(refresh.isRefreshing());
    }

    @Test
    public void makesTheRecoveredFolderWhenMissing() {
        // The recovered folder is absent before start, and start creates it as a directory.
        assertFalse(recovered().exists());
        start();
        assertTrue(recovered().isDirectory());
    }

    @Test
    public void selectedFilesAreDeletedAfterYes() throws Exception {
        File a = write(recovered(), "a.jpg", 10);
        File b = write(recovered(), "b.jpg", 10);
        File c = write(recovered(), "c.jpg", 10);
        ShowRecoverFile activity = start();
        GridView grid = activity.findViewById(R.id.list_file);
        // Copied before the delete, because imagePaths is changed in place afterwards.
        ArrayList<String> paths = new ArrayList<>(activity.imagePaths);

        longPress(grid, 0);
        // The mode title counts the selection, as "1 selected", then "2 selected".
        assertEquals("1 selected", activity.actionMode.getTitle().toString());
        longPress(grid, 2);
        assertEquals("2 selected", activity.actionMode.getTitle().toString());
        // The idle runs posted view updates, so the selected cell's background is set before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // A selected cell's background is the solid colour 0xFFF44336.
        assertEquals(0xFFF44336, ((ColorDrawable) grid.getChildAt(0).getBackground()).getColor());

        activity.actionMode.getMenu().performIdentifierAction(R.id.menu_delete_image, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation's negative button reads "No", and only the positive one deletes.
        assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        clickAndIdle(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertFalse(new File(paths.get(0)).exists());
        assertFalse(new File(paths.get(2)).exists());
        assertTrue(new File(paths.get(1)).exists());
        // imagePaths keeps only the unselected path, and the grid shrinks to match.
        assertEquals(Arrays.asList(paths.get(1)), activity.imagePaths);
        assertEquals(1, grid.getAdapter().getCount());
        // The toast reports the count as "2 item deleted.".
        assertEquals("2 item deleted.", ShadowToast.getTextOfLatestToast());
        assertNull(activity.actionMode);
    }

    @Test
    public void deselectingTheLastCellEndsTheMode() throws Exception {
        write(recovered(), "a.jpg", 10);
        ShowRecoverFile activity = start();
        GridView grid = activity.findViewById(R.id.list_file);
        longPress(grid, 0);
        assertNotNull(activity.actionMode);
        // Tapping the only selected cell in action mode deselects it and ends the mode, instead of
        // opening the slider.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertNull(activity.actionMode);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void tutorialShowsOnTheFirstStartOnly() {
        ShowRecoverFile first = start();
        // The first start puts a ShowcaseView in the window whose button reads "Got It...".
        ShowcaseView showcase = find(first.getWindow().getDecorView(), ShowcaseView.class);
        assertNotNull(showcase);
        assertEquals("Got It...", find(showcase, Button.class).getText().toString());

        ShowRecoverFile second = start();
        // A second start in the same test shows no tutorial, so the first showing is remembered.
        assertNull(find(second.getWindow().getDecorView(), ShowcaseView.class));
    }

    @Test
    public void firstStartAsksForStorageAndPhoneThenStorageOnResume() {
        // Runs only create, to see the request made before start and resume.
        ActivityController<ShowRecoverFile> controller = Robolectric.buildActivity(ShowRecoverFile.class).create();
        ShadowActivity.PermissionsRequest first = shadowOf(controller.get()).getLastRequestedPermission();
        // The first request asks for READ_EXTERNAL_STORAGE and READ_PHONE_STATE under
        // READ_STORAGE_AND_PHONE_REQUEST.
        assertEquals(ShowRecoverFile.READ_STORAGE_AND_PHONE_REQUEST, first.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                first.requestedPermissions);

        // Start and resume then ask for read and write storage.
        controller.start().resume();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);

        // Replies with denied (-1) for storage and granted (0) for phone state, and a denied
        // storage permission closes the screen.
        controller.get().onRequestPermissionsResult(ShowRecoverFile.READ_STORAGE_AND_PHONE_REQUEST,
                first.requestedPermissions, new int[]{-1, 0});
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aDenialIsAskedAgainAndOnlyADenialForGoodShowsTheSettingsDialog() {
        Robolectric.buildActivity(ShowRecoverFile.class).create();
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // Rationale true for both permissions means a plain denial, so the app asks again with the
        // same code and shows no dialog.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        ShowRecoverFile askedAgain = Robolectric.buildActivity(ShowRecoverFile.class).create().get();
        assertEquals(ShowRecoverFile.READ_STORAGE_AND_PHONE_REQUEST, shadowOf(askedAgain).getLastRequestedPermission().requestCode);
        assertNull(ShadowDialog.getLatestDialog());

        // With storage rationale false while phone state stays true, no request is made and a
        // dialog appears instead.
        packages.setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        ShowRecoverFile activity = Robolectric.buildActivity(ShowRecoverFile.class).create().get();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Its positive button opens the app-details settings page for this package's "package:"
        // URI.
        clickAndIdle(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void recoverButtonOpensTheScanOnlyWithStorageGranted() {
        ShowRecoverFile activity = start();
        // Without a storage grant, the button starts nothing and asks for permission under request
        // code 123.
        activity.findViewById(R.id.f_recover).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);

        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 22, below runtime permissions, so the button opens the scan with no
        // grant. The finally restores the real value so later code sees it unchanged.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.LOLLIPOP_MR1);
        try {
            activity.findViewById(R.id.f_recover).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(RecoverFile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Once storage is granted, the button opens the scan on the normal SDK too.
        grantStorage();
        activity.findViewById(R.id.f_recover).performClick();
        assertEquals(RecoverFile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOpensTheStartScreenOnlineAndOnlyClosesOffline() {
        ShowRecoverFile online = start();
        online.onBackPressed();
        // Online, back opens the StartApps screen.
        assertEquals(StartApps.class.getName(), shadowOf(online).getNextStartedActivity().getComponent().getClassName());

        ShowRecoverFile offline = start();
        // Offline, back starts nothing and only finishes the screen.
        goOffline(offline);
        offline.onBackPressed();
        assertNull(shadowOf(offline).getNextStartedActivity());
        assertTrue(offline.isFinishing());
    }
}

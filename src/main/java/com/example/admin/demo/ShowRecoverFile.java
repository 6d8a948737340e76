/*
 * Lists the files in one folder on external storage as a grid. Users can select cells through a
 * contextual action mode, open a tapped image in a slider, or open the recovery screen. onCreate
 * creates the folder and checks runtime permissions, asking for at most one group per run. It then
 * sets up the tutorial, the recover button and the grid listeners, and fills imagePaths from the
 * folder. That one list is shared by the activity, every inner adapter and the slider intent, and
 * the adapter keeps the selection by grid position. A denied request reported to
 * onRequestPermissionsResult calls finish.
 */
package com.example.admin.demo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Pamper.solution.galleryphotorecovery.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.example.permission.PermissionRequester;
import com.github.clans.fab.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;

public class ShowRecoverFile extends AppCompatActivity{


    /**
     * Request codes passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult. Each value names the group asked for in one branch of the
     * permission chain, so the two methods must use the same constant for the same group.
     */
    public static int READ_STORAGE_REQUEST = 100;
    public static int READ_PHONE_STATE_REQUEST = 200;
    public static int READ_STORAGE_AND_PHONE_REQUEST = 300;
    public static int READ_CONTACTS_REQUEST = 400;
    public static int WRITE_STORAGE_REQUEST = 500;
    public static int RECEIVE_BOOT_COMPLETED_REQUEST = 600;
    public static int MODIFY_AUDIO_REQUEST = 700;

    /**
     * Set to the application context in onCreate; only the empty-folder toast uses it.
     */
    Context context;
    GridView gridView;
    RecoveredFileAdapter adapter;
    android.support.v7.app.ActionBar actionBar;
    /**
     * Absolute paths in the order listFiles returned them. The same list object goes to each
     * adapter and to the slider intent, so clearing or removing from it changes what the grid
     * shows after the next notify.
     */
    ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Result of the first listing in onCreate; it stays null when the folder could not be read.
     */
    File files[], recoveredFolder = null;
    SwipeRefreshLayout refreshLayout;
    /**
     * Non-null while a selection is active. toggleSelection starts it on the first selected cell
     * and clearActionMode sets it back to null, and the click listener uses this null check to
     * choose between selecting and opening.
     */
    android.support.v7.view.ActionMode actionMode;
    FloatingActionButton recoverButton;

    PermissionRequester permissionRequester;
    /**
     * Only these two permissions gate the recover button, and onResume passes them to the
     * requester every time the screen comes to the front.
     */
    String[] requiredPermissions;
    FirstLaunchPrefs tutorialPrefs;


    com.github.amlcurran.showcaseview.ShowcaseView showcaseView;
    /**
     * Lets anonymous listeners reach Activity methods without writing ShowRecoverFile.this.
     */
    Activity activity = this;

    LinearLayout nativeAdContainer;
    LinearLayout mainLayout;

    /**
     * Divides by 1024 once per unit and returns the first unit whose value is under 512, so no
     * size is shown as bytes. For example, 300 bytes gives 0.29 KB. 600000 bytes gives 585.94 in
     * KB, which is not under 512, so it moves on to 0.57 MB. String.format uses the default
     * locale, so the decimal separator may be a comma.
     */
    public static String formatFileSize(long size) {

        final String[] units = new String[]{"KB", "MB", "GB", "TB"};
        double d = size;
        int i = 0;
        while (i < units.length) {
            d /= 1024;
            if (d < 512)
                return String.format("%.2f", d) + " " + units[i];
            i += 1;
        }

        // Reached only for sizes of 512 TB or more, which show as an empty string.
        return "";
    }

    /**
     * A permission can be asked for while Android offers a rationale after a denial, or when it
     * was never asked before. Otherwise it was denied for good, and only the settings screen can
     * grant it.
     */
    private boolean canAsk(String permission) {
        SharedPreferences asked = getSharedPreferences("asked_permissions", MODE_PRIVATE);
        // The rationale flag is false both before the first request and after a permanent denial.
        // The stored flag tells those two cases apart, with true meaning this permission was
        // looked at before.
        boolean canAsk = shouldShowRequestPermissionRationale(permission) || !asked.getBoolean(permission, false);
        // Marks the permission as asked even when the caller then shows the settings dialog
        // instead of a request. Later calls for the same permission then depend on the rationale
        // flag alone.
        asked.edit().putBoolean(permission, true).apply();
        return canAsk;
    }

    /**
     * Flips one grid position and keeps the action mode in step with the count. The first selected
     * cell starts it, deselecting the last one finishes it, and every change rewrites the title.
     * For example, selecting positions 1, 4 and 7 shows 3 selected.
     */
    private void toggleSelection(int position) {
        adapter.toggleItem(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;

        if (hasCheckedItems && actionMode == null)
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new ContextualActionCallback(activity, adapter, true));
        else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
            actionMode.finish();

        if (actionMode != null)
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) + " selected");
    }

    /**
     * super.onBackPressed normally finishes this activity first. When AdHelper.isOnline returns
     * true, StartApps is then started, otherwise finish is called again.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(AdHelper.isOnline(this))
            startActivity(new Intent(this, StartApps.class));
        else
            finish();

    }

    /**
     * Steps run in this order: ad area, folder creation, permission chain, action bar, view
     * lookups, tutorial, button listener, first listing, then the grid listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_recover_file);

        GcmHelper.checkAndRegister(this, "YOUR_APP_ID", "Gallery Photo Recovery (Sample Studio)");

        mainLayout = findViewById(R.id.main_ll);
        nativeAdContainer = findViewById(R.id.native_fbs_dds);
        // Any exception from ad setup is caught and printed, so the rest of onCreate still runs.
        try
        {
            if(AdHelper.isOnline(getApplicationContext()))
                NativeAdHelper.loadNativeAd(getApplicationContext(), nativeAdContainer);
            else
            {
                // When offline the ad area is removed from layout. The main layout gets full width
                // and weight 10, so it takes the space the ad would have used; a weight has effect
                // only inside a LinearLayout parent.
                nativeAdContainer.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                params.weight = 10.0f;
                mainLayout.setLayoutParams(params);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }


        // The folder sits directly under the external storage root. The mkdirs result is not
        // checked, so the later exists check is what stops listing when creation failed.
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Recovered Data");

        if (!dir.exists())
            dir.mkdirs(); //Create directory if not exists


        // Below API 23 permissions are granted at install, so the chain is skipped. The else-if
        // chain handles only the first missing permission, in this order: storage and phone
        // together, storage, phone, contacts, write storage, boot, audio. The first branch needs
        // both storage and phone to be missing; if only one is missing, its own branch below runs.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            if ((android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) && (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED))
            {
                // The system request is used while both permissions can still be asked for.
                // Otherwise the user is sent to the settings screen, because asking again would
                // not help.
                if (canAsk(Manifest.permission.READ_EXTERNAL_STORAGE) && canAsk(Manifest.permission.READ_PHONE_STATE))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE}, READ_STORAGE_AND_PHONE_REQUEST);
                }
                else
                {
                    // When the first canAsk returns false, the && does not evaluate the second, so
                    // READ_PHONE_STATE is not marked as asked on that path.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permission_dialog_title));
                    // Not cancelable, so neither back nor a touch outside closes it; the SETTINGS
                    // button is the only way out.
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.all_permission_dialog_desc));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            // Opens this app's details page in the system settings, found by
                            // package name, where a permanently denied permission can still be
                            // granted. NEW_TASK lets that screen start in its own task.
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
            else if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                // Reached when phone state is already granted and only storage is missing.
                if (canAsk(Manifest.permission.READ_EXTERNAL_STORAGE))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, READ_STORAGE_REQUEST);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permission_dialog_title));
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.storage_permission_dialog_desc));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
            else if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            {
                if (canAsk(Manifest.permission.READ_PHONE_STATE))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_STATE_REQUEST);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permission_dialog_title));
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.phone_state_permission_dialog_desc));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
            else if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
            {
                // Reached only when both storage and phone state are granted.
                if (canAsk(Manifest.permission.READ_CONTACTS))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permissions_for_contacts));
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.contacts_permissions_dialog_desc));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
            else if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if (canAsk(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permission_dialog_title));
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.storage_permission_dialog_desc));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }
            }
            else if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED)
            {
                if (canAsk(Manifest.permission.RECEIVE_BOOT_COMPLETED))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_BOOT_COMPLETED}, RECEIVE_BOOT_COMPLETED_REQUEST);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permissions_for_recieve_boot_completed));
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.contacts_permissions_dialog_desc_recieve_boot_completed));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }

            }
            else if (android.support.v4.app.ActivityCompat.checkSelfPermission(this, Manifest.permission.MODIFY_AUDIO_SETTINGS) != PackageManager.PERMISSION_GRANTED)
            {
                if (canAsk(Manifest.permission.MODIFY_AUDIO_SETTINGS))
                {
                    android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.MODIFY_AUDIO_SETTINGS}, MODIFY_AUDIO_REQUEST);
                }
                else
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getResources().getString(R.string.permissions_for_recieve_boot_completed));
                    builder.setCancelable(false);
                    builder.setMessage(getResources().getString(R.string.contacts_permissions_dialog_desc_recieve_boot_completed));
                    builder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialogInterface, int i)
                        {
                            dialogInterface.dismiss();
                            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    builder.show();
                }

            }
        }

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Recovered Photo");
        }

        permissionRequester = new PermissionRequester(this);
        // The recover button checks only these two. The permissions in the chain above are not
        // looked at again there.
        requiredPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        context = getApplicationContext();
        refreshLayout = findViewById(R.id.swipe);
        gridView = findViewById(R.id.list_file);
        recoverButton = findViewById(R.id.f_recover);
        tutorialPrefs = new FirstLaunchPrefs(this);

        // Places the tutorial's button at the bottom left with a 12 dp margin on every side. The
        // density turns dp into pixels, so at density 3 the margin is 36 px.
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lps.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        int margin = (int) (getResources().getDisplayMetrics().density * 12);
        lps.setMargins(margin, margin, margin, margin);

        // The first-launch flag is cleared right after the tutorial is built, so later launches
        // skip it even if it was dismissed at once.
        if (tutorialPrefs.isFirstTimeLaunch()) {
            com.github.amlcurran.showcaseview.targets.ViewTarget target = new com.github.amlcurran.showcaseview.targets.ViewTarget(R.id.f_recover, this);

            showcaseView = new com.github.amlcurran.showcaseview.ShowcaseView.Builder(this)
                    .setTarget(target)
                    .setContentTitle("Recover Button")
                    .setContentText("Press This Button For Recover Photos...")
                    .setStyle(R.style.CustomShowcaseTheme2)
                    .hideOnTouchOutside()
                    .build();

            showcaseView.setButtonPosition(lps);
            showcaseView.setButtonText("Got It...");
            tutorialPrefs.setFirstTimeLaunch(false);
        }
        // The folder is listed after the listeners are set up.

        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The flag is cleared before the load, so the interstitial is requested on the
                // first tap only, until other code sets the flag again.
                if(AppConfig.showBanner)
                {
                    AppConfig.showBanner = false;
                    AdHelper.loadInterstitial(getApplicationContext());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // open the recovery screen once, only when every required permission is granted
                    boolean allGranted = true;
                    // Checks every permission without stopping early; one missing permission is
                    // enough to send the tap to the requester.
                    for (String permission : requiredPermissions) {
                        // checkSelfPermission on Activity exists only from API 23, which the SDK
                        // check above guards.
                        if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            allGranted = false;
                        }
                    }
                    if (allGranted) {
                        startActivity(new Intent(ShowRecoverFile.this, RecoverFile.class));
                    } else {
                        // The recovery screen is not opened after this request, so the user taps
                        // again once the permissions are granted.
                        permissionRequester.requestPermissions(requiredPermissions);
                    }
                } else {
                    // Below API 23 the permissions are granted at install.
                    startActivity(new Intent(ShowRecoverFile.this, RecoverFile.class));
                }
            }
        });


        // Checked again because mkdirs above may have failed to create the folder.
        if (dir.exists())
        {
            // listFiles returns null when the folder cannot be read, for example without storage
            // permission, and the toast below covers that case.
            files = dir.listFiles();

            if (files != null)
            {
                // Adds every entry, subfolders included, in the unsorted order listFiles returns.
                for (int i = 0; i < files.length; i++)
                {
                    if (files[i] != null)
                    imagePaths.add(files[i].getAbsolutePath());
                }

                // An adapter is built only when the listing succeeded. Otherwise the grid has none
                // until a pull to refresh builds one.
                adapter = new RecoveredFileAdapter(imagePaths, this);
                gridView.setAdapter(adapter);
            } else {
                Toast.makeText(context, "Please First Recovered At-least One Image..", Toast.LENGTH_SHORT).show();
            }


        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While the action mode is on, a tap changes the selection instead of opening the
                // slider.
                if (actionMode != null) {
                    toggleSelection(position);
                } else {
                    Intent intent = new Intent(ShowRecoverFile.this, RecoveredImagesSliderActivity.class);
                    // The slider gets the whole path list and the tapped position, so it can start
                    // at that image and page through the rest.
                    intent.putStringArrayListExtra("data", imagePaths);
                    intent.putExtra("pos", position);
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it. A long
                // press both starts selection and toggles later cells.
                toggleSelection(position);
                return true;
            }
        });

        // Lists the folder again, so files that onCreate could not read appear, and rebuilds the
        // adapter over the same list object. It also starts with an empty selection.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                imagePaths.clear();
                // Unlike onCreate this does not check dir.exists; a null listing leaves the grid
                // empty.
                File[] listed = dir.listFiles();
                if (listed != null)
                    for (File file : listed)
                        imagePaths.add(file.getAbsolutePath());
                // The action mode field is not touched here, so a mode that was open stays set
                // while the new adapter has no selected cells.
                adapter = new RecoveredFileAdapter(imagePaths, ShowRecoverFile.this);
                gridView.setAdapter(adapter);
                // Stops the spinner. The listing ran synchronously on the main thread, so the grid
                // is already rebuilt here.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Grid adapter over the shared path list. Each cell shows the file size and a Glide thumbnail,
     * and selected positions are tinted. Selection is keyed by position, not by path, so it does
     * not follow a file when the list shifts.
     */
    public class RecoveredFileAdapter extends BaseAdapter {

        Context context;
        SparseBooleanArray selectedItems;
        ArrayList<String> imagePaths = new ArrayList<>();

        /**
         * Keeps the given list itself rather than a copy, so changes to the activity's imagePaths
         * appear after the next notifyDataSetChanged.
         */
        public RecoveredFileAdapter(ArrayList<String> imagePaths, ShowRecoverFile context) {
            this.imagePaths = imagePaths;
            this.context = context;
            selectedItems = new SparseBooleanArray();
        }

        /**
         * Replaces the array instead of clearing it, so an array handed out earlier by
         * getSelectedItems still holds the old selection.
         */
        public void clearSelection() {
            selectedItems = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void toggleItem(int position) {
            // SparseBooleanArray.get returns false for a missing key, so an unselected position
            // becomes selected.
            setItemSelected(position, !selectedItems.get(position));
        }

        public void setItemSelected(int position, boolean value) {
            // Only true values are stored and deselecting deletes the key, so size() equals the
            // number of selected cells.
            if (value) selectedItems.put(position, value);
            else selectedItems.delete(position);

            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return selectedItems.size();
        }

        /**
         * Deletes the file on disk but leaves its path in the list; the boolean from File.delete
         * is not checked.
         */
        public void deleteFile(int position) {
            new File(imagePaths.get(position)).delete();
            notifyDataSetChanged();
        }

        public SparseBooleanArray getSelectedItems() {
            return selectedItems;
        }

        /**
         * Walks the selected keys from the highest to the lowest, since SparseBooleanArray keeps
         * keys sorted. Removing a higher index first keeps the lower indexes valid. For example,
         * with positions 2 and 5 selected, path 5 is removed first, so index 2 still names the
         * same file.
         */
        public void deleteSelectedFiles() {
            SparseBooleanArray selected = adapter.getSelectedItems();
            for (int i = (selected.size() - 1); i >= 0; i--) {
                if (selected.valueAt(i)) {
                    deleteFile(selected.keyAt(i));
                    // An int argument makes ArrayList.remove remove by index, not by value.
                    imagePaths.remove(selected.keyAt(i));

                    notifyDataSetChanged();
                }
            }
            // The count is the number of stored entries. setItemSelected stores only true values,
            // so every entry was deleted by the loop.
            Toast.makeText(ShowRecoverFile.this, selected.size() + " item deleted.", Toast.LENGTH_SHORT).show();
            actionMode.finish();
        }

        /**
         * Resets the activity's field so the next selected cell starts a new action mode in
         * toggleSelection.
         */
        public void clearActionMode() {
            if (actionMode != null)
                actionMode = null;
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return imagePaths.size();
        }

        /**
         * Reuses a recycled cell through the ViewHolder kept in its tag. Every field is then
         * reset, because a recycled cell still shows whichever position it was last bound to.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recoverfile_adapter, parent, false);
                holder = new ViewHolder();
                holder.sizeText = convertView.findViewById(R.id.tv_size);
                holder.thumbnail = convertView.findViewById(R.id.iv_gif);
                holder.overlay = convertView.findViewById(R.id.view_alpha);
                holder.frame = convertView.findViewById(R.id.frame2);
                convertView.setTag(holder);
            }
            else
                holder = (ViewHolder) convertView.getTag();


            holder.overlay.setAlpha(0.0f);
            holder.frame.setForeground(null);
            // Reads the file length on every bind. A missing file has length 0 and shows as 0.00
            // KB.
            holder.sizeText.setText(formatFileSize(new File(imagePaths.get(position)).length()));

            // Selected cells get an opaque red background. Others are set transparent so a
            // recycled cell drops an old tint.
            convertView.setBackgroundColor(selectedItems.get(position) ? 0xFFF44336 : Color.TRANSPARENT);

            // Both Glide caches are skipped, so each bind decodes the file again and a file
            // replaced under the same path is not shown from a cache. The animated drawable is the
            // thumbnail request, shown until the full image loads, and the placeholder covers the
            // time before either appears.
            Glide.with(ShowRecoverFile.this)
                .load(new File(imagePaths.get(position)))
                .placeholder(R.drawable.nopreview)
                .thumbnail(Glide.with(ShowRecoverFile.this).load(R.drawable.giphy))
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.thumbnail);

            return convertView;
        }

        /**
         * Filled once per inflated cell and kept in its tag, so binds skip findViewById.
         */
        private class ViewHolder
        {
            TextView sizeText;
            ImageView thumbnail;
            private View overlay;
            private FrameLayout frame;
        }
    }

    /**
     * For each request code, a grant returns and a denial calls finish. For the combined request,
     * index 0 is storage and index 1 is phone state, in the order the array in onCreate lists
     * them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request returns no results.
        if (grantResults.length == 0)
            return;

        if (requestCode == READ_STORAGE_AND_PHONE_REQUEST)
        {
            // A storage denial calls finish but does not return, so the phone result is still
            // checked and finish may run a second time.
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                finish();
            }
            if (grantResults[1] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            finish();
            return;
        }
        else if ((requestCode == READ_STORAGE_REQUEST))
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            finish();
            return;
        }
        else
        if ((requestCode == READ_PHONE_STATE_REQUEST))
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            finish();
            return;

        }
        else
        if ((requestCode == READ_CONTACTS_REQUEST))
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            finish();
            return;
        }
        else if ((requestCode == WRITE_STORAGE_REQUEST))
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            finish();
            return;
        }
        else if ((requestCode == RECEIVE_BOOT_COMPLETED_REQUEST))
        {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
            finish();
            return;
        }
        else if ((requestCode == MODIFY_AUDIO_REQUEST))
        {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                finish();
            }

            return;
        }

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs after onCreate and on every return to the front, so the requester receives both
        // storage permissions each time the screen is shown.
        permissionRequester.requestPermissions(requiredPermissions);
    }


}

/*
 * Shows a grid of image-like files found under the external storage "Android" folder and lets the
 * user recover (copy), inspect or delete them. onCreate creates the static recoveredFiles list,
 * binds a RecoverFileAdapter to that same list, and scanFiles then walks the folder tree
 * depth-first and appends a FileItem for each matching name. Taps and long presses go through
 * selectItem, which toggles selection in the adapter and opens or finishes a contextual action
 * mode. Recovery goes through copyRecursive and copyFile into a "Recovered Data" folder at the
 * storage root, after which control moves to ShowRecoverFile.
 */
package com.example.admin.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.PopupMenu;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Pamper.solution.galleryphotorecovery.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class RecoverFile extends AppCompatActivity {
    /**
     * Holds the scan results; the adapter keeps a reference to the same list, so scanFiles appends
     * straight into what the grid shows. A swipe refresh swaps in a new list together with a new
     * adapter.
     */
    public static ArrayList<FileItem> recoveredFiles;
    Activity activity = this;
    GridView gridView;
    RecoverFileAdapter fileAdapter;
    Context context;
    File scanDir;
    LinearLayout mainLayout, adContainer;
    ActionBar actionBar;
    SwipeRefreshLayout swipeRefresh;
    ActionMode actionMode;

    /**
     * The loop divides before its first test, so the smallest unit shown is KB. It stops at the
     * first unit under 512: 300000 bytes gives 292.97 KB, and 1048576 bytes gives 1024 KB (not
     * under 512), then 1.00 MB. Sizes that are still 512 or more after the TB step return an empty
     * string. The number is formatted in the default locale.
     */
    public static String formatSize(long size) {
        final double KILOBYTE = 1024;
        String[] units = {"KB", "MB", "GB", "TB"};
        double fullSize = size;
        for (int i = 0; i < units.length; i++) {
            fullSize = (fullSize / KILOBYTE);
            if (fullSize < 512) {
                return String.format("%.2f", fullSize) + " " + units[i];
            }
        }
        return "";
    }

    /**
     * Copies in 1 KB chunks and overwrites dst if it exists. A missing source or any I/O error is
     * printed and returns false, and a partly written dst is removed.
     */
    public static boolean copyFile(File src, File dst) {
        // This is set only after both streams have opened, so a failure to open dst leaves any
        // existing file there untouched.
        boolean opened = false;
        try {
            if (!src.exists()) {
                System.out.println(src + " doesn't exist");
                throw new IOException(src + " doesn't exist");

            }
            // try-with-resources closes both streams before the method returns true, and a failure
            // while closing still reaches the catch below.
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {
                opened = true;
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return true;
        }catch (Exception e){
            e.printStackTrace();
            if (opened)
                dst.delete();
            return false;
        }
    }

    /**
     * The first selected item starts the action mode and the last deselected one finishes it. The
     * actionMode field is reset to null by the adapter's clearActionMode, which lets the next
     * selection start a new mode.
     */
    private void selectItem(int position) {
        fileAdapter.toggleSelection(position);
        boolean hasCheckedItems = fileAdapter.getSelectedCount() > 0;

        if (hasCheckedItems && actionMode == null) {
            // there are some selected items, start the actionMode
            actionMode = this.startSupportActionMode(new ContextualActionCallback(activity, fileAdapter, false));
        } else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
            actionMode.finish();
        // The title tracks the live count, for example "3 selected".
        if (actionMode != null)
            actionMode.setTitle(String.valueOf(fileAdapter.getSelectedCount()) + " selected");

    }

    /**
     * Every entry is recursed into, files included. listFiles returns null for a non-directory,
     * and that ends the recursion. Results go into the shared recoveredFiles list, so the return
     * values of the inner calls are not needed.
     */
    public ArrayList<FileItem> scanFiles(File scandir) {
        File[] listFile = scandir.listFiles();
        if (listFile != null && listFile.length > 0) {
            for (int i = 0; i < listFile.length; i++) {

                scanFiles(listFile[i]);

                // The suffix match is case-sensitive, so "A.JPG" is skipped. A directory whose
                // name ends in one of these suffixes is also added.
                if (listFile[i].getName().endsWith(".jpg") || listFile[i].getName().endsWith(".0") || listFile[i].getName().endsWith(".png")) {

                    recoveredFiles.add(toFileItem(listFile[i]));
                }
            }
        }
        return recoveredFiles;
    }

    /**
     * Copies sourcePath to targetPath/<source name>. Directories are recreated one level at a time
     * with mkdir(), so targetPath itself must already exist. Errors, including a null listing from
     * an unreadable directory, are caught here, printed and returned as false.
     */
    public boolean copyRecursive(String sourcePath, String targetPath) {
        try {
            File src = new File(sourcePath);
            // For example, "/x/a/pic.jpg" into "/s/Recovered Data" gives the destination
            // "/s/Recovered Data/pic.jpg".
            File dest = new File(targetPath,
                    new File(sourcePath).getName());

            if (src.isDirectory()) {
                // if directory not exists, create it
                if (!dest.exists()) {

                    // mkdir creates only this level, so the parent must already exist, which each
                    // recursive call makes sure of.
                    dest.mkdir();
                }
                // list all the directory contents
                String files[] = src.list();

                // The non-short-circuit &= keeps copying the remaining entries after a failure,
                // while the overall result still becomes false.
                boolean copied = true;
                for (String file : files) {
                    // construct the src and dest file structure
                    File srcFile = new File(src, file);

                    // recursive copy
                    copied &= copyRecursive(srcFile.toString(), dest.toString());
                }
                return copied;
            } else {
                // if file, then copy it
                return copyFile(src, dest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public FileItem toFileItem(File file) {
        // Gives a full month name in the default locale, for example "05 March 2021". A missing
        // file has a length of 0 and a modification time of 0.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMMM yyyy");
        String name = file.getName();
        String path = file.getPath();
        long size = file.length();
        String date = sdf.format(file.lastModified());
        return new FileItem(name, date, size, path, false);
    }

    @Override
    public void onBackPressed() {
        // With CLEAR_TOP, an existing ShowRecoverFile further down the stack is brought back
        // rather than stacked again, and this screen is finished.
        Intent i1 = new Intent(RecoverFile.this, ShowRecoverFile.class);
        // clear the activities above it
        i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i1);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recoverfile);

        mainLayout = findViewById(R.id.main_fl);
        adContainer = findViewById(R.id.native_fb_ad);
        try {
            // The try keeps failures in the ad setup from stopping the rest of onCreate.
            if (AdHelper.isOnline(getApplicationContext())) {
                NativeAdHelper.loadNativeAd(getApplicationContext(), adContainer);
            } else {
                adContainer.setVisibility(View.GONE);
                // When offline, the ad slot is hidden and the main area is given weight 10 with
                // full width, so it fills the space the ad would have taken.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.weight = 10.0f;
                mainLayout.setLayoutParams(param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        context = getApplicationContext();

        // toolbar
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Deleted Photo");
        }

        // The list must exist before the adapter is built and before scanFiles appends to it,
        // because all three share it.
        recoveredFiles = new ArrayList<>();
        gridView = findViewById(R.id.list1);
        fileAdapter = new RecoverFileAdapter(recoveredFiles, RecoverFile.this);


        swipeRefresh = findViewById(R.id.swipeRefresh);
        scanDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android");

        // The scan runs to completion inside onCreate, so the grid is bound to an already filled
        // list.
        scanFiles(scanDir);
        gridView.setAdapter(fileAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // While the action mode is open, taps toggle selection instead of opening the
                // slider. Otherwise the slider gets the grid index under "position".
                if (actionMode != null) {
                    selectItem(position);
                }else {
                    Intent intent = new Intent(getApplicationContext(), ImageSliderActivity.class);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning true consumes the long press, so no ordinary click is delivered after
                // it.
                selectItem(position);
                return true;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new list and adapter also drop any earlier selection. The new adapter is bound
                // before the scan fills its list.
                recoveredFiles = new ArrayList<>();
                fileAdapter = new RecoverFileAdapter(recoveredFiles, RecoverFile.this);
                gridView.setAdapter(fileAdapter);

                scanDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android");
                scanFiles(scanDir);
                // The scan above is synchronous, so the spinner can be hidden at once.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Behaves like onBackPressed: return to ShowRecoverFile and close this screen.
        if (id == R.id.menu_item_show) {
            Intent i1 = new Intent(RecoverFile.this, ShowRecoverFile.class);
            // clear the activities above it
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i1);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public class RecoverFileAdapter extends BaseAdapter {
        Context context;
        /**
         * The same list instance as recoveredFiles, which the constructor assigns.
         */
        ArrayList<FileItem> files = new ArrayList<>();
        /**
         * Selection is keyed by grid position, and only positions that are present count as
         * selected.
         */
        private SparseBooleanArray selected;

        public RecoverFileAdapter(ArrayList<FileItem> arrayList, RecoverFile recoverFile) {
            this.context = recoverFile;
            this.files = arrayList;
            selected = new SparseBooleanArray();
        }

        public void clearSelection() {
            selected = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void toggleSelection(int pos) {
            // An absent key reads as false, so the first toggle of a position selects it.
            setSelected(pos, !selected.get(pos));
        }

        public void setSelected(int pos, boolean value) {
            // Deselected positions are removed rather than stored as false, so size() equals the
            // number of selected items.
            if (value) {
                selected.put(pos, value);
            } else {
                selected.delete(pos);
            }
            notifyDataSetChanged();
        }

        public int getSelectedCount() {
            return selected.size();
        }

        public void deleteFile(int position) {
            // Removes only the file on disk. Callers remove the list entry themselves.
            File file = new File(files.get(position).getPath());
            file.delete();
            notifyDataSetChanged();
        }

        public SparseBooleanArray getSelectedItems() {
            return selected;
        }

        public boolean recoverFile(int position) {
            String targetPath = Environment.getExternalStorageDirectory() + "/Recovered Data";
            // mkdirs creates any missing parent folders too, which copyRecursive needs, because it
            // does not create the target root.
            new File(targetPath).mkdirs();
            String sourcePath = files.get(position).getPath();
            return copyRecursive(sourcePath, targetPath);
        }

        public void deleteSelectedFiles() {
           SparseBooleanArray selectedItemsIds = fileAdapter.getSelectedItems();
            // SparseBooleanArray keys are sorted in ascending order, so walking down removes the
            // highest positions first, and the lower keys still point at the right entries.
            for (int i = (selectedItemsIds.size() - 1); i >= 0; i--) {
                if (selectedItemsIds.valueAt(i)) {
                    deleteFile(selectedItemsIds.keyAt(i));
                    files.remove(selectedItemsIds.keyAt(i));
                    notifyDataSetChanged();
                }
            }
            Toast.makeText(RecoverFile.this, selectedItemsIds.size() + " item Deleted.", Toast.LENGTH_SHORT).show();
            actionMode.finish();
        }

        public void recoverSelectedFiles() {
            SparseBooleanArray selectedItemsIds = fileAdapter.getSelectedItems();
            int recovered = 0;
            // Counts only the copies that copyRecursive reports as successful, for example "2 item
            // Recovered." when one of three fails.
            for (int i = (selectedItemsIds.size() - 1); i >= 0; i--) {
                if (selectedItemsIds.valueAt(i)) {
                    if (recoverFile(selectedItemsIds.keyAt(i)))
                        recovered++;
                    notifyDataSetChanged();
                }
            }
            // The screen is left before the toast and the action mode finish, which still run on
            // this activity.
            Intent i1 = new Intent(RecoverFile.this, ShowRecoverFile.class);
            // clear the activities above it
            i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i1);
            finish();
            Toast.makeText(RecoverFile.this, recovered + " item Recovered.", Toast.LENGTH_SHORT).show();
            actionMode.finish();
        }

        public void clearActionMode() {
            if (actionMode != null) {
                // Dropping the reference lets selectItem start a fresh action mode on the next
                // selection.
                actionMode = null;
            }
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return files.size();
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            View row = view;
            // Recycled rows reuse the ViewHolder stored in the tag instead of calling findViewById
            // again.
            if (row == null) {
                LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
                row = inflater.inflate(R.layout.list_adapter, viewGroup, false);
                holder = new ViewHolder();

                holder.sizeView = row.findViewById(R.id.tv_path);
                holder.moreView = row.findViewById(R.id.iv_more);
                holder.gifView = row.findViewById(R.id.iv_gif);
                holder.alphaView = row.findViewById(R.id.view_alpha);
                holder.frameLayout = row.findViewById(R.id.frame1);
                row.setTag(holder);
            } else {
                holder = (ViewHolder) row.getTag();
            }

            // Rows are recycled, so the overlay, foreground and colors are reset on every bind
            // before they are applied for this position.
            holder.alphaView.setAlpha(0f);
            holder.frameLayout.setForeground(null);
            holder.sizeView.setText(formatSize(files.get(position).getSize()));
            holder.sizeView.setTextColor(Color.WHITE);
            row.setBackgroundColor(selected.get(position) ? 0xFFF44336 : Color.TRANSPARENT);
            // Loads the file directly as a centre-cropped thumbnail, with the giphy drawable shown
            // while it loads. Both caches are bypassed, so each bind reads the file again.
            Glide.with(context).load(new File(files.get(position).getPath())).centerCrop().thumbnail(Glide.with(context).load(R.drawable.giphy)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(holder.gifView);
            // The listener is replaced on every bind, so it captures the position the row shows
            // now.
            holder.moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(RecoverFile.this, v);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu,
                            popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            if (menuItem.getItemId() == R.id.recover) {
                                // copyRecursive does not create the target folder itself. Without
                                // this, copyFile would fail to open the destination.
                                File create = new File(Environment.getExternalStorageDirectory() + "/Recovered Data");
                                if (!create.exists()) {
                                    // mkdir makes a single level, which is enough here because the
                                    // storage root already exists.
                                    create.mkdir();
                                }
                                String targetPath = Environment.getExternalStorageDirectory() + "/Recovered Data";
                                String sourcePath = files.get(position).getPath();
                                boolean copied = copyRecursive(sourcePath, targetPath);
                                Toast.makeText(RecoverFile.this, copied ? "Successfully Recover" : "Recover Failed", Toast.LENGTH_SHORT).show();

                                Intent i1 = new Intent(RecoverFile.this, ShowRecoverFile.class);
                                i1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(i1);
                                finish();

                            } else if (menuItem.getItemId() == R.id.info) {
                                // The dialog's text views are filled before show, and OK only
                                // dismisses it.
                                final FileDetailDialog fileDetailDialog = new FileDetailDialog(RecoverFile.this);
                                fileDetailDialog.nameValueText.setText(files.get(position).getName());
                                fileDetailDialog.sizeValueText.setText(formatSize(files.get(position).getSize()));
                                fileDetailDialog.dateValueText.setText(files.get(position).getDate());
                                fileDetailDialog.show();

                                fileDetailDialog.okText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        fileDetailDialog.dismiss();

                                    }
                                });
                            } else if (menuItem.getItemId() == R.id.delete) {
                                // Removes the file from disk and from the list at once.
                                // notifyDataSetChanged then rebinds the rows, so later rows
                                // capture their shifted positions.
                                File file = new File(files.get(position).getPath());
                                file.delete();
                                files.remove(position);
                                notifyDataSetChanged();
                                Toast.makeText(RecoverFile.this, "Deleted", Toast.LENGTH_SHORT).show();
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            return row;
        }

        /**
         * Caches a row's child views so getView can reuse them without looking them up again.
         */
        private class ViewHolder {
            private FrameLayout frameLayout;
            private View alphaView;
            ImageView gifView;
            TextView sizeView;
            ImageView moreView;
        }
    }
}

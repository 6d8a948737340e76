/*
 * Lists the entries directly under the external storage "Android" folder once, in onCreate, and
 * keeps their absolute paths in the paths list. FileGridAdapter shows them, drawing a size label
 * and a Glide thumbnail per cell. With no action mode active, a tap opens ImageActivity at that
 * entry. Otherwise taps go through toggleSelection, as long presses always do, which starts a
 * ContextualActionCallback action mode on the first selection and finishes it when none remain.
 * Recovering copies an entry into "Recovered Data" through copyFileOrDirectory and copyFile, then
 * returns to ShowRecoverFile, as the back key and the show menu item also do.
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

/**
 * Grid of the files found in androidDir. A long press starts multi-select, and each cell's popup
 * offers recover, info and delete.
 */
public class NewFileforRecover extends AppCompatActivity {

    /**
     * Non-null while multi-select is on, and item clicks check it to choose between toggling and
     * opening. Within this class, only clearActionMode sets it back to null.
     */
    ActionMode actionMode;
    Context context;
    Activity activity=this;
    ActionBar actionBar;
    File recoverDir=null;
    File[] files;
    File androidDir;
    SwipeRefreshLayout swipeRefresh;
    /**
     * Shared by reference with FileGridAdapter, so deletions through the adapter also change the
     * list the tap handler sends to ImageActivity.
     */
    ArrayList<String> paths=new ArrayList<>();
    GridView gridView;
    FileGridAdapter adapter;

    /**
     * Takes a byte count, divides by 1024 before the first check, and moves up a unit while the
     * value is still 512 or more. Example: 1,500,000 bytes gives 1464.84, then 1.43, so "1.43 MB";
     * 300 bytes gives "0.29 KB". A value that is still 512 or more after four divisions returns an
     * empty string. String.format uses the default locale, so the decimal separator can be a
     * comma.
     */
    public static String formatSize(long size) {
        String[] suffixes = {"KB", "MB", "GB", "TB"};
        double value = size;

        // divide until the value drops below 512 of the current unit
        for (int i = 0; i < suffixes.length; i++) {
            value /= 1024.0;
            if (value < 512.0) {
                return String.format("%.2f", value) + " " + suffixes[i];
            }
        }
        return "";
    }

    /**
     * Same 1 KB chunk copy as in the other screens, but a failure here prints its stack trace.
     * Returns whether the copy succeeded.
     */
    public static boolean copyFile(File sourceFile, File destFile)
    {

        // opened flips only once both streams exist, so a failure to open either one never deletes
        // destFile.
        boolean opened = false;
        try
        {
            if(!sourceFile.exists())
            {
                System.out.println(sourceFile + " doesn't exist");
                throw new IOException(sourceFile + " doesn't exist");
            }
            // The streams are closed before return true, so close errors are caught and reported
            // as false.
            try (InputStream in = new FileInputStream(sourceFile);
                 OutputStream out = new FileOutputStream(destFile)) {
                opened = true;

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
            return true;
        }
        catch (Exception exc)
        {
            exc.printStackTrace();
            // A failed copy leaves no partial file behind.
            if (opened)
                destFile.delete();
            return false;
        }
    }

    /**
     * Flips one cell's selection, then starts the action mode on the first selection or finishes
     * it when the count reaches zero. While a mode exists, its title is rewritten with the count
     * on every toggle. Example: selecting cells 2 and 5 starts the mode and shows "2 selected".
     */
    private void toggleSelection(int position) {

        adapter.toggleItem(position);
        boolean hasCheckedItems = adapter.getSelectedCount() > 0;
        // Starting only while actionMode is null keeps later selections from opening a second
        // mode.
        if (hasCheckedItems && actionMode == null) {
            // there are some selected items, start the actionMode
            actionMode = startSupportActionMode(new ContextualActionCallback(activity, adapter,true));
        } else if (!hasCheckedItems && actionMode != null)
            // there no selected items, finish the actionMode
            actionMode.finish();

        if (actionMode != null)
            actionMode.setTitle(String.valueOf(adapter.getSelectedCount()) +" selected");

    }

    @Override
    public void onBackPressed() {

        // Instead of returning to the caller, back goes to ShowRecoverFile with CLEAR_TOP, which
        // drops activities above an existing instance of it, and finish() removes this screen.
        Intent intent = new Intent(this, ShowRecoverFile.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    //used to copy FilesFolder

    public boolean copyFileOrDirectory(String srcDir, String desDir) {
        // Recreates srcDir inside desDir under its own name and returns true only if every file
        // was copied. Example: "/s/Android/media" into "/s/Recovered Data" makes "/s/Recovered
        // Data/media" and copies each child into it.
        try {
            File srcLocation = new File(srcDir);
            File destNewlocation = new File(desDir, srcLocation.getName());

            if (srcLocation.isDirectory()) {
                if (!destNewlocation.exists()) {
                    // This mkdir creates a single level; the recover option makes desDir
                    // beforehand.
                    destNewlocation.mkdir();
                }
                String files[] = srcLocation.list();

                boolean copied = true;
                for (String temp : files) {
                    // &= keeps copying the remaining children after a failure while still
                    // remembering it.
                    copied &= copyFileOrDirectory(new File(srcLocation, temp).toString(), destNewlocation.toString());
                }
                return copied;
            } else {
                return copyFile(srcLocation, destNewlocation);
            }
        } catch (Exception e) {
            // This also covers a null listing from an unreadable directory, which makes the loop
            // throw.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_filefor_recover);

        // The application context is used for toasts here; the adapter gets the activity itself.
        context=getApplicationContext();
        actionBar=getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Deleted Photo");
        }

        gridView=findViewById(R.id.list1);
        swipeRefresh=findViewById(R.id.swipeRefresh);
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";
        androidDir = new File(path);
        gridView.setAdapter(adapter);

        if(androidDir.exists()){

            // listFiles returns null when androidDir is not a directory or cannot be read. In that
            // case no adapter is built and a toast is shown instead.
            files=androidDir.listFiles();
            if(files!=null) {
                for (int i = 0; i < files.length; i++){
                    if(files[i]!=null){
                        paths.add(files[i].getAbsolutePath());
                    }
                }
                // The adapter keeps this same paths list, not a copy.
                adapter=new FileGridAdapter(paths,NewFileforRecover.this);
                gridView.setAdapter(adapter);
            }
            else {
                Toast.makeText(context,"Please First Recovered At-least One Image..",Toast.LENGTH_SHORT).show();
            }
        }


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // While multi-select is on, a tap toggles the cell instead of opening the viewer.
                if(actionMode!=null)
                    toggleSelection(position);
                else {
                    Intent intent = new Intent(NewFileforRecover.this, ImageActivity.class);
                    // ImageActivity reads these extras as "da" and "position". The list travels
                    // through the Intent, so removals made in ImageActivity do not remove entries
                    // from this list.
                    intent.putStringArrayListExtra("da", paths);
                    intent.putExtra("position", position);
                    startActivity(intent);
                }

            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                 // Returning true consumes the long press, so the item-click listener does not
                 // also fire for it.
                 toggleSelection(position);
                return true;
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A new adapter over the same paths list starts with an empty selection.
                adapter=new FileGridAdapter(paths,NewFileforRecover.this);
                gridView.setAdapter(adapter);
                String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android";
                androidDir = new File(path);
                swipeRefresh.setRefreshing(false);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The show item does the same as back: it opens ShowRecoverFile with CLEAR_TOP, then
        // finishes this screen.
        if(id == R.id.menu_item_show){

            Intent intent = new Intent(this, ShowRecoverFile.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Grid adapter over the activity's paths list, with a selection set keyed by position; it
     * reaches the activity's actionMode field directly.
     */
    public class FileGridAdapter extends BaseAdapter{

        ArrayList<String> paths=new ArrayList<>();
        Context context;
         /**
          * Holds only selected positions, since setItemSelected deletes a key on false. Its size
          * is therefore the selection count, and keyAt walks the selected indexes in ascending
          * order.
          */
         SparseBooleanArray selectedItems;

        public FileGridAdapter(ArrayList<String> paths, NewFileforRecover newFileforRecover) {
            this.context=newFileforRecover;
            this.paths=paths;
            selectedItems = new SparseBooleanArray();

        }

        public int getSelectedCount() {
            return selectedItems.size();
        }

        /**
         * Replacing the array drops all selections, and notifyDataSetChanged redraws the cell
         * backgrounds.
         */
        public void clearSelection() {
            selectedItems = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void clearActionMode() {
            if (actionMode != null)
                actionMode = null;
        }

        /**
         * Walks the selected positions from the highest down, so that each removal leaves the
         * lower positions still to be removed in place. Expects an active action mode.
         */
        public void deleteSelectedFiles() {
            // Example: with cells 1 and 3 selected, index 3 is removed before 1; going upward
            // would remove 1 first and shift the old 3 down to 2. keyAt gives an int, so remove
            // treats it as an index, not a path.
            for (int i = selectedItems.size() - 1; i >= 0; i--) {
                new File(paths.get(selectedItems.keyAt(i))).delete();
                paths.remove(selectedItems.keyAt(i));
            }
            notifyDataSetChanged();
            // The loop does not clear selectedItems, so its size is still the number of entries
            // removed.
            Toast.makeText(NewFileforRecover.this, selectedItems.size() + " item deleted.", Toast.LENGTH_SHORT).show();
            actionMode.finish();
        }

        public void toggleItem(int position) {

            // get returns false for a position never selected, so the first toggle selects it.
            setItemSelected(position, !selectedItems.get(position));
        }

        public void setItemSelected(int position, boolean value) {
            // Storing only true values keeps getSelectedCount equal to the number selected. Each
            // change redraws the grid so the highlight follows.
            if (value)
                selectedItems.put(position, value);
            else
                selectedItems.delete(position);
            // notifies the data set changes
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int i) {
            return paths.get(i);
        }

        @Override
        public long getItemId(int i) {
            return paths.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder viewHolder;
            // A recycled cell reuses the ViewHolder kept in its tag, which avoids repeating the
            // findViewById lookups.
            if (view == null) {
                LayoutInflater cellInflater= LayoutInflater.from(viewGroup.getContext());
                view=cellInflater.inflate(R.layout.list_adapter, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.sizeText = view.findViewById(R.id.tv_path);
                viewHolder.moreButton = view.findViewById(R.id.iv_more);
                viewHolder.gifView =view.findViewById(R.id.iv_gif);
                viewHolder.alphaView = view.findViewById(R.id.view_alpha);
                viewHolder.frame = view.findViewById(R.id.frame1);
                view.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            // Reset on every bind because a recycled cell may carry the state of an earlier cell.
            viewHolder.alphaView.setAlpha(0);
            viewHolder.frame.setForeground(null);
            viewHolder.sizeText.setText(formatSize(new File(paths.get(position)).length()));
            viewHolder.sizeText.setTextColor( Color.WHITE);
            // Selected cells get a solid background colour and others stay transparent; this is
            // the only visual mark of selection.
            view.setBackgroundColor(selectedItems.get(position) ? 0xfff44336 : Color.TRANSPARENT);
            // The giphy drawable loads as the thumbnail while the file decodes. Caching is off, so
            // the cell always reflects the file now at that path.
            Glide.with(context).load(new File(paths.get(position))).centerCrop().thumbnail(Glide.with(context).load(R.drawable.giphy)).diskCacheStrategy(DiskCacheStrategy.NONE ).skipMemoryCache( true ).into(viewHolder.gifView);

            // A new listener is attached on each bind, so it always captures the position this
            // cell currently shows.
            viewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    PopupMenu popup = new PopupMenu(NewFileforRecover.this, v);
                    popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            if(item.getItemId() == R.id.recover) {

                                // mkdir creates only this folder, whose parent is the external
                                // storage root.
                                File dir = new File(
                                        Environment.getExternalStorageDirectory() + "/Recovered Data");
                                if (!dir.exists()){
                                    dir.mkdir();
                                }

                                String path = Environment.getExternalStorageDirectory() + "/Recovered Data";
                                String data = paths.get(position);

                                // Copies the file or folder at this cell's path into "Recovered
                                // Data". The screen then moves to ShowRecoverFile and finishes,
                                // whatever the result.
                                boolean copied = copyFileOrDirectory(data, path);

                                Toast.makeText(NewFileforRecover.this, copied ? "Successfully Recover" : "Recover Failed", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(NewFileforRecover.this, ShowRecoverFile.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                finish();

                            }

                            else if(item.getItemId() == R.id.info){

                                    // The dialog's text fields are filled before show; the OK
                                    // listener, attached afterwards, only dismisses it.
                                    final FileDetailDialog dialog = new FileDetailDialog(NewFileforRecover.this);
                                    dialog.nameValueText.setText(new File(paths.get(position)).getName());
                                    dialog.sizeValueText.setText(formatSize(new File(paths.get(position)).length()));
                                    // The pattern gives a two-digit day, the full month name and a
                                    // four-digit year in the default locale.
                                    dialog.dateValueText.setText(new SimpleDateFormat("dd MMMM yyyy").format(new File(paths.get(position)).lastModified()));
                                    dialog.show();

                                dialog.okText.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }

                            else if(item.getItemId() == R.id.delete) {
                                // Removal is by index. notifyDataSetChanged then rebinds every
                                // cell, so later cells get their new positions and fresh popup
                                // listeners.
                                File file = new File(paths.get(position));
                                file.delete();
                                paths.remove(position);
                                notifyDataSetChanged();
                                Toast.makeText(NewFileforRecover.this,"Deleted",Toast.LENGTH_SHORT).show();
                            }

                            return true;
                        }
                    });
                    popup.show();
                }
            });

            return view;
        }

        /**
         * Caches a cell's child views so getView looks them up only when a cell is first inflated.
         */
        private class ViewHolder {
             TextView sizeText;
             ImageView moreButton;
              private FrameLayout frame;
              private View alphaView;
             ImageView gifView;
        }
    }
}

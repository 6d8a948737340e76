/*
 * Shows a full-screen pager over a list of image file paths taken from the launching Intent,
 * opening at a given index. A page-change listener keeps the activity's position field on the
 * visible page. The floating menu's recover and delete buttons both act on that index. Recover
 * copies the file into a "Recovered Data" folder on external storage through copyFileOrDirectory
 * and copyFile, and delete removes the file and its entry. The activity and the pager adapter
 * share one paths list, so a removal reaches the adapter as soon as it is told the data changed.
 */
package com.example.admin.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.Pamper.solution.galleryphotorecovery.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageActivity extends AppCompatActivity {
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    /**
     * Replaced in onCreate by the list from the Intent. The pager adapter holds this same list
     * object, so removals here change what the pager shows.
     */
    ArrayList<String> paths= new ArrayList<>();

    FloatingActionMenu fabMenu;
    FloatingActionButton recoverButton,deleteButton;
    /**
     * Index of the page the floating-menu buttons act on. It is first set from the Intent and then
     * by onPageSelected.
     */
    int position;

    /**
     * Streams the source into destFile in 1 KB chunks and creates or overwrites destFile. read()
     * returns -1 at end of file, so the loop stops there. A missing source raises IOException,
     * which is caught in this method. Returns whether the copy succeeded.
     */
    public static boolean copyFile(File sourceFile, File destFile)
    {

        // Set only after both streams are open, so a failure to open destFile never deletes a file
        // this call did not create or truncate.
        boolean opened = false;
        try
        {
            if(!sourceFile.exists())
            {
                System.out.println(sourceFile + " doesn't exist");
                throw new IOException(sourceFile + " doesn't exist");
            }
            // Both streams are closed before return true is reached, so an error while closing
            // also lands in the catch and counts as a failed copy.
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
            // A failed copy leaves no partial file behind.
            if (opened)
                destFile.delete();
            return false;
        }
    }
    //used to copy FilesFolder

    public boolean copyFileOrDirectory(String srcDir, String desDir) {
        // Copies srcDir into desDir under its own name and returns true only if every file was
        // copied. Example: "/s/Android/a.jpg" into "/s/Recovered Data" writes "/s/Recovered
        // Data/a.jpg". A directory is recreated there and its entries are copied recursively.
        try {
            File srcLocation = new File(srcDir);
            File destNewlocation = new File(desDir, srcLocation.getName());

            if (srcLocation.isDirectory()) {
                if (!destNewlocation.exists()) {
                    // mkdir makes one level only, so desDir itself must already exist; the recover
                    // handler creates it with mkdirs first. A failed mkdir is not checked here,
                    // but every child copy then fails and the result is false.
                    destNewlocation.mkdir();
                }
                // list() gives null for an unreadable directory. The loop then throws, and the
                // outer catch turns that into false.
                String files[] = srcLocation.list();

                boolean copied = true;
                for (String temp : files) {
                    // &= still visits every remaining entry after a failure, so one bad file does
                    // not stop the rest. An empty directory yields true.
                    copied &= copyFileOrDirectory(new File(srcLocation, temp).toString(), destNewlocation.toString());
                }
                return copied;
            } else {
                return copyFile(srcLocation, destNewlocation);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        // These are the "da" and "position" extras NewFileforRecover puts when a grid cell is
        // tapped.
        paths = getIntent().getStringArrayListExtra("da");
        position = getIntent().getIntExtra("position",0);
        Log.d("DDDD", String.valueOf(paths));
        viewPager = findViewById(R.id.vPager);

        pagerAdapter = new ImagePagerAdapter(this, paths, position);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int value) {
                // position here is the activity field, because this listener method declares none.
                // The buttons therefore act on the page the user swiped to.
                position = value;
            }

            @Override
            public void onPageScrollStateChanged(int value) {
            }
        });

        fabMenu = findViewById(R.id.fab_menu);
        recoverButton = findViewById(R.id.fab_recover);
        deleteButton = findViewById(R.id.fab_delete);

        fabMenu.setClosedOnTouchOutside(true);

        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is shown once every image is deleted.
                if (paths.isEmpty())
                    return;
                // mkdirs also creates missing parents, and an existing folder is left as it is.
                String path = Environment.getExternalStorageDirectory() + "/Recovered Data";
                new File(path).mkdirs();
                String data = paths.get(position);
                boolean copied = copyFileOrDirectory(data,path);
                // The result screen starts whether or not the copy succeeded; the toast reports
                // which.
                startActivity(new Intent(ImageActivity.this,ShowRecoverFile.class));
                Toast.makeText(ImageActivity.this,copied ? "Successfully Recover..." : "Recover Failed...",Toast.LENGTH_SHORT).show();
                fabMenu.close(true);

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (paths.isEmpty())
                    return;
                File file = new File(paths.get(position));
                // The delete result is ignored, so the entry is removed from paths even if the
                // file stays on disk.
                file.delete();
                paths.remove(position);
                // Because getItemPosition returns POSITION_NONE, this rebuilds every page, so
                // pages after the removed one move to their new indexes.
                pagerAdapter.notifyDataSetChanged();
                Toast.makeText(ImageActivity.this,"Deleted",Toast.LENGTH_SHORT).show();
                fabMenu.close(true);
            }
        });
    }


    /**
     * Inflates one image page per path and loads the file into it with Glide.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        Context context;
        int position;
        LayoutInflater inflater;
        ArrayList<String> paths;

        public ImagePagerAdapter(ImageActivity slider,ArrayList<String> paths,int position) {
            this.context = slider;
            this.position=position;
            this.paths = paths;
            this.inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale. After notifyDataSetChanged, all
            // pages are destroyed and instantiated again from the current list instead of being
            // kept at their old indexes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.imgsliding_adapter, container, false);
            ImageView image = imageLayout.findViewById(R.id.image);

            // Disk and memory caches are both skipped, so each page reads the file afresh instead
            // of reusing a cached bitmap for that path.
            Glide.with(context)
                    .load(paths.get(position))
                    .diskCacheStrategy(DiskCacheStrategy.NONE )
                    .skipMemoryCache( true )
                    .into(image);
            // The page is added to the container here, and the same view is returned as its key,
            // which isViewFromObject compares by identity.
            container.addView(imageLayout);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }
    }
}

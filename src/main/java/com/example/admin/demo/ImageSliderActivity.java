/*
 * Shows a full-screen pager over the FileItem entries in the static RecoverFile.recoveredFiles
 * list, opening at the index in the Intent extra "position". The activity's position field follows
 * the selected page. The floating menu's recover button copies that entry's path into a "Recovered
 * Data" folder on external storage through copyFileOrDirectory and copyFile. The delete button
 * removes both the file and the list entry. Because the adapter and both buttons use that one
 * shared static list, a deletion here changes it for any other code reading
 * RecoverFile.recoveredFiles. While AppConfig.showNative is set, onCreate also calls
 * AdHelper.loadInterstitial once.
 */
package com.example.admin.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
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

public class ImageSliderActivity extends AppCompatActivity {
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    ArrayList<FileItem> recoveredFiles= new ArrayList<>();

    FloatingActionMenu fabMenu;
    FloatingActionButton recoverButton,deleteButton;
    /**
     * Index of the list entry the recover and delete buttons act on.
     */
    int position;

    /**
     * Streams the source into destFile in 1 KB chunks and creates or overwrites destFile. The loop
     * ends when read() returns -1. A missing source raises IOException, which the catch here
     * turns into a false result.
     */
    public static boolean copyFile(File sourceFile, File destFile)
    {

        // Stays false until both streams are open, so an early failure, such as being unable to
        // open destFile, never deletes a file this call did not open.
        boolean opened = false;
        try
        {
            if(!sourceFile.exists())
            {
                System.out.println(sourceFile + " doesn't exist");
                throw new IOException(sourceFile + " doesn't exist");
            }
            // The streams close before return true, so a close failure is caught below and
            // reported as false.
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
        // Builds the destination from desDir plus the source's own name, so recovering
        // "/x/y/b.png" into "/x/Recovered Data" produces "/x/Recovered Data/b.png". Directories
        // are mirrored recursively.
        try {
            File srcLocation = new File(srcDir);
            File destNewlocation = new File(desDir, srcLocation.getName());

            if (srcLocation.isDirectory()) {
                if (!destNewlocation.exists()) {
                    // Only one level is created, so desDir must exist already; the recover button
                    // ensures this with mkdirs.
                    destNewlocation.mkdir();
                }
                String files[] = srcLocation.list();

                boolean copied = true;
                for (String temp : files) {
                    // Failures are accumulated instead of returned early, so every child is
                    // attempted and any single failure makes the whole result false.
                    copied &= copyFileOrDirectory(new File(srcLocation, temp).toString(), destNewlocation.toString());
                }
                return copied;
            } else {
                return copyFile(srcLocation, destNewlocation);
            }
        } catch (Exception e) {
            // Exceptions, including the one from looping over a null listing of an unreadable
            // directory, end here as false.
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);

        // The flag is cleared right after the call, so later creations of this screen skip the
        // call until other code sets AppConfig.showNative again.
        if (AppConfig.showNative) {

            AdHelper.loadInterstitial(getApplicationContext());
            AppConfig.showNative = false;
        }

        position = getIntent().getIntExtra("position",0);
        viewPager = findViewById(R.id.vPager);


        // The adapter receives the shared static list itself, so the removals in the delete
        // handler are what getCount sees.
        pagerAdapter = new SliderPagerAdapter(this, RecoverFile.recoveredFiles, position);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }

            @Override
            public void onPageSelected(int value) {
                // Assigns the outer activity's field, since this listener has no position of its
                // own.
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
                // Nothing is shown once every file is deleted.
                if (RecoverFile.recoveredFiles.isEmpty())
                    return;
                String path = Environment.getExternalStorageDirectory() + "/Recovered Data";
                // mkdirs creates missing parents too, which copyFileOrDirectory's single-level
                // mkdir relies on.
                new File(path).mkdirs();
                String data = RecoverFile.recoveredFiles.get(position).getPath();
                boolean copied = copyFileOrDirectory(data,path);
                // Moves to ShowRecoverFile whatever the copy result; the toast tells which.
                startActivity(new Intent(ImageSliderActivity.this,ShowRecoverFile.class));
                Toast.makeText(ImageSliderActivity.this,copied ? "Successfully Recover..." : "Recover Failed...",Toast.LENGTH_SHORT).show();
                fabMenu.close(true);

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (RecoverFile.recoveredFiles.isEmpty())
                    return;
                File file = new File(RecoverFile.recoveredFiles.get(position).getPath());
                // The deletion result is not checked, so the entry leaves the list either way.
                file.delete();
                RecoverFile.recoveredFiles.remove(position);
                // Together with POSITION_NONE in the adapter, this forces every page to be
                // rebuilt, so the pager drops the removed page and re-indexes the rest.
                pagerAdapter.notifyDataSetChanged();
                Toast.makeText(ImageSliderActivity.this,"Deleted",Toast.LENGTH_SHORT).show();
                fabMenu.close(true);
            }
        });


    }


        /**
         * Shows one FileItem per page, loading its path field with Glide.
         */
        private class SliderPagerAdapter extends PagerAdapter {
            Context context;
            int position;
            LayoutInflater inflater;
            ArrayList<FileItem> items;

            public SliderPagerAdapter(ImageSliderActivity slider,ArrayList<FileItem> items,int position) {
                this.context = slider;
                this.position=position;
                this.items = items;
                this.inflater = (LayoutInflater) this.context.getSystemService(LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Marks all pages stale on each data change, so ViewPager recreates them instead
                // of keeping pages tied to old indexes.
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View imageLayout = inflater.inflate(R.layout.imgsliding_adapter, container, false);
                ImageView image = imageLayout.findViewById(R.id.image);

                // Both caches are off, so an image is always decoded from the file at its current
                // path.
                Glide.with(context)
                        .load(items.get(position).path)
                        .diskCacheStrategy(DiskCacheStrategy.NONE )
                        .skipMemoryCache( true )
                        .into(image);
                // The inflated page goes into the container and is returned as its own key, which
                // isViewFromObject matches by identity.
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

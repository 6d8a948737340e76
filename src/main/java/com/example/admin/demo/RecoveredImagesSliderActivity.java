/*
 * Shows a swipeable full-screen pager of images whose paths arrive in the launching intent under
 * "data", opening at the index given as "pos" (default 0). ImagePagerAdapter inflates one page per
 * path, loads it with Glide and removes it from the container when the pager discards it. The page
 * change listener takes no action.
 */
package com.example.admin.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Pamper.solution.galleryphotorecovery.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class RecoveredImagesSliderActivity extends AppCompatActivity {

    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    ArrayList<String> imagePaths = new ArrayList<>();
    int position;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_recovered_images_slider);
        // get intent data
        Intent intent = getIntent();
        // The adapter reads this list directly, so its size decides the number of pages.
        imagePaths = intent.getStringArrayListExtra("data");
        position = intent.getIntExtra("pos", 0);
        Log.d("DDDDD", String.valueOf(imagePaths));
        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new ImagePagerAdapter(RecoveredImagesSliderActivity.this, imagePaths, position);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class ImagePagerAdapter extends PagerAdapter {
        LayoutInflater inflater;
        Context context;
        ArrayList<String> paths;
        int startPosition;

        public ImagePagerAdapter(RecoveredImagesSliderActivity slideActivity, ArrayList<String> imagePaths, int position) {
            context = slideActivity;
            startPosition = position;
            paths = imagePaths;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page whenever the data set
            // changes, instead of keeping existing pages.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View viewLayout = inflater.inflate(R.layout.imgsliding_adapter, container,
                    false);
            ImageView imgDisplay = viewLayout.findViewById(R.id.image);

            // Loads from the path string with both Glide caches bypassed, so each page shows the
            // file as it is on disk now.
            Glide.with(context).load(paths.get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgDisplay);
            // The pager requires the page to be added to the container here, and the returned view
            // is the key that isViewFromObject matches.
            container.addView(viewLayout);

            return viewLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // The object is the view returned from instantiateItem, so it can be removed directly.
            container.removeView((View) object);

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

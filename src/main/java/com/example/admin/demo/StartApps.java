/*
 * Start screen that offers a button into SplashActivity, a privacy-policy link, and a grid of app
 * icons that each open a store link. buildAppList fills the static apps list, which both the
 * item-click handler here and AppGridAdapter's getView index by position, so the list must be
 * built before the grid is set up. Opening a grid entry needs a network, which is checked at tap
 * time.
 */
package com.example.admin.demo;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.Pamper.solution.galleryphotorecovery.R;

import java.util.ArrayList;
import java.util.List;

public class StartApps extends android.support.v7.app.AppCompatActivity {
    ImageView startImage, privacyImage;
    GridView gridView;
    AppGridAdapter adapter;
    /**
     * This list is static so AppGridAdapter can read it; it is reassigned each time buildAppList
     * runs, for example when this activity is recreated.
     */
    public static List<AppItem> apps;
     /**
      * Requires an active network that is both available and connected; each check queries the
      * connectivity service again.
      */
     private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null &&
                connectivityManager.getActiveNetworkInfo().isAvailable() &&
                connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Builds 17 entries in display order; grid positions map one-to-one onto this list.
     */
    public List<AppItem> buildAppList() {
        apps = new ArrayList<AppItem>();
        apps.add(new AppItem(R.drawable.app2, "https://play.google.com/store/apps/details?id=com.acme.my.secret.gallery.safe.newreleased"));
        apps.add(new AppItem(R.drawable.app3, "https://play.google.com/store/apps/details?id=com.bluevideo.movie.maker.pstr"));
        apps.add(new AppItem(R.drawable.app4, "https://play.google.com/store/apps/details?id=com.hdvideo.cutter.newreleased.pstr"));
        apps.add(new AppItem(R.drawable.app5, "https://play.google.com/store/apps/developer?id=acme+apps"));
        apps.add(new AppItem(R.drawable.app6, "https://play.google.com/store/apps/details?id=com.Acme.apps.phonerecovery"));
        apps.add(new AppItem(R.drawable.app7, "https://play.google.com/store/apps/details?id=com.acme.my.blur.photo.maker.newreleased"));
        apps.add(new AppItem(R.drawable.app8, "https://play.google.com/store/apps/details?id=com.acme.free.hd.video.player.newreleased"));
        apps.add(new AppItem(R.drawable.app9, "https://play.google.com/store/apps/details?id=com.acme.my.video.music.editor.newreleased"));
        apps.add(new AppItem(R.drawable.app10, "https://play.google.com/store/apps/details?id=com.acme.my.hd.photo.mixer.newreleased"));
        apps.add(new AppItem(R.drawable.app11, "https://play.google.com/store/apps/details?id=com.acme.fast.video.reverse.maker.newreleased"));
        apps.add(new AppItem(R.drawable.app12, "https://play.google.com/store/apps/details?id=com.acme.vdoaudio.converter.newreleased"));
        apps.add(new AppItem(R.drawable.app13, "https://play.google.com/store/apps/details?id=com.Acme.apps.galleryphotorecovery"));
        apps.add(new AppItem(R.drawable.app14, "https://play.google.com/store/apps/details?id=com.acme.my.blur.photo.maker.newreleased"));
        apps.add(new AppItem(R.drawable.app15, "https://play.google.com/store/apps/details?id=com.secretvideo.converter.newreleased"));
        apps.add(new AppItem(R.drawable.app16, "https://play.google.com/store/apps/details?id=com.acme.videostatusforwatsap"));
        apps.add(new AppItem(R.drawable.app17, "https://play.google.com/store/apps/details?id=com.acme.my.secret.ringtone.mixer.newreleased"));
        apps.add(new AppItem(R.drawable.app19, "https://play.google.com/store/apps/details?id=com.acme.my.fvrt.tone.cutter.newreleased"));
        return apps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so these calls come before
        // setContentView; requesting them later throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startapp);


        startImage = findViewById(R.id.iv_start);
        privacyImage = findViewById(R.id.iv_pp);
        startImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent splashIntent = new Intent(getApplicationContext(), SplashActivity.class);
                        startActivity(splashIntent);
                        // finish removes this screen from the back stack, so pressing Back on the
                        // splash screen does not return here.
                        finish();
                    }
                });

        privacyImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the policy page in whatever app handles web links.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://acme-apps.example/privacy-policy/" ));
                        startActivity(browserIntent);
                    }});





        // This must run before the adapter is created, since getView reads the static list.
        apps = buildAppList();
        gridView = findViewById(R.id.startappgrid);
        adapter = new AppGridAdapter(StartApps.this, apps);
        gridView.setAdapter(adapter);

        // Using half the entries, rounded up, as the column count gives two rows: 17 entries make
        // ceil(8.5) = 9 columns, so a full row of 9 and a second row of 8.
        int numberOfColumns = (int) Math.ceil(apps.size() / 2.0);
        gridView.setNumColumns(numberOfColumns);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isNetworkAvailable()){
                    Intent appIntent = new Intent(Intent.ACTION_VIEW);
                    // position is the tapped cell, and it matches the list index because the
                    // adapter shows apps in order.
                    appIntent.setData(Uri.parse(apps.get(position).getUrl()));
                    startActivity(appIntent);}
                else{
                    Toast.makeText(StartApps.this,"No Internet",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

/*
 * Shows the splash layout for two seconds, then opens ShowRecoverFile and finishes itself, so back
 * from the next screen does not return here.
 */
package com.example.admin.demo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.Pamper.solution.galleryphotorecovery.R;

public class SplashActivity extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        findViewById(R.id.tv);

        // The Handler is bound to the main thread's looper, so the Runnable runs on the UI thread
        // after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back during the delay has already closed the splash.
                if (isFinishing())
                    return;

                startActivity(new Intent(SplashActivity.this,ShowRecoverFile.class));
                finish();
            }
        },2000);
    }
}

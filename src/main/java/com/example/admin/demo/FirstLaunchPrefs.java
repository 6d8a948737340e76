/*
 * Stores a single first-launch flag in a private preferences file, reporting true until
 * setFirstTimeLaunch writes a value.
 */
package com.example.admin.demo;

import android.content.Context;
import android.content.SharedPreferences;

public class FirstLaunchPrefs {
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    int mode = Context.MODE_PRIVATE;

    public FirstLaunchPrefs(Context context) {
        this.context = context;
        prefs = this.context.getSharedPreferences("welcome", mode);
        editor = prefs.edit();
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        editor.putBoolean("IsFirstTimeLaunch", isFirstTime);
        // commit writes synchronously and returns only after the store is updated.
        editor.commit();
    }

    public boolean isFirstTimeLaunch(){
        return prefs.getBoolean("IsFirstTimeLaunch", true);
    }
}

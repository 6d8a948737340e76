/*
 * Asks the user for a set of runtime permissions when any of them is not yet granted. On API 23
 * and above it counts the permissions that are not granted. If at least one is missing, it
 * requests the whole array with request code 123, and the answer reaches the activity's
 * onRequestPermissionsResult with that code. Below API 23 nothing is requested.
 */
package com.example.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;

public class PermissionRequester {

    private Context context;
    private Activity activity;


    public PermissionRequester(Context context) {
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        this.activity = (Activity)this.context;
    }

    private void requestMissingPermissions(final String[] permissions) {
        int missingPermissionsCount = 0;

        for (String permission : permissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permissionStatus = activity.checkSelfPermission(permission);
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    missingPermissionsCount++;
                }
            }
        }

        if (missingPermissionsCount != 0) {
            String[] stringArray = toStringArray(permissions);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Every permission passed in is requested, including ones already granted.
                activity.requestPermissions(stringArray, 123);
            }
        }

    }

    private String[] toStringArray(final String[] permissions) {
        ArrayList<String> intentPermissions = new ArrayList<>(Arrays.asList(permissions));
        return intentPermissions.toArray(new String[intentPermissions.size()]);
    }

    public void requestPermissions(final String[] permissions) {
        requestMissingPermissions(permissions);
    }

}

/*
 * Runs the app the way a launcher would, finding the entry activity in the manifest instead of
 * naming it. The resolved class goes through its full start-up. Its window is then measured and
 * laid out at a fixed 1080 by 1920 size, so the printed view tree and the PNG show the same
 * layout.
 */
package com.example.admin.demo;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host's part, as a phone's home screen does it: finds the activity that the manifest marks
 * LAUNCHER, starts it in Robolectric, prints the views and texts that the screen holds and writes
 * the screen to target/start-screen.png. Run with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        // Limiting the query to the app's own package keeps other launcher entries out of the
        // result.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match. If the manifest has no launcher activity, get(0) throws
        // IndexOutOfBoundsException and the run fails.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0);
        // Setting the component makes the intent explicit, so the built activity gets the same
        // action, category and target it was resolved from.
        launcher.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the whole window to 1080 by 1920 pixels. Layout has to follow
        // measure before the tree can be printed with real sizes or drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Started " + info.activityInfo.name);
        print(root, "");
        // The bitmap matches the layout size, so draw fills it edge to edge.
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/start-screen.png");
    }

    /**
     * Prints one line per view, depth first: the simple class name, the resource entry name when
     * the view has an id, and quoted text for TextViews. Each level adds two spaces of indent.
     */
    private static void print(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}

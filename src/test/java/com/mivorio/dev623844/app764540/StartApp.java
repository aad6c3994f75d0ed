/*
 * Starts the app's launcher activity, found through the package manager's launch intent, and takes
 * it through Robolectric's full setup lifecycle. It waits until every grid item shows its
 * thumbnail, then draws the whole window into an ARGB_8888 bitmap. The bitmap is written as a PNG,
 * and the launcher name, title and thumbnail counts are printed.
 */
package com.mivorio.dev623844.app764540;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the manifest's launcher activity as Android would, prints
 * what the screen shows and saves a screenshot to target/screenshot.png. Not part of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must declare a launcher activity. Without one this intent is null and the
        // next line fails.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the window is laid out before it is
        // measured and drawn below.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);

        // loadedThumbnails counts only attached child views. This wait is met only when every
        // adapter item has a child on screen; otherwise waitFor fails with "timed out" after 10
        // seconds.
        TestSupport.waitFor(() -> TestSupport.loadedThumbnails(grid) == grid.getAdapter().getItemCount());

        View screen = activity.getWindow().getDecorView();
        // The decor view has its size only because setup() laid it out. A width or height of 0
        // would make createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // Relative to the working directory. The target folder must already exist, or the stream
        // cannot be opened.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // For PNG, a lossless format, Bitmap.compress ignores the quality value.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + launcher.getSimpleName() + ": \"" + activity.getTitle() + "\"");
        System.out.println("Photo grid: " + grid.getAdapter().getItemCount() + " photos, "
                + TestSupport.loadedThumbnails(grid) + " thumbnails shown");
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}

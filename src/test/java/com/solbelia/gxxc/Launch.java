package com.solbelia.gxxc;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a device would, for a person to look at: starts stubs/server (unless gxxc.server names one),
 * creates the launcher Activity of the manifest, runs the main looper, follows each Activity that is started, and
 * writes a PNG of every screen shown to target/screens/. Run with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        Server server = null;
        if (System.getProperty(BasicApplication.SERVER_PROPERTY) == null) {
            server = Server.start(0);
            System.setProperty(BasicApplication.SERVER_PROPERTY, server.httpUrl());
        }
        // The device's user allows location when the start screen asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The device's media player: the scanner's beep is a 100 ms sound.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0));
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(main, PackageManager.MATCH_ALL).get(0);
            Intent intent = main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            int steps = Integer.getInteger("launch.screens", 6);
            for (int i = 1; i <= steps && intent != null; i++) {
                ActivityController<? extends Activity> controller =
                        Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                Activity activity = controller.get();
                save(activity, i + "-" + activity.getClass().getSimpleName());
                intent = nextStartedActivity();
            }
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /** The next Activity of this app that was started; system screens such as the permission dialog are left out. */
    private static Intent nextStartedActivity() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}

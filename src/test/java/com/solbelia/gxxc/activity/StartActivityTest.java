/*
 * Robolectric tests of where the start screen goes after its splash. The first run goes to a
 * three-page gallery and from its last page to login. Later runs go to login without a stored
 * token or to Home with one. A refused location permission shows a message and still moves on.
 */
package com.solbelia.gxxc.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest extends AppTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Advances the main looper one second past the splash, then skips started intents without a
     * component until one names an activity; returns that class name, or null when nothing was
     * started.
     */
    private static String nextAfterSplash() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next;
        do {
            next = nextStarted();
        } while (next != null && next.getComponent() == null);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsGalleryThenLoginAndNextStartLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        UserPrefs.setFirstRun(true);
        UserPrefs.clearLoginInfo();
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(GalleryImageActivity.class.getName(), nextAfterSplash());

        GalleryImageActivity gallery = Robolectric.buildActivity(GalleryImageActivity.class).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.image_pager);
        // The gallery has three pages; showing the last one and letting 600 ms pass opens login
        // and clears the first-run flag.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(UserPrefs.isFirstRun());

        // A second start after that goes straight to login.
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void storedTokenOpensHome() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        UserPrefs.setFirstRun(false);
        UserPrefs.setToken("t");
        Robolectric.buildActivity(StartActivity.class).setup();
        assertEquals(HomeActivity.class.getName(), nextAfterSplash());
    }

    @Test
    public void deniedLocationShowsMessageAndGoesOn() {
        UserPrefs.setFirstRun(false);
        UserPrefs.clearLoginInfo();
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
        // Both location permissions refused under request code 0 give the never-ask-again message,
        // and the start screen still goes on to login.
        controller.get().onRequestPermissionsResult(0, LOCATION,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(string(R.string.permission_location_never_askagain), latestToast());
        assertEquals(LoginActivity.class.getName(), nextAfterSplash());
    }
}

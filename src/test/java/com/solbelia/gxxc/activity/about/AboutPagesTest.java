/*
 * Robolectric tests for the screens reached from the user centre: settings (version, cache size,
 * clearing), about, the user guide with its three protocol pages, and the in-app web view. Each
 * test moves between screens by clicking a view and then building the next activity from the
 * intent the app recorded as started. startNext checks that intent's target class before building,
 * so a wrong navigation fails at the assertion rather than on a later cast. The cache test relies
 * on files it writes itself, so the size it expects is exact.
 */
package com.solbelia.gxxc.activity.about;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.WebViewActivity;
import com.solbelia.gxxc.activity.profile.UserCenterActivity;
import com.solbelia.gxxc.component.Custom_UserinfoClickBtn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest extends AppTest {

    /** Builds the Activity that the app started last, checking that it is the expected one. */
    private static <T extends Activity> T startNext(Class<T> type) {
        // The intent the app actually sent is replayed into buildActivity, so the new screen sees
        // the same extras; setup() takes it through create, start and resume before its views are
        // read.
        Intent next = nextStarted();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * The cast means the id must belong to a Custom_UserinfoClickBtn; any other view type throws
     * ClassCastException here.
     */
    private static String value(Activity activity, int id) {
        return ((Custom_UserinfoClickBtn) activity.findViewById(id)).getValue();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * mkdirs creates nested folders such as "sub" first. Each file is named from its size, for
     * example "c3072", and filled with that many zero bytes, so its length on disk is exactly the
     * given count.
     */
    private static void write(File dir, int bytes) throws Exception {
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, "c" + bytes));
        out.write(new byte[bytes]);
        out.close();
    }

    @Test
    public void settingsShowsVersionCountsAndClearsCacheAndOpensAbout() throws Exception {
        logIn("13800000000");
        UserCenterActivity center = start(UserCenterActivity.class);
        // The external storage state is set to mounted before the external cache dir is written
        // and before settings opens, so that folder's size is part of the total.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        write(new File(center.getCacheDir(), "sub"), 3072);
        write(center.getExternalCacheDir(), 2048);
        center.findViewById(R.id.bt_setting).performClick();
        SettingActivity settings = startNext(SettingActivity.class);
        assertEquals("V1.0", value(settings, R.id.bt_refresh));
        // 3072 bytes in the internal cache's subfolder plus 2048 in the external cache give 5120
        // bytes, shown as "5.00KB". This shows both folders are summed and that nested folders are
        // counted.
        assertEquals("5.00KB", value(settings, R.id.bt_clear));

        settings.findViewById(R.id.bt_clear).performClick();
        assertEquals(string(R.string.setting_already_clear_cache), latestToast());
        // After clearing, the value uses a different format ("0K", not "0.00KB"), and the "sub"
        // folder itself is gone, not just emptied.
        assertEquals("0K", value(settings, R.id.bt_clear));
        assertFalse(new File(settings.getCacheDir(), "sub").exists());

        // Runs whatever the clear click posted to the main looper before the about button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.bt_about).performClick();
        AboutActivity about = startNext(AboutActivity.class);
        assertEquals(string(R.string.about_email_data), value(about, R.id.bt_email));
        assertEquals(string(R.string.about_mobile_data), value(about, R.id.bt_mobile));
        // The about page shows the version without the "V" prefix that settings adds.
        assertEquals("1.0", value(about, R.id.bt_version));
        assertEquals(string(R.string.app_name), text(about, R.id.tv_app_name));
    }

    @Test
    public void guideOpensEachProtocolText() throws Exception {
        logIn("13800000000");
        start(UserCenterActivity.class).findViewById(R.id.bt_guide).performClick();
        UserGuideActivity guide = startNext(UserGuideActivity.class);
        // Three parallel arrays share the index i: the button to click, the title resource the
        // opened page must show, and the text its content must begin with.
        int[] buttons = {R.id.bt_recharge, R.id.bt_register, R.id.bt_car_wash};
        int[] titles = {R.string.guide_recharge, R.string.guide_register, R.string.guide_car_wash};
        String[] headings = {"共享洗车充值协议", "共享洗车用户注册协议", "共享洗车服务说明"};
        for (int i = 0; i < 3; i++) {
            guide.findViewById(buttons[i]).performClick();
            DescribeActivity page = startNext(DescribeActivity.class);
            assertEquals(string(titles[i]), text(page, R.id.navigationbar_title));
            String content = text(page, R.id.txt_content);
            assertTrue(content, content.startsWith(headings[i]));
            // The content must contain no '<', so no markup tags are left in the text shown on
            // screen.
            assertFalse(content, content.contains("<"));
        }
    }

    @Test
    public void webViewLoadsServerPageKeepsLinksAndWalksBack() {
        // Both addresses are ordinary files on the test server, so whatever the web view loads
        // really exists there.
        String page = server.httpUrl() + "files/advert.png";
        String link = server.httpUrl() + "files/activity-1-detail.png";
        // The screen reads its address and title from the "weburl" and "webtitle" extras.
        Intent intent = new Intent().putExtra("weburl", page).putExtra("webtitle", "活动");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.webview_webView);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("活动", text(activity, R.id.navigationbar_title));
        assertEquals(page, shadow.getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());

        // Returning true and recording the link as the last loaded URL shows the client loads
        // followed links in this same WebView instead of handing them to another app.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadow.getLastLoadedUrl());
        // other keys, such as volume, are left to the system
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // With history available, back calls goBack once and the activity stays open; once history
        // is gone, the same key finishes it.
        shadow.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}

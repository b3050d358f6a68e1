/*
 * A Robolectric test of the app update flow that starts from HomeActivity. Confirming the update
 * dialog starts DownloadService with the file's URL. The test runs the service by hand, which
 * leaves one download request; it then writes that file itself and broadcasts that the download
 * completed, and the app opens the package for install through its file provider. Once a market
 * app is installed, the same dialog opens the market's details page instead and starts no
 * download. Helpers pick the update dialog among the shown dialogs, skip other service starts and
 * read streams.
 */
package com.solbelia.gxxc.service;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTest {

    /**
     * getShownDialogs can list other and closed dialogs, so the match is a showing dialog whose
     * content text is the update message.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView content = (TextView) dialog.findViewById(R.id.txt_content);
            if (dialog.isShowing() && content != null && content.getText().toString().equals(string(R.string.app_update))) {
                return dialog;
            }
        }
        return null;
    }

    /** The next start of DownloadService among the services that the app started, or null. */
    private static Intent nextDownloadStart() {
        Intent next;
        do {
            // Each call takes one started service off the queue, so starts of other services are
            // dropped.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (next != null && !next.getComponent().getClassName().equals(DownloadService.class.getName()));
        return next;
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read returns -1, then closes the stream.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void updateOpensDialogDownloadsServerFileOrOpensMarket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As on a device, the public folders (Download) lie inside external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        logIn("13800000000");
        serveLockService();
        start(HomeActivity.class);
        // Polled because the version reply comes in after the home screen opens.
        waitUntil(() -> updateDialog() != null);
        Dialog dialog = updateDialog();
        dialog.findViewById(R.id.txt_sure).performClick();
        // Confirming closes the dialog before the download starts.
        assertFalse(dialog.isShowing());
        Intent download = nextDownloadStart();
        String url = server.httpUrl() + "files/gxxc-2.apk";
        assertEquals(url, download.getStringExtra("versionUrl"));

        // handleIntent runs the service's work on the test thread, so the request exists when the
        // next line looks for it.
        Robolectric.buildIntentService(DownloadService.class, download).create().handleIntent();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request is enqueued for this download.
        assertEquals(1, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(0));
        assertEquals(url, request.getUri().toString());
        // The system's download manager is not here: the test fetches the file to the destination the request names.
        File apk = new File(request.getDestination().getPath());
        byte[] served = read(new URL(url).openStream());
        // Checks that the served file is the expected package before it is written.
        assertTrue(new String(served, "UTF-8").startsWith("gxxc 2"));
        apk.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(apk);
        out.write(served);
        out.close();
        // Marked successful so the app's completion handling sees a finished download.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        // Idling delivers the broadcast to the app's receiver, which then starts the install
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.solbelia.gxxc.fileprovider", install.getData().getAuthority());
        // The content URI path keeps the heyheybike folder and the file's name.
        assertTrue(install.getData().getPath().endsWith("/heyheybike/" + apk.getName()));

        PackageInfo market = new PackageInfo();
        market.packageName = "com.huawei.appmarket";
        // Installing a package with this name is what switches the dialog from downloading to the
        // market.
        shadowOf(app.getPackageManager()).installPackage(market);
        dialog.show();
        dialog.findViewById(R.id.txt_sure).performClick();
        Intent details = nextStarted();
        // The details link names the app's package, and the intent is bound to the market package.
        assertEquals("market://details?id=com.solbelia.gxxc", details.getDataString());
        assertEquals("com.huawei.appmarket", details.getPackage());
        // No second DownloadService start was made.
        assertNull(nextDownloadStart());
    }
}

/*
 * Tests the fault report screen: the required device code, the minimum and maximum photo counts,
 * deleting a photo, choosing a reason, and the upload that the server finally receives. The Images
 * provider, registered under the media store authority, supplies the picker with six real JPEG
 * files. pick drives the picker activity through its own views and feeds its result back into the
 * report screen. The last assertions read the stored report and check that each image URL names a
 * file the server received.
 */
package com.solbelia.gxxc.activity.about;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.picker.ImageSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: the fault report with the image picker. */
@RunWith(RobolectricTestRunner.class)
public class ReportFaultActivityTest extends AppTest {

    /** The device's image store as the picker reads it: six small JPEG files. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready; it keeps no state of its own.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query ignores the uri, projection, selection and order and returns the same
            // two columns, id and file path, for six rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            try {
                for (int i = 1; i <= 6; i++) {
                    File file = new File(getContext().getCacheDir(), "fault" + i + ".jpg");
                    // The files are rewritten on each query as real 8x8 JPEGs, so code that
                    // decodes or uploads them gets valid images.
                    ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
                    cursor.addRow(new Object[]{i, file.getAbsolutePath()});
                }
            } catch (java.io.IOException e) {
                // query cannot throw a checked exception, so a write failure is rethrown unchecked
                // and fails the test.
                throw new IllegalStateException(e);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations are not used by the picker and return empty results.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void click(View view) {
        view.performClick();
        // Idling after the click runs anything the click posted, such as the adapter refresh after
        // a delete, before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(Activity activity, int listId, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        // Waits 100 ms of looper time so the RecyclerView lays out its items;
        // findViewHolderForAdapterPosition returns null for a position that is not bound, which
        // would throw here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static <T extends View> T find(View root, Class<T> type, String textStart) {
        // The search is depth-first and returns the first match in child order. When textStart is
        // given, the match is cast to TextView, so type must be TextView or a subclass.
        if (type.isInstance(root) && (textStart == null || ((TextView) root).getText().toString().startsWith(textStart))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, textStart);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the add cell, ticks the first count images in the picker and hands its answer back. */
    private static void pick(ReportFaultActivity report, int count) {
        // Position 0 is the add cell; tapping it must start the picker for result with request
        // code 1004.
        click(cell(report, R.id.recy_img, 0));
        ShadowActivity.IntentForResult request = shadowOf(report).getNextStartedActivityForResult();
        assertEquals(1004, request.requestCode);
        ImageSelectActivity picker = Robolectric.buildActivity(ImageSelectActivity.class, request.intent).setup().get();
        View root = picker.findViewById(android.R.id.content);
        GridView grid = find(root, GridView.class, null);
        for (int i = 0; i < count; i++) {
            // Items are ticked in order from the top of the grid with a null view, so count must
            // not exceed the six images the provider returns.
            grid.performItemClick(null, i, grid.getItemIdAtPosition(i));
        }
        // The picker's confirm control is found by its label, and clicking it sets the result that
        // is passed back to the report screen.
        click(find(root, TextView.class, "完成"));
        shadowOf(report).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void reportNeedsDeviceAndTwoPhotosThenReachesServerWithImages() throws Exception {
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        // The camera permission is granted up front so that opening the picker is not blocked by a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        logIn("13900000802");
        ReportFaultActivity report = start(ReportFaultActivity.class);
        View send = report.findViewById(R.id.btn_report);

        click(send);
        // With no device code entered, sending is refused before the photos are checked.
        assertEquals(string(R.string.report_deviceid), latestToast());
        ((EditText) report.findViewById(R.id.edit_bike_code)).setText("20170001");
        pick(report, 1);
        click(send);
        // One photo is not enough; this toast names the photo count rule.
        assertEquals(string(R.string.report_img_size), latestToast());

        pick(report, 4);
        click(cell(report, R.id.recy_img, 0));
        // 1 + 4 = 5 photos: at this point the add cell refuses to open the picker and shows the
        // limit toast.
        assertEquals(string(R.string.report_img_limit), latestToast());
        click(cell(report, R.id.recy_img, 2).findViewById(R.id.img_delete));
        // Deleting the photo at position 2 leaves four photos plus the add cell at position 0,
        // five adapter items in all.
        assertEquals(5, ((RecyclerView) report.findViewById(R.id.recy_img)).getAdapter().getItemCount());

        click(cell(report, R.id.recy_reason, 3).findViewById(R.id.txt_reason));
        ((EditText) report.findViewById(R.id.edit_problem)).setText("水枪不出水");
        // Counting the stored reports first lets the test pick out this report even if earlier
        // tests stored others.
        int before = server.store().reports().size();
        click(send);
        waitUntil(report::isFinishing);
        assertEquals(string(R.string.report_fault_unlock_remind), latestToast());

        Store.Report sent = server.store().reports().get(before);
        JsonObject body = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals("device", sent.type);
        assertEquals("20170001", body.get("device_id").getAsString());
        // The fourth reason cell (position 3) is sent as error_type 4.
        assertEquals(4, body.get("error_type").getAsInt());
        assertEquals("水枪不出水", body.get("description").getAsString());
        String[] urls = body.get("imgs").getAsString().split(",");
        // Four URLs match the four photos left after the delete. Each URL's last path part must be
        // a file the server stored, which shows the images were uploaded before the report was
        // sent.
        assertEquals(4, urls.length);
        for (String url : urls) {
            assertTrue(url, server.store().fileNames().contains(url.substring(url.lastIndexOf('/') + 1)));
        }
    }
}

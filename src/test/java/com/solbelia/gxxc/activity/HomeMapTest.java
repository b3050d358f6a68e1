/*
 * Robolectric tests of the home map screen and the screens it opens. They cover centring on the
 * located position, device markers and their reload after pans, and a walking route to a tapped
 * device. They also cover place search with its history, the advert leading to the activity
 * centre, the customer-service popup and exit on a double back press. Each test starts from a
 * logged-in Home that reports the fixed position HERE and already shows five device markers. Map
 * state is read by reflection from private fields of the AMap object, so assertions see the camera
 * target, markers and polylines exactly as Home set them.
 */
package com.solbelia.gxxc.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.about.ReportFaultActivity;
import com.solbelia.gxxc.activity.about.UserGuideActivity;
import com.solbelia.gxxc.activity.profile.ActivityCenterActivity;
import com.solbelia.gxxc.activity.profile.ActivityDetailsActivity;
import com.solbelia.gxxc.http.bean.PositionRecord;
import com.solbelia.gxxc.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home map and what opens from it (jobs J6 to J10). */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest extends AppTest {

    /**
     * Position the app is told it is at; every centring assertion compares against it within 1e-6
     * degrees.
     */
    private static final LatLng HERE = new LatLng(39.942295, 116.335891);

    /**
     * Kept so closeHome can take Home through pause, stop and destroy after each test.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openHome() throws Exception {
        // Set as "latitude,longitude" before Home is built; the tests then expect both the camera
        // target and the my-location marker at this point.
        System.setProperty("gxxc.location", HERE.latitude + "," + HERE.longitude);
        logIn("13800000000");
        serveLockService();
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        RecyclerView washing = (RecyclerView) home.findViewById(R.id.recy_washing);
        // Setup ends only once the five device markers are on the map and the washing list has its
        // adapter, so tests can index markers and read the list at once.
        waitUntil(() -> devices().size() == 5 && washing.getAdapter() != null);
        // Empties the queue of started activities, so each test's nextStarted sees only intents
        // its own actions caused.
        while (nextStarted() != null) {
            // drops what the login started
        }
    }

    /** ButterKnife takes clicks again only once its posted re-enable has run; Home leaves EventBus on destroy. */
    @After
    public void closeHome() throws Exception {
        settleCalls();
        controller.pause().stop().destroy();
    }

    private AMap map() {
        return ((MapView) home.findViewById(R.id.map)).getMap();
    }

    private LatLng target() throws Exception {
        // Camera target as the map last recorded it, taken from the private cameraPosition field.
        return ((CameraPosition) field(map(), "cameraPosition")).target;
    }

    @SuppressWarnings("unchecked")
    private List<Marker> markers() throws Exception {
        // Copies the map's list, so markers Home adds or removes later don't change what a test
        // already holds or compares.
        return new ArrayList<>((List<Marker>) field(map(), "markers"));
    }

    @SuppressWarnings("unchecked")
    private List<Polyline> lines() throws Exception {
        return new ArrayList<>((List<Polyline>) field(map(), "polylines"));
    }

    /** Device markers (untitled), by position "lat,lng" to their icon. */
    private List<String> devices() throws Exception {
        List<String> out = new ArrayList<>();
        for (Marker m : markers()) {
            // Untitled markers are devices; the titled one is the my-location marker.
            if (m.getTitle() == null) {
                // The icon's resource id decides the state: img_car_marker_valid gives "idle", any
                // other icon "busy", e.g. an idle device at 39.94341,116.33752 is listed as
                // "39.94341,116.33752=idle".
                int icon = (int) field(field(m, "icon"), "resourceId");
                out.add(m.getPosition().latitude + "," + m.getPosition().longitude + "="
                        + (icon == R.mipmap.img_car_marker_valid ? "idle" : "busy"));
            }
        }
        return out;
    }

    private static void assertAt(LatLng expected, LatLng actual) {
        // 1e-6 degrees is about 0.1 m of latitude, tight enough to tell every test position apart.
        assertEquals(expected.latitude, actual.latitude, 1e-6);
        assertEquals(expected.longitude, actual.longitude, 1e-6);
    }

    @Test
    public void mapCentresOnLocationShowsDevicesReloadsAfterPanAndLocatesMe() throws Exception {
        assertAt(HERE, target());
        // Marker 0 is the my-location marker, which is why device searches start from index 1 or
        // skip titled markers.
        assertEquals(HomeActivity.MY_LOCATION_TITLE, markers().get(0).getTitle());
        assertAt(HERE, markers().get(0).getPosition());
        List<String> shown = devices();
        assertTrue(shown.contains("39.94341,116.33752=idle"));
        assertTrue(shown.contains("39.94788,116.34196=busy"));
        assertTrue(shown.contains("39.93612,116.32875=busy"));

        // Pans add up: 300 m keeps the markers, 300 m more reloads them.
        Marker first = markers().get(1);
        // 0.0027 degrees of latitude is about 300 m north of HERE.
        map().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(HERE.latitude + 0.0027, HERE.longitude)));
        // The sleep and idle give any reload time to land, so the following check really shows the
        // markers were kept rather than not yet replaced.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(markers().contains(first));
        // Measured from HERE this is about 600 m, so the marker objects are replaced: the old
        // first marker is gone and five devices are shown again.
        map().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(HERE.latitude + 0.0054, HERE.longitude)));
        waitUntil(() -> !markers().contains(first) && devices().size() == 5);
        // A pan of some 6 km loads the devices around the new centre.
        map().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9056, 116.3913)));
        // The new area's list includes a device at the new centre, and the first area's idle
        // device has been removed.
        waitUntil(() -> devices().contains("39.9056,116.3913=idle"));
        assertFalse(devices().contains("39.94341,116.33752=idle"));

        // The locate button brings the camera back to HERE.
        home.findViewById(R.id.bt_position).performClick();
        assertAt(HERE, target());
    }

    @Test
    public void tappedDeviceGetsWalkingRouteAndMapTapClearsIt() throws Exception {
        Marker busy = null;
        for (Marker m : markers()) {
            // Picks the busy device by its exact latitude as devices() listed it.
            if (m.getTitle() == null && m.getPosition().latitude == 39.94788) {
                busy = m;
            }
        }
        // A tap on the my-location marker draws no route.
        home.onMarkerClick(markers().get(0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lines().isEmpty());
        home.onMarkerClick(busy);
        // A tap on a device draws one polyline; its first point is HERE and its last the device's
        // position.
        waitUntil(() -> lines().size() == 1);
        @SuppressWarnings("unchecked")
        List<LatLng> line = (List<LatLng>) field(lines().get(0), "points");
        assertAt(HERE, line.get(0));
        assertAt(busy.getPosition(), line.get(line.size() - 1));
        // While a route is shown the centre pin image is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.img_center_map).getVisibility());

        // The camera is moved away first, so the recentring done by the map tap can be seen.
        map().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(39.9056, 116.3913)));
        // A map tap removes the route, moves the camera back to HERE and shows the centre pin
        // again.
        home.onMapClick(busy.getPosition());
        assertTrue(lines().isEmpty());
        assertAt(HERE, target());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_center_map).getVisibility());
    }

    private SearchPositionActivity openSearch() {
        home.findViewById(R.id.img_search).performClick();
        // The search screen is started for a result; building it from that very intent keeps
        // whatever extras Home put in.
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchPositionActivity.class, intent).setup().get();
    }

    private void returnToHome(Activity search) {
        assertTrue(search.isFinishing());
        Intent data = shadowOf(search).getResultIntent();
        // Passes search's result code and data to Home's onActivityResult; the intent names the
        // activity Home started so Robolectric can match it to the request code Home used.
        shadowOf(home).receiveResult(new Intent(home, SearchPositionActivity.class), shadowOf(search).getResultCode(), data);
    }

    private static View row(Activity a, int list, int position) {
        RecyclerView recycler = (RecyclerView) a.findViewById(list);
        // Scrolls, measures the list at exactly 480 by 800 and lays it out, so the row at position
        // is bound to a view holder; if it still isn't laid out, the lookup returns null and
        // .itemView throws.
        recycler.scrollToPosition(position);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void searchedPlaceMovesMapAndEntersClearableHistory() throws Exception {
        // Starts with an empty history so record indexes below are known.
        UserPrefs.clearPositionRecords();
        SearchPositionActivity search = openSearch();
        EditText edit = (EditText) search.findViewById(R.id.edit_location);
        // Whitespace-only text with the search action leaves the tips list hidden.
        edit.setText("  ");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.findViewById(R.id.recy_position).getVisibility());

        // Typing alone, without the search action, brings a single tip.
        edit.setText("动物园");
        RecyclerView tips = (RecyclerView) search.findViewById(R.id.recy_position);
        waitUntil(() -> tips.getAdapter() != null && tips.getAdapter().getItemCount() == 1);
        // Picking the tip closes search, moves Home's camera to the place and puts it first in the
        // history.
        row(search, R.id.recy_position, 0).performClick();
        returnToHome(search);
        assertAt(new LatLng(39.938902, 116.338500), target());
        assertEquals("北京动物园", UserPrefs.getPositionRecords().get(0).getName());

        // Recentring first makes the next camera check prove that the history pick moved it.
        home.findViewById(R.id.bt_position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        search = openSearch();
        row(search, R.id.recy_record, 0).performClick();
        returnToHome(search);
        assertAt(new LatLng(39.938902, 116.338500), target());

        search = openSearch();
        RecyclerView records = (RecyclerView) search.findViewById(R.id.recy_record);
        // Two rows: the one saved place and, last, the clear-history row, so picking from history
        // added no second copy.
        assertEquals(2, records.getAdapter().getItemCount());
        // Tapping the clear row's text empties the list and the stored records, which then read as
        // null rather than an empty list.
        row(search, R.id.recy_record, 1).findViewById(R.id.txt_location).performClick();
        assertEquals(0, records.getAdapter().getItemCount());
        assertNull(UserPrefs.getPositionRecords());
    }

    @Test
    public void recordRowBoundToTheClearRowsHolderPicksItsRecord() throws Exception {
        // Exactly one record makes row 1 the clear row.
        UserPrefs.clearPositionRecords();
        UserPrefs.addPositionRecord(new PositionRecord("北京动物园", "西城区", 39.938902, 116.338500));
        SearchPositionActivity search = openSearch();
        RecyclerView records = (RecyclerView) search.findViewById(R.id.recy_record);
        // Scrolling rebinds a holder of the clear row for a record row.
        RecyclerView.ViewHolder holder = records.getChildViewHolder(row(search, R.id.recy_record, 1));
        // After rebinding, the row must use the record layout, shown by its text gravity being
        // start-aligned and vertically centred.
        records.getAdapter().bindViewHolder(holder, 0);
        TextView text = (TextView) holder.itemView.findViewById(R.id.txt_location);
        assertEquals(Gravity.CENTER_VERTICAL | Gravity.START, text.getGravity());
        long t = SystemClock.uptimeMillis();
        // A real down and up touch pair, instead of performClick, goes through whichever click
        // listener the rebinding left on the row.
        holder.itemView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        holder.itemView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idle();
        returnToHome(search);
        assertAt(new LatLng(39.938902, 116.338500), target());
        // Picking the record moves the map but adds no duplicate.
        assertEquals(1, UserPrefs.getPositionRecords().size());
        // Clears history so later tests don't inherit the record.
        UserPrefs.clearPositionRecords();
    }

    @Test
    public void poiSearchTellsSuggestedCitiesOrReturnsFirstPlace() throws Exception {
        SearchPositionActivity search = openSearch();
        // searchPoi is called directly; this query yields a suggested-cities message with city
        // name, area code and city code, and search stays open.
        search.searchPoi("人民广场");
        waitUntil(() -> latestToast().startsWith("推荐城市"));
        assertTrue(latestToast().contains("城市名称:上海市城市区号:021城市编码:310100"));
        assertFalse(search.isFinishing());

        search.searchPoi("北京站");
        // This query finishes search with the first place found; Home's camera moves there and the
        // first history record carries a district name.
        waitUntil(search::isFinishing);
        returnToHome(search);
        assertAt(new LatLng(39.902790, 116.427150), target());
        assertEquals("东城区", UserPrefs.getPositionRecords().get(0).getName());
    }

    @Test
    public void advertOpensActivityCentreThatPagesAndOpensDetail() throws Exception {
        // The advert dialog appears on its own after Home opens, hence the wait.
        waitUntil(() -> adDialog() != null);
        Dialog ad = adDialog();
        ad.findViewById(R.id.img_ad).performClick();
        // Tapping the advert image both dismisses the dialog and starts the activity centre.
        assertFalse(ad.isShowing());
        Intent next = nextStarted();
        assertEquals(ActivityCenterActivity.class.getName(), next.getComponent().getClassName());

        // The gift button starts the same screen.
        home.findViewById(R.id.bt_gift).performClick();
        assertEquals(next.getComponent(), nextStarted().getComponent());

        ActivityCenterActivity centre = Robolectric.buildActivity(ActivityCenterActivity.class, next).setup().get();
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) centre.findViewById(R.id.swipeLayout);
        RecyclerView list = (RecyclerView) centre.findViewById(R.id.recy_activity);
        // one pull down the list as it opens
        long t = SystemClock.uptimeMillis();
        // Down at y 100, moves every 50 px to 900 with event time rising alongside, then up at
        // 900: an 800 px drag that starts the refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
        assertTrue(swipe.isRefreshing());
        // The spinner starts the load as its animation ends on a drawn frame; Robolectric ends view animations
        // without that call, so the test makes it.
        java.lang.reflect.Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(field(swipe, "mCircleView"));
        // The first load gives 12 activities plus one more row, and the spinner stops.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 12 + 1);
        assertFalse(swipe.isRefreshing());

        // Scrolling to index 12, the last row, loads the next page; each check advances the clock
        // 100 ms so the smooth scroll and the load can proceed until one more activity appears.
        list.smoothScrollToPosition(12);
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() == 13 + 1;
        });

        row(centre, R.id.recy_activity, 0).findViewById(R.id.img_activity).performClick();
        next = nextStarted();
        assertEquals(ActivityDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen gets the first activity's detail image address on the stub server in
        // its imgUrl extra.
        assertEquals(server.httpUrl() + "files/activity-1-detail.png", next.getStringExtra("imgUrl"));
        ActivityDetailsActivity details = Robolectric.buildActivity(ActivityDetailsActivity.class, next).setup().get();
        ImageView image = (ImageView) details.findViewById(R.id.img_content);
        // Passes once the image has been decoded into a bitmap 1280 pixels tall.
        waitUntil(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() == 1280);
    }

    private static Dialog adDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only a dialog still showing and holding the advert image counts, so dismissed
            // dialogs are ignored; null when none is found.
            if (d.isShowing() && d.findViewById(R.id.img_ad) != null) {
                return d;
            }
        }
        return null;
    }

    private PopupWindow customerPopup() {
        // Each call clicks the customer button again and returns the newest popup window.
        home.findViewById(R.id.bt_customer).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void customerServiceOpensFaultReportAndUserGuide() {
        PopupWindow popup = customerPopup();
        popup.getContentView().findViewById(R.id.bt_error).performClick();
        // Choosing fault report closes the popup and starts the report screen.
        assertFalse(popup.isShowing());
        assertEquals(ReportFaultActivity.class.getName(), nextStarted().getComponent().getClassName());

        customerPopup().getContentView().findViewById(R.id.bt_help).performClick();
        assertEquals(UserGuideActivity.class.getName(), nextStarted().getComponent().getClassName());

        popup = customerPopup();
        // A tap on the content outside its buttons only closes the popup.
        popup.getContentView().performClick();
        assertFalse(popup.isShowing());
        assertNull(nextStarted());
    }

    @Test
    public void secondBackWithinThreeSecondsExits() {
        // other keys, such as volume, are left to the system
        assertFalse(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press shows the press-again toast.
        home.dispatchKeyEvent(back);
        assertEquals(string(R.string.again_exit), latestToast());
        // Advancing the clock 3 s lets the window lapse, so the next press counts as a first press
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.dispatchKeyEvent(back);
        assertFalse(home.isFinishing());
        // A press right after that one finishes Home.
        home.dispatchKeyEvent(back);
        assertTrue(home.isFinishing());
    }
}

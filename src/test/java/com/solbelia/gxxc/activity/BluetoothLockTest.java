/*
 * Plays a Bluetooth lock against the stub server to test the ride. Most tests log in and open Home
 * with the TCP login answered, then enter the lock number by hand. The test then acts as the lock:
 * it answers the scan, offers a GATT service and pushes notifications. Each check looks at what
 * the app writes back, what the server records and which screens start. Screens opened through
 * open are collected so that tearDown can settle HTTP calls and then end them, and tests that
 * change the server's device record or the stored MAC put them back before finishing.
 */
package com.solbelia.gxxc.activity;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.profile.RideResultActivity;
import com.solbelia.gxxc.activity.unlock.ManualUnlockActivity;
import com.solbelia.gxxc.activity.unlock.WaitUnlockActivity;
import com.solbelia.gxxc.http.bean.ServerResp;
import com.solbelia.gxxc.service.LockService;
import com.solbelia.gxxc.util.AvatarPicker;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.lockencrypt.Encrypt;
import com.solbelia.netty.NettyClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.After;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.solbelia.gxxc.activity.unlock.CaptureActivity;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Bluetooth lock (legacy bike path) against stubs/server: device 20170008 of the seed is a lock with the MAC
 * c8fd19170008; Robolectric's Bluetooth shadows stand in for the phone's radio, the test plays the lock itself.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLockTest extends AppTest {

    /**
     * Typed into the manual-entry screen, and also passed as the first argument to Encrypt.Encode
     * when checking the open command.
     */
    private static final String LOCK = "20170008";
    /**
     * Colon form, as used by getRemoteDevice and as UserPrefs.getDevMac is expected to hold it,
     * while the server's record keeps it lowercase without colons.
     */
    private static final String MAC = "C8:FD:19:17:00:08";
    /**
     * The app must find a service and characteristics with these UUIDs on the GATT that lockFound
     * builds before it can talk to the lock.
     */
    private static final UUID SERVICE = UUID.fromString("0000ff33-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private final Application app = RuntimeEnvironment.getApplication();
    private final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    private final List<ActivityController<?>> started = new ArrayList<>();
    private ServiceController<LockService> lockService;
    /**
     * Can be set on whichever thread posts the event while waitUntil reads it on the test thread.
     */
    private volatile boolean loggedIn;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic notify;

    @Subscribe
    public void onEvent(ServerResp resp) {
        // The |= keeps the flag true once a matching answer has come, so later responses with
        // other commands cannot clear it.
        loggedIn |= resp.getCmd() == 11 && resp.getResult() == 0;
    }

    /** Screens and the service end as the system would end them, so that none of them hears the next test's events. */
    @After
    public void tearDown() throws Exception {
        // Pending HTTP answers must reach screens that still exist before those screens are
        // destroyed below.
        settleCalls();
        EventBus.getDefault().unregister(this);
        System.clearProperty("gxxc.location");
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        // Stays null in tests that never bind the service, such as the share test.
        if (lockService != null) {
            lockService.destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the full start of the Activity up to resume. Recording the controller lets
        // tearDown end the screen.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Logs in and opens Home on a new TCP session, doing the system's part of binding LockService. */
    private HomeActivity home(String phone, boolean bluetoothOn) throws Exception {
        logIn(phone);
        shadowOf(adapter).setEnabled(bluetoothOn);
        // Dropping the TCP session left by logIn makes the login below run on a fresh session.
        NettyClient.getInstance().disconnect();
        // The service and its binder must be in place before Home opens, or Home's bind would get
        // nothing.
        lockService = serveLockService();
        LockService service = lockService.get();
        // The test registers before Home opens so that the login answer cannot arrive unseen.
        EventBus.getDefault().register(this);
        HomeActivity home = open(HomeActivity.class, null);
        // Home binds once the TCP session is up; Robolectric hands over the binder, the system would also call onBind.
        waitUntil(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        service.onBind(new Intent(app, LockService.class));
        waitUntil(() -> loggedIn);
        return home;
    }

    /** Types the device number by hand, as from the scanner's manual button: the wait screen binds it. */
    private WaitUnlockActivity unlock(String sn) {
        // Clicking unlock only starts the wait screen. Robolectric does not build it, so open
        // builds it from that started intent.
        ManualUnlockActivity manual = open(ManualUnlockActivity.class, null);
        ((EditText) manual.findViewById(R.id.edit_bike_code)).setText(sn);
        manual.findViewById(R.id.btn_unlock).performClick();
        return open(WaitUnlockActivity.class, nextStarted());
    }

    /** The lock answers the scan, is connected to and shows its service; returns the status query it gets. */
    private byte[] lockFound() throws Exception {
        // The lock can only answer once the app's scan is running.
        waitUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        BluetoothDevice lock = adapter.getRemoteDevice(MAC);
        // Reports the device at -60 dBm with an empty advertisement record.
        shadowOf(adapter).getSingleLeScanCallback().onLeScan(lock, -60, new byte[0]);
        // The app's connect call on this device created the first GATT.
        gatt = shadowOf(lock).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WRITE, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Gives the notify characteristic a descriptor that the app can write to switch
        // notifications on.
        notify.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), 0));
        service.addCharacteristic(notify);
        shadowOf(gatt).addDiscoverableService(service);
        // The radio reports the connection (notifyConnection would also make the shadow call back on disconnect(),
        // at once and again from within the callback, where a device calls back later, once).
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // Lets the app's delayed steps after connecting run before reading what it last wrote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    /**
     * Taking ints lets callers write 0xE8 and other values above 0x7F without casts. The (byte)
     * cast keeps the low eight bits, so 0xE8 becomes -24.
     */
    private void lockSends(int... bytes) {
        byte[] data = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        notify.setValue(data);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
        // Idling runs the app's reaction, including any reply written to the lock, before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The lock's clock: YY MM DD hh mm ss of the time (s), local time as the lock keeps it. */
    private static int[] lockTime(long seconds) {
        // Uses the default time zone. MONTH is zero-based, so the +1 yields 1 to 12, and the year
        // minus 2000 leaves two digits for years 2000 to 2099.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(seconds * 1000);
        return new int[]{c.get(Calendar.YEAR) - 2000, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
    }

    /** The next started Activity of that class, skipping others. */
    private static Intent started(Class<?> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        waitUntil(() -> {
            // Drains started intents in order and drops those of other classes or with no
            // component. The loop stops at the first match, leaving later intents queued.
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                found[0] = i.getComponent() != null && i.getComponent().getClassName().equals(type.getName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void deviceInfoWithBluetoothOnScansAndOpensLock() throws Exception {
        home("13800000000", true);
        unlock(LOCK);
        byte[] query = lockFound();
        // The query is a two-byte head, six bytes not checked here, and four ASCII bytes at the
        // end.
        assertEquals(12, query.length);
        assertEquals("e801", String.format("%02x%02x", query[0], query[1]));
        assertEquals("0221", new String(query, 8, 4, "US-ASCII"));

        // free (door state 0, no owner), battery 80 %, sequence 0x1234
        lockSends(0xE8, 0x81, 0, 0, 80, 0x12, 0x34, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // The expected plain head of the open command. The bytes after it must equal the encoding
        // of the lock number, "0221", the sequence 0x1234 from the lock's status and this head. A
        // different sequence in the status would therefore change the expected bytes.
        byte[] head = {(byte) 0xE8, 0x02, 0, 0, 0x27, 0x11};
        byte[] open = shadowOf(gatt).getLatestWrittenBytes();
        assertArrayEquals(head, Arrays.copyOf(open, 6));
        assertArrayEquals(Encrypt.Encode(LOCK, "0221", 0x1234, head), Arrays.copyOfRange(open, 6, open.length));
        // While the lock is open, the service runs in the foreground with its own notification
        // layout and holds a wake lock.
        assertEquals(R.layout.notification_view,
                shadowOf(lockService.get()).getLastForegroundNotification().contentView.getLayoutId());
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void closedLockEndsRideChargesFeeAndOpensResult() throws Exception {
        // Sets the position the app reports at the start of the ride. tearDown clears it.
        System.setProperty("gxxc.location", "39.942295,116.335891");
        HomeActivity home = home("13800000000", true);
        UserPrefs.setNickname("骑手");
        UserPrefs.setAvatar(server.httpUrl() + "files/advert.png");
        unlock(LOCK);
        lockFound();
        lockSends(0xE8, 0x81, 0, 0, 80, 0x12, 0x34, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // Dating the unlock 700 s back and the closing at now makes the ride last 700 s.
        long now = System.currentTimeMillis() / 1000;
        int[] t = lockTime(now - 700);
        lockSends(0xE8, 0x82, 0, t[0], t[1], t[2], t[3], t[4], t[5]);
        // The MAC is stored once the lock reports open, so the lock can be found again later.
        assertEquals(MAC, UserPrefs.getDevMac());
        // the wait screen hands Home the open state
        assertEquals(1, started(HomeActivity.class).getIntExtra("unLock", 0));
        waitUntil(() -> server.store().unlockable(10001, LOCK) == -1);
        // the rider ends 0.0225 degrees (2.5 km) further north
        System.setProperty("gxxc.location", "39.964795,116.335891");
        home.startLocationClient();
        shadowOf(Looper.getMainLooper()).idle();
        // Both balances are read before the lock closes, so the differences below are the fee
        // alone.
        int balance = server.store().user("13800000000").balance;
        float appBalance = UserPrefs.getUserBalance();

        t = lockTime(now);
        // The closing report is acknowledged by the two bytes E8 83.
        lockSends(0xE8, 0x03, 1, t[0], t[1], t[2], t[3], t[4], t[5], 0, 0, 0, 1, 0, 0, 0, 1);
        assertArrayEquals(new byte[]{(byte) 0xE8, (byte) 0x83}, shadowOf(gatt).getLatestWrittenBytes());
        Intent result = started(RideResultActivity.class);
        // 700 s are two started periods of the bill rule (800 cents / 600 s)
        assertEquals(balance - 1600, server.store().user("13800000000").balance);
        // The app keeps the balance in yuan: 1600 cents are 16.0.
        assertEquals(appBalance - 16f, UserPrefs.getUserBalance(), 0.001);
        // The MAC is cleared at the end of the ride, so turning Bluetooth on no longer rescans.
        assertEquals("", UserPrefs.getDevMac());
        // The result screen gets the id of the user's first order on the server as a string.
        assertEquals(server.store().orders(10001).get(0).order_id + "", result.getStringExtra("orderId"));

        RideResultActivity ride = open(RideResultActivity.class, result);
        assertEquals(string(R.string.bike_id) + LOCK, ((TextView) ride.findViewById(R.id.txt_bike_code)).getText().toString());
        assertEquals("骑手", ((TextView) ride.findViewById(R.id.txt_nickname)).getText().toString());
        ImageView avatar = (ImageView) ride.findViewById(R.id.img_avatar);
        // the seeded picture is 540 x 720
        waitUntil(() -> avatar.getDrawable().getIntrinsicHeight() * 3 == avatar.getDrawable().getIntrinsicWidth() * 4);

        // the server's record of the order: 16 yuan, 700 s as 11 minutes, 2502 m as 2 km, the line and both ends
        TextView km = (TextView) ride.findViewById(R.id.txt_ride_km);
        // The figures come from an HTTP call, so the test waits until the distance is filled in.
        waitUntil(() -> km.getText().length() > 0);
        assertEquals("16\n" + string(R.string.ride_detail_cash_desc), ((TextView) ride.findViewById(R.id.txt_ride_cash)).getText().toString());
        assertEquals("11\n" + string(R.string.ride_detail_ride_time), ((TextView) ride.findViewById(R.id.txt_ride_time)).getText().toString());
        assertEquals("2\n" + string(R.string.home_ride_km), km.getText().toString());
        Object map = ((MapView) ride.findViewById(R.id.map)).getMap();
        // One marker each for the start and the end of the ride.
        assertEquals(2, ((List<?>) field(map, "markers")).size());
        // The first point is the start position set above, and the second is the moved one.
        List<?> line = (List<?>) field(((List<?>) field(map, "polylines")).get(0), "points");
        assertEquals(39.942295, ((LatLng) line.get(0)).latitude, 1e-6);
        assertEquals(39.964795, ((LatLng) line.get(1)).latitude, 1e-6);

        // An order id the server does not know ends in its error toast.
        open(RideResultActivity.class, new Intent(app, RideResultActivity.class).putExtra("orderId", "999999"));
        waitUntil(() -> "订单不存在".equals(latestToast()));
    }

    @Test
    public void bluetoothTurnedOnRescansForStoredLockAndHidesScannerButton() throws Exception {
        home("13800000000", false);
        // A stored MAC stands for a ride still open, the case in which turning Bluetooth on
        // rescans.
        UserPrefs.setDevMac(MAC);
        // Lets the scanner's beep be prepared: the player reports a 100 ms sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        CaptureActivity capture = open(CaptureActivity.class, null);
        shadowOf(adapter).setEnabled(true);
        // Sent as the system would send it when the radio turns on.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        waitUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
        assertEquals(View.GONE, capture.findViewById(R.id.bt_open_ble).getVisibility());
        // Cleared so that later tests do not start a rescan.
        UserPrefs.setDevMac("");
    }

    /** Bluetooth is turned on, which rescans for the lock of a ride still open (its MAC is stored). */
    private void bluetoothTurnedOn() {
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newScanRunsItsFullTime() throws Exception {
        home("13800000000", true);
        UserPrefs.setDevMac(MAC);
        bluetoothTurnedOn();
        // Timeline: the first scan starts at 0 s and the second at 15 s. At 21 s a scan still
        // runs, though the first scan's 20 s have passed. At 36 s, past 15 + 20, it has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        bluetoothTurnedOn();
        // the first scan's timeout is gone with it: the second scan runs its own 20 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        UserPrefs.setDevMac("");
    }

    @Test
    public void bluetoothTurnedOnBeforeHomeBindsScansForStoredLock() throws Exception {
        logIn("13800000000");
        // no TCP session, so Home does not bind the lock service
        UserPrefs.setPort("");
        shadowOf(adapter).setEnabled(true);
        lockService = serveLockService();
        open(HomeActivity.class, null);
        UserPrefs.setDevMac(MAC);
        bluetoothTurnedOn();
        assertFalse(shadowOf(adapter).getLeScanCallbacks().isEmpty());
        UserPrefs.setDevMac("");
    }

    @Test
    public void bluetoothOffAsksToEnableThenScans() throws Exception {
        home("13800000000", false);
        WaitUnlockActivity wait = unlock(LOCK);
        ShadowActivity.IntentForResult[] request = new ShadowActivity.IntentForResult[1];
        // The assignment inside the condition keeps the request that was found for the checks
        // below.
        waitUntil(() -> (request[0] = shadowOf(wait).getNextStartedActivityForResult()) != null && request[0].requestCode == 1006);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request[0].intent.getAction());
        assertEquals(1006, request[0].requestCode);
        // No scan starts before the user allows Bluetooth.
        assertTrue(shadowOf(adapter).getLeScanCallbacks().isEmpty());

        shadowOf(adapter).setEnabled(true);
        // Delivers the user's consent to the wait screen's result handling, which must start the
        // scan.
        shadowOf(wait).receiveResult(request[0].intent, Activity.RESULT_OK, null);
        waitUntil(() -> !shadowOf(adapter).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void lockInUseOrOfflineIsRefused() throws Exception {
        home("13800000000", true);
        try {
            // The server reports the lock as busy, so the wait screen refuses and closes.
            server.store().device(LOCK).state = "BUSY";
            WaitUnlockActivity wait = unlock(LOCK);
            waitUntil(wait::isFinishing);
            assertEquals(string(R.string.home_other_is_using), latestToast());

            server.store().device(LOCK).state = "OFFLINE";
            WaitUnlockActivity again = unlock(LOCK);
            waitUntil(again::isFinishing);
            assertEquals(string(R.string.home_problem_bike), latestToast());
        } finally {
            // Restores the idle state so later tests find the lock free.
            server.store().device(LOCK).state = "IDLE";
        }
    }

    @Test
    public void macOfWrongLengthShowsToast() throws Exception {
        // Ten hex digits instead of twelve. The app cannot use it as a MAC and shows the failure
        // toast.
        server.store().device(LOCK).mac = "C8FD191700";
        try {
            home("13800000000", true);
            unlock(LOCK);
            waitUntil(() -> "从服务器获取信息失败!".equals(latestToast()));
        } finally {
            server.store().device(LOCK).mac = "c8fd19170008";
        }
    }

    @Test
    public void shareSavesScreenshotAndOffersPlatforms() throws Exception {
        // No login happens here. The screen is opened on order 1001 with the device number set.
        UserPrefs.setDeviceId(LOCK);
        RideResultActivity ride = open(RideResultActivity.class, new Intent(app, RideResultActivity.class).putExtra("orderId", "1001"));
        ride.findViewById(R.id.topview_right_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screenshot is written as a JPEG into the picker's image folder before the dialog
        // opens.
        assertTrue(new File(AvatarPicker.imageDir, "66bike_share.jpg").length() > 0);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView platforms = (RecyclerView) dialog.findViewById(R.id.recy_share);
        assertEquals(4, platforms.getAdapter().getItemCount());
        // Measuring and laying out the list makes it create its item views, so getChildAt finds
        // them.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 1080, 400);
        // Tapping the second platform opens a chooser titled with the WeChat string, carrying a
        // send intent for the saved JPEG.
        platforms.getChildAt(1).findViewById(R.id.img_share).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(string(R.string.ssdk_wechat), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("66bike_share.jpg"));
        assertFalse(dialog.isShowing());
    }
}

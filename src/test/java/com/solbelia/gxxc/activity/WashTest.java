/*
 * Robolectric tests of unlocking a wash device and the wash itself, against a stub server whose
 * store the tests read and change. They cover scanning or typing a device code and the wait screen
 * with its refusals and timeout. They also cover the washing list and finished panel on Home with
 * the charge, the torch, the balance gate that leads to recharge, and the wash records. The tests
 * build each screen from the intent the app starts and keep its controller so closeAll can destroy
 * it. openHome plays the system's part of binding LockService so the TCP login and heartbeat run.
 */
package com.solbelia.gxxc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solbelia.gxxc.AppTest;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.profile.CarWashRecordActivity;
import com.solbelia.gxxc.activity.unlock.CaptureActivity;
import com.solbelia.gxxc.activity.unlock.ManualUnlockActivity;
import com.solbelia.gxxc.activity.unlock.WaitUnlockActivity;
import com.solbelia.gxxc.activity.wallet.RechargeActivity;
import com.solbelia.gxxc.service.LockService;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.netty.NettyClient;
import com.solbelia.netty.protocol.ProtocolClient;
import com.solbelia.zxing.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live session and the wash: J11 to J14, J23 and J30 against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WashTest extends AppTest {

    /**
     * Every activity built through open or openHome, in creation order; closeAll destroys them
     * newest first.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    /**
     * Set only by tests that serve LockService; closeAll checks for null before destroying it.
     */
    private ServiceController<LockService> lock;
    private ActivityController<HomeActivity> home;

    @Before
    public void playableBeep() {
        // Robolectric's media player plays only sources it is told about: the scanner's beep lasts 100 ms
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void closeAll() throws Exception {
        settleCalls();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).destroy();
        }
        if (lock != null) {
            lock.destroy();
        }
        // Clears the shortened wash time so it cannot reach other tests.
        System.clearProperty("gxxc.washSeconds");
        // Runs whatever the destroys posted before the next test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        controllers.add(c);
        return c.get();
    }

    /** The next started Activity of that class, waiting for it; others started meanwhile are passed over. */
    private static Intent started(final Class<?> type) throws Exception {
        // A one-element array because the lambda cannot assign a local. Intents of other classes
        // drained here are dropped, so tests must take started screens in the order the app starts
        // them.
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            for (Intent i = nextStarted(); i != null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // getDeclaredField sees only fields declared on type itself, not inherited ones; owner is
        // null for a static field, as with UserPrefs' prefs.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Opens Home as after login; the system's part of binding LockService (its onBind, which sends the TCP
     * login) is played here. Returns once the server has answered the login and the heartbeat runs.
     */
    private HomeActivity openHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        lock = serveLockService();
        final LockService service = lock.get();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        controllers.add(home);
        // Calls onBind only after Home has bound, since Robolectric records the binding but
        // doesn't call onBind.
        waitUntil(() -> !shadowOf(app).getBoundServiceConnections().isEmpty());
        service.onBind(new Intent(app, LockService.class));
        waitUntil(() -> field(service, LockService.class, "heartbeatTimer") != null);
        return home.get();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Holds a QR code with the text before the scanner's camera: one NV21 preview frame, the code in its Y plane. */
    private static void showToCamera(CaptureActivity capture, String text) throws Exception {
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // Fires surfaceCreated on every callback registered on the preview's holder so the scanner
        // opens its camera, which is then read from CameraManager's private field.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = (Camera) field(CameraManager.get(), CameraManager.class, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code takes three quarters of the shorter preview side; for a 640 by 480 preview,
        // side is 360.
        int side = Math.min(size.width, size.height) * 3 / 4;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width times height luminance bytes, then half as many interleaved chroma
        // bytes, so 640 by 480 needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Luminance starts all white; chroma is 128, the neutral value, so the frame carries no
        // colour.
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, size.width * size.height, frame.length, (byte) 128);
        // Centres the code: for 640 by 480 and side 360, left is 140 and top 60.
        int left = (size.width - side) / 2;
        int top = (size.height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // Each dark module becomes luminance 0 at row top plus y, column left plus x.
                    frame[(top + y) * size.width + left + x] = 0;
                }
            }
        }
        // Delivers the frame to the preview callback as the camera would.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void scannedCodeWashesThenShowsFinishedPanelAndCharges() throws Exception {
        // A one-second wash, so the test sees its end within the wait.
        System.setProperty("gxxc.washSeconds", "1");
        logIn("13800000000");
        final Store.User user = server.store().user("13800000000");
        // Server-side balance before the wash, against which the charge is checked.
        int before = user.balance;
        final HomeActivity homeActivity = openHome();
        // Home's stored user must match the server balance before unlocking starts.
        waitUntil(() -> UserPrefs.getUser() != null && UserPrefs.getUser().getBalance() == user.balance);

        homeActivity.findViewById(R.id.bt_unlock).performClick();
        CaptureActivity capture = open(CaptureActivity.class, started(CaptureActivity.class));
        // The scanned text is the device id; decoding it opens the wait screen and stores the id.
        showToCamera(capture, "20170001");
        WaitUnlockActivity wait = open(WaitUnlockActivity.class, started(WaitUnlockActivity.class));
        assertEquals("20170001", UserPrefs.getDeviceId());

        // Hands the Home intent the wait screen started to the running Home through onNewIntent.
        home.newIntent(started(HomeActivity.class));
        assertTrue(shown(homeActivity, R.id.view_washing));
        final RecyclerView washing = (RecyclerView) homeActivity.findViewById(R.id.recy_washing);
        waitUntil(() -> washing.getChildCount() == 1);
        // The row shows billing by the stub's bill rule: 10 per duration and 8 per price.
        assertEquals(string(R.string.home_billing_way) + "10" + string(R.string.bill_rule_duration) + "/8" + string(R.string.bill_rule_price),
                ((TextView) washing.getChildAt(0).findViewById(R.id.tv_billing_way)).getText().toString());

        waitUntil(() -> shown(homeActivity, R.id.view_wash_end));
        // The server balance drops by exactly the bill rule's price.
        assertEquals(before - server.store().billRule().price, user.balance);
        View end = homeActivity.findViewById(R.id.view_wash_end);
        assertEquals(string(R.string.car_wash_cost) + "8元", ((TextView) end.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals(string(R.string.car_wash_code) + "20170001", ((TextView) end.findViewById(R.id.tv_device_id)).getText().toString());
        // Both the scanner and the wait screen have closed.
        assertTrue(capture.isFinishing());
        assertTrue(wait.isFinishing());
    }

    @Test
    public void typedNumberOpensWaitWhichTimesOutWithoutAnswer() throws Exception {
        CaptureActivity capture = open(CaptureActivity.class, null);
        capture.findViewById(R.id.bt_light).performClick();
        // After the light is switched on, its label offers turning it off.
        assertEquals(string(R.string.flashlight_off), ((TextView) capture.findViewById(R.id.txt_light)).getText().toString());
        // Idle before each next click, so the click handler accepts it.
        shadowOf(Looper.getMainLooper()).idle();
        capture.findViewById(R.id.bt_manual).performClick();
        ManualUnlockActivity manual = open(ManualUnlockActivity.class, started(ManualUnlockActivity.class));
        // Unlock with an empty code only shows the hint.
        manual.findViewById(R.id.btn_unlock).performClick();
        assertEquals(string(R.string.decode_correct_hint), latestToast());

        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) manual.findViewById(R.id.edit_bike_code)).setText(" 20170002 ");
        manual.findViewById(R.id.btn_unlock).performClick();
        assertEquals("20170002", UserPrefs.getDeviceId());
        assertTrue(manual.isFinishing());

        // With no session open the bind goes nowhere and the wait runs out.
        NettyClient.getInstance().disconnect();
        waitUntil(() -> ProtocolClient.getInstance().getChannel() == null);
        WaitUnlockActivity wait = open(WaitUnlockActivity.class, started(WaitUnlockActivity.class));
        // 61 s of looper time passes the wait's countdown: progress reads 100%, the countdown
        // message shows and Home is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(string(R.string.unlock_process_precent) + "100%",
                ((TextView) wait.findViewById(R.id.txt_process)).getText().toString());
        assertEquals(string(R.string.unlock_count_down), latestToast());
        assertNotNull(started(HomeActivity.class));
    }

    @Test
    public void homeOpenedByTheWaitScreenShowsTheWashingList() throws Exception {
        logIn("13955500006");
        Store.User user = server.store().user("13955500006");
        // Gives the user one free wash before the server starts an order on device 20170005.
        user.free_times = 1;
        Store.Order order = server.store().startWash(user.uin, "20170005").order;
        try {
            lock = serveLockService();
            // The unLock extra of 1 opens Home showing the washing view with the one running
            // order.
            HomeActivity washing = open(HomeActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("unLock", 1));
            RecyclerView list = (RecyclerView) washing.findViewById(R.id.recy_washing);
            waitUntil(() -> list.getChildCount() == 1);
            assertTrue(shown(washing, R.id.view_washing));
        } finally {
            // Finishing the order in finally closes it even when an assertion fails.
            server.store().finishWash(order.order_id);
        }
    }

    @Test
    public void manualScreenTurnsItsLightOffWhenClosed() throws Exception {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" with a flash in the camera2 shadow so the torch can be switched.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", back);
        ActivityController<ManualUnlockActivity> manual = Robolectric.buildActivity(ManualUnlockActivity.class).setup();
        manual.get().findViewById(R.id.img_light).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        // Destroying the screen must switch the torch off.
        manual.pause().stop().destroy();
        assertFalse(shadowOf(cameras).getTorchMode("0"));
    }

    @Test
    public void refusedBindsShowTheirMessages() throws Exception {
        logIn("13800000003");
        openHome();
        // Each device id meets a different refusal from the stub server; its message must show and
        // the wait screen must close.
        String[][] cases = {{"20170001", "用户余额不足"}, {"20170003", "设备已经被占用"}, {"20170004", "设备不在线"},
                {"20179999", "未知错误"}};
        for (final String[] c : cases) {
            UserPrefs.setDeviceId(c[0]);
            // The id is set in UserPrefs before the wait screen opens, and no intent is passed.
            WaitUnlockActivity wait = open(WaitUnlockActivity.class, null);
            waitUntil(() -> c[1].equals(latestToast()));
            assertTrue(wait.isFinishing());
        }
    }

    @Test
    public void gateLoadsUserFirstAndSendsLowBalanceToRecharge() throws Exception {
        // 3 yuan of balance and 5 of gift, each less than the 8 yuan price
        server.store().user("13800000003").gift = 500;
        try {
            logIn("13800000003");
            HomeActivity homeActivity = openHome();
            // Balances are in hundredths of a yuan: 300 is 3 yuan.
            waitUntil(() -> UserPrefs.getUser() != null && UserPrefs.getUser().getBalance() == 300);
            ((SharedPreferences) field(null, UserPrefs.class, "prefs")).edit().remove(UserPrefs.KEY_USER).commit();

            // With the cached user removed, the first click is followed by waiting for the user to
            // be loaded; the second click, with the user known, starts recharge because balance
            // and gift each fall short of the price.
            homeActivity.findViewById(R.id.bt_unlock).performClick();
            waitUntil(() -> UserPrefs.getUser() != null);
            homeActivity.findViewById(R.id.bt_unlock).performClick();
            assertNotNull(started(RechargeActivity.class));
        } finally {
            // Resets the gift so the shared user is back to its starting state for other tests.
            server.store().user("13800000003").gift = 0;
        }
    }

    @Test
    public void recordsShowEmptyViewThenPageThroughFinishedOrders() throws Exception {
        logIn("13955500005");
        final CarWashRecordActivity empty = open(CarWashRecordActivity.class, null);
        // The empty view is a ViewStub; once inflated it leaves the hierarchy and its id no longer
        // resolves, which shows the empty state was displayed.
        waitUntil(() -> empty.findViewById(R.id.viewStub) == null);

        Store.User user = server.store().user("13955500005");
        // Eleven free washes allow eleven orders, each started and finished at once on device
        // 20170005.
        user.free_times = 11;
        for (int i = 0; i < 11; i++) {
            server.store().finishWash(server.store().startWash(user.uin, "20170005").order.order_id);
        }
        final RecyclerView list = (RecyclerView) open(CarWashRecordActivity.class, null).findViewById(R.id.recy_route);
        // ten orders and the footer, then the last order after scrolling to the end
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 11);
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After scrolling far past the end and two seconds of looper time, the second page adds
        // the eleventh order.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
    }
}

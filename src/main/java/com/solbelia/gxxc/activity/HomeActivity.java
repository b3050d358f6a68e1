/*
 * Runs the main map screen. It shows the user's position and nearby devices on an AMap map, plans
 * a walking route to a tapped device marker, and switches a wash panel among the three homeState
 * values. The unlock path starts at the unlock button, which leads to CaptureActivity. A
 * DeviceInfoHolder event then supplies the lock MAC, a BLE scan finds the lock, the bound
 * LockService connects to it, and the status and record callbacks open the lock and report events
 * through ProtocolClient. DeviceLockStatusHolder replies then move homeState. Work is coordinated
 * through the shared fields homeState, lockMac and unlockAction and through UserPrefs, and timer
 * threads reach the UI only through the main-thread handler.
 */
package com.solbelia.gxxc.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.solbelia.gxxc.AppConfig;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.holder.DeviceInfoHolder;
import com.solbelia.gxxc.holder.DeviceLockStatusHolder;
import com.solbelia.gxxc.holder.IntHolder;
import com.solbelia.gxxc.activity.account.PayDepositActivity;
import com.solbelia.gxxc.activity.profile.ActivityCenterActivity;
import com.solbelia.gxxc.activity.profile.RideResultActivity;
import com.solbelia.gxxc.activity.profile.UserCenterActivity;
import com.solbelia.gxxc.activity.unlock.CaptureActivity;
import com.solbelia.gxxc.activity.wallet.RechargeActivity;
import com.solbelia.gxxc.adapter.WashingCarAdapter;
import com.solbelia.gxxc.map.WalkRouteOverlay;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.image.RoundImageView;
import com.solbelia.gxxc.http.advert.AdvertCallback;
import com.solbelia.gxxc.http.advert.AdvertService;
import com.solbelia.gxxc.http.appupdate.AppUpdateCallback;
import com.solbelia.gxxc.http.appupdate.AppUpdateService;
import com.solbelia.gxxc.http.bean.AdActivity;
import com.solbelia.gxxc.http.bean.Bill;
import com.solbelia.gxxc.http.bean.Device;
import com.solbelia.gxxc.http.bean.Order;
import com.solbelia.gxxc.http.bean.ServerResp;
import com.solbelia.gxxc.http.bean.User;
import com.solbelia.gxxc.http.device.DeviceCallback;
import com.solbelia.gxxc.http.device.DeviceService;
import com.solbelia.gxxc.http.orders.OrderApi;
import com.solbelia.gxxc.http.orders.OrderCallback;
import com.solbelia.gxxc.http.user.BillCallback;
import com.solbelia.gxxc.http.user.UserCallback;
import com.solbelia.gxxc.http.user.UserService;
import com.solbelia.gxxc.protobuf.xcd;
import com.solbelia.gxxc.service.DownloadService;
import com.solbelia.gxxc.service.LockService;
import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.util.FileUtils;
import com.solbelia.gxxc.util.FormatUtils;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.util.MapOverlayManager;
import com.solbelia.gxxc.util.MarketUtils;
import com.solbelia.gxxc.util.NetworkUtils;
import com.solbelia.gxxc.util.SystemUtils;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UnlockStateManager;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.widget.ChooseDialog;
import com.solbelia.gxxc.widget.ChoosePopup;
import com.solbelia.gxxc.widget.CustomServicePopup;
import com.solbelia.netty.NettyClient;
import com.solbelia.netty.ServerConnectTask;
import com.solbelia.netty.protocol.ProtocolClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The permissions library processes this annotation together with the CAMERA-annotated methods
 * below (openCamera, rationale, denied, never-ask-again).
 */
@RuntimePermissions
public class HomeActivity extends BaseActivity

        implements Handler.Callback, AMapLocationListener, AMap.CancelableCallback,
        AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
        LocationSource, RouteSearch.OnRouteSearchListener, ChooseDialog.ChooseListener, ChoosePopup.ChoosePopupListener,
        UserCallback, BillCallback, AdvertCallback, AppUpdateCallback, DeviceCallback, OrderCallback {
    /**
     * Distance in meters, as returned by AMapUtils.calculateLineDistance, that the camera must
     * move in total while homeState is 0 before nearby devices are reloaded at the new map center.
     */
    public static final int MOVE_REFRESH_DISTANCE = 500;

    private static final String TAG = "HomeActivity";
    public static final String MY_LOCATION_TITLE = "mylocation";
    /**
     * The accuracy circle uses a nearly transparent fill (alpha 10 of 255) and a mostly opaque
     * stroke (alpha 180).
     */
    private static final int FILL_COLOR = Color.argb(10, 220, 243, 169);
    private static final int STROKE_COLOR = Color.argb(180, 144, 195, 30);

    /**
     * Created in onCreate on the main thread, so messages sent from Timer threads, such as fee
     * updates, are handled on the UI thread; it also carries the scan timeout and the exit-reset
     * runnables.
     */
    private Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    private DeviceService deviceService;
    private AdvertService advertService;
    private OrderApi orderApi;
    private UserService userService;
    private AppUpdateService appUpdateService;
    private Timer feeTimer;
    private TimerTask feeTask;
    private String updateUrl;
    private LatLng lastCameraTarget;
    private Timer reportTimer;
    /**
     * Battery percentage from the latest lock status; reportLockEvent sends it with each lock
     * report.
     */
    private int batteryLevel;
    private TimerTask reportTask;
    /**
     * Chooses what onStatusReceived does with the next lock status. It is 1 or 2 when set from
     * DeviceInfoHolder or IntHolder, and it is reset to 0 after every status.
     */
    private int unlockAction;
    /**
     * True for 3000 ms after the first back press; a second back press in that window finishes the
     * activity.
     */
    private boolean exitPending;
    private WashingCarAdapter washingAdapter;
    /**
     * Price in yuan, used for two things: as the per-period fee in handleMessage, and as the
     * minimum balance or gift (stored in cents) needed before unlocking.
     */
    public static final float BASE_PRICE = 8.0f;
    /**
     * Length of one charge period in minutes; any part of a period is charged as a whole one.
     */
    public static final int MINUTES_PER_CHARGE = 20;
    public static final int MSG_UPDATE_FEE = 1;

    // 0：普通地图，1：洗车中，2：洗车结束
    private int homeState;
    long[] timeStamps = new long[2];

    /**
     * =================================================================================
     * 绑定控件、点按响应
     * =================================================================================
     */
    private MapView mapView;
    @BindView(R.id.img_center_map)
    ImageView img_center_map;
    @BindView(R.id.img_account)
    ImageView img_account;
    @BindView(R.id.bt_unlock)
    TextView bt_unlock;
    @BindView(R.id.bt_position)
    ImageView bt_position;
    @BindView(R.id.bt_customer)
    ImageView bt_customer;
    @BindView(R.id.bt_gift)
    ImageView bt_gift;
    @BindView(R.id.img_search)
    ImageView img_search;

    /**
     * Handles every bound button through the annotation's id list and dispatches on the view id.
     */
    @OnClick({R.id.bt_unlock, R.id.bt_position, R.id.img_account, R.id.img_search, R.id.bt_customer, R.id.bt_gift})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_unlock:
                // With no cached user, this tap only reloads user info and goes no further.
                // Otherwise unlocking needs balance or gift of at least 800 cents, or one free
                // ride. For example, balance 750 with gift 100 and free_times 0 opens
                // RechargeActivity.
                if (UserPrefs.getUser() == null) {
                    userService.loadUserInfo(this);
                } else if (UserPrefs.getUser().getBalance() / 100.0 >= BASE_PRICE || UserPrefs.getUser().getGift() / 100.0 >= BASE_PRICE || UserPrefs.getUser().getFree_times() >= 1) {
                    CameraPermissionHelper.startWithCameraPermission(this, null);
                } else{
                    startActivity(new Intent(this,RechargeActivity.class));
                }
                break;
            case R.id.bt_position:
                // Drops any walk route first, so setCenterMapVisible can show the center marker in
                // state 0.
                clearWalkRoute();
                setCenterMapVisible(true);
                // currentLatLng stays null until the first successful location fix, and in that
                // case the camera does not move.
                if (currentLatLng != null) {
                    CameraPosition cameraPosition = new CameraPosition(currentLatLng, mapZoom, 0, 0);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    animateCameraTo(update, null);
                }
                break;
            case R.id.bt_customer:
                serviceDialog.show();
                break;
            case R.id.bt_gift:
                startActivity(new Intent(this, ActivityCenterActivity.class));
                break;
            case R.id.img_account:
                startActivity(new Intent(this, UserCenterActivity.class));
                break;
            case R.id.img_search:
                // Request code 1005 is read back in onActivityResult, which moves the camera to
                // the returned "latlng".
                startActivityForResult(new Intent(this, SearchPositionActivity.class), 1005);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_home;
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        // MapView.onCreate must run before initViews, because initViews calls getMap and builds
        // the map setup.
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(state);
        initViews();
        UserPrefs.setHomeActive(true);

        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();

        // The handler and the EventBus registration both exist before any lock, scan or fee code
        // can post to them.
        handler = new Handler(this);
        EventBus.getDefault().register(this);

        // The server connection is opened on its own thread so that onCreate does not block;
        // onNewIntent starts another one only when NettyClient reports that it is disconnected.
        Thread serverConnectThread = new Thread(new ServerConnectTask());
        serverConnectThread.start();

        acquireWakeLock();

        advertService = new AdvertService();
        advertService.loadAdvert(this);

        // orderApi must exist before handleIntent, because updateHomeState in state 1 calls
        // orderApi.loadOrders.
        orderApi = new OrderApi();
        deviceService = new DeviceService();
        appUpdateService = new AppUpdateService();
        // Applies the "unLock" extra of the launching intent, which is 0 when the extra is absent.
        handleIntent(getIntent());

        userService = new UserService();
        // The bill rule reply (onBillRule) triggers the first order load, which sets homeState
        // from the open orders.
        userService.loadBillRule(this);
        // The dialog is built before checkAppUpdate so that onUpdateAvailable can show it.
        initUpdateDialog();
        appUpdateService.checkAppUpdate(this);
        // Ensures the cache directory exists for later file use.
        File externalFileDir = new File(AppConfig.cachePath);
        FileUtils.ensureDirectory(externalFileDir);
    }

    private void initUpdateDialog() {
        // Pressing sure calls onDialogSure, which opens a market page or downloads from updateUrl.
        updateDialog = new ChooseDialog(this);
        updateDialog.setContent(app_update);
        updateDialog.setSureText("去更新");
        updateDialog.setCancelText("取消");
        updateDialog.setContentGravity(Gravity.CENTER);
        updateDialog.setListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching this running activity also restores the server connection if it
        // has dropped.
        if (!NettyClient.getInstance().isConnected()) {
            Thread serverConnectThread = new Thread(new ServerConnectTask());
            serverConnectThread.start();
        }
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // homeState is written here and again inside updateHomeState. State 1 reloads orders, and
        // state 2 with a null response only switches the panels.
        homeState = intent.getIntExtra("unLock", 0);
        updateHomeState(homeState, null, false);
    }

    private void initViews() {
        // The map is fetched and configured only once, and later calls reuse the existing aMap.
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
        // Walk route results arrive asynchronously in onWalkRouteSearched through this listener.
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        // The location overlay is attached here and reattached in onResume, after onPause has
        // dropped it.
        locationOverlay = new MapOverlayManager(this);
        if (null != locationOverlay) {
            locationOverlay.attach();
        }

        // The popup shows only its sure button, and pressing it calls onPopupSure, which opens
        // PayDepositActivity.
        authDialog = new ChoosePopup(this);
        authDialog.setListener(this);
        authDialog.setSureText(getResources().getString(R.string.gotoVerify));
        authDialog.hideButton(ChoosePopup.TYPE_CANCEL);
        authDialog.setContent(getResources().getString(R.string.auth_title));

        serviceDialog = new CustomServicePopup(this);

        // The adapter is set later by refreshWashList, once orders have arrived.
        recy_washing.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 洗车
     */


    private void refreshWashState() {
        // Only the finished state (2) is left here. Any listed order returns the screen to state
        // 1, and none returns it to 0.
        if (homeState == 2) {
            homeState = orderApi.orders.size() > 0 ? 1 : 0;
            updateHomeState(homeState, null, false);
        }
    }

    /**
     * 解锁
     */

    private static final long SCAN_PERIOD_MS = 20000;

    /**
     * A missing adapter shows a toast. A disabled adapter asks the user to enable Bluetooth under
     * request code 1006, whose OK result resumes the scan in onActivityResult. Otherwise the scan
     * starts at once.
     */
    private void checkBluetoothAndScan(String mac) {
        if (bluetoothAdapter == null) {
            ToastUtils.show(R.string.not_support_ble);
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, 1006);
        } else {
            startUnlockScan(mac);
        }
    }

    /**
     * An empty MAC is ignored. A running scan is stopped first, so the new scan gets a fresh
     * timeout and a cleared device list.
     */
    private void startUnlockScan(String mac) {
        if (!TextUtils.isEmpty(mac)) {
            lockMac = mac;
            if (scanning) {
                setScanning(false);
            }
            setScanning(true);
        }
    }

    private boolean scanning = false;

    /**
     * Starts or stops the BLE scan for lockMac, and the scanning flag mirrors its state.
     */
    private void setScanning(boolean enable) {
        // A scan's timeout goes with it, so an earlier scan's timeout cannot end a later scan.
        handler.removeCallbacksAndMessages(leScanCallback);
        if (enable) {
            // 超时后停止扫描，未找到设备时发出通知
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    scanning = false;
                    bluetoothAdapter.stopLeScan(leScanCallback);
                    if (!scannedDevices.contains(lockDevice)) {
                        if (bluetoothAdapter.isEnabled()) {
                            EventBus.getDefault().post(new CommandEvent(6));
                        }
                    }
                }
            }, leScanCallback, SystemClock.uptimeMillis() + SCAN_PERIOD_MS);
            scanning = true;
            bluetoothAdapter.startLeScan(leScanCallback);
            // The seen list is emptied for every new scan, so contains checks in onLeScan and in
            // the timeout only cover this scan.
            scannedDevices.clear();
        } else {
            scanning = false;
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Set from DeviceInfoHolder through formatMac, so it is compared with BluetoothDevice
     * addresses in upper-case colon form.
     */
    private String lockMac;
    private BluetoothDevice lockDevice;
    /**
     * Keeps each device once per scan; it is shared by onLeScan and the scan timeout.
     */
    private ArrayList<BluetoothDevice> scannedDevices = new ArrayList<>();
    /**
     * Receives the lock's connection events from LockService after onServiceConnected registers
     * it; each callback drives the next step of the unlock or report sequence.
     */
    private LockService.ConnectionListener lockCallback = new LockService.ConnectionListener() {
        @Override
        public void onConnected() {
            Log2.logInfo("LockService", "设备连接成功");
        }

        @Override
        public void onDisconnected() {
            Log2.logInfo("LockService", "onDisconnected: 设备断开连接");
            EventBus.getDefault().post(new CommandEvent(5));
        }

        @Override
        public void onStatusReceived(LockService.LockStatus status) {
            // When doorState is 1, a status whose period differs from the stored uin causes a
            // disconnect. A matching status opens the lock only when unlockAction is 1.
            if (status.doorState == 1) {
                if (status.period != UserPrefs.getUin()) {
                    lockService.disconnect();
                } else {
                    if (unlockAction == 1) {
                        lockService.openLock(UserPrefs.getDeviceId(), UserPrefs.getPlatformId());
                    }
                }
            } else {
                // For other door states, action 2 sends an ongoing report stamped with the current
                // time in seconds and then disconnects. Action 0 opens the lock.
                if (unlockAction == 2) {
                    showLoading(getResources().getString(R.string.loading));
                    reportLockEvent(System.currentTimeMillis() / 1000, true);
                    lockService.disconnect();
                }
                if (unlockAction == 0) {
                    lockService.openLock(UserPrefs.getDeviceId(), UserPrefs.getPlatformId());
                }
            }
            // Resetting to 0 means an action applies to one status only; a later status with no
            // new action takes the action-0 branch.
            unlockAction = 0;
            StringBuilder sb = new StringBuilder();
            sb.append("userid：").append(status.period).append('\t');
            sb.append("MAC:").append(UserPrefs.getDeviceId()).append("\n");
            sb.append("电量:").append(status.batteryLevel).append("%\n");
            Log2.logInfo("LockService", "onDeviceReady: " + sb.toString());
            // The level is stored after the branches, so a report sent above carries the level
            // from the previous status.
            batteryLevel = status.batteryLevel;
        }

        @Override
        public void onRecordReceived(int recordCount, long timestamp) {
            Log2.logInfo("OpenResultActivity", "onOpenLock result is" + recordCount);
            // The scanned MAC is saved as the device MAC whatever the result, and IntHolder 12
            // reads it later to rescan.
            UserPrefs.setDevMac(lockMac);
            // A record count of 0 starts the ride. It stores the unlock time read by the fee
            // timer, sends a start report with the lock's timestamp, and posts CommandEvent 2; any
            // other count posts CommandEvent 3.
            if (recordCount == 0) {
                UserPrefs.setUnlockTime(timestamp);
                UnlockStateManager.getInstance().reset();
                reportLockEvent(timestamp, false);
                EventBus.getDefault().post(new CommandEvent(2));
            } else {
                EventBus.getDefault().post(new CommandEvent(3));
                Log2.logDebug("LockService", "onOpenLock result is" + recordCount);
            }
        }

        @Override
        public void onSyncReceived(int result, long timestamp) {
            // Starts the repeating ongoing report with the lock's timestamp, then disconnects;
            // startReportTimer ignores the call while a report timer already runs.
            startReportTimer(timestamp);
            lockService.disconnect();
        }

    };
    /**
     * Runs for every advertisement, so a device is logged and checked only on its first sighting
     * in a scan.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

            // Only the first sighting of a device is handled, and the scan stops as soon as the
            // address equals lockMac before connecting.
            if (!scannedDevices.contains(device)) {
                scannedDevices.add(device);
                Log2.logInfo("LockService", device.getName() + "\t" + device.getAddress());
                if (device.getAddress().equals(lockMac)) {
                    lockDevice = device;
                    setScanning(false);
                    connectLock(lockMac);
                }
            }
        }

    };

    /**
     * Runs only once the camera permission is granted; the Intent argument is not used.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void openCamera(Intent intent) {
        startActivity(new Intent(this, CaptureActivity.class));
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(final PermissionRequest request) {
        showPermissionRationale(R.string.permission_camera_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraDenied() {
        ToastUtils.show(R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraNeverAskAgain() {
        ToastUtils.show(R.string.permission_camera_never_askagain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to CameraPermissionHelper, so a grant can go on to the camera flow.
        CameraPermissionHelper.onCameraPermissionResult(this, requestCode, grantResults);
    }

    /**
     * If the service is not yet bound, this call only binds it; when it is bound, it sends a login
     * request through ProtocolClient instead.
     */
    private void connectLockService() {
        if (lockService == null) {
            lockServiceIntent = new Intent(this, LockService.class);
            getApplicationContext().bindService(lockServiceIntent, lockConnection, BIND_AUTO_CREATE);
        } else {
            ProtocolClient.getInstance().sendLoginRequest();
        }
    }

    /**
     * If the service is not yet bound, this call only binds it, because onServiceConnected just
     * registers the listener and does not connect to the MAC; once bound, it connects directly.
     */
    private void connectLock(String mac) {
        if (lockService == null) {
            lockServiceIntent = new Intent(this, LockService.class);
            getApplicationContext().bindService(lockServiceIntent, lockConnection, BIND_AUTO_CREATE);
        } else {
            lockService.connect(mac);
        }
    }

    private LockService lockService = null;
    private ServiceConnection lockConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is a local one, so the service instance is used directly.
            lockService = ((LockService.LocalBinder) service).getService();
            Log2.logInfo("LockService", "onServiceConnected mService= " + lockService);
            // If the listener cannot be set, the activity is closed, since no lock step could run.
            if (!lockService.setConnectionListener(lockCallback)) {
                Log2.logInfo("LockService", "Unable to initialize Bluetooth");
                finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            lockService = null;
            Log2.logInfo("LockService", "onServiceDisconnected: ");
        }
    };

    /**
     * 关锁时间上报
     */
    private void startReportTimer(final long timeStamp) {
        // Allows only one report timer; a second call keeps the first timestamp until
        // stopReportTimer clears both fields.
        if (reportTimer == null && reportTask == null) {
            reportTimer = new Timer();
            reportTask = new TimerTask() {
                @Override
                public void run() {
                    reportLockEvent(timeStamp, true);
                    Log2.logInfo(TAG, "关锁上报：" + DateUtils.formatDateTimeSeconds(timeStamp));
                }
            };
            // The first report goes out at once, then one every 60000 ms on the Timer thread until
            // it is stopped, for example by DeviceLockStatusHolder action 1 or 3, or by onDestroy.
            reportTimer.schedule(reportTask, 0, 60000);
        }
    }

    private void stopReportTimer() {
        if (reportTimer != null) {
            reportTimer.cancel();
            reportTimer = null;
            Log2.logInfo(TAG, "关闭关锁上报Timer");
        }
        if (reportTask != null) {
            reportTask.cancel();
            reportTask = null;
        }
    }

    /**
     * Sends the lock status with the last known location.
     */
    private void reportLockEvent(long timeStamp, boolean isOngoing) {
        double lng = locationClient.getLastKnownLocation().getLongitude();
        double lat = locationClient.getLastKnownLocation().getLatitude();
        // isOngoing picks the slots. For true, it sends status 1, the timestamp (in seconds, cast
        // to int) in the second time slot, and coordinates in the second pair, with zeros
        // elsewhere. For false, it sends status 2, and the timestamp and coordinates go in the
        // first slots.
        ProtocolClient.getInstance().sendDeviceLockStatus(UserPrefs.getDeviceId(),
                isOngoing ? 1 : 2,
                batteryLevel,
                (int) (isOngoing ? 0 : timeStamp),
                (int) (isOngoing ? timeStamp : 0),
                UserPrefs.getOrderFee(),
                isOngoing ? 0 : lng,
                isOngoing ? 0 : lat,
                !isOngoing ? 0 : lng,
                !isOngoing ? 0 : lat);
    }


    /**
     * 跳转到骑行结束界面
     */
    private void openRideResult() {
        // The fee stops counting before the result screen opens for the stored order id.
        stopFeeTimer();
        Intent intent = new Intent(HomeActivity.this, RideResultActivity.class);
        intent.putExtra("orderId", UserPrefs.getOrderId());
        startActivity(intent);
    }

    /**
     * 计费
     */


    public void startFeeTimer() {
        // Only one fee timer runs. The first tick is immediate, then one follows every minute off
        // the main thread.
        if (feeTimer == null && feeTask == null) {
            feeTimer = new Timer();
            feeTask = new TimerTask() {
                @Override
                public void run() {
                    // Whole minutes since the unlock time, which UserPrefs stores in seconds. For
                    // example, 2700 s elapsed gives 45.
                    int time = (int) ((System.currentTimeMillis() / 1000 - UserPrefs.getUnlockTime()) / 60);
                    Message message = new Message();
                    message.what = MSG_UPDATE_FEE;
                    message.obj = time;
                    handler.sendMessage(message);
                }
            };
            // Ticks are sent to the handler, so the fee is computed on the main thread in
            // handleMessage.
            feeTimer.schedule(feeTask, 0, 60000);
        }
    }

    public void stopFeeTimer() {
        if (feeTimer != null) {
            feeTimer.cancel();
            feeTimer = null;
        }
        if (feeTask != null) {
            feeTask.cancel();
            feeTask = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case MSG_UPDATE_FEE:
                int time = (int) message.obj;
                // Rounds up to whole periods, then charges BASE_PRICE for each. For example, 45
                // minutes gives 45/20=2 plus 1 for the 5-minute remainder, so 3 periods, 24.0
                // yuan, and an order fee of 2400 cents.
                int count = time / MINUTES_PER_CHARGE + ((time % MINUTES_PER_CHARGE > 0) ? 1 : 0);
                float money = BASE_PRICE * count;
                Log2.logInfo(TAG, "计费开始：" + "time：" + time + " money：" + money);
                // Stored in cents, and reportLockEvent sends this value with each report.
                UserPrefs.setOrderFee((int) (money * 100));
                break;
            default:
                break;
        }
        // Returning false marks the message as not fully handled by this callback.
        return false;
    }

    /**
     * =================================================================================
     * 地图、定位
     * =================================================================================
     */

    // 定位相关
    private AMap aMap;
    private LocationSource.OnLocationChangedListener locationListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;

    // 线路规划相关
    private RouteSearch routeSearch;
    private WalkRouteResult walkRouteResult;
    private WalkRouteOverlay walkOverlay;

    /**
     * Both route ends are replaced from the camera target and the tapped marker in onMarkerClick
     * before it calls searchWalkRoute.
     */
    private LatLonPoint startPoint = new LatLonPoint(39.942295, 116.335891);
    private LatLonPoint endPoint = new LatLonPoint(39.995576, 116.481288);

    private final int maxRetries = 3;

    // 定位标记
    private Marker locationMarker;

    // 地图移动累计距离，达到阈值后刷新附近设备
    private int movedDistance;


    // 定位圆圈
    private Circle accuracyCircle;

    private float locationAccuracy;

    /**
     * False means the location marker must be re-added on the next fix; clearMap and onPause reset
     * it.
     */
    private boolean locationMarkerAdded = false;
    private MapOverlayManager locationOverlay;

    // 首次定位标记
    private boolean firstLocationFix = true;
    /**
     * The zoom level is used for every camera move and follows the user's zoom after each camera
     * change.
     */
    private float mapZoom = 18f;


    private void initMap() {
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setScaleControlsEnabled(false);       // 比例尺
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
        aMap.getUiSettings().setLogoPosition(2);
        aMap.setMyLocationEnabled(true);                // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Shows the location layer and wires click, marker and info-window callbacks to this
        // activity.
        aMap.moveCamera(CameraUpdateFactory.zoomBy(mapZoom));
        setMapListeners();


        // 地图移动结束后累计移动距离，超过阈值时刷新附近设备
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Saves the user's zoom so that later camera moves keep it.
                LatLng mapTarget = cameraPosition.target;
                mapZoom = cameraPosition.zoom;
                // Distance builds up only in state 0 with a previous target; any other state
                // resets it. For example, moves of 200, 200 and 150 m reach 550 and trigger a
                // reload on the third.
                if (homeState == 0 && lastCameraTarget != null) {
                    movedDistance += AMapUtils.calculateLineDistance(lastCameraTarget, mapTarget);
                } else {
                    movedDistance = 0;
                }
                if (movedDistance >= MOVE_REFRESH_DISTANCE) {
                    // While a walk route is shown, the total is kept rather than cleared, so the
                    // first camera move after the route is cleared reloads devices.
                    if (homeState == 0 && walkOverlay == null) {
                        movedDistance = 0;
                        deviceService.loadNearbyDevices(HomeActivity.this, true, mapTarget);
                    }
                }
                lastCameraTarget = mapTarget;
            }
        });
    }

    private void setMapListeners() {
        aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
        aMap.setOnMarkerClickListener(this);// 对amap添加Marker事件监听器
        aMap.setOnInfoWindowClickListener(this); // 对amap添加信息窗口点击事件
        aMap.setInfoWindowAdapter(this); // 自定义信息窗口
    }

    private void animateMarker(Marker marker) {
        if (marker != null) {
            Animation markerAnimation = new ScaleAnimation(0, 1, 0, 1);
            markerAnimation.setInterpolator(new LinearInterpolator());
            markerAnimation.setDuration(500);
            marker.setAnimation(markerAnimation);
            marker.startAnimation();
        }
    }

    /**
     * The marker is created only once, and its title marks it so that onMarkerClick ignores it.
     */
    private void addLocationMarker(LatLng latLng) {
        if (locationMarker == null) {
            BitmapDescriptor des = BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                    this.getResources(), R.mipmap.navi_map_gps_locked));
            MarkerOptions locationMarkerOptions = new MarkerOptions().icon(des).anchor(0.5f, 0.5f).position(latLng).
                    setFlat(true);
            locationMarker = aMap.addMarker(locationMarkerOptions);
            locationMarker.setFlat(true);
            locationMarker.setTitle(MY_LOCATION_TITLE);
        }
    }

    /**
     * 清空地图覆盖物
     */
    private void clearMap() {
        // aMap.clear removes every overlay, including the location marker and circle, so their
        // references are dropped and the flag is reset; the next updateLocationMarker then draws a
        // fresh marker.
        if (aMap != null) {
            aMap.clear();
        }
        if (accuracyCircle != null) {
            accuracyCircle = null;
        }
        if (locationMarker != null) {
            locationMarker = null;
        }
        locationMarkerAdded = false;
    }

    /**
     * Moves the existing marker, or the first time adds it and binds it to the overlay manager.
     */
    private void updateLocationMarker(LatLng position) {
        if (locationMarkerAdded || accuracyCircle != null) {
            locationMarker.setPosition(position);
        } else {
            locationMarkerAdded = true;
            addLocationMarker(position);

            refreshLocationOverlay();
        }
    }

    /**
     * Builds an overlay manager if onPause dropped it, then hands it the location marker once both
     * exist.
     */
    private void refreshLocationOverlay() {
        if (null != locationOverlay) {
            locationOverlay.attach();
        } else {
            locationOverlay = new MapOverlayManager(this);
            if (null != locationOverlay) {
                locationOverlay.attach();
            }
        }
        if (null == locationOverlay.getMarker() && null != locationMarker) {
            locationOverlay.setMarker(locationMarker);
        }
    }

    /**
     * Draws a circle of the given radius in meters around the position, using the colors above.
     */
    private void drawAccuracyCircle(LatLng latLng, double accuracy) {
        CircleOptions circleOption = new CircleOptions();
        circleOption.strokeWidth(1.5f);
        circleOption.fillColor(FILL_COLOR);
        circleOption.strokeColor(STROKE_COLOR);
        circleOption.center(latLng);
        circleOption.radius(accuracy);
        accuracyCircle = aMap.addCircle(circleOption);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the map and restores the overlay manager that onPause released.
        mapView.onResume();
        refreshLocationOverlay();
        // A failed fix in onLocationChanged sets this flag, so coming back to the screen retries
        // locating.
        if (locationRetryNeeded) {
            startLocationClient();
        }
        setCenterMapVisible(true);
        // After the first fix, returning to the plain map in state 0 with no route reloads devices
        // at the last camera target.
        if (!firstLocationFix && homeState == 0 &&
                lastCameraTarget != null && walkOverlay == null) {
            deviceService.loadNearbyDevices(this, true, lastCameraTarget);
        }
        if (UserPrefs.isLoggedIn()) {
            userService.loadUserInfo(this);

            long loginTime = UserPrefs.getLoginTime();
            // The token is refreshed once more than 6 days (518400 s) have passed since login.
            boolean needUpdateToken = (System.currentTimeMillis() - loginTime) / 1000 > 86400 * 6;
            if (needUpdateToken) {
                userService.refreshToken(this);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // The marker must be re-added after resume, and the overlay manager is detached and
        // discarded until refreshLocationOverlay rebuilds it.
        locationMarkerAdded = false;
        if (locationOverlay != null) {
            locationOverlay.detach();
            locationOverlay.setMarker(null);
            locationOverlay = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The MapView needs the saved state passed to it as part of its lifecycle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The report timer reads locationClient, so it stops before deactivate clears it.
        stopReportTimer();
        // deactivate below also stops and nulls the client, so this direct call is followed by
        // that cleanup.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        deactivate();

        // The lock service is unbound from the application context it was bound with, and is then
        // stopped.
        if (lockConnection != null && lockService != null) {
            getApplicationContext().unbindService(lockConnection);
            lockService.stopSelf();
            lockService = null;
        }

        // Unregistering stops later bus events from reaching this destroyed activity.
        EventBus.getDefault().unregister(this);
        releaseWakeLock();
        UnlockStateManager.getInstance().clear();
        if (authDialog != null) {
            authDialog.dismiss();
            authDialog = null;
        }
        if (serviceDialog != null) {
            serviceDialog.dismiss();
            serviceDialog = null;
        }
        stopFeeTimer();
        UserPrefs.setHomeActive(false);
        NettyClient.getInstance().disconnect();
        DownloadService.cancelDownload();
    }

    // 地图中央按钮可见性设置
    private void setCenterMapVisible(boolean visible) {
        // The center marker shows only on the plain map with no walk route; otherwise it is always
        // hidden, whatever visible says.
        if (homeState == 0 && walkOverlay == null) {
            img_center_map.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else {
            img_center_map.setVisibility(View.GONE);
        }
    }

    // 地图镜头动画
    private void animateCameraTo(CameraUpdate update, AMap.CancelableCallback callback) {
        // Every camera animation here lasts 500 ms.
        aMap.animateCamera(update, 500, callback);
    }

    /*
     * 定位监听
       */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are used only while the map has activated this source, and only when the error
        // code is 0.
        if (locationListener != null && aMapLocation != null) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                locationAccuracy = aMapLocation.getAccuracy();
                updateLocationMarker(latLng);
                // The first good fix centers the camera, saves the city, and in state 0 loads
                // nearby devices; later fixes only move the marker.
                if (firstLocationFix) {
                    firstLocationFix = false;
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    CameraPosition cameraPosition = new CameraPosition(latLng, mapZoom, 0, 0);
                    CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    animateCameraTo(update, null);
                    UserPrefs.setCity(aMapLocation.getCity());
                    Log2.logInfo("loaction", "isLocation: " + firstLocationFix);
                    if (homeState == 0) {
                        deviceService.loadNearbyDevices(this, true, latLng);
                    }
                }
                // A good fix clears the retry flag and sets currentLatLng, which the position
                // button and marker redraws use.
                locationRetryNeeded = false;
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                Log2.logInfo("loaction", "onLocationChanged: " + aMapLocation.getProvince() + aMapLocation.getCity() + aMapLocation.getDistrict() + aMapLocation.getLocationDetail()
                        + aMapLocation.getLatitude() + aMapLocation.getAdCode() + aMapLocation.getPoiName());
            } else {
                Log2.logError("loaction", "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo());
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.show(R.string.network_state_no);
                }
                // onResume reads this flag to restart location.
                locationRetryNeeded = true;
            }
        }
    }

    /**
     * The client is created lazily with high-accuracy mode and sensors on; startLocation runs on
     * every call, including retries from onResume.
     */
    public void startLocationClient() {
        if (null == locationClient) {
            locationClient = new AMapLocationClient(this);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setSensorEnable(true);
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    /**
     * Called by the map once setMyLocationEnabled(true) takes effect; it keeps the listener and
     * starts locating.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        startLocationClient();
    }

    /**
     * Stops and destroys the client and nulls it, so a later activate builds a new one.
     */
    @Override
    public void deactivate() {
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    /**
     * 地图点击事件
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // With a route shown, the camera returns to the route's start before the route is cleared.
        if (walkOverlay != null) {
            CameraPosition cameraPosition = new CameraPosition(new LatLng(startPoint.getLatitude(), startPoint.getLongitude()), mapZoom, 0, 0);
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);
            animateCameraTo(update, null);
        }
        clearWalkRoute();
        setCenterMapVisible(true);
        // A map tap also leaves the finished-wash state, as refreshWashState does.
        refreshWashState();
    }

    /**
     * 点击设备标记开始规划线路
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only device markers have an empty title, so taps on the titled location marker never
        // plan a route.
        if (TextUtils.isEmpty(marker.getTitle())) {
            LatLng latlng = marker.getPosition();
            endPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
            if (walkOverlay == null) {
                // The start is taken from the camera target only when no route is shown; with a
                // route shown, the previous start is kept.
                startPoint.setLatitude(lastCameraTarget.latitude);
                startPoint.setLongitude(lastCameraTarget.longitude);
            }
            setCenterMapVisible(false);
            searchWalkRoute();
        }
        // Returning false leaves the marker click to the map's default handling as well.
        return false;
    }

    /**
     * 规划起点到终点的步行路线
     */
    public void searchWalkRoute() {
        if (startPoint == null) {
            ToastUtils.show("定位中，稍后再试...");
            return;
        }
        if (endPoint == null) {
            ToastUtils.show("终点未设置");
        }
        // The result arrives asynchronously in onWalkRouteSearched, which hides this progress
        // dialog.
        showSearchProgress();
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                startPoint, endPoint);
        Log2.logInfo(TAG, "mStartPoint：lat：" + startPoint.getLatitude() + "\tlon：" + startPoint.getLongitude());
        Log2.logInfo(TAG, "mEndPoint：lat：" + endPoint.getLatitude() + "\tlon：" + endPoint.getLongitude());
        RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, RouteSearch.WalkDefault);
        routeSearch.calculateWalkRouteAsyn(query);
    }

    private ProgressDialog progDialog = null;// 搜索时进度条

    /**
     * The dialog is reused across searches and can be dismissed by the user.
     */
    private void showSearchProgress() {
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在搜索");
        progDialog.show();
    }

    /**
     * 隐藏进度框
     */
    private void hideSearchProgress() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        hideSearchProgress();
        // Only code 1000 is taken as success here.
        if (errorCode == 1000) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() > 0) {
                    // A new route replaces any old overlay before the first path is drawn and the
                    // camera is zoomed to fit it.
                    clearWalkRoute();
                    walkRouteResult = result;
                    WalkPath walkPath = walkRouteResult.getPaths().get(0);
                    walkOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkRouteResult.getStartPos(), walkRouteResult.getTargetPos());
                    walkOverlay.addToMap();
                    walkOverlay.zoomToFit();
                    int dis = (int) walkPath.getDistance();
                    int dur = (int) walkPath.getDuration();
                    String des = FormatUtils.formatDuration(dur) + "(" + FormatUtils.formatDistance(dis) + ")";
                    Log2.logInfo(TAG, "walkRouteOverlay：" + walkOverlay);
                } else if (result != null && result.getPaths() == null) {
                    ToastUtils.show(R.string.no_result);
                }
            } else {
                ToastUtils.show(R.string.no_result);
            }
        } else {
            // A non-success code is shown with its reason and number.
            ToastUtils.showErrorToast(this, errorCode);
        }
    }

    private void clearWalkRoute() {
        if (walkOverlay != null) {
            walkOverlay.clearOverlay();
            walkOverlay = null;
        }
    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {

    }

    /**
     * 地图镜头动画的回调方法
     */
    @Override
    public void onFinish() {

    }

    @Override
    public void onCancel() {

    }
    /**
     * 连按两次返回键退出程序
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // handled is true when the back press is consumed and false on the second press, after
        // finish.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press shows a toast and opens a 3000 ms window; the posted runnable closes
            // it again.
            if (!exitPending) {
                exitPending = true;
                ToastUtils.show(getBaseContext().getResources().getString(R.string.again_exit));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 3000);
            } else {
                finish();
                handled = false;
            }
        }
        // Other keys, such as volume, are left to the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK ? handled : super.onKeyDown(keyCode, event);
    }


    /**
     * =================================================================================
     * 唤醒锁
     * =================================================================================
     */
    PowerManager.WakeLock wakeLock = null;

    private void acquireWakeLock() {
        // The lock is made only once, is partial with ON_AFTER_RELEASE, and is tagged with this
        // class name; it is held from onCreate until onDestroy releases it.
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName());
            if (wakeLock != null) {
                Log2.logInfo(TAG, "call acquireWakeLock");
                wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // The reference is cleared only after a held lock is released.
        if (wakeLock != null && wakeLock.isHeld()) {
            Log2.logInfo(TAG, "call releaseWakeLock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * =================================================================================
     * 广告
     * =================================================================================
     */

    @Override
    public void onAdvertLoaded(String url) {
        // An empty URL means there is no advert, so no dialog appears.
        if (!TextUtils.isEmpty(url)) {
            showAdDialog(url);
        }
    }

    @Override
    public void onActivitiesLoaded(ArrayList<AdActivity> activities) {

    }

    /**
     * The dialog shows the advert image; tapping it opens ActivityCenterActivity, the close icon
     * or an outside touch dismisses it.
     */
    private void showAdDialog(String imgurl) {
        final Dialog dialog = new Dialog(this, R.style.Transport_Dialog);
        View view = getLayoutInflater().inflate(R.layout.pro_dialog_ad, null);
        RoundImageView img_ad = (RoundImageView) view.findViewById(R.id.img_ad);
        ImageView img_close = (ImageView) view.findViewById(R.id.img_close);

        img_ad.setScaleType(ImageView.ScaleType.FIT_XY);
        img_ad.setImageWithURL(this, imgurl);
        img_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, ActivityCenterActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Rebuilds all markers. It clears the map, re-adds the location marker at currentLatLng, then
     * adds one untitled, animated marker per device in deviceService.devices.
     */
    private void refreshDeviceMarkers() {
        clearMap();
        updateLocationMarker(currentLatLng);
        for (int i = 0; i < deviceService.devices.size(); i++) {
            Device device = deviceService.devices.get(i);
            LatLng latLng = new LatLng(device.getLat(), device.getLng());
            // A state of "IDLE", in any case, gets the valid icon, and every other state gets the
            // invalid one.
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(device.getState().equalsIgnoreCase("IDLE") ? R.mipmap.img_car_marker_valid :
                    R.mipmap.img_car_marker_invalid);
            Marker deviceMarker = aMap.addMarker(new MarkerOptions().icon(bitmapDescriptor).position(latLng));
            animateMarker(deviceMarker);
        }
    }

    /**=================================================================================
     * 附近设备回调
     * =================================================================================
     * */
    @Override
    public void onNearDevices(ArrayList<Device> devices) {
        // Both callbacks redraw from deviceService.devices rather than from the list argument.
        refreshDeviceMarkers();
    }
    @Override
    public void onFarDevices(ArrayList<Device> devices) {
        refreshDeviceMarkers();
    }

    /**=================================================================================
     * 更新
     * =================================================================================
     * */


    @Override
    public void onUpdateAvailable(final String newVersionCode, final String url) {
        Log2.logInfo(TAG, "版本号:"+SystemUtils.getAppVersionCode());
        try {
            // A code that is not a number throws, is caught and printed, and no dialog appears.
            // The dialog shows only for a code above the installed one that also differs from the
            // version name.
            int versionCode = Integer.parseInt(newVersionCode);
            Log2.logInfo(TAG, versionCode+"-"+SystemUtils.getAppVersionName());
        if (versionCode > SystemUtils.getAppVersionCode() && !TextUtils.isEmpty(newVersionCode) && !newVersionCode.equals(SystemUtils.getAppVersionName())) {
                this.updateUrl = url;
                updateDialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDialogSure() {
        // The first installed market opens the app's detail page; without one, the download uses
        // updateUrl, if it was set.
        ArrayList<PackageInfo> availableMarkets = MarketUtils.getInstalledMarkets(this);
        if (availableMarkets != null && availableMarkets.size() > 0) {
            MarketUtils.openMarketDetail("com.solbelia.gxxc", availableMarkets.get(0).packageName, this);
        } else {
            if (!TextUtils.isEmpty(updateUrl)) {
                MarketUtils.startDownload(this, updateUrl,getResources().getString(R.string.app_name));
            }
        }
    }


    /**=================================================================================
     * 押金
     * =================================================================================
     * */
    @Override
    public void onPopupSure() {
        // The extra tells PayDepositActivity this is a deposit-only payment.
        Intent intent = new Intent(this, PayDepositActivity.class);
        intent.putExtra("isAloneDeposit", true);
        startActivity(intent);
    }

    @Override
    public void onPopupCancel() {

    }

    /**=================================================================================
     * 用户
     * =================================================================================
     * */

    @Override
    public void onUserLoaded(User user) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAuthenticated() {

    }

    /**=================================================================================
     * 计费规则
     * =================================================================================
     * */

    @Override
    public void onBillsLoaded(ArrayList<Bill> bills) {

    }

    @Override
    public void onBillRule(int billAmount, int billPeriod) {
        // Orders are loaded after the bill rule arrives, which is the first order load after
        // onCreate.
        orderApi.loadOrders(false, false, this);
    }

    /**=================================================================================
     * 订单
     * =================================================================================
     * */

    @Override
    public void onOrders(boolean isLoadingMore, ArrayList<Order> orders) {
        // The list adapter shows orderApi.orders, so it is refreshed before the state changes.
        refreshWashList();
        // The state comes from this page of orders, but the list shown comes from
        // orderApi.orders.
        homeState = orders.size() > 0 ? 1 : 0;
        // Passing isLoadingMore as true stops updateHomeState from loading orders again, which
        // would call back here in a loop.
        if (!isLoadingMore) {
            updateHomeState(homeState, null, true);
        }
    }


    /**=================================================================================
     * 洗车
     * =================================================================================
     * */

    @BindView(R.id.view_wash)
    View view_wash;
    @BindView(R.id.view_washing)
    View view_washing;
    @BindView(R.id.view_wash_end)
    View view_wash_end;
    @BindView(R.id.recy_washing)
    RecyclerView recy_washing;
    @BindView(R.id.tv_device_id)
    TextView tv_device_id;
    @BindView(R.id.tv_order_id)
    TextView tv_order_id;
    @BindView(R.id.tv_cost)
    TextView tv_cost;
    private ChooseDialog updateDialog;


    /**
     * Sets homeState and the panels, and state 1 redraws the map with only the location marker.
     */
    private void updateHomeState(int state, ServerResp resp, boolean isLoadingMore) {
        this.homeState = state;
        // Both helpers read homeState, which is why it is assigned first.
        setWashPanelVisible(state != 0);
        setCenterMapVisible(state == 0);
        switch (state) {
            default:
                break;
            case 1:
                clearMap();
                updateLocationMarker(currentLatLng);
                if (!isLoadingMore) {
                    // This reload returns in onOrders, which calls back with isLoadingMore true,
                    // so it runs only once.
                    orderApi.loadOrders(false, false, this);
                }
                break;
            // A null resp keeps the finished panel showing its previous text.
            case 2:
                if (resp != null) {
                    showWashInfo(resp);
                }
                break;
        }
    }

    @Override
    public void onWashFinished(ServerResp resp) {
        // Clearing the MAC stops IntHolder 12 from rescanning for a lock whose wash is over.
        UserPrefs.setDevMac("");
        updateHomeState(2, resp, false);
        userService.loadUserInfo(this);
        dismissLoading();
    }

    @BindString(R.string.app_update)
    String app_update;
    @BindString(R.string.bike_id)
    String bike_id_desc;
    @BindString(R.string.car_wash_code)
    String str_wash_code;
    @BindString(R.string.home_wash_item_order)
    String str_car_wash_order;
    @BindString(R.string.car_wash_cost)
    String str_wash_cost;

    private void showWashInfo(ServerResp resp) {
        tv_device_id.setText(str_wash_code + resp.getSn());
        tv_order_id.setText(str_car_wash_order + resp.getOrder());
        int times = resp.getTimes();
        // Yuan are whole numbers (1550 cents gives 15). For example, times 2 and amount 1500 gives
        // the label plus "2次,15元", times 0 and 800 gives "8元", and both 0 leave only the label.
        int money = resp.getAmount() / 100;
        String cost = str_wash_cost + (times > 0 ? times + "次" : "") + (times > 0 && money > 0 ? "," : "") + (money > 0 ? money + "元" : "");
        tv_cost.setText(cost);
    }

    private void setWashPanelVisible(boolean visible) {
        // The push animation plays only when visibility actually changes; the inner panels follow
        // homeState.
        boolean shown = view_wash.isShown();
        if (!shown && visible) {
            view_wash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        } else if (shown && !visible) {
            view_wash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
        }
        view_wash.setVisibility(visible ? View.VISIBLE : View.GONE);
        view_washing.setVisibility(homeState == 1 ? View.VISIBLE : View.GONE);
        view_wash_end.setVisibility(homeState == 2 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDialogCancel() {

    }

    private void refreshWashList() {
        // The adapter wraps orderApi.orders, so later updates only notify it; it is rebuilt if the
        // RecyclerView has lost its adapter.
        if (washingAdapter == null || recy_washing.getAdapter() == null) {
            washingAdapter = new WashingCarAdapter(orderApi.orders);
            recy_washing.setAdapter(washingAdapter);
        } else {
            washingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * =================================================================================
     * 消息、广播响应
     * =================================================================================
     */

    @Subscribe
    public void onEventMainThread(CommandEvent event) {
        // Lock commands posted on the bus: 1 binds or logs in, 9 checks Bluetooth and scans, 10
        // scans, and 11 and 12 start and stop the heartbeat while bound.
        switch (event.command) {
            case 1:
                connectLockService();
                break;
            case 9:
                checkBluetoothAndScan(lockMac);
                break;
            case 10:
                startUnlockScan(lockMac);
                break;
            case 11:
                if (lockService != null) {
                    lockService.startHeartbeat();
                }
                break;
            case 12:
                if (lockService != null) {
                    lockService.stopHeartbeat();
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(DeviceInfoHolder event) {
        xcd.GetDeviceInfoRep response = event.getResponse();
        // The server MAC is normalized first, so it can match scanned BLE addresses.
        lockMac = formatMac(response.getMac());
        Log2.logInfo(TAG, "EventDeviceInfo Unlockable: " + response.getUnlockable() + "\t" + "deviceMac:" + lockMac);

        // -2 and -1 set unlockAction to 2 and 1 and may ask to enable Bluetooth. 0 and 2 scan only
        // if Bluetooth is already on, keeping the current action. Other values do nothing.
        switch (response.getUnlockable()) {
            case -2:
                unlockAction = 2;
                checkBluetoothAndScan(lockMac);
                break;
            case -1:
                unlockAction = 1;
                checkBluetoothAndScan(lockMac);
                break;
            case 0:
                if (bluetoothAdapter.isEnabled()) {
                    startUnlockScan(lockMac);
                }
                break;
            case 2:
                if (bluetoothAdapter.isEnabled()) {
                    startUnlockScan(lockMac);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(DeviceLockStatusHolder event) {
        // The order id is saved before the action is handled, so openRideResult below passes it
        // on.
        UserPrefs.setOrderId(event.getResponse().getOrderId());
        if (event != null) {
            switch (event.getResponse().getAction()) {
                // Action 1 ends the ride. It clears the MAC, shows the finished panel, takes the
                // fee (cents divided by 100) from the stored balance, opens the result screen, and
                // stops the report timer.
                case 1:
                    UserPrefs.setDevMac("");
                    updateHomeState(2, null, false);
                    UserPrefs.setUserBalance(UserPrefs.getUserBalance() - event.getResponse().getFee() / 100f);
                    Log2.logInfo(TAG, "userBalance：" + UserPrefs.getUserBalance());
                    openRideResult();
                    dismissLoading();
                    stopReportTimer();
                    break;
                // Action 2 switches the screen to state 1, which reloads orders.
                case 2:
                    updateHomeState(1, null, false);
                    break;
                case 3:
                    stopReportTimer();
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe
    public void onEventMainThread(IntHolder event) {
        switch (event.value) {
            case 12:
                // Uses the MAC saved after the last lock record, not the field of the same name.
                String lockMac = UserPrefs.getDevMac();
                if (!TextUtils.isEmpty(lockMac)) {
                    // A service not yet bound holds no connection, so the lock is scanned for too.
                    if (lockService == null || lockService.connectionState == BluetoothProfile.STATE_DISCONNECTED) {
                        unlockAction = 2;
                        checkBluetoothAndScan(lockMac);
                    }
                }
                break;
            default:
                break;
        }
    }

    private String formatMac(String mac) {
        int index;
        // A 12-character MAC gets colons inserted from the right at 10, 8, 6, 4 and 2, so earlier
        // indices stay valid, and is then upper-cased. For example, "a1b2c3d4e5f6" becomes
        // "A1:B2:C3:D4:E5:F6".
        if (mac.length() == 12) {
            index = mac.length() - 2;

            while (index > 1) {
                mac = mac.substring(0, index) + ":" + mac.substring(index);
                index -= 2;
            }
            mac = mac.toUpperCase();
        } else if (mac.length() != 17) {
            ToastUtils.show("从服务器获取信息失败!");
        }
        return mac;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Bluetooth was enabled from checkBluetoothAndScan, so the pending scan for lockMac
            // runs now.
            case 1006:
                startUnlockScan(lockMac);
                break;
            case 1005:
                // The search screen returns a LatLng, and the camera jumps there at the current
                // zoom.
                LatLng latlng = data.getParcelableExtra("latlng");
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, mapZoom));
                break;
        }
    }

    /**
     * The last successful fix, or null before one.
     */
    private LatLng currentLatLng;

    /**
     * Converts the screen's pixel center, measured from the full display metrics, to a map
     * position through the map projection.
     */
    private LatLng getMapCenter() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        return screenToLatLng(width / 2, height / 2);
    }

    private LatLng screenToLatLng(int x, int y) {
        Point point = new Point(x, y);
        return aMap.getProjection().fromScreenLocation(point);
    }


    /**
     * Fields used across the lifecycle: the location retry flag, the service intent, and the
     * deposit and customer-service popups.
     */
    private boolean locationRetryNeeded = false;
    private Intent lockServiceIntent;
    private ChoosePopup authDialog;
    private CustomServicePopup serviceDialog;

    @Override
    public View getInfoWindow(Marker marker) {
        // Turns off the info window for the marker it is built for.
        marker.setInfoWindowEnable(false);
        return getLayoutInflater().inflate(R.layout.custom_info_window, null);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // The inflated layout is cast to a TextView and shows a fixed label.
        TextView textView = (TextView) getLayoutInflater().inflate(R.layout.custom_info_window, null);
        textView.setText("距离最近");
        return textView;
    }

}

/*
 * Foreground service that keeps one Bluetooth LE GATT connection to a lock and a periodic
 * heartbeat through ProtocolClient. Clients bind through LocalBinder, call setConnectionListener
 * to obtain the adapter, then connect or connectPreferred. GATT callbacks arrive off the main
 * thread and are re-sent as local broadcasts; gattReceiver handles them on the main thread,
 * forwards connect and disconnect to the listener, sends a status query once notifications are set
 * up, and parses replies that start with 0xE8 into status, record and sync callbacks. openLock
 * encodes its command with the sequence taken from the latest status reply, so a status reply must
 * arrive before unlocking.
 */
package com.solbelia.gxxc.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.holder.IntHolder;
import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.util.WakeLockHelper;
import com.solbelia.lockencrypt.Encrypt;
import com.solbelia.netty.protocol.ProtocolClient;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class LockService extends Service {
    public static final String VERSION_CODE = "0221";
    private static final String TAG = LockService.class.getSimpleName();
    private static final int NOTIFICATION_ID = 1017;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * Set to CONNECTING by connect and to CONNECTED or DISCONNECTED by the GATT callback.
     */
    public int connectionState = STATE_DISCONNECTED;//**当前连接状态

    /**
     * Found in onServicesDiscovered; close does not clear it, but writeCommand also checks
     * bluetoothGatt, so commands are dropped while disconnected.
     */
    private BluetoothGattCharacteristic txCharacteristic;//写characteristic
    private String deviceAddress;
    /**
     * Taken from bytes 5 and 6 of the 0x81 status reply; stays 0 until the first status arrives.
     */
    private int encryptSequence;

    /**
     * One instance reused for every status reply, so the listener gets the same object,
     * overwritten by the next reply.
     */
    private LockStatus statusData = new LockStatus();

    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;

    private static byte[] CMD_QUERY_STATUS = {(byte) 0xE8, 0x01};//**查询当前状态
    private static byte[] CMD_OPEN_LOCK = {(byte) 0xE8, 0x02};//**开锁
    /**
     * Sent back as the acknowledgement for each 0x03 record notification.
     */
    private static byte[] CMD_REPLY_0x83 = {(byte) 0xE8, (byte) 0x83};

    /**
     * Matched against the second notification byte; 3 fits in a byte, so unlike 0x81 and 0x82 it
     * needs no cast.
     */
    public static final int CMD_DATA_RECORD = 0x03;//同步记录
    private static final String ACTION_GATT_CONNECTED = "ACTION_GATT_CONNECTED";
    private static final String ACTION_GATT_DISCONNECTED = "ACTION_GATT_DISCONNECTED";
    private static final String ACTION_GATT_READY = "ACTION_GATT_READY";
    private static final String ACTION_GATT_CHANGED = "ACTION_GATT_CHANGED";

    private static final UUID SERVICE_UUID = UUID.fromString("0000ff33-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");

    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    /**
     * 60000 ms between heartbeats.
     */
    public static final int HEARTBEAT_INTERVAL_MS = 1 * 60 * 1000;//1分钟发送一次心跳

    public static final int MAX_RETRY_COUNT = 10;

    /**
     * 开启心跳任务
     */
    public void startHeartbeat() {
        // Both fields must be null, and stopHeartbeat nulls both, so repeated calls never start a
        // second timer. The delay of 0 sends the first heartbeat at once, on the Timer's own
        // thread.
        if (heartbeatTimer == null && heartbeatTask == null) {
            heartbeatTimer = new Timer();
            heartbeatTask = new TimerTask() {
                @Override
                public void run() {
                    ProtocolClient.getInstance().sendHeartbeat();
                }
            };
            heartbeatTimer.schedule(heartbeatTask,0,HEARTBEAT_INTERVAL_MS);
        }
    }

    /**
     * 停止心跳任务
     */
    public void stopHeartbeat() {
        if(heartbeatTimer != null) {
            // A cancelled Timer cannot be reused, which is why startHeartbeat always creates a new
            // one.
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }

        if(heartbeatTask != null) {
            heartbeatTask.cancel();
            heartbeatTask = null;
        }
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // Runs on a Bluetooth binder thread; local broadcasts move the work to gattReceiver on
            // the main thread.
            if (newState == BluetoothProfile.STATE_CONNECTED) {

                connectionState = STATE_CONNECTED;
                Log2.logInfo(TAG, "Connected to GATT server.");

                // Attempts to discover services after successful connection.
                bluetoothGatt.discoverServices();

                //广播连接结果
                final Intent intent = new Intent(ACTION_GATT_CONNECTED);
                LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {

                // disconnect also closes and nulls bluetoothGatt and deviceAddress, so the next
                // connect builds a fresh connection.
                connectionState = STATE_DISCONNECTED;
                Log2.logInfo(TAG, "Disconnected from GATT server.");
                disconnect();
                final Intent intent = new Intent(ACTION_GATT_DISCONNECTED);
                LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // If the service or either characteristic is missing the link is dropped and READY is
            // never sent, so no status query follows.
            if (status == BluetoothGatt.GATT_SUCCESS) {

                Log2.logInfo(TAG, "mBluetoothGatt = " + gatt);

                //以下为获取通知及读写characteristic的逻辑
                BluetoothGattService rxService = gatt.getService(SERVICE_UUID);
                if (rxService == null) {

                    Log2.logInfo(TAG, "Rx service not found!");
                    disconnect();
                    return;
                }

                txCharacteristic = rxService.getCharacteristic(WRITE_CHARACTERISTIC_UUID);
                if (txCharacteristic == null) {
                    Log2.logInfo(TAG, "Tx charateristic not found!");
                    disconnect();
                    return;
                }

                BluetoothGattCharacteristic rxCharacteristic = rxService.getCharacteristic(NOTIFY_CHARACTERISTIC_UUID);
                if (rxCharacteristic == null) {
                    Log2.logInfo(TAG, "Rx charateristic not found!");
                    disconnect();
                    return;
                }

                // Enabling notification here only affects the local stack; the descriptor writes
                // below tell the lock to start sending.
                gatt.setCharacteristicNotification(rxCharacteristic, true);

                // Every descriptor of the notify characteristic gets the enable value, written
                // back to back without waiting for each write to finish.
                for (BluetoothGattDescriptor descriptor : rxCharacteristic.getDescriptors()) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }

                // Sent once the descriptor writes are issued, not after they complete;
                // gattReceiver waits 500 ms before the first command.
                final Intent intent = new Intent(ACTION_GATT_READY);
                LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);

            } else {
                Log2.logInfo(TAG, "onServicesDiscovered received: " + status);
                disconnect();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log2.logDebug(TAG,"onCharacteristicWrite:"+status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            // Only the notify characteristic is forwarded; its raw bytes travel in the "DATA"
            // extra.
            if (characteristic.getUuid().equals(NOTIFY_CHARACTERISTIC_UUID)) {
                final Intent intent = new Intent(ACTION_GATT_CHANGED);
                intent.putExtra("DATA", characteristic.getValue());
                LocalBroadcastManager.getInstance(LockService.this).sendBroadcast(intent);
            }
        }

    };

    private final IBinder binder = new LocalBinder();
    @Override
    public IBinder onBind(Intent intent) {
        // Because onUnbind returns true, later binds go to onRebind, so the login request goes out
        // on the first bind of each service instance.
        ProtocolClient.getInstance().sendLoginRequest();
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log2.logInfo(TAG, "onRebind: ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log2.logInfo(TAG, "onUnbind: ");
        return true;
    }

    public class LocalBinder extends Binder {
        public LockService getService() {
            return LockService.this;
        }
    }

    /**
     * The only place bluetoothAdapter is set, so it must succeed before connect; on failure the
     * listener is not stored.
     */
    public boolean setConnectionListener(ConnectionListener listener) {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log2.logError(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log2.logError(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        this.listener = listener;
        return true;
    }

    /**
     * True only means the attempt started; the outcome arrives through gattCallback. An existing
     * connection is torn down first.
     */
    public boolean connect(final String address) {
        if (bluetoothAdapter == null || address == null) {
            Log2.logWarning(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        if (bluetoothGatt != null) {
            disconnect();
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log2.logInfo(TAG, "Device not found.  Unable to connect.");
            ToastUtils.showToast("找不到设备，连接不上");
            return false;
        }

        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        Log2.logDebug(TAG, "Trying to create a new connection.");
        deviceAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * Does nothing before setConnectionListener or with no connection; otherwise close nulls
     * bluetoothGatt and deviceAddress.
     */
    public void disconnect() {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log2.logWarning(TAG, "BluetoothAdapter not initialized");
            return;
        }
        bluetoothGatt.disconnect();
        close();
    }

    private void close() {
        if (bluetoothGatt != null) {
            Log2.logWarning(TAG, "mBluetoothGatt closed");
            deviceAddress = null;
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
    }

    /**
     * A saved MAC overrides the argument. Length 17 matches six two-digit hex groups with five
     * separators; other lengths are ignored without an error.
     */
    public void connectPreferred(String devMac) {
        if (!TextUtils.isEmpty(UserPrefs.getDevMac())) {
            devMac = UserPrefs.getDevMac();
        }
        if (!TextUtils.isEmpty(devMac) && devMac.length() == 17) {
            connect(devMac);
        }
    }

    /**
     * Sends the 6-byte plain header followed by its encoded form. The user number is packed
     * big-endian: 0x01020304 fills bytes 2 to 5 with 01, 02, 03, 04.
     */
    public void openLock(String devid,String lockId) {
        Log2.logDebug(TAG, devid + "---" + lockId +"---"+encryptSequence);
        int uin = UserPrefs.getUin();
        byte[] extra = new byte[6];
        extra[0] = (byte) 0xE8;
        extra[1] = 0x02;
        extra[2] = (byte) ((uin >> 24) & 0xFF);
        extra[3] = (byte) ((uin >> 16) & 0xFF);
        extra[4] = (byte) ((uin >> 8) & 0xFF);
        extra[5] = (byte) ((uin >> 0) & 0xFF);

        byte[] encryptCmd = Encrypt.Encode(devid, lockId, encryptSequence, extra);
        byte[] cmd = new byte[extra.length + encryptCmd.length];
        System.arraycopy(extra, 0, cmd, 0, extra.length);
        System.arraycopy(encryptCmd, 0, cmd, extra.length, encryptCmd.length);

        // Bytes are logged as signed decimals, so 0xE8 appears as -24.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < encryptCmd.length; i++) {
            sb.append(encryptCmd[i]).append(",");
        }
        Log2.logInfo(TAG, "openLock: encrypt " + sb.toString());
        sb.delete(0, sb.length());
        for (int i = 0; i < cmd.length; i++) {
            sb.append(cmd[i]).append(",");
        }
        Log2.logInfo(TAG, "openLock cmd: " + sb.toString());
        writeCommand(cmd);
    }

    /**
     * Reads bluetoothGatt once into a local so a concurrent close cannot null it mid-method. It
     * tries the write up to three times, stopping at the first true, and never waits for
     * onCharacteristicWrite.
     */
    private void writeCommand(byte[] cmd) {
        Log2.logDebug(TAG, "write thread:" + Thread.currentThread().getId());
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null || txCharacteristic == null) {
            return;
        }

        txCharacteristic.setValue(cmd);
        for (int i = 0; i < 3; i++) {//重试
            boolean status = gatt.writeCharacteristic(txCharacteristic);
            Log2.logDebug(TAG, "write cmd:" + cmd[1] + " status=" + status);
            if (status == true) {
                break;
            }
        }
    }

    /**
     * Filled from a 0x81 reply; the fields hold the raw reply values.
     */
    public class LockStatus {
        public int lockState;
        public int doorState;
        public int batteryLevel;
        public int period;
        public long lastPeriod;
        public int flags;
    }

    /**
     * Reads six bytes from offset: year since 2000, 1-based month, day, hour, minute, second. The
     * year byte 5 becomes 2005 and is passed to Date as 105; Date reads the fields in the device's
     * default time zone. Returns epoch seconds.
     */
    private long parseTimestamp(byte[] recvBuf, int offset) {
        int year = (recvBuf[offset] & 0xFF) + 2000;
        int month = recvBuf[offset + 1] & 0xFF;
        int day = recvBuf[offset + 2] & 0xFF;
        int hour = recvBuf[offset + 3] & 0xFF;
        int minute = recvBuf[offset + 4] & 0xFF;
        int second = recvBuf[offset + 5] & 0xFF;
        Date date = new Date(year - 1900, month - 1, day, hour, minute, second);
        return date.getTime() / 1000;
    }

    /**
     * Layout: header bytes 0 and 1, time in bytes 2 to 7 in the format parseTimestamp reads, and
     * the platform id in bytes 8 to 11.
     */
    private byte[] buildStatusCommand() {
        // current time, YY, M, D, H, m, s
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        Log2.logInfo(TAG, "getStatusInfoCmd: Time" + year + "\t" + month + "\t" + day + "\t" + hour + "\t" + minute + "\t" + second);
        byte[] cmd = new byte[12];
        cmd[0] = (byte) 0xE8;
        cmd[1] = 0x01;
        cmd[2] = (byte) year;
        cmd[3] = (byte) month;
        cmd[4] = (byte) day;
        cmd[5] = (byte) hour;
        cmd[6] = (byte) minute;
        cmd[7] = (byte) second;
        // Uses the default charset. An id shorter than four bytes leaves the rest zero; a longer
        // one makes arraycopy throw.
        byte[] platformIdCmd = UserPrefs.getPlatformId().getBytes();
        System.arraycopy(platformIdCmd, 0, cmd, 8, platformIdCmd.length);
        return cmd;
    }

    /**
     * Every callback is invoked from gattReceiver, so it runs on the main thread.
     */
    public interface ConnectionListener {

        void onConnected();

        void onDisconnected();

        void onStatusReceived(LockStatus statusData);

        void onSyncReceived(int count, long timestamp);
        void onRecordReceived(int index, long timestamp);
    }

    private ConnectionListener listener;

    /**
     * Posts the adapter's new state (12 = on) for the screens that wait for Bluetooth.
     */
    private final BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EventBus.getDefault().post(new IntHolder(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)));
        }
    };
    /**
     * All handling runs on the main thread, since LocalBroadcastManager delivers there.
     */
    private final BroadcastReceiver gattReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(ACTION_GATT_CONNECTED)) {
                if (listener != null) {
                    listener.onConnected();
                }
            }
            if (action.equals(ACTION_GATT_DISCONNECTED)) {
                if (listener != null) {
                    listener.onDisconnected();
                }
            }
            //接收通知和写权限都准备就绪
            if (action.equals(ACTION_GATT_READY)) {

                //延迟500ms后发送状态查询命令
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Handler is bound to the main looper. If the link closed during the
                        // delay, writeCommand drops the command.
                        writeCommand(buildStatusCommand());
                    }
                }, 500);
            }
            if (action.equals(ACTION_GATT_CHANGED)) {
                final byte[] notifyData = intent.getByteArrayExtra("DATA");
                // Anything shorter than 2 bytes or not starting with 0xE8 is ignored.
                if (notifyData != null && notifyData.length >= 2 && notifyData[0] == (byte) 0xE8) {
                    Log2.logDebug(TAG, "received cmd:" + notifyData[1]);
                    // Switches on a signed byte, so 0x81 and 0x82 must be cast to match.
                    switch (notifyData[1]) {
                        case (byte) 0x81:
                            // Status layout: lock, door and battery in bytes 2 to 4, sequence in 5
                            // and 6, period in 7 to 10, last period in 11 to 14, flags in 15.
                            // Single-byte fields keep their sign.
                            if (notifyData.length < 16) {
                                break;
                            }
                            statusData.lockState = notifyData[2];
                            statusData.doorState = notifyData[3];
                            statusData.batteryLevel = notifyData[4];
                            // Big-endian 16 bits: bytes 0x01, 0x2C give 300.
                            encryptSequence = ((notifyData[5] & 0xff) << 8) | (notifyData[6] & 0xff);
                            // Built as int, so bytes FF 00 00 01 give -16777215.
                            statusData.period = ((notifyData[7] & 0xff) << 24) | ((notifyData[8] & 0xff) << 16) | ((notifyData[9] & 0xff) << 8) | (notifyData[10] & 0xff);
                            // Only the top byte is widened, but the lower 24 bits can't be
                            // negative, so FF 00 00 01 gives 4278190081.
                            statusData.lastPeriod = ((long) (notifyData[11] & 0xff) << 24) | ((notifyData[12] & 0xff) << 16) | ((notifyData[13] & 0xff) << 8) | (notifyData[14] & 0xff);
                            statusData.flags = notifyData[15];

                            if (listener != null) {
                                listener.onStatusReceived(statusData);
                            }
                            Log2.logInfo(TAG, "onReceive: 0x81 == " + statusData.lockState
                                    + "\t" + statusData.doorState + "\t" + statusData.batteryLevel
                                    + "\t" + encryptSequence + "\t" + statusData.period
                                    + "\t" + statusData.lastPeriod + "\t" + statusData.flags);
                            break;
                        case (byte) 0x82: {
                            // Needs 9 bytes: count in byte 2, timestamp in bytes 3 to 8.
                            if (notifyData.length < 9) {
                                break;
                            }
                            int count = notifyData[2] & 0xff;
                            if (listener != null) {
                                listener.onRecordReceived(count, parseTimestamp(notifyData, 3));
                            }
                            Log2.logInfo(TAG, "onReceive: 0x82 == " + DateUtils.formatWithWeekday(parseTimestamp(notifyData, 3)));
                        }
                        break;
                        case CMD_DATA_RECORD:
                            // Needs 17 bytes: count in 2, timestamp in 3 to 8, platform sequence
                            // in 9 to 12, sequence in 13 to 16. The acknowledgement is sent before
                            // parsing.
                            if (notifyData.length < 17) {
                                break;
                            }

                            //回复0x83确认
                            writeCommand(CMD_REPLY_0x83);

                            int count = notifyData[2] & 0xff;
                            int platformSequence = ((notifyData[9] & 0xff) << 24) | ((notifyData[10] & 0xff) << 16) | ((notifyData[11] & 0xff) << 8) | (notifyData[12] & 0xff);
                            long sequence = ((long) (notifyData[13] & 0xff) << 24) | ((notifyData[14] & 0xff) << 16) | ((notifyData[15] & 0xff) << 8) | (notifyData[16] & 0xff);
                            if (listener != null) {
                                listener.onSyncReceived(count, parseTimestamp(notifyData, 3));
                            }

                            Log2.logInfo(TAG, "onReceive: 0x03 == " + DateUtils.formatWithWeekday(parseTimestamp(notifyData, 3))
                                    +" = platform = "+ platformSequence +" = lastPeriod = "+sequence);

                            //清空当前设备地址
                            deviceAddress = null;

                            break;

                    }
                }
            }
        }
    };

    /**
     * Receivers, foreground state and wake lock are taken here and released in reverse order in
     * onDestroy.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GATT_CONNECTED);
        intentFilter.addAction(ACTION_GATT_DISCONNECTED);
        intentFilter.addAction(ACTION_GATT_READY);
        intentFilter.addAction(ACTION_GATT_CHANGED);
        LocalBroadcastManager.getInstance(this).registerReceiver(gattReceiver, intentFilter);

        final IntentFilter bluetoothStateFilter = new IntentFilter();
        bluetoothStateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, bluetoothStateFilter);
        startForegroundCompat();
        WakeLockHelper.acquire();
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(gattReceiver);
        unregisterReceiver(bluetoothStateReceiver);

        //关闭心跳定时器
        stopHeartbeat();

        // disconnect already calls close; close is a no-op once bluetoothGatt is null.
        disconnect();
        close();
        Log2.logInfo(TAG, "onDestroy: ");
        stopForeground(true);
        WakeLockHelper.release();
        super.onDestroy();
    }

    /**
     * Before Android 4.3 an empty Notification is used; later versions use the custom view and
     * start InnerService.
     */
    private void startForegroundCompat() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            startForeground(NOTIFICATION_ID, new Notification());
        } else {
            startForeground(NOTIFICATION_ID, buildNotification(this));
            startService(new Intent(this, InnerService.class));
        }
    }

    /**
     * The icon is a drawable from the support library and the body is a custom layout.
     */
    private static Notification buildNotification(Context context) {
        Notification notification = new Notification();
        notification.icon = R.drawable.abc_ab_share_pack_mtrl_alpha;
        notification.contentView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
        return notification;
    }

    /**
     * Goes into the foreground with the same NOTIFICATION_ID, then stops itself at once; its
     * onDestroy removes the notification that shares that id.
     */
    public static class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            startForeground(NOTIFICATION_ID, buildNotification(this));
            stopSelf();
        }

        @Override
        public void onDestroy() {
            stopForeground(true);
            super.onDestroy();
        }
    }
}

/*
 * Runs a camera barcode scanner. A preview surface feeds the shared zxing CameraManager, and a
 * CaptureActivityHandler calls back into handleDecode with each decoded Result. The camera opens
 * only when the activity is resumed and the preview surface exists. onResume and surfaceCreated
 * can both call initCamera, and the hasSurface flag decides which one does. onPause quits the
 * handler, closes the camera driver and releases the beep player. Decoded text either goes back to
 * the caller or becomes the stored device id before WaitUnlockActivity opens.
 */
package com.solbelia.gxxc.activity.unlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.holder.IntHolder;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.util.Log2;
import com.solbelia.gxxc.http.bean.ServerResp;
import com.solbelia.zxing.ZxingParameter;
import com.solbelia.zxing.camera.CameraManager;
import com.solbelia.zxing.decoding.CaptureActivityHandler;
import com.solbelia.zxing.decoding.InactivityTimer;
import com.solbelia.zxing.view.ViewfinderView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.IOException;
import java.util.Vector;

public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback {
    private InactivityTimer inactivityTimer;
    private ImageView backButton;
    /**
     * Torch state flipped by the light button. It starts false on each creation and is not reset
     * when onPause closes the camera driver.
     */
    private boolean flashlightOn;
    /**
     * Only ever set to null in this class, in onResume together with characterSet, so
     * CaptureActivityHandler always receives null for both.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed in every onResume from the ringer mode, so a change to silent mode takes effect
     * after the next pause and resume.
     */
    private boolean playBeep;
    private boolean vibrate;
    /**
     * Read once from the isReport extra in onCreate. It decides whether handleDecode returns the
     * text to the caller or starts the unlock flow.
     */
    private boolean fromReport;
    @BindView(value = R.id.txt_light)
    TextView txt_light;
    @BindView(value = R.id.bt_light)
    View bt_light;
    @BindView(value = R.id.bt_manual)
    View bt_manual;
    @BindView(value = R.id.bt_open_ble)
    TextView bt_open_ble;
    /**
     * True between surfaceCreated and surfaceDestroyed. When the surface survived a pause,
     * onResume and restartPreview can open the camera at once instead of waiting for
     * surfaceCreated.
     */
    private boolean hasSurface;
    private static final float BEEP_VOLUME;
    private ViewfinderView viewfinderView;
    private CaptureActivityHandler handler;
    private static final long VIBRATE_DURATION;
    @BindString(value = R.string.flashlight_off)
    String flashlight_off;
    @BindString(value = R.string.flashlight_on)
    String flashlight_on;
    /**
     * Rewinds the player after each beep, so the next start() plays the sound again from the
     * beginning.
     */
    private final MediaPlayer.OnCompletionListener beepListener;

    static {
        VIBRATE_DURATION = 200L;
        BEEP_VOLUME = 0.1f;
    }

    public CaptureActivity() {
        super();
        this.beepListener = new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(final MediaPlayer player) {
                player.seekTo(0);
            }
        };
    }

    /**
     * Builds and prepares the beep player only when beeping is on and no player exists yet, so a
     * repeated call keeps the current player. Stream 3 is the music stream, and the volume keys
     * control it while this screen is shown. On an IOException the player is set back to null, and
     * playBeepAndVibrate then stays silent instead of failing.
     */
    private void initBeepSound() {
        if (this.playBeep && this.mediaPlayer == null) {
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            (this.mediaPlayer = new MediaPlayer()).setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mediaPlayer.setOnCompletionListener(this.beepListener);
            final AssetFileDescriptor file = this.getResources().openRawResourceFd(R.raw.qrcode_completed);
            try {
                this.mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // A tenth of full volume on both channels, the same value as BEEP_VOLUME.
                this.mediaPlayer.setVolume(0.1f, 0.1f);
                this.mediaPlayer.prepare();
            } catch (IOException ex) {
                this.mediaPlayer = null;
            }
        }
    }

    /**
     * Runs once per decode. The beep needs both playBeep and a prepared player. The 200 ms
     * vibration depends only on vibrate, which onResume always sets true.
     */
    private void playBeepAndVibrate() {
        if (this.playBeep && this.mediaPlayer != null) {
            this.mediaPlayer.start();
        }
        if (this.vibrate) {
            ((Vibrator) this.getSystemService("vibrator")).vibrate(200L);
        }
    }

    /**
     * Called from onPause. Nulling the field lets initBeepSound build a fresh player on the next
     * resume.
     */
    private void closeBeepSound() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_capture;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZxingParameter.setOrientation(this, ZxingParameter.ZxingOrientation.Portrait);
        // The singleton must be initialised with the application context before the viewfinder
        // asks CameraManager.get() for it.
        CameraManager.init(this.getApplication());
        this.viewfinderView = (ViewfinderView) this.findViewById(R.id.viewfinder_view);
        this.viewfinderView.setCameraManager(CameraManager.get());
        this.hasSurface = false;
        this.inactivityTimer = new InactivityTimer(this);
        this.backButton = (ImageView) this.findViewById(R.id.back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                CaptureActivity.this.finish();
            }
        });
        // Registered here and unregistered in onDestroy, so the two event handlers below also fire
        // while the screen is paused.
        EventBus.getDefault().register(this);
        ((BluetoothManager) this.getSystemService("bluetooth")).getAdapter();
        this.fromReport = this.getIntent().getBooleanExtra("isReport", false);
    }

    /**
     * Handles the three buttons wired up in CaptureActivity_ViewBinding.
     */
    @OnClick(value = { R.id.bt_light, R.id.bt_manual, R.id.bt_open_ble })
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.bt_light:
                this.flashlightOn = !this.flashlightOn;
                CameraManager.get().setTorch(this.flashlightOn);
                this.bt_light.setSelected(this.flashlightOn);
                // The label shows the next action, so it reads flashlight_off while the torch is
                // on.
                this.txt_light.setText(this.flashlightOn ? this.flashlight_off : this.flashlight_on);
                break;
            case R.id.bt_manual:
                this.startActivity(new Intent(this, ManualUnlockActivity.class));
                break;
            case R.id.bt_open_ble:
                // Posts command 9 and waits for no answer. The button only changes through the
                // IntHolder event.
                EventBus.getDefault().post(new CommandEvent(9));
                break;
        }
    }

    /**
     * If the surface survived the pause, the camera reopens here. Otherwise this activity
     * registers as the surface callback and surfaceCreated opens it. Ringer mode 2 is the normal
     * mode, so silent and vibrate modes turn the beep off, but vibration stays on in every mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final SurfaceHolder holder = ((SurfaceView) this.findViewById(R.id.preview_view)).getHolder();
        if (this.hasSurface) {
            this.initCamera(holder);
        } else {
            holder.addCallback(this);
            // Type 3 is the push-buffer surface type that camera preview needs on older platforms.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = true;
        if (((AudioManager) this.getSystemService("audio")).getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            this.playBeep = false;
        }
        this.initBeepSound();
        this.vibrate = true;
    }

    /**
     * The handler quits first and is nulled, so initCamera builds a new one after the next resume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (this.handler != null) {
            this.handler.quit();
            this.handler = null;
        }
        CameraManager.get().closeDriver();
        this.closeBeepSound();
    }

    @Override
    protected void onDestroy() {
        this.inactivityTimer.shutdown();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Opens the camera on the surface, turns the torch back on if the light button left it on, and
     * starts at most one decode handler. If opening throws, the method returns with handler still
     * null, so no decoding runs until a later resume or surfaceCreated opens the camera.
     */
    private void initCamera(final SurfaceHolder holder) {
        try {
            CameraManager.get().openDriver(holder);
        } catch (IOException | RuntimeException ex) {
            return;
        }
        if (this.flashlightOn) {
            CameraManager.get().setTorch(true);
        }
        if (this.handler == null) {
            this.handler = new CaptureActivityHandler(this, this.decodeFormats, this.characterSet);
        }
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    /**
     * The guard keeps the camera from being opened twice if this callback arrives while hasSurface
     * is already true.
     */
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        if (!this.hasSurface) {
            this.hasSurface = true;
            this.initCamera(holder);
        }
    }

    /**
     * Only clears the flag. The camera itself is closed in onPause.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        this.hasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return this.viewfinderView;
    }

    /**
     * Null while paused, and also when the camera failed to open.
     */
    public Handler getHandler() {
        return this.handler;
    }

    public void drawViewfinder() {
        this.viewfinderView.drawViewfinder();
    }

    /**
     * Resets the inactivity timer and beeps before looking at the text. A null or empty text is
     * ignored and scanning screen stays open. With isReport set, the text goes back as the
     * deviceId extra with result -1 (RESULT_OK) and the screen finishes. Otherwise the text is
     * stored as the device id and WaitUnlockActivity starts, with this screen left beneath it.
     */
    public void handleDecode(final Result rawResult, final Bitmap barcode) {
        this.inactivityTimer.onActivity();
        this.playBeepAndVibrate();
        final String text = rawResult.getText();
        if (!TextUtils.isEmpty(text)) {
            if (this.fromReport) {
                final Intent intent = new Intent();
                intent.putExtra("deviceId", text);
                this.setResult(RESULT_OK, intent);
                this.finish();
            } else {
                Log2.logInfo("deviceId", text);
                UserPrefs.setDeviceId(text);
                this.startActivity(new Intent(this, WaitUnlockActivity.class));
            }
        }
    }

    /**
     * Drops any decode handler, then reopens the camera the same way onResume does: at once if the
     * surface exists, otherwise after surfaceCreated.
     */
    private void restartPreview() {
        if (this.handler != null) {
            this.handler.quit();
            this.handler = null;
        }
        final SurfaceHolder holder = ((SurfaceView) this.findViewById(R.id.preview_view)).getHolder();
        if (this.hasSurface) {
            this.initCamera(holder);
        } else {
            holder.addCallback(this);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    /**
     * Any ServerResp on the bus closes the scanner, whatever its command.
     */
    @Override
    @Subscribe
    public void onEventMainThread(final ServerResp serverResp) {
        this.finish();
    }

    /**
     * Any other adapter state shows the button again.
     */
    @Subscribe
    public void onEventMainThread(final IntHolder intHolder) {
        // hide the open-Bluetooth button once the adapter state is 12 (on)
        this.bt_open_ble.setVisibility(intHolder.value == BluetoothAdapter.STATE_ON ? View.GONE : View.VISIBLE);
    }
}

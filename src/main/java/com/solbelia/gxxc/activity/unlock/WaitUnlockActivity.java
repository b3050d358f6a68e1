/*
 * Shows a 60-second wait while an unlock request runs. On creation it starts a countdown that
 * moves a progress bar and a percentage once a second, and it asks ProtocolClient to send a device
 * bind. The screen ends when the timer runs out or when an EventBus event arrives: server
 * responses, abnormal pushes, command codes or device info. Each path either finishes the screen
 * or opens HomeActivity with an unLock flag, and back presses are ignored. The timer and the
 * EventBus registration are released in onDestroy.
 */
package com.solbelia.gxxc.activity.unlock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.holder.ServerPushAbnormalHolder;
import com.solbelia.gxxc.holder.DeviceInfoHolder;
import com.solbelia.gxxc.holder.CommandEvent;
import com.solbelia.gxxc.activity.HomeActivity;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.http.bean.ServerResp;
import com.solbelia.netty.protocol.ProtocolClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class WaitUnlockActivity extends BaseActivity {
    private CountDownTimer countDownTimer;
    /**
     * Counts ticks since creation and is never reset, so it only grows.
     */
    private int progress;
    @BindView(value = R.id.progressBar)
    ProgressBar progressBar;
    @BindView(value = R.id.txt_process)
    TextView txt_process;
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_wait_unlock;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.initViews();
        EventBus.getDefault().register(this);
        // The adapter is fetched before the bind is sent, so the DeviceInfoHolder handler can
        // check it when the reply arrives.
        this.bluetoothAdapter = ((BluetoothManager) this.getSystemService("bluetooth")).getAdapter();
        ProtocolClient.getInstance().sendDeviceBind();
    }

    /**
     * Only builds the countdown. startTimer must run afterwards, because it starts the field
     * without creating it.
     */
    private void initCountDownTimer() {
        // 60 one-second ticks, one progress step each
        this.countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(final long millisUntilFinished) {
                // Progress follows the tick count, not millisUntilFinished. A skipped tick
                // leaves the bar short until onFinish fills it.
                ++WaitUnlockActivity.this.progress;
                WaitUnlockActivity.this.progressBar.setProgress(WaitUnlockActivity.this.progress);
                WaitUnlockActivity.this.showPercent(WaitUnlockActivity.this.progress);
            }

            @Override
            public void onFinish() {
                // Forces the full 60 (100%) whatever ticks arrived, then shows the timeout toast
                // and goes home with unLock false.
                WaitUnlockActivity.this.progressBar.setProgress(60);
                WaitUnlockActivity.this.showPercent(60);
                WaitUnlockActivity.this.countDownTimer.cancel();
                ToastUtils.showToast(R.string.unlock_count_down);
                WaitUnlockActivity.this.navigateHome(false);
            }
        };
    }

    private void initViews() {
        this.progressBar.setMax(60);
        this.initCountDownTimer();
        this.startTimer();
    }

    /**
     * Integer math turns ticks into a percentage: 30 gives 30*100/60 = 50, 59 gives 98, and only
     * 60 reaches 100. The number is appended to the unlock_process_precent prefix.
     */
    private void showPercent(final int ticks) {
        final String prefix = this.getResources().getString(R.string.unlock_process_precent);
        final StringBuilder sb = new StringBuilder();
        sb.append(prefix);
        sb.append(ticks * 100 / 60);
        sb.append("%");
        this.txt_process.setText(sb.toString());
    }

    /**
     * Cancelling first means a second call restarts the countdown instead of running two; progress
     * keeps its count.
     */
    private void startTimer() {
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        this.countDownTimer.start();
    }

    /**
     * Back does nothing, so only the timer or an event can end this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The base class handles the response first, then this screen closes.
     */
    @Override
    public void onWashStarted(final ServerResp serverResp) {
        super.onWashStarted(serverResp);
        this.finish();
    }

    /**
     * unlocked is true only for command 2.
     */
    private void navigateHome(final boolean unlocked) {
        final Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("unLock", unlocked ? 1 : 0);
        this.startActivity(intent);
        this.finish();
    }

    /**
     * Only command 12 closes the screen; other commands are ignored.
     */
    @Override
    @Subscribe
    public void onEventMainThread(final ServerResp serverResp) {
        switch (serverResp.getCmd()) {
            case 12: {
                this.finish();
            }
            default: {
            }
        }
    }

    /**
     * Code 2 shows the problem-bike toast and code 1 the countdown toast. Every code, including
     * unknown ones, then goes home with unLock false.
     */
    @Subscribe
    public void onEventMainThread(final ServerPushAbnormalHolder serverPushAbnormalHolder) {
        switch (serverPushAbnormalHolder.getRequest().getAbnormalCode()) {
            case 2: {
                ToastUtils.showToastText(this.getResources().getString(R.string.home_problem_bike));
                break;
            }
            case 1: {
                ToastUtils.showToast(R.string.unlock_count_down);
                break;
            }
            default: {
            }
        }
        this.navigateHome(false);
    }

    /**
     * Command 2 goes home with unLock true and command 7 with false; others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final CommandEvent commandEvent) {
        switch (commandEvent.command) {
            case 2: {
                this.navigateHome(true);
                break;
            }
            case 7: {
                this.navigateHome(false);
                break;
            }
            default: {
            }
        }
    }

    /**
     * Codes 1 and 8 share the problem-bike toast, and codes 4 to 7 each have their own toast. All
     * of these finish without opening HomeActivity. Code 2 keeps the wait running and checks
     * Bluetooth; any other code leaves the screen as it is.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEventMainThread(final DeviceInfoHolder deviceInfoHolder) {
        switch (deviceInfoHolder.getResponse().getUnlockable()) {
            case 1:
            case 8: {
                ToastUtils.showToast(R.string.home_problem_bike);
                this.finish();
                break;
            }
            case 5: {
                ToastUtils.showToast(R.string.home_unlock_timeout);
                this.finish();
                break;
            }
            case 6: {
                ToastUtils.showToast(R.string.home_have_order);
                this.finish();
                break;
            }
            case 4: {
                ToastUtils.showToast(R.string.home_other_is_using);
                this.finish();
                break;
            }
            case 7: {
                ToastUtils.showToast(R.string.home_bike_not_belong);
                this.finish();
                break;
            }
            case 2: {
                if (!this.bluetoothAdapter.isEnabled()) {
                    this.handleBluetoothDisabled();
                }
                break;
            }
            default: {
            }
        }
    }

    /**
     * Only result -1 (RESULT_OK) for request code 1006 posts CommandEvent(10); every other result
     * or code does nothing.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (resultCode) {
            case RESULT_OK: {
                switch (requestCode) {
                    case 1006: {
                        EventBus.getDefault().post(new CommandEvent(10));
                    }
                    default: {
                    }
                }
            }
        }
    }

    private void handleBluetoothDisabled() {
        this.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1006);
    }

    /**
     * Cancelling the countdown stops onFinish from starting HomeActivity after this screen has
     * already closed.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        super.onDestroy();
    }
}

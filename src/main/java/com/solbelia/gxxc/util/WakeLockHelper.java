package com.solbelia.gxxc.util;

import android.content.Context;
import android.os.PowerManager;

import com.solbelia.gxxc.BasicApplication;

/**
 * 唤醒锁工具：LockService 运行期间保持 CPU 唤醒
 *
 * One partial wake lock for the whole process, not reference counted: acquire() while it is held
 * and release() while it is not are both no-ops.
 */
public class WakeLockHelper {

    private static final String TAG = "gxxc:LockService";

    private static PowerManager.WakeLock wakeLock;

    private WakeLockHelper() {
    }

    public static synchronized void acquire() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) BasicApplication.getContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
            wakeLock.setReferenceCounted(false);
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire();
            Log2.logInfo("WakeLockHelper", "wake lock acquired");
        }
    }

    public static synchronized void release() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log2.logInfo("WakeLockHelper", "wake lock released");
        }
    }
}

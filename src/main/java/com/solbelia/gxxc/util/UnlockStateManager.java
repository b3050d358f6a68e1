package com.solbelia.gxxc.util;

/**
 * 开锁状态管理
 *
 * Process-wide owner of the state of one unlock attempt. The attempt itself is tracked by
 * HomeActivity (its unlockAction and the lock callbacks) and nothing in the app stores data here,
 * so the manager holds no attempt data: reset() closes the current attempt after the lock reported
 * a successful open, and clear() drops the manager when the home screen goes away, so the next
 * home screen starts with a new one.
 */
public class UnlockStateManager {

    private static UnlockStateManager instance;

    private UnlockStateManager() {
    }

    public static synchronized UnlockStateManager getInstance() {
        if (instance == null) {
            instance = new UnlockStateManager();
        }
        return instance;
    }

    /**
     * Ends the current attempt. No attempt data is kept between attempts, so there is nothing
     * left to drop.
     */
    public void reset() {
        Log2.logInfo("UnlockStateManager", "unlock attempt finished");
    }

    /**
     * Releases the manager; the next getInstance() creates a new one.
     */
    public void clear() {
        synchronized (UnlockStateManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}

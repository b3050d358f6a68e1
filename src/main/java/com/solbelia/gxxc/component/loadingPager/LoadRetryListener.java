/*
 * Callback the loading pagers invoke when the user taps the error pane to ask for a retry.
 */
package com.solbelia.gxxc.component.loadingPager;

/**
 * 重试View点击
 */
public interface LoadRetryListener {
    void onRetry();
}

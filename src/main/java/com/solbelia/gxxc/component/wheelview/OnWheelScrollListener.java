package com.solbelia.gxxc.component.wheelview;

/**
 * 滚轮滚动开始、结束的监听
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    /**
     * Called once the wheel has come to rest with its current item centred.
     */
    void onScrollingFinished(WheelView wheel);
}

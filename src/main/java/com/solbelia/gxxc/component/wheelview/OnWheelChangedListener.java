package com.solbelia.gxxc.component.wheelview;

/**
 * 滚轮当前项改变的监听
 */
public interface OnWheelChangedListener {
    /**
     * Called each time the current item of the wheel changes, by dragging, flinging or
     * setCurrentItem.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

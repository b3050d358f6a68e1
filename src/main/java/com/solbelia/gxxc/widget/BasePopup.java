/*
 * Serves as the base for full-screen popups placed at the bottom of an activity's window. The
 * constructor calls the subclass's createView once to build the content view, and each show wraps
 * that same view in a new focusable, outside-touchable PopupWindow with an up-down animation and a
 * dimmed black background. dismiss closes the window and drops it, so the next show builds
 * another.
 */
package com.solbelia.gxxc.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbelia.gxxc.R;

public abstract class BasePopup implements View.OnClickListener {

    public PopupWindow popupWindow;

    public View contentView;

    protected LayoutInflater inflater;

    protected Activity activity;

    /**
     * Called from the constructor, before the subclass's own field initializers and constructor
     * body run.
     */
    protected abstract View createView(LayoutInflater inflater);

    public BasePopup(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        contentView = createView(inflater);
    }

    public void show() {
        // MATCH_PARENT in both directions, so the dimmed background covers the whole window.
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //允许焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.pop_anim_up_down);
        // With alpha 150 out of 255, the black is about 59% opaque.
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(android.R.color.black));
        //背景色透明化
        dw.setAlpha(150);
        popupWindow.setBackgroundDrawable(dw);
        if (!popupWindow.isShowing()) {
            //显示
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }

    public void dismiss() {
        // Nulling the window lets show create a new one; a second dismiss has no effect.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }
}

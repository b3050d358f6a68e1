/*
 * Shows a popup with two actions that open ReportFaultActivity or UserGuideActivity from the
 * hosting activity. A tap on the layout root closes the popup, and each button starts its screen
 * before dismissing. show replaces BasePopup's version with a transparent background instead of
 * the dimmed black one, keeping the same size, focus, animation and placement.
 */
package com.solbelia.gxxc.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.about.ReportFaultActivity;
import com.solbelia.gxxc.activity.about.UserGuideActivity;

public class CustomServicePopup extends BasePopup {

    /**
     * Package-private and assigned in createView, which runs during the base constructor.
     */
    View errorButton;
    View helpButton;

    public CustomServicePopup(Activity activity) {
        super(activity);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        View contentView = inflater.inflate(R.layout.pop_custom_service, null);
        errorButton = contentView.findViewById(R.id.bt_error);
        helpButton = contentView.findViewById(R.id.bt_help);
        errorButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        // The window fills the screen, so taps on the root that no button catches close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomServicePopup.this.dismiss();
            }
        });
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // A tap with any other id starts nothing but still dismisses the popup.
        switch (v.getId()) {
            case R.id.bt_error:
                Intent intent = new Intent(activity, ReportFaultActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.bt_help:
                Intent intent2 = new Intent(activity, UserGuideActivity.class);
                activity.startActivity(intent2);
                break;
        }
        dismiss();
    }

    @Override
    public void show() {
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        //允许焦点
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置动画
        popupWindow.setAnimationStyle(R.style.pop_anim_up_down);
        // Fully transparent, so the screen below is not dimmed, unlike the base popup.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        if (!popupWindow.isShowing()) {
            //显示
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }
    }
}

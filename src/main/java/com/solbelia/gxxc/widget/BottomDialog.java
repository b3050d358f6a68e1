/*
 * Serves as the base for dialogs that slide in with a bottom-to-top window animation. The
 * constructor builds the Dialog, keeps its window for later setters, asks the subclass for its
 * view through createView and lets an outside touch close it. show and dismiss check the showing
 * state first, while release drops the dialog, after which both do nothing.
 */
package com.solbelia.gxxc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.solbelia.gxxc.R;

public abstract class BottomDialog implements View.OnClickListener {

    public Dialog dialog;
    public Window window;

    public BottomDialog(Context context) {
        dialog = new Dialog(context, R.style.Transport_Dialog);
        window = dialog.getWindow();
        // Set before the content view; subclasses may replace it later through setWindowAnimation.
        setWindowAnimation(R.style.dialog_bottom_top);
        // createView runs during this constructor, before the subclass's own field initializers
        // and constructor body.
        View contentView = createView(context);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);//外部点击取消
    }


    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract View createView(Context context);

    public void setWindowAnimation(int style) {
        window.setWindowAnimations(style);  //添加动画
    }


    public void setGravity(int gravity) {
        window.setGravity(gravity);  //此处可以设置dialog显示的位置
    }

    public void show() {
        if (dialog != null && !dialog.isShowing())
            dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    /**
     * Unlike dismiss, this drops the dialog, so the object cannot be shown again.
     */
    public void release() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * No-op default; subclasses override it to handle clicks in their views.
     */
    @Override
    public void onClick(View v) {
    }
}

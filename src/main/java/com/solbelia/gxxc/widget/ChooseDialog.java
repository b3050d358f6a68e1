/*
 * Shows a confirm-or-cancel prompt in a bottom-animated dialog built from the
 * pop_choose_sure_or_cancel layout. Callers set the content, button labels and content gravity,
 * then call show; a tap on either button goes to the ChooseListener and the dialog closes.
 * dismiss, unlike a button tap, drops the Dialog, after which show does nothing.
 */
package com.solbelia.gxxc.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class ChooseDialog implements View.OnClickListener {

    private Dialog dialog;
    private Window window;

    private TextView contentText;
    private TextView cancelText;
    private TextView sureText;
    /**
     * Has to be set before a button is tapped, because onClick calls it without a null check.
     */
    private ChooseListener listener;

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    public ChooseDialog(Context context) {
        dialog = new Dialog(context, R.style.Transport_Dialog);
        window = dialog.getWindow();
        setWindowAnimation(R.style.dialog_bottom_top);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_sure_or_cancel, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);//外部点击取消

        contentText = (TextView) contentView.findViewById(R.id.txt_content);
        cancelText = (TextView) contentView.findViewById(R.id.txt_cancel);
        sureText = (TextView) contentView.findViewById(R.id.txt_sure);

        // Only the two buttons use this object as their click handler, so onClick sees just those
        // ids.
        sureText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void setSureText(String text) {
        sureText.setText(text);
    }

    public void setContentGravity(int gravity) {
        contentText.setGravity(gravity);
    }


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
        // Dismisses and drops the dialog; afterwards show returns without showing anything.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }


    @Override
    public void onClick(View v) {
        // The matching callback runs first; the dialog is then closed without being nulled, so
        // show can open it again.
        switch (v.getId()) {
            case R.id.txt_cancel:
                listener.onDialogCancel();
                break;
            case R.id.txt_sure:
                listener.onDialogSure();
                break;
        }
        dialog.dismiss();
    }

    /**
     * Receives the result of the prompt; each call happens before the dialog closes.
     */
    public interface ChooseListener {
        void onDialogSure();

        void onDialogCancel();
    }
}

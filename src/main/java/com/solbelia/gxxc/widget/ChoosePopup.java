/*
 * Shows a confirm-or-cancel prompt as a BasePopup, using the pop_choose_sure_or_cancel layout and
 * its title view. The setters for text, labels, gravity and button visibility work right after
 * construction, because createView runs inside the base constructor. Tapping either button reports
 * to the ChoosePopupListener and then dismisses the popup window.
 */
package com.solbelia.gxxc.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class ChoosePopup extends BasePopup {

    /**
     * Values accepted by hideButton; any other value hides nothing.
     */
    public static final int TYPE_CANCEL = 0;
    public static final int TYPE_SURE = 1;

    public TextView titleText;
    public TextView contentText;
    public TextView cancelText;
    public TextView sureText;
    /**
     * Needs a value before a button is tapped, because onClick calls it directly.
     */
    public ChoosePopupListener listener;

    public void setListener(ChoosePopupListener listener) {
        this.listener = listener;
    }

    public ChoosePopup(Activity activity) {
        super(activity);

    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // Runs from the BasePopup constructor, so these view fields are filled once super returns.
        View contentView = inflater.inflate(R.layout.pop_choose_sure_or_cancel, null);
        titleText = (TextView) contentView.findViewById(R.id.txt_title);
        contentText = (TextView) contentView.findViewById(R.id.txt_content);
        cancelText = (TextView) contentView.findViewById(R.id.txt_cancel);
        sureText = (TextView) contentView.findViewById(R.id.txt_sure);

        cancelText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        return contentView;
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setContent(String content) {
        contentText.setText(content);
    }

    public void setSureText(String text) {
        sureText.setText(text);
    }

    public void setCancelText(String text) {
        cancelText.setText(text);
    }

    public void hideButton(int type) {
        switch (type) {
            case TYPE_CANCEL:
                cancelText.setVisibility(View.GONE);
                break;
            case TYPE_SURE:
                sureText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Sets both buttons together and, unlike hideButton, can make them visible again.
     */
    public void setButtonsVisible(boolean visible){
        sureText.setVisibility(visible ? View.VISIBLE : View.GONE);
        cancelText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContentGravity(int gravity) {
        contentText.setGravity(gravity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                listener.onPopupCancel();
                break;
            case R.id.txt_sure:
                listener.onPopupSure();
                break;
        }
        // dismiss drops the PopupWindow but keeps the content view, so a later show wraps it in a
        // new window.
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    public interface ChoosePopupListener {
        void onPopupSure();

        void onPopupCancel();
    }
}

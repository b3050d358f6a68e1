package com.solbelia.gxxc.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮显示剩余秒数（仍可点击，由界面提示稍后再试），结束后恢复原文字
 */
public class CodeCountDownTimer extends CountDownTimer {

    private final TextView button;
    /**
     * The button's text when the timer was made (the layout's label), put back by onFinish.
     */
    private final CharSequence originalText;
    /**
     * True from the first tick until onFinish.
     */
    public boolean isCounting;

    public CodeCountDownTimer(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.originalText = button.getText();
    }

    /**
     * Rounds up, so the first tick of a 60000 ms count shows 60 and the last one 1.
     */
    @Override
    public void onTick(long millisUntilFinished) {
        isCounting = true;
        long seconds = (millisUntilFinished + 999) / 1000;
        button.setText("重新获取(" + seconds + "s)");
    }

    /**
     * Also called directly by the screen when it is destroyed, so it stops any ticks still to
     * come before restoring the button.
     */
    @Override
    public void onFinish() {
        cancel();
        isCounting = false;
        button.setText(originalText);
    }
}

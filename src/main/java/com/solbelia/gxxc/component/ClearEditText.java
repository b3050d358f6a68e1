/*
 * An EditText whose right compound drawable works as a button. By default it is a clear icon,
 * shown only while the field has focus and holds text. After pwdDispalyFunction(true) a tap on it
 * instead toggles the text between masked and plain and swaps in an eye icon. init takes the right
 * drawable from XML or falls back to pro_img_delete, then registers the focus and text callbacks
 * that show or hide it. Text changes are also forwarded to an optional OnEditTextChangeListener.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.solbelia.gxxc.R;

public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable mClearDrawable;
	/**
	 * False while the text is masked; switch2PwdFunction flips it after each toggle, so it tells
	 * which icon and transformation come next.
	 */
	private boolean mbDisplayFlg = false;// 密码显示标志
	private boolean isSwitch2PwdFunction = false;
	/**
	 * Copy of the last focus state from onFocusChange, so onTextChanged shows the icon only while
	 * focused.
	 */
	private boolean hasFoucs;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// 设置功能enable
	public void pwdDispalyFunction(boolean mbPwdVisable) {
		isSwitch2PwdFunction = mbPwdVisable;
	}

	private void init() {
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(R.mipmap.pro_img_delete);
		}
		// Shifts the icon 10 px left of its natural position while keeping its intrinsic width and
		// height.
		mClearDrawable.setBounds(-10, 0, mClearDrawable.getIntrinsicWidth() - 10,
				mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getCompoundDrawables()[2] != null) {
				// The icon occupies the band between the text area's right edge (width minus total
				// right padding, which includes the drawable) and the inner edge of the plain
				// right padding. Only a release inside that band counts, and only while a right
				// drawable is present, so a hidden clear icon ignores taps.
				boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
						&& (event.getX() < ((getWidth() - getPaddingRight())));
				if (touchable) {
					if (isSwitch2PwdFunction){
						switch2PwdFunction();
					}else {
						this.setText("");
					}
				}
			}
		}

		// The event still reaches EditText, so focus and cursor handling run even when the icon
		// was tapped.
		return super.onTouchEvent(event);
	}

	/**
	 * 明密文转换
	 */
	private void switch2PwdFunction() {
		// 密文切换明文
		if (!mbDisplayFlg) {
			setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			// Puts the eye icon in the right slot at its intrinsic bounds, separate from
			// mClearDrawable.
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.pro_edit_eye_ac, 0);
		}
		// 明文切换密文
		else {
			setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			this.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.mipmap.pro_edit_eye_nor, 0);
		}
		mbDisplayFlg = !mbDisplayFlg;
		postInvalidate();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		this.hasFoucs = hasFocus;

		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
	}

	/**
	 * Replaces only the right slot and keeps the other three drawables; null here also turns off
	 * the touch check in onTouchEvent.
	 */
	protected void setClearIconVisible(boolean visible) {

		Drawable right = visible ? mClearDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (hasFoucs) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (listener != null) {
			listener.onTextEdited(s);
		}
	}

	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * The view moves 0 to 10 px along x over 1000 ms, and CycleInterpolator(counts) turns that
	 * into counts sine cycles. With counts 5 each swing takes 200 ms and ends back at rest.
	 */
	public static Animation shakeAnimation(int counts) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation
				.setInterpolator(new CycleInterpolator(counts));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	private OnEditTextChangeListener listener;

	public interface OnEditTextChangeListener {
		public void onTextEdited(Editable s);
	}

	public void setOnClearEditTextListener(OnEditTextChangeListener listener) {
		this.listener = listener;
	}
}

/*
 * A payment-method row that inflates custom_pay_clickbtn into itself and looks up its child views.
 * It then applies XML attributes: a selection image, a method icon, the method label and an
 * optional bottom divider. After construction, setSelect changes the selected state, and the
 * public view fields allow direct access.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class Custom_PayClickBtn extends RelativeLayout {

	/*************************************************************************************************
	 * xml自定义
	 */
	public ImageView img_select;
	public ImageView img_select_mehtod;
	public TextView txt_pay_method;
	public View bottomline;
	
	private LayoutInflater inflater;					//布局渲染器
	private View selfView;								//自定义和布局

	/*自定义view 
	 * 支付方式按钮
	 */
	public Custom_PayClickBtn(Context context) {
		this(context,null);
	}
	public Custom_PayClickBtn(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	public Custom_PayClickBtn(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		//1.导入layout xml
		inflater = LayoutInflater.from(context);
		// Given a root, inflate attaches the layout and returns that root, so selfView is this
		// view and initView searches its own children.
		selfView = inflater.inflate(R.layout.custom_pay_clickbtn, this);
		//2.初始化view组件
		initView(selfView);
		/***********************设置自定义属性 ***********************************/
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Custom_PayClickBtn, defStyle, 0);
		// Attributes are read by raw index, so each number must match the entry order in the
		// Custom_PayClickBtn styleable array.
		Drawable d_select 		= arr.getDrawable(0);
		Drawable d_mehtodselect = arr.getDrawable(1);
		String str_method 		= arr.getString(2);
		String str_tips 		= arr.getString(3);
		// The divider stays hidden unless the attribute is set to true.
		Boolean bottomline 		= arr.getBoolean(4, false);
		// Recycled only after every read; the array must not be used after this.
		arr.recycle();
		//设置自定义属性
		setBotoomLine(bottomline);		
		setSelectImg(d_select);
		setSelectMethodImg(d_mehtodselect);
		setCustomMethod(str_method);
	}	
	public void setSelect(boolean select){
		// Changes only img_select's selected state; the drawable applied from XML stays the same.
		img_select.setSelected(select);
	}
	
	private void setCustomMethod(String method){
		txt_pay_method.setText(method);
	}
	
	private void setSelectMethodImg(Drawable d){
		img_select_mehtod.setImageDrawable(d);
	}
	
	private void setSelectImg(Drawable d){
		img_select.setImageDrawable(d);
	}	

	
	private void setBotoomLine(boolean show){
		if(show){
			bottomline.setVisibility(View.VISIBLE);
		}else{
			// GONE removes the divider from layout instead of leaving an empty gap.
			bottomline.setVisibility(View.GONE);
		}		
	}

	private void initView(View view){
		img_select = (ImageView) view.findViewById(R.id.img_select);
		img_select_mehtod = (ImageView) view.findViewById(R.id.img_select_mehtod);
		txt_pay_method = (TextView) view.findViewById(R.id.txt_pay_method);
		bottomline = view.findViewById(R.id.bottomline);
	}
}

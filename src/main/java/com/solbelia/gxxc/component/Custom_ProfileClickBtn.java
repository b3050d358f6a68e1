/*
 * A profile-menu row that inflates custom_profile_clickbtn and binds its icon, name, description
 * and bottom line. It then applies the name, icon and two visibility flags read from XML. Both the
 * line and the description start hidden unless their attributes are true. Public setters replace
 * the icon, name or description later, and getTxtDesc hands out the description view.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class Custom_ProfileClickBtn extends RelativeLayout {

	/*************************************************************************************************
	 * xml自定义
	 */
	public ImageView img_icon;
	public TextView txt_name;
	public TextView txt_desc;
	public View img_line_bottom;
	
	private LayoutInflater inflater;					//布局渲染器
	private View selfView;								//自定义和布局

	/*自定义view 
	 * 个人中心按钮
	 */
	public Custom_ProfileClickBtn(Context context) {
		this(context,null);
	}
	public Custom_ProfileClickBtn(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	public Custom_ProfileClickBtn(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		//1.导入layout xml
		inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout and returns this, so initView looks up
		// children of this view.
		selfView = inflater.inflate(R.layout.custom_profile_clickbtn, this);
		//2.初始化view组件
		initView(selfView);
		/***********************设置自定义属性 ***********************************/
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.Custom_ProfileClickBtn, defStyle, 0);
		// Raw indices must follow the entry order of the Custom_ProfileClickBtn styleable array.
		String str_name 		    = arr.getString(0);
		Drawable d_icon 		    = arr.getDrawable(1);
		Boolean show_line_bottom 	= arr.getBoolean(2, false);
		// Controls description visibility only; its text comes later from setCustomDesc.
		Boolean is_show_desc        = arr.getBoolean(3,false);
		arr.recycle();
		//设置自定义属性

		setCustomText(str_name);
		setCustomSrc(d_icon);	
		showBottomLine(show_line_bottom);
		showTxtDesc(is_show_desc);
	}	

	private void showTxtDesc(Boolean show_desc) {
		if(show_desc) {
			txt_desc.setVisibility(VISIBLE);
		}else{
			txt_desc.setVisibility(GONE);
		}
	}
	private void showBottomLine(Boolean show_line_bottom) {
		if(show_line_bottom){
			img_line_bottom.setVisibility(VISIBLE);
		}else{
			img_line_bottom.setVisibility(GONE);
		}
	}

	public void setCustomSrc(Drawable d){
		img_icon.setImageDrawable(d);
	}
	public void setCustomText(String name){
		txt_name.setText(name);
	}
	public void setCustomDesc(String desc) {
		txt_desc.setText(desc);
	}
	/**
	 * Passing a Spanned keeps its styling spans in the TextView; the String overload shows plain
	 * text.
	 */
	public void setCustomDesc(Spanned desc) {
      txt_desc.setText(desc);
    }
	/**
	 * Returns the TextView itself, so callers can change properties these setters do not cover.
	 */
	public TextView getTxtDesc() {
		return txt_desc;
	}

	private void initView(View view){
		img_icon 		 = (ImageView) view.findViewById(R.id.img_icon);
		txt_name 		 = (TextView) view.findViewById(R.id.txt_name);
		txt_desc 		 = (TextView) view.findViewById(R.id.txt_desc);
		img_line_bottom  = view.findViewById(R.id.img_line_bottom);
	}
}

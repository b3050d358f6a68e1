/*
 * A user-info row that inflates custom_userinfo_clickbtn and binds a name, a value, a right arrow
 * and a divider. XML attributes set the name, value, name color, divider and arrow visibility, and
 * the left and right margins. getValue reads the value back. Public setters change value text,
 * colors, divider and margins after construction.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DensityUtils;

public class Custom_UserinfoClickBtn extends RelativeLayout{

	/*************************************************************************************************
	 * xml自定义
	 */
	public TextView txt_name;						//名称字段
	public TextView txt_desc;						//描述字段
	public View img_line_bottom;					//分割线
	private ImageView img_arrow_right;				//右边箭头
	private LayoutInflater inflater;				//布局渲染器
	private View selfView;							//自定义和布局

	/*自定义view 
	 * 个人资料  
	 */	
	public Custom_UserinfoClickBtn(Context context) {
		this(context,null);
	}
	public Custom_UserinfoClickBtn(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	public Custom_UserinfoClickBtn(Context context,AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		//1.导入layout xml
		inflater = LayoutInflater.from(context);
		selfView = inflater.inflate(R.layout.custom_userinfo_clickbtn, this);
		//2.初始化view组件
		initView(selfView);
		//3.设置自定义属性
		TypedArray arr = context.obtainStyledAttributes(attrs,R.styleable.Custom_UserinfoClickBtn,defStyle,0);
		// Raw indices must match the entry order of the Custom_UserinfoClickBtn styleable array.
		String strName = arr.getString(0);
		String strDesc = arr.getString(4);
		// Here the divider defaults to shown, while the arrow defaults to hidden.
		Boolean lineShown = arr.getBoolean(5, true);
		Boolean arrowShown  = arr.getBoolean(6,false);
		int marginLeft  = arr.getDimensionPixelSize(2, 0);
		// When the attribute is absent, the right margin defaults to 10 dp converted to pixels.
		int marginRight = arr.getDimensionPixelSize(3, DensityUtils.dpToPx(context, 10.0f));

		int color = arr.getColor(1, Color.parseColor("#949494"));
		arr.recycle();
		//设置自定义属性
		setCustomText(strName);
		setValue(strDesc);
		setTextColor(color);
		showBottomLine(lineShown);
		showArrow(arrowShown);

		// A value of 0 leaves txt_name's left margin as set in the layout file.
		if(marginLeft!=0){
			setNameTextPaddingLeft(marginLeft);
		}

		// Both branches end with marginRight applied to txt_desc, because the else branch runs
		// only when it already equals 15 dp. The right margin is therefore always overwritten, for
		// example with 10 dp when the attribute is missing.
		if(marginRight!=DensityUtils.dpToPx(context, 15.0f)){
			setNameTextMarginR(marginRight);
		}else{
			setNameTextMarginR(DensityUtils.dpToPx(context, 15.0f));
		}
	}

	//是否显示右箭头
	private void showArrow(boolean show){
		img_arrow_right.setVisibility(show?View.VISIBLE:View.GONE);
	}

	/**
	 * Colors only the name; setValueColor colors the value text.
	 */
	public void setTextColor(int color){
		txt_name.setTextColor(color);
	}

	public void setValue(String value) {
		txt_desc.setText(value);
	}

	public void setValueColor(int color) {
		txt_desc.setTextColor(color);
	}

	public String getValue() {
		// The value is trimmed, so one made only of spaces reads back as an empty string.
		return txt_desc.getText().toString().trim();
	}

	public void showBottomLine(Boolean show){
		if(show){
			img_line_bottom.setVisibility(View.VISIBLE);
		}else{
			img_line_bottom.setVisibility(View.GONE);
		}
	}

	private void setCustomText(String text){
		txt_name.setText(text);
	}

	private void initView(View view){
		txt_name 	     = (TextView) view.findViewById(R.id.txt_name);
		txt_desc 	     = (TextView) view.findViewById(R.id.txt_desc);
		img_arrow_right  = (ImageView) view.findViewById(R.id.img_arrow_right);
		img_line_bottom  = view.findViewById(R.id.img_line_bottom);
	}

	/**
	 * set margin left
	 */
	public void setNameTextPaddingLeft(int paddingLeft){
		// Despite the name this sets a left margin. The cast requires txt_name's parent in the
		// inflated layout to be a RelativeLayout.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) txt_name.getLayoutParams();
		lp.leftMargin=paddingLeft;
		txt_name.setLayoutParams(lp);
	}

	public void setNameTextMarginR(int marginRight){
		// Applies the same cast to txt_desc; the new margin takes effect on the next layout pass.
		RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams) txt_desc.getLayoutParams();
		lp.rightMargin=marginRight;
		txt_desc.setLayoutParams(lp);
	}
}

/*
 * A title bar with left and right buttons and a middle title. It inflates navigationbar into
 * itself, reads XML attributes into a BarStyle, and showViewBarStyle applies that style. The left
 * side shows an image or nothing; the right side shows an image, text or nothing; title, title
 * color and background color are also set. Taps on the left and right areas go to an
 * OnNavigationBarListener if one is set. Later setters change title, right content and visibility
 * directly and leave the stored BarStyle unchanged.
 */
package com.solbelia.gxxc.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class NavigationBar extends LinearLayout implements View.OnClickListener{
	// define View
	private View naviView;								//自定义顶部和布局
	/**
	 * Clickable containers. Hiding one hides that whole side, while img_right and txt_right are
	 * toggled inside layout_right.
	 */
	private View layout_left;							//左侧整块按钮
	private View layout_right;							//右侧整块按钮
	private ImageView img_left;					    	//左侧按钮
	private ImageView img_right;					 	//右侧按钮
	private TextView  txt_middle;						//中间Title
	private TextView  txt_right;						//右侧按钮

	private View line;

	/**
	 * Values of the leftMode and rightMode attributes; the left side acts only on MISS and IMG.
	 */
	public static final int MISS=0;						//缺失(左 右)
	public static final int IMG=1;						//img(左 右)
	public static final int TXT=2;						//text(右)

	private OnNavigationBarListener mListener;			//回调接口
	private BarStyle barStyle;							//当前导航栏的样式
	
	//设置回调监听
    public void setNavigationBarListener(OnNavigationBarListener listener) {
        this.mListener = listener;
    }
    
    //构造方法
	public NavigationBar(Context context) {
		this(context,null);
	}
	public NavigationBar(Context context,AttributeSet attrs) {
		this(context,attrs,0);
	}
	public NavigationBar(Context context,AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// initView must run before showViewBarStyle, which writes into the views it looks up.
		initView(context);
		barStyle = new BarStyle();
		//设置自定义属性
		TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.NavigationBar, defStyle, 0);
		// Raw indices follow the NavigationBar styleable order. By default the left shows the back
		// arrow and the right side is hidden.
		barStyle.leftMode 	   	  = arr.getInt(1, IMG);
		barStyle.rightMode 	      = arr.getInt(2, MISS);
		barStyle.rightImgRes  	  = arr.getResourceId(7, Color.GREEN);
		barStyle.rightText    	  = arr.getString(5);
		// Colors are kept as color resource ids and resolved with getColor in showViewBarStyle. An
		// attribute holding a literal color instead of a reference makes getResourceId return the
		// default.
		barStyle.rightTextColor   = arr.getResourceId(6, R.color.white_color);
		barStyle.leftImgRes       = arr.getResourceId(8, R.mipmap.pro_img_header_arrow);
		barStyle.title            = arr.getString(3);
		barStyle.titleColor       = arr.getResourceId(4, R.color.white_color);
		barStyle.backgroundColor  = arr.getResourceId(0,R.color.navibar_color);
		arr.recycle();
		showViewBarStyle(barStyle);
	}

	//类:导航栏样式 
	public class BarStyle{
		/**
		 * BarStyle is an inner class, so each instance belongs to a NavigationBar; its public
		 * fields are read only by showViewBarStyle.
		 */
		public int leftMode;
		public int rightMode;
		public int rightImgRes;
		public int leftImgRes;
		public String title = "";
		public int titleColor;
		public int backgroundColor;
		public String rightText = "";
		public int rightTextColor;
	}

	//用于显示自定义属性头部
	public void showViewBarStyle(BarStyle barStyle){
		//左侧
		switch(barStyle.leftMode){
			case MISS:
				img_left.setVisibility(View.GONE);
				break;
			case IMG:
				img_left.setVisibility(View.VISIBLE);
				img_left.setImageResource(barStyle.leftImgRes);
				break;
			// Any other left mode, TXT included, leaves img_left as inflated.
			default:
				break;
		}
		//右侧
		switch(barStyle.rightMode){
			case MISS:
				img_right.setVisibility(View.GONE);
				txt_right.setVisibility(View.GONE);
				break;
			case IMG:
				img_right.setVisibility(View.VISIBLE);
				txt_right.setVisibility(View.GONE);
				img_right.setImageResource(barStyle.rightImgRes);
				break;
			case TXT:
				img_right.setVisibility(View.GONE);
				txt_right.setVisibility(View.VISIBLE);
				txt_right.setText(barStyle.rightText);
				// rightTextColor is a resource id, so it is resolved to a color here.
				txt_right.setTextColor(getResources().getColor(barStyle.rightTextColor));
				break;
			default:
				break;
		}
		//标题
		setNaviTitle(barStyle.title);
		//背景颜色
		naviView.setBackgroundColor(getResources().getColor(barStyle.backgroundColor));
		//标题字体颜色
		txt_middle.setTextColor(getResources().getColor(barStyle.titleColor));
	}
	
	//设置导航透明背景
	public void setNaviTransParent(){
		// Replaces the background color set by showViewBarStyle with a transparent background.
		naviView.setBackgroundResource(android.R.color.transparent);
	}	
	
	public void setRightGone(){
		layout_right.setVisibility(View.GONE);
	}

	public void setRightVisible(boolean visible){
		layout_right.setVisibility(visible?View.VISIBLE:View.GONE);
	}

	//导航左侧设置为不可见
	public void setLeftViewInvisible(){
		// INVISIBLE keeps the left area's space in the layout, unlike the GONE used for the right
		// side.
		layout_left.setVisibility(View.INVISIBLE);
	}
	
	//设置导航标题函数
	public void setNaviTitle(String title){
		txt_middle.setText(title);
	}

	//设置导航标题函数
	public void setNaviTitle(int title) {
		txt_middle.setText(title);
	}
	
	//右侧 设置字符串 可见
	public void setRightText(String name){		
		txt_right.setText(name);
		// Changes only the children of layout_right; if setRightGone has hidden that container,
		// the text stays hidden.
		txt_right.setVisibility(View.VISIBLE);
		img_right.setVisibility(View.GONE);
	}

	//设置 右侧文字可见
	public void setRightTextVisible() {
		txt_right.setVisibility(View.VISIBLE);
	}

	//背景透明度
	public void setBackgroundAlpha(float alpha) {
		// Fades the whole bar, title and buttons included, because naviView is this view.
		naviView.setAlpha(alpha);
	}

	public void showLine(boolean show) {
		line.setVisibility(show?View.VISIBLE:View.GONE);
	}

	public void setRightImg(int res){
		img_right.setImageResource(res);
		img_right.setVisibility(View.VISIBLE);
		txt_right.setVisibility(View.GONE);
	}

	//初始化View节点
	private void initView(Context context){
		// Given a root, inflate attaches the layout and returns that root, so naviView is this bar
		// and background changes on it apply to the whole bar.
		naviView = LayoutInflater.from(context).inflate(R.layout.navigationbar,this);		
		layout_left  = naviView.findViewById(R.id.topview_left_layout);  
		layout_right = naviView.findViewById(R.id.topview_right_layout);
		img_left  = (ImageView) naviView.findViewById(R.id.top_view_back);		
		img_right = (ImageView) naviView.findViewById(R.id.top_view_right);		
		txt_middle= (TextView)  naviView.findViewById(R.id.navigationbar_title);
		txt_right = (TextView)  naviView.findViewById(R.id.delete_text);
		line      = naviView.findViewById(R.id.line);
		layout_left.setOnClickListener(this);
		layout_right.setOnClickListener(this);
	}
	//设置监听,让程序设计者可以获得导航栏的左右侧点击事件
	public interface OnNavigationBarListener {
        public void onLeftClick();
        public void onRightClick();
    }
	@Override
	public void onClick(View v) {
		// With no listener set, taps on either side do nothing.
		if(null!=mListener){			
			switch(v.getId()){
			case R.id.topview_left_layout:
				mListener.onLeftClick();
				break;
			case R.id.topview_right_layout:
				mListener.onRightClick();
				break;
			default:
				break;
			}
		}
	}
}

/*
 * Base frame layout that switches among loading, error, empty and content panes. The constructor
 * chain ends in initView, which asks a subclass for the three state views and stacks them as
 * children. showPager then treats the current last child as the content view, hides all four panes
 * and reveals the one for the requested state. Taps on the error pane are forwarded to whatever
 * LoadRetryListener was last set through setOnLoadRetryListener.
 */
package com.solbelia.gxxc.component.loadingPager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 空布局封装
 */
public abstract class BaseLoadingPager extends FrameLayout{
    /**
     * State codes accepted by showPager; any other value falls through the default branch after
     * initGone, leaving all four panes hidden.
     */
    public static final int LOADING_STATE = 1;
    public static final int ERROR_STATE = 2;
    public static final int EMPTY_STATE = 3;
    public static final int SUCCESS_STATE = 4;

    private LayoutInflater mInflater;
    private Context mContext;

    // 四种状态的view
    private View mLoadingView;
    private View mErrorView;
    private View mEmptyView;
    /**
     * Not set at construction; showPager assigns it from the last child on each call before
     * calling initGone, which dereferences it.
     */
    private View mSuccessView;

    // 网络重试点击
    private LoadRetryListener onLoadRetryListener;

    public BaseLoadingPager(@NonNull Context context) {
        this(context, null);
    }

    public BaseLoadingPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs once per instance whichever
     * constructor is used.
     */
    public BaseLoadingPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // The three state views are added in loading, error, empty order, each at MATCH_PARENT
        // in both directions, so they stack. The content view is expected to come
        // after them as the last child.
        addView(mLoadingView = createLoadingPager(mInflater), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mErrorView = createErrorPager(mInflater), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mEmptyView = createEmptyPager(mInflater), new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A tap on the error pager asks for a retry; the listener is read at tap time.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onLoadRetryListener != null) {
                    onLoadRetryListener.onRetry();
                }
            }
        });
    }

    /**
     * 提供重试接口
     */
    public void setOnLoadRetryListener(LoadRetryListener onLoadRetryListener) {
        this.onLoadRetryListener = onLoadRetryListener;
    }

    /**
     * Each factory is called once, from the base constructor, before any subclass field
     * initializers have run; the returned view is added as a child and kept for visibility
     * switching.
     */
    abstract View createLoadingPager(LayoutInflater mInflater);

    abstract View createErrorPager(LayoutInflater mInflater);

    abstract View createEmptyPager(LayoutInflater mInflater);


    /**
     * 初始化全部随藏
     */
    private void initGone() {
        mLoadingView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        mEmptyView.setVisibility(GONE);
        mSuccessView.setVisibility(GONE);
    }

    /**
     * 设置需要显示的pager
     */
    public void showPager(int state){
        // Read on every call so that content children declared in XML, which are added after the
        // constructor and so after the three state views, are picked up; with no children
        // getChildAt returns null and the call does nothing.
        mSuccessView = getChildAt(getChildCount() - 1);

        if (mSuccessView != null){
            // Hiding everything first leaves exactly one pane visible for a known state, e.g.
            // showPager(ERROR_STATE) after showPager(LOADING_STATE) hides the loading view and
            // shows only the error view.
            initGone();

            switch (state) {
                case LOADING_STATE:
                    mLoadingView.setVisibility(VISIBLE);
                    break;
                case ERROR_STATE:
                    mErrorView.setVisibility(VISIBLE);
                    break;
                case EMPTY_STATE:
                    mEmptyView.setVisibility(VISIBLE);
                    break;
                case SUCCESS_STATE:
                    mSuccessView.setVisibility(VISIBLE);
                    break;

                default:
                    break;
            }
        }

    }
}

/*
 * Loading, error, empty and content switcher that inflates its state panes lazily. The constructor
 * inflates pro_loading_pager into this layout, binds its three ViewStubs through ButterKnife, then
 * points each stub at a layout taken from the LoadingPager styleable attributes or a bundled
 * default. showPager inflates a stub only the first time its state is requested, caches the
 * result, hides every inflated pane and shows the requested one, treating the last child as the
 * content pane. The retry listener is hooked to the error pane when that pane is first inflated.
 */
package com.solbelia.gxxc.component.loadingPager;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbelia.gxxc.R;

/**
 * 1、ButterKnife绑定     2、自定义属性      3、Stub使用
 */
public class CommonLoadingPager extends FrameLayout{
    // 四种状态
    public static final int LOADING_STATE = 1;
    public static final int ERROR_STATE = 2;
    public static final int EMPTY_STATE = 3;
    public static final int SUCCESS_STATE = 4;

    private Context mContext;
    private LayoutInflater mInflater;
    private View mView;

    // 四种状态的view (Stub)
    @BindView(R.id.loadingStub)ViewStub loadingStub;
    @BindView(R.id.emptyStub)ViewStub emptyStub;
    @BindView(R.id.errorStub)ViewStub errorStub;

    /**
     * The three state fields stay null until the matching stub is inflated in showPager; the
     * success view is reassigned from the last child on every showPager call.
     */
    private View mLoadingView, mErrorView, mEmptyView, mSuccessView;

    // 网络重试点击
    private LoadRetryListener onLoadRetryListener;

    public CommonLoadingPager(@NonNull Context context) {
        this(context, null);
    }

    public CommonLoadingPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonLoadingPager(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must come first: it sets mContext, used by obtainStyledAttributes below, and
        // binds the stubs that the setLayoutResource calls dereference.
        initView(context);

        // 取出自定义配置的属性
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.LoadingPager, defStyleAttr, 0);

        // Attributes are read by index into R.styleable.LoadingPager; an attribute that is not set
        // yields the bundled default layout, and recycle releases the array once the three reads
        // are done.
        int emptyResId = a.getResourceId(0, R.layout.pro_loader_empty);
        int errorResId = a.getResourceId(1, R.layout.pro_loader_error);
        int loadingResId = a.getResourceId(2, R.layout.pro_loader_loading);

        a.recycle();

        // 加载Stub填充布局
        emptyStub.setLayoutResource(emptyResId);
        // setLayoutResource has to happen before a stub's first inflate, which only occurs later
        // in showPager, so the configured layouts are the ones used.
        errorStub.setLayoutResource(errorResId);
        loadingStub.setLayoutResource(loadingResId);

    }

    private void initView(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // With a root argument, inflate attaches the layout to this view and returns this view, so
        // ButterKnife binds the stub fields on this instance through the generated
        // CommonLoadingPager_ViewBinding.
        mView = mInflater.inflate(R.layout.pro_loading_pager, this);
        ButterKnife.bind(mView);
    }

    /**
     * 提供重试接口
     */
    public void setOnLoadRetryListener(LoadRetryListener onLoadRetryListener) {
        this.onLoadRetryListener = onLoadRetryListener;
    }


    /**
     * 初始化全部随藏
     */
    private void initGone() {


        // Null checks are needed because panes that were never requested have not been inflated
        // yet.
        if (mLoadingView != null){
            mLoadingView.setVisibility(GONE);
        }
        if (mErrorView != null){
            mErrorView.setVisibility(GONE);
        }
        if (mEmptyView != null){
            mEmptyView.setVisibility(GONE);
        }
        if (mSuccessView != null){
            mSuccessView.setVisibility(GONE);
        }
    }

    /**
     * 设置需要显示的pager
     */
    public void showPager(int state){
        // Children declared inside this view in XML are added after the constructor, so the last
        // child is the content; with no children getChildAt returns null and nothing changes.
        mSuccessView = getChildAt(getChildCount() - 1);

        if (mSuccessView != null){
            initGone();

            switch (state) {
                case LOADING_STATE:
                    if (mLoadingView == null){
                        // A ViewStub can be inflated only once, so the inflated view is cached
                        // here and the stub is not touched again.
                        mLoadingView = loadingStub.inflate();
                    }
                    mLoadingView.setVisibility(VISIBLE);
                    break;
                case ERROR_STATE:
                    if (mErrorView == null){
                        mErrorView = errorStub.inflate();
                        // The listener field is read at click time, so setOnLoadRetryListener
                        // takes effect whether it is called before or after the error pane first
                        // appears.
                        mErrorView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onLoadRetryListener != null) {
                                    onLoadRetryListener.onRetry();
                                }
                            }
                        });
                    }

                    mErrorView.setVisibility(VISIBLE);
                    break;
                case EMPTY_STATE:
                    if (mEmptyView == null){
                        mEmptyView = emptyStub.inflate();
                    }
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

/*
 * Lists the user's orders from an OrderApi in a pull-to-refresh, paged RecyclerView and swaps in
 * an empty view when there are none. onCreate configures the views, then creates the loader and
 * starts the first load with the spinner on. Later loads come from a swipe or from reaching the
 * last row while hasMore holds. Each onOrders callback builds or notifies the adapter, stops the
 * spinner, picks the load state from pageSize and hasMore, and shows or hides the empty view.
 * Order clicks, request start and errors get no handling.
 */
package com.solbelia.gxxc.activity.profile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.adapter.BaseLoadAdapter;
import com.solbelia.gxxc.adapter.OrderAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.Order;
import com.solbelia.gxxc.http.orders.OrderApi;
import com.solbelia.gxxc.http.orders.OrderCallback;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;

public class CarWashRecordActivity extends BaseActivity implements OrderAdapter.OnOrderClickListener, OrderCallback {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy_route)
    RecyclerView recy_route;
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    /**
     * Null until the first empty result inflates the ViewStub; after that it is kept and only
     * hidden.
     */
    View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listeners set up here read loader only when they fire, after initLoader has
        // assigned it.
        initViews();
        initLoader();
    }

    private OrderApi loader;

    private void initLoader() {
        this.loader = new OrderApi();
        // The spinner is turned on by hand because this first load is not started by a swipe.
        setRefreshing(true);
        this.loader.loadOrders(false, true, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_my_route;
    }

    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;

    private void initViews() {
        navigationBar.setNavigationBarListener(this);
        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(R.color.color_app_theme);
            // Sets the spinner's end offset to 24dp in pixels for the screen density.
            swipeLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics()));
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    CarWashRecordActivity.this.setRefreshing(true);
                    CarWashRecordActivity.this.loader.loadOrders(false, true, CarWashRecordActivity.this);
                }
            });
        }
        this.layoutManager = new LinearLayoutManager(this);
        this.recy_route.setLayoutManager(this.layoutManager);
        this.recy_route.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only when scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    CarWashRecordActivity.this.lastVisiblePosition = CarWashRecordActivity.this.layoutManager.findLastVisibleItemPosition();
                    if (CarWashRecordActivity.this.layoutManager.getItemCount() == 1) {
                        CarWashRecordActivity.this.orderAdapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
                    } else if (CarWashRecordActivity.this.lastVisiblePosition + 1 == CarWashRecordActivity.this.layoutManager.getItemCount()) {
                        if (CarWashRecordActivity.this.loader.hasMore) {
                            CarWashRecordActivity.this.orderAdapter.setLoadState(BaseLoadAdapter.STATE_PULL_TO_LOAD);
                            // State 1 is immediately replaced by 0, which the adapter holds during
                            // the request.
                            CarWashRecordActivity.this.orderAdapter.setLoadState(BaseLoadAdapter.STATE_LOADING);
                            CarWashRecordActivity.this.loader.loadOrders(true, true, CarWashRecordActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                CarWashRecordActivity.this.lastVisiblePosition = CarWashRecordActivity.this.layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private OrderAdapter orderAdapter;

    private void updateAdapter() {
        // A new adapter is made when none exists or none is attached; otherwise the one created
        // over loader.orders is only notified.
        if (this.orderAdapter == null || this.recy_route.getAdapter() == null) {
            this.orderAdapter = new OrderAdapter(this, this.loader.orders);
            this.orderAdapter.setItemClickListener(this);
            this.recy_route.setAdapter(this.orderAdapter);
        } else {
            this.orderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOrderClick(int position) {

    }

    private void setRefreshing(boolean refreshing) {
        if (this.swipeLayout != null) {
            this.swipeLayout.setRefreshing(refreshing);
        }
    }

    @Override
    public void onStart(BaseRequest baseRequest) {

    }

    @Override
    public <T> void onError(T response, Exception error) {
        // A failed page stops the spinner and is shown to the user.
        setRefreshing(false);
        super.onError(response, error);
    }

    @Override
    public void onOrders(boolean success, ArrayList<Order> orders) {
        updateAdapter();
        this.swipeLayout.setRefreshing(false);
        // If pageSize were 10, then 7 orders would give state 3, while 10 orders would give 1 or
        // 2 depending on hasMore.
        if (this.loader.pageSize > this.loader.orders.size()) {
            this.orderAdapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
        } else {
            this.orderAdapter.setLoadState(this.loader.hasMore ? BaseLoadAdapter.STATE_PULL_TO_LOAD : BaseLoadAdapter.STATE_NO_MORE);
        }
        // ViewStub.inflate can run only once, so emptyView guards it; later results hide the
        // inflated view or show it again.
        if (this.loader.orders.size() == 0 && this.emptyView == null) {
            this.emptyView = this.viewStub.inflate();
        } else if (this.emptyView != null) {
            this.emptyView.setVisibility(this.loader.orders.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }
}

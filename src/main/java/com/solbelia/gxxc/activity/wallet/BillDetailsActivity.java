/*
 * Shows the user's bill list in a RecyclerView, with pull-to-refresh and loading of further pages
 * on scroll. onCreate builds the views first, then creates a UserService and asks it for the first
 * page. UserService calls back into onBillsLoaded, which creates or refreshes the adapter over
 * UserService's own bills list and sets the footer load status from pageSize and hasMore. The
 * scroll listener asks for the next page once the last row is in view, and the swipe gesture
 * reloads from the first page. The views must exist before the first load, because loadBills
 * touches the refresh indicator.
 */
package com.solbelia.gxxc.activity.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.adapter.BaseLoadAdapter;
import com.solbelia.gxxc.adapter.BillDetailsAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.Bill;
import com.solbelia.gxxc.http.user.BillCallback;
import com.solbelia.gxxc.http.user.UserService;
import com.lzy.okgo.request.BaseRequest;

import java.util.ArrayList;

/**
 * 描述：账户账单
 */
public class BillDetailsActivity extends BaseActivity implements BillCallback {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy_bill)
    RecyclerView recy_bill;

    /**
     * Created in initPresenter. This activity reads its bills, pageSize and hasMore fields
     * directly, so it must exist before any scroll or load callback runs.
     */
    private UserService billPresenter;

    /**
     * Null until the first onBillsLoaded. It wraps billPresenter.bills, so later loads only need
     * notifyDataSetChanged.
     */
    private BillDetailsAdapter adapter;

    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initPresenter();
    }

    private void initPresenter(){
        billPresenter = new UserService();
        loadBills(false);
    }

    private void loadBills(boolean loadMore) {
        // A first-page load shows the refresh spinner; a load-more request turns it off.
        setRefreshing(!loadMore);
        billPresenter.loadBills(loadMore, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_bill_details;
    }

    private void initViews() {

        navigationBar.setNavigationBarListener(this);

        if (swipeLayout != null) {
            swipeLayout.setColorSchemeResources(R.color.color_app_theme);
            swipeLayout.setProgressViewOffset(true, 0, (int) TypedValue
                    .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                @Override
                public void onRefresh() {
                    loadBills(false);
                }
            });
        }
        layoutManager = new LinearLayoutManager(this);
        recy_bill.setLayoutManager(layoutManager);

        //监听滑动
        recy_bill.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    // When the list holds a single item, status 3 is set and no page is requested.
                    if(layoutManager.getItemCount() == 1){
                        adapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
                    } else if (lastVisiblePosition + 1 == layoutManager.getItemCount()) {
                        if(billPresenter.hasMore){
                            // Status 1 is set and then replaced by 0 before the request goes out.
                            adapter.setLoadState(BaseLoadAdapter.STATE_PULL_TO_LOAD);
                            adapter.setLoadState(BaseLoadAdapter.STATE_LOADING);
                            loadBills(true);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });

    }

    @Override
    public void onBillRule(int price, int duration) {

    }

    @Override
    public void onStart(BaseRequest request) {

    }

    @Override
    public void onBillsLoaded(ArrayList<Bill> bills) {
        showBills();
        setRefreshing(false);
        // Compares against the whole accumulated list, not only the latest page. Example: pageSize
        // 20 with 7 bills held gives 20 > 7, so status 3. With 40 bills held the status is 1 while
        // hasMore is true and 2 otherwise.
        if(billPresenter.pageSize>billPresenter.bills.size()){
            adapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
        }else{
            adapter.setLoadState(billPresenter.hasMore? BaseLoadAdapter.STATE_PULL_TO_LOAD:BaseLoadAdapter.STATE_NO_MORE);
        }
    }

    @Override
    public <T> void onError(T response, Exception error) {
        // A failed page stops the spinner and is shown to the user.
        setRefreshing(false);
        super.onError(response, error);
    }

    private void setRefreshing(boolean refresh) {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(refresh);
        }
    }

    private void showBills() {
        // Reuses the adapter only when it is also attached to the RecyclerView. Otherwise a new
        // one is built over billPresenter.bills and attached.
        if (adapter != null && recy_bill.getAdapter() != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new BillDetailsAdapter(this, billPresenter.bills);
            recy_bill.setAdapter(adapter);
        }
    }
}

/*
 * Shows a pull-to-refresh, paged list of AdActivity entries loaded by an AdvertService; tapping an
 * entry opens ActivityDetailsActivity with that entry's detail image URL. The service holds both
 * the list (loader.activities) and the hasMore flag, and the adapter is created over that list.
 * Loads start from a swipe refresh or from scrolling to the last row while hasMore is true. Each
 * onActivitiesLoaded callback builds or notifies the adapter, stops the spinner and sets the
 * adapter's load state.
 */
package com.solbelia.gxxc.activity.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.adapter.ActivityAdapter;
import com.solbelia.gxxc.adapter.BaseLoadAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.advert.AdvertCallback;
import com.solbelia.gxxc.http.advert.AdvertService;
import com.solbelia.gxxc.http.bean.AdActivity;

import java.util.ArrayList;

public class ActivityCenterActivity extends BaseActivity implements ActivityAdapter.OnActivityClickListener, AdvertCallback {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy_activity)
    RecyclerView recy_activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs before initLoader, so loader is still null here; the listeners it
        // installs read loader only when they fire later.
        initViews();
        initLoader();
        updateAdapter();
    }

    /**
     * Created in onCreate and read by both listeners and by onActivityClick; its activities list and
     * hasMore flag drive the adapter.
     */
    private AdvertService loader;

    private void initLoader() {
        loader = new AdvertService();
    }

    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;

    private void initViews() {
        navigationBar.setNavigationBarListener(this);

        swipeLayout.setColorSchemeResources(R.color.color_app_theme);
        // Sets the spinner's end offset to 24dp in pixels for the current density; at density 3.0
        // that is 72px.
        swipeLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics()));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ActivityCenterActivity.this.setRefreshing(true);
                // A swipe passes false, while the scroll listener below passes true; this activity
                // receives the result through its callback methods.
                ActivityCenterActivity.this.loader.loadAgentActivities(false, ActivityCenterActivity.this);
            }
        });
        this.layoutManager = new LinearLayoutManager(this);
        this.recy_activity.setLayoutManager(this.layoutManager);
        this.recy_activity.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This runs once scrolling stops rather than on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ActivityCenterActivity.this.lastVisiblePosition = ActivityCenterActivity.this.layoutManager.findLastVisibleItemPosition();
                    // With only one row in the adapter, state 3 is set and no load starts.
                    if (ActivityCenterActivity.this.layoutManager.getItemCount() == 1) {
                        ActivityCenterActivity.this.activityAdapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
                    } else if (ActivityCenterActivity.this.lastVisiblePosition + 1 == ActivityCenterActivity.this.layoutManager.getItemCount()) {
                        if (ActivityCenterActivity.this.loader.hasMore) {
                            ActivityCenterActivity.this.activityAdapter.setLoadState(BaseLoadAdapter.STATE_PULL_TO_LOAD);
                            // State 1 is set and then replaced by 0, so 0 is what the adapter
                            // holds while the next page loads.
                            ActivityCenterActivity.this.activityAdapter.setLoadState(BaseLoadAdapter.STATE_LOADING);
                            ActivityCenterActivity.this.loader.loadAgentActivities(true, ActivityCenterActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Keeps the index current while scrolling; the idle handler recomputes it before
                // using it.
                ActivityCenterActivity.this.lastVisiblePosition = ActivityCenterActivity.this.layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_center;
    }

    private void setRefreshing(boolean refreshing) {
        if (this.swipeLayout != null) {
            this.swipeLayout.setRefreshing(refreshing);
        }
    }

    private ActivityAdapter activityAdapter;

    private void updateAdapter() {
        // A new adapter is made when none exists or the list view has none attached; otherwise the
        // existing one, created over loader.activities, is only notified.
        if (this.activityAdapter == null || this.recy_activity.getAdapter() == null) {
            this.activityAdapter = new ActivityAdapter(this, this.loader.activities);
            this.activityAdapter.setItemClickListener(this);
            this.recy_activity.setAdapter(this.activityAdapter);
        } else {
            this.activityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityClick(int position) {
        Intent intent = new Intent(this, ActivityDetailsActivity.class);
        // position indexes loader.activities directly, the same list the adapter was built with.
        intent.putExtra("imgUrl", loader.activities.get(position).getDetailImg());
        startActivity(intent);
    }

    @Override
    public void onAdvertLoaded(String url) {
    }

    @Override
    public void onActivitiesLoaded(ArrayList<AdActivity> activities) {
        // The activities argument is not read; the adapter works from loader.activities.
        updateAdapter();
        this.swipeLayout.setRefreshing(false);
        // Fewer than 12 loaded items gives state 3; otherwise hasMore picks 1 or 2, so 12 items
        // with hasMore false gives 2.
        if (AdvertService.PAGE_SIZE > this.loader.activities.size()) {
            this.activityAdapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
        } else {
            this.activityAdapter.setLoadState(this.loader.hasMore ? BaseLoadAdapter.STATE_PULL_TO_LOAD : BaseLoadAdapter.STATE_NO_MORE);
        }
    }

}

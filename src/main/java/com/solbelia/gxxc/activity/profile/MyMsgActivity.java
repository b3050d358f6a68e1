/*
 * Shows the user's messages from a MessageApi in a pull-to-refresh, paged list. onCreate
 * configures the swipe layout and scroll listener, then creates the loader and requests the first
 * page. Later requests come from a swipe or from scrolling to the last row while hasMore is true.
 * Each onMessages callback builds or notifies a MyMsgAdapter over loader.messages, stops the
 * spinner and sets the adapter's load state from MessageApi.PAGE_SIZE and hasMore. Rows have no
 * click handling.
 */
package com.solbelia.gxxc.activity.profile;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.adapter.BaseLoadAdapter;
import com.solbelia.gxxc.adapter.MyMsgAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.http.bean.MyMsg;
import com.solbelia.gxxc.http.messages.MessageApi;
import com.solbelia.gxxc.http.messages.MessageCallback;

import java.util.ArrayList;

public class MyMsgActivity extends BaseActivity implements MessageCallback {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.recy_msg)
    RecyclerView recy_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        initLoader();
    }

    private MessageApi loader;

    private void initLoader() {
        this.loader = new MessageApi();
        // The first load does not turn the spinner on; only a swipe refresh does.
        this.loader.loadMessages(false, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_my_msg;
    }

    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;

    private void initViews() {
        navigationBar.setNavigationBarListener(this);

        swipeLayout.setColorSchemeResources(R.color.color_app_theme);
        // Sets the spinner's end offset to 24dp in pixels for the current density.
        swipeLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, getResources().getDisplayMetrics()));
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MyMsgActivity.this.setRefreshing(true);
                MyMsgActivity.this.loader.loadMessages(false, MyMsgActivity.this);
            }
        });
        this.layoutManager = new LinearLayoutManager(this);
        this.recy_msg.setLayoutManager(this.layoutManager);
        this.recy_msg.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // This runs only after scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    MyMsgActivity.this.lastVisiblePosition = MyMsgActivity.this.layoutManager.findLastVisibleItemPosition();
                    // With a single row, state 3 is set and no further page is requested.
                    if (MyMsgActivity.this.layoutManager.getItemCount() == 1) {
                        MyMsgActivity.this.adapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
                    } else if (MyMsgActivity.this.lastVisiblePosition + 1 == MyMsgActivity.this.layoutManager.getItemCount()) {
                        if (MyMsgActivity.this.loader.hasMore) {
                            MyMsgActivity.this.adapter.setLoadState(BaseLoadAdapter.STATE_PULL_TO_LOAD);
                            // State 1 is overwritten by 0 before the request, so 0 holds while
                            // loading.
                            MyMsgActivity.this.adapter.setLoadState(BaseLoadAdapter.STATE_LOADING);
                            MyMsgActivity.this.loader.loadMessages(true, MyMsgActivity.this);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                MyMsgActivity.this.lastVisiblePosition = MyMsgActivity.this.layoutManager.findLastVisibleItemPosition();
            }
        });
    }

    private void setRefreshing(boolean refreshing) {
        if (this.swipeLayout != null) {
            this.swipeLayout.setRefreshing(refreshing);
        }
    }

    private MyMsgAdapter adapter;

    private void updateAdapter() {
        // A new adapter is made when none exists or none is attached; otherwise it is notified.
        if (this.adapter == null || this.recy_msg.getAdapter() == null) {
            this.adapter = new MyMsgAdapter(this, this.loader.messages);
            this.recy_msg.setAdapter(this.adapter);
        } else {
            this.adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onMessages(ArrayList<MyMsg> messages) {
        updateAdapter();
        this.swipeLayout.setRefreshing(false);
        // Compares the whole accumulated list against the static PAGE_SIZE, so the first full page
        // picks 1 or 2 from hasMore.
        if (MessageApi.PAGE_SIZE > this.loader.messages.size()) {
            this.adapter.setLoadState(BaseLoadAdapter.STATE_HIDDEN);
        } else {
            this.adapter.setLoadState(this.loader.hasMore ? BaseLoadAdapter.STATE_PULL_TO_LOAD : BaseLoadAdapter.STATE_NO_MORE);
        }
    }
}

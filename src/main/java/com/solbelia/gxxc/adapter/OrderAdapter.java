/*
 * Lists orders in a load-more RecyclerView, with one row per Order plus the footer. Each row shows
 * the order number, the device id, the time from start to end, and a cost line built from deducted
 * times and/or a deducted amount. Taps on a row are reported to a listener by adapter position.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.http.bean.Order;

import java.util.ArrayList;

public class OrderAdapter extends BaseLoadAdapter {

    private ArrayList<Order> orders;
    /**
     * The row listener calls this with no null check, so it must be set before any row is tapped.
     */
    private OnOrderClickListener itemClickListener;

    public void setItemClickListener(OnOrderClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnOrderClickListener {
        void onOrderClick(int position);
    }

    public OrderAdapter(Context context, ArrayList<Order> orders) {
        super(context);
        this.orders = orders;
    }

    @Override
    public ItemHolder createItemHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.pro_recycle_route, parent, false);
        return new RouteHolder(view);
    }

    @Override
    public int getItemCount() {
        return orders.size() + 1;
    }

    public class RouteHolder extends ItemHolder {

        private TextView
                orderIdText,
                deviceCodeText,
                timeLongText,
                costText;

        public RouteHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        @Override
        void bindData(final int position) {
            Order order = orders.get(position);
            orderIdText.setText("订单编号" + order.getOrder_id());
            deviceCodeText.setText(order.getDevice_id());

            // The duration is end minus start, in whatever unit the Order stores; formatDuration
            // receives that raw difference.
            long time = (order.getEnd_time() - order.getStart_time());
            timeLongText.setText(DateUtils.formatDuration(time));

            // Cost examples: 2 times with amount 150 gives "2次," followed by formatMoney of 1.5; 2
            // times with amount 0 gives "2次" alone; 0 times with amount 0 gives formatMoney of
            // 0.0. The comma appears only when both parts are positive.
            String timesText = order.getDeduct_times() > 0 ? order.getDeduct_times() + "次" : "";
            String separator = (order.getDeduct_times() > 0 && order.getDeduct_amount() > 0) ? "," : "";
            String amountText = "";
            if (order.getDeduct_amount() > 0) {
                // Dividing by 100.0F scales the amount in floating point, so fractions such as 1.5
                // are kept.
                amountText = MoneyUtil.formatMoney(order.getDeduct_amount() / 100.0F);
            } else if (order.getDeduct_times() > 0) {
                // paid with times only, no amount shown
            } else {
                amountText = MoneyUtil.formatMoney(0.0);
            }

            costText.setText(timesText + separator + amountText);

            // Each bind attaches a new listener that captures this bind's position, so a recycled
            // row replaces its old listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onOrderClick(position);
                }
            });
        }

        private void bindViews(View view) {
            orderIdText = (TextView) view.findViewById(R.id.tv_order_id);
            deviceCodeText = (TextView) view.findViewById(R.id.tv_code);
            timeLongText = (TextView) view.findViewById(R.id.tv_time_long);
            costText = (TextView) view.findViewById(R.id.tv_cost);
        }
    }

}

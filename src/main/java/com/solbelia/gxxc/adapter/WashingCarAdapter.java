/*
 * Lists washing orders, one row per `Order`, showing the device id, the start time and the billing
 * rule. `onCreateViewHolder` delegates to `createOrderHolder`, which stores the parent's context.
 * `onBindViewHolder` delegates to the holder's `bindOrder`, which reads that stored context for
 * its label strings. A holder must therefore be created before any row is bound. The billing text
 * comes from `UserPrefs`, not from the order, so it is the same on every row.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.http.bean.Order;

import java.util.ArrayList;

public class WashingCarAdapter extends RecyclerView.Adapter  {

    /**
     * Held by reference, not copied, so the caller's list is what `getItemCount` and `bindOrder`
     * read.
     */
    private ArrayList<Order> orders;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOrderHolder((WashingOrderHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createOrderHolder(parent, viewType);
    }

    public WashingCarAdapter(ArrayList<Order> orders) {
        this.orders = orders;
    }

    public WashingOrderHolder createOrderHolder(ViewGroup parent, int viewType) {
        // Caching the context here is what lets `bindOrder` resolve string resources later.
        context = parent.getContext();
        return new WashingOrderHolder(LayoutInflater.from(context).inflate(R.layout.recy_washing_order,parent,false));
    }

    public void bindOrderHolder(WashingOrderHolder holder, int position) {
        holder.bindOrder(position);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    class WashingOrderHolder extends RecyclerView.ViewHolder {

        private TextView deviceIdView;
        private TextView startTimeView;
        private TextView billingWayView;

        public WashingOrderHolder(View itemView) {
            super(itemView);
            deviceIdView = (TextView) itemView.findViewById(R.id.tv_device_id);
            startTimeView = (TextView) itemView.findViewById(R.id.tv_start_time);
            billingWayView = (TextView) itemView.findViewById(R.id.tv_billing_way);
        }

        /**
         * Each line is a resource label followed by a value. The label strings are looked up again
         * on every bind.
         */
        private void bindOrder(int position) {

            String deviceIdText = context.getResources().getString(R.string.home_pile_id);
            String startTimeText = context.getResources().getString(R.string.home_wash_start_time);
            String billingWayText = context.getResources().getString(R.string.home_billing_way);
            String priceStr = context.getResources().getString(R.string.bill_rule_price);
            String durationStr = context.getResources().getString(R.string.bill_rule_duration);

            Order order = orders.get(position);
            deviceIdView.setText(deviceIdText + order.getDevice_id());
            // `getStart_time()` is in seconds. Multiplying by `1000L` gives milliseconds in long
            // arithmetic, so 1500000000 becomes 1500000000000.
            startTimeView.setText(startTimeText + DateUtils.formatDateTime(order.getStart_time() * 1000L));
            // The result reads label, duration, duration unit, "/", price, price unit. With a
            // duration of 10 and a price of 5 it gives label + "10" + unit + "/5" + unit.
            billingWayView.setText(billingWayText + UserPrefs.getWashDuration() + durationStr + "/" +
                    UserPrefs.getWashPrice() +priceStr);
        }
    }
}

/*
 * Fills the fields of an order-food row holder from its inflated view and from resource values,
 * and clears the view references on request. The constructor finds six views by id inside the
 * row's source view and stores them in the holder. It also resolves four colours and two strings
 * from the source view's context. unbind reverses only the view lookups, and it may run only once.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.image.RoundImageView;

public class OrderFoodAdapter$OrderFoodViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. unbind sets it to null, and that null also marks the bindings as
     * cleared.
     */
    private OrderFoodAdapter.OrderFoodViewHolder target;

    @UiThread
    public OrderFoodAdapter$OrderFoodViewHolder_ViewBinding(OrderFoodAdapter.OrderFoodViewHolder target, View source) {
        this.target = target;

        // Each lookup is required: a missing id stops construction with an error naming the quoted
        // field, so the field is never left null.
        target.view_merchant = Utils.findRequiredView(source, R.id.view_merchant, "field 'view_merchant'");
        target.img_merchant = Utils.findRequiredViewAsType(source, R.id.img_merchant, "field 'img_merchant'", RoundImageView.class);
        target.tv_merchant_name = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'tv_merchant_name'", TextView.class);
        target.tv_order_cost = Utils.findRequiredViewAsType(source, R.id.tv_order_cost, "field 'tv_order_cost'", TextView.class);
        target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
        target.tv_stop_order = Utils.findRequiredViewAsType(source, R.id.tv_stop_order, "field 'tv_stop_order'", TextView.class);

        Context context = source.getContext();
        Resources res = context.getResources();
        // Colours are resolved against the row's own context and stored as plain ints on the
        // holder.
        target.gray_6621 = ContextCompat.getColor(context, R.color.gray_6621);
        target.gray_6667 = ContextCompat.getColor(context, R.color.gray_6667);
        target.black = ContextCompat.getColor(context, R.color.black_21);
        target.gray_b5 = ContextCompat.getColor(context, R.color.gray_b5);
        target.estimated_cost = res.getString(R.string.store_list_item_estimated_cost);
        target.stop_order = res.getString(R.string.store_list_item_stop_order);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderFoodAdapter.OrderFoodViewHolder target = this.target;
        // A second unbind call fails fast instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view references are cleared. The colour ints and the two strings stay on the
        // holder.
        target.view_merchant = null;
        target.img_merchant = null;
        target.tv_merchant_name = null;
        target.tv_order_cost = null;
        target.tv_position = null;
        target.tv_stop_order = null;
    }
}

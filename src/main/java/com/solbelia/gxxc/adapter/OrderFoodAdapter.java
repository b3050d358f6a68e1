/*
 * Shows merchants as rows with an image, name, address and estimated cost, styled by whether each
 * merchant takes orders. createItemHolder builds the rows and the holder's bindData fills them.
 * bindData reads the shared merchants list and sends row taps by position to the listener set with
 * setListener. The adapter keeps the caller's list rather than a copy, so changes to it appear
 * after the next rebind.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.image.RoundImageView;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.http.bean.Merchant;

import java.util.ArrayList;

public class OrderFoodAdapter extends BaseLoadAdapter{

    private ArrayList<Merchant> merchants;
    private OnMerchantClickListener listener;

    public void setListener(OnMerchantClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the position of the tapped row, which indexes the same merchants list.
     */
    public interface OnMerchantClickListener{
        void onItemClick(int position);
    }

    public OrderFoodAdapter(Context context, ArrayList<Merchant> merchants) {
        super(context);
        this.merchants = merchants;
    }

    @Override
    public ItemHolder createItemHolder(ViewGroup parent) {
        return new OrderFoodViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pro_recy_order_food,parent, false));
    }

    @Override
    public int getItemCount() {
        // Reports one row more than there are merchants: with 5 merchants the count is 6.
        return  merchants.size() + 1;
    }

    /**
     * Inner, non-static class, so bindData reads the adapter's merchants and listener directly.
     */
    class OrderFoodViewHolder extends ItemHolder{

        @BindView(R.id.view_merchant)
        View view_merchant;

        @BindView(R.id.img_merchant)
        RoundImageView img_merchant;

        @BindView(R.id.tv_merchant_name)
        TextView tv_merchant_name;

        @BindView(R.id.tv_order_cost)
        TextView tv_order_cost;

        @BindView(R.id.tv_position)
        TextView tv_position;

        @BindView(R.id.tv_stop_order)
        TextView tv_stop_order;

        /**
         * These colour ints and strings are filled once per holder from resources, at the same
         * time as the views.
         */
        @BindColor(R.color.gray_6621)
        int gray_6621;

        @BindColor(R.color.gray_6667)
        int gray_6667;

        @BindColor(R.color.black_21)
        int black;

        @BindColor(R.color.gray_b5)
        int gray_b5;

        @BindString(R.string.store_list_item_estimated_cost)
        String estimated_cost;

        @BindString(R.string.store_list_item_stop_order)
        String stop_order;

        public OrderFoodViewHolder(View itemView) {
            super(itemView);
            // Must run before bindData, because it fills every annotated field from itemView.
            ButterKnife.bind(this, itemView);
        }

        @Override
        void bindData(final int position) {
            final Merchant merchant = merchants.get(position);
            img_merchant.setImageWithURL(context, merchant.getImgLink(),
                    R.mipmap.pro_img_merchant_default);
            tv_merchant_name.setText(merchant.getName());
            tv_position.setText(merchant.getAddress());
            // The cost line is the estimated-cost label, then a tab, then the fee formatted by
            // MoneyUtil.formatMoney.
            tv_order_cost.setText(estimated_cost + "\t" + MoneyUtil.formatMoney(merchant.getFee()));

            // Status 1 gives a black name and address, a gray_b5 cost and a hidden stop-order
            // label. Any other status uses gray_6621 and gray_6667 and shows the label. Both
            // branches set all four, so a recycled row never keeps the previous merchant's
            // styling.
            tv_merchant_name.setTextColor(merchant.getStatus() == 1?black:gray_6621);
            tv_position.setTextColor(merchant.getStatus() == 1?black:gray_6621);
            tv_order_cost.setTextColor(merchant.getStatus() == 1?gray_b5:gray_6667);
            tv_stop_order.setVisibility(merchant.getStatus() == 1?View.GONE:View.VISIBLE);

            // The listener is replaced on each bind and reports the position captured at bind
            // time.
            view_merchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onItemClick(position);
                }
            });
        }
    }

}

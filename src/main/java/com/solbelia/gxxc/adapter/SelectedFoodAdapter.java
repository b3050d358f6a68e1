/*
 * Lists the foods picked for an order, with a count and a price per row, and lets each count be
 * raised or lowered in place. bind fills a row from the shared foods list and installs add and
 * reduce handlers. These change the Food's selectSum, rewrite the row's count and price, rebind
 * the list, and pass the unit cost to the listener so it can adjust a running total. Reducing a
 * food at count 1 removes it from the list.
 */
package com.solbelia.gxxc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.http.bean.Food;

import java.util.ArrayList;

public class SelectedFoodAdapter extends RecyclerView.Adapter{

    private ArrayList<Food> foods;
    private OnFoodCountListener listener;

    public interface OnFoodCountListener{
        /**
         * Both calls pass the cost of one unit, not the new row total.
         */
        void onAddClick(int cost);
        void onReduceClick(int cost);
    }

    public SelectedFoodAdapter(ArrayList<Food> foods) {
        this.foods = foods;
    }

    public void setListener(OnFoodCountListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFoodHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFoodHolder((SelectedFoodHolder) holder, position);
    }

    public SelectedFoodHolder createFoodHolder(ViewGroup parent, int viewType) {
        return new SelectedFoodHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.pro_recy_selected_food, parent, false));
    }


    public void bindFoodHolder(SelectedFoodHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return foods.size();
    }

    class SelectedFoodHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_food_name)
        TextView tvFoodName;

        @BindView(R.id.img_add)
        ImageView imgAdd;

        @BindView(R.id.tv_sum)
        TextView tvSum;

        @BindView(R.id.img_reduce)
        ImageView imgReduce;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        public SelectedFoodHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(int position){
            final Food food = foods.get(position);
            tvFoodName.setText(food.getName());
            tvPrice.setText(MoneyUtil.formatMoney(food.getCost()));
            // Appending an empty string turns the int count into text.
            tvSum.setText(food.getSelectSum() + "");

            imgAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a cost of 1200 and a count of 2, a tap makes the count 3 and the price
                    // formatMoney(3600) before the rebind.
                    food.setSelectSum(food.getSelectSum() + 1);
                    tvSum.setText(food.getSelectSum() + "");
                    tvPrice.setText(MoneyUtil.formatMoney(food.getSelectSum() * food.getCost()));
                    notifyDataSetChanged();
                    listener.onAddClick(food.getCost());
                }
            });

            imgReduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At count 1 the food leaves the list before its count is zeroed. The handler
                    // still holds the Food object, so the listener call below can read its cost.
                    if (food.getSelectSum() == 1){
                        foods.remove(food);
                    }
                    // The count goes from 1 to 0, and otherwise down by one, so 3 becomes 2.
                    food.setSelectSum(food.getSelectSum() == 1? 0 : food.getSelectSum() - 1);
                    tvSum.setText(food.getSelectSum() + "");
                    tvPrice.setText(MoneyUtil.formatMoney(food.getSelectSum() * food.getCost()));
                    // Rebinds all rows, and since the count comes from foods.size(), this also
                    // drops a removed food's row.
                    notifyDataSetChanged();

                    listener.onReduceClick(food.getCost());
                }
            });
        }
    }
}

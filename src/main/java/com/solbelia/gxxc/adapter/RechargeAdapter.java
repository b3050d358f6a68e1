/*
 * Offers a fixed set of recharge amounts as selectable rows and reports the chosen amount. Each
 * row shows amounts[i], then the recharge unit string, then labels[i]. A tap stores the index,
 * calls the listener with the amount, and rebinds all rows so only the stored index shows as
 * selected.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class RechargeAdapter extends RecyclerView.Adapter {

    private OnAmountSelectListener listener;

    private Context context;
    /**
     * Parallel arrays indexed by row. The row count follows amounts, so labels needs at least as
     * many entries.
     */
    public int[] amounts = new int[]{300, 200, 100, 50};
    public String[] labels = new String[]{"(洗100次)", "(洗50次)", "(洗20次)", "(洗7次)"};
    /**
     * Starts at 0, so the first amount shows as selected before any tap.
     */
    private int selectedIndex = 0;

    public interface OnAmountSelectListener {
        void onAmountSelected(int amount);
    }

    public RechargeAdapter(Context context) {
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        // Rebinds every row because both the old and the new selected row change state. The
        // listener is not called here.
        notifyDataSetChanged();
    }

    public void setListener(OnAmountSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RechargeHolder) holder, position);
    }

    public RechargeHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.pro_recycle_recharge, parent, false);
        return new RechargeHolder(view);
    }

    public void bindHolder(RechargeHolder holder, final int position) {
        String unit = context.getResources().getString(R.string.recharge_unit);
        // For position 1 this gives 200, then the unit string, then labels[1].
        holder.contentView.setText(
                amounts[position] + unit + labels[position]
        );
        holder.contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedIndex = position;
                listener.onAmountSelected(amounts[position]);
                notifyDataSetChanged();
            }
        });
        // Set on every bind so a recycled row drops a stale selected state.
        holder.contentView.setSelected(selectedIndex == position);
    }

    @Override
    public int getItemCount() {
        return amounts.length;
    }

    public class RechargeHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        public RechargeHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.txt_content);
        }
    }
}

/*
 * Base for paged RecyclerView lists that end with one footer row showing load progress. Subclasses
 * supply the item count, including the footer slot, and an ItemHolder factory. For each position
 * this class builds either a footer or an item holder; on bind it refreshes the footer from
 * loadState or asks the item holder to fill itself. setLoadState changes the footer and redraws
 * the list.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DensityUtils;

public abstract class BaseLoadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Footer states for setLoadState; any other value leaves the footer as it was last drawn.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_PULL_TO_LOAD = 1;
    public static final int STATE_NO_MORE = 2;
    public static final int STATE_HIDDEN = 3;
    /**
     * Negative so it cannot collide with item view types, which are non-negative positions.
     */
    private static final int TYPE_FOOTER = -1;
    private int loadState = STATE_PULL_TO_LOAD;

    public Context context;
    public LayoutInflater inflater;

    public BaseLoadAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The footer is inflated without a parent, so FooterHolder sets its layout params by hand.
        if (viewType == TYPE_FOOTER) {
            View footer = View.inflate(parent.getContext(), R.layout.pro_recycle_footer, null);
            viewHolder = new FooterHolder(footer);
        } else {
            viewHolder = createItemHolder(parent);
        }
        return viewHolder;
    }

    /**
     * 由子类实现，创建各自的itemHolder
     */
    public abstract ItemHolder createItemHolder(ViewGroup parent);

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).refreshState();
        } else if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).bindData(position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer, and every other row uses its own position as view type,
        // so item holders are never shared across positions. Example: with three items
        // getItemCount is 4, positions 0 to 2 get types 0 to 2, and position 3 gets -1.
        return (position + 1 == getItemCount()) ? TYPE_FOOTER : position;
    }

    class FooterHolder extends RecyclerView.ViewHolder {

        TextView promptText;
        ProgressBar progressBar;

        public FooterHolder(View view) {
            super(view);
            promptText = (TextView) view.findViewById(R.id.tv_load_prompt);
            progressBar = (ProgressBar) view.findViewById(R.id.progress);
            // The footer takes full width and a fixed 40dp height, converted to pixels for the
            // current density.
            LinearLayoutCompat.LayoutParams lp = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT
                    , DensityUtils.dpToPx(context, 40.0F));
            view.setLayoutParams(lp);
        }

        private void refreshState() {
            switch (loadState) {
                case STATE_LOADING:
                    progressBar.setVisibility(View.VISIBLE);
                    promptText.setText("正在加载...");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case STATE_PULL_TO_LOAD:
                    progressBar.setVisibility(View.GONE);
                    promptText.setText("上拉加载更多");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case STATE_NO_MORE:
                    System.out.println("LOAD_NONE----");
                    progressBar.setVisibility(View.GONE);
                    promptText.setText("已无更多加载");
                    itemView.setVisibility(View.VISIBLE);
                    break;

                case STATE_HIDDEN:
                    // A hidden footer keeps its slot in the count but collapses with GONE.
                    itemView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    abstract class ItemHolder extends RecyclerView.ViewHolder {

        public ItemHolder(View view) {
            super(view);
        }

        /**
         * 刷新view data
         *
         * @param position adapter中的位置
         */
        abstract void bindData(int position);

    }

    /**
     * notifyDataSetChanged rebinds every row, not just the footer, because the footer's position
     * is not tracked here.
     */
    public void setLoadState(int loadState) {
        this.loadState = loadState;
        notifyDataSetChanged();
    }


}

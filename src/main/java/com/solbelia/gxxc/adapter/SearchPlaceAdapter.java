/*
 * Shows search suggestion tips as tappable two-line rows of name and district and reports the
 * tapped position. The tip list belongs to the caller, so the row count follows it and the caller
 * must notify the adapter after changing it. The position passed to the listener indexes that same
 * list.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.MoneyUtil;

import java.util.List;

public class SearchPlaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<Tip> tips;
    private Context context;
    private OnPlaceClickListener listener;

    public interface OnPlaceClickListener{
        void onPlaceClick(int position);
    }

    public void setListener(OnPlaceClickListener listener) {
        this.listener = listener;
    }

    public SearchPlaceAdapter(Context context, List<Tip> tips) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.tips = tips;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pro_recycle_search_place, parent, false);
        return new PlaceHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlaceHolder placeHolder = (PlaceHolder) holder;
        Tip tip = tips.get(position);
        // The name is drawn at size 16 in black_38 over the district at size 14 in gray_95, split
        // by the newline appended to the name.
        int nameColor = context.getResources().getColor(R.color.black_38);
        int districtColor = context.getResources().getColor(R.color.gray_95);

        MoneyUtil.setSpanText(context, placeHolder.placeText,
                nameColor, 16, tip.getName() + "\n",
                districtColor, 14, tip.getDistrict());

        // Replaced on each bind. It reports the position captured when the row was bound.
        placeHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPlaceClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return tips.size();
    }

    class PlaceHolder extends RecyclerView.ViewHolder {
        /**
         * The same txt_location view of the layout used by the position-record list.
         */
        public TextView placeText;
        public PlaceHolder(View itemView) {
            super(itemView);
            placeText = (TextView) itemView.findViewById(R.id.txt_location);
        }
    }
}

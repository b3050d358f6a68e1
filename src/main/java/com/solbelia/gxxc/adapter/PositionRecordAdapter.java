/*
 * Lists saved position records newest first, each as a name line over a district line, followed by
 * a final row that wipes the history. The constructor reverses the caller's list in place.
 * onBindViewHolder chooses between a record row and the clear row by comparing position with
 * records.size(). The same check in the row click listener keeps taps on the clear row from
 * reaching the listener.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.http.bean.PositionRecord;

import java.util.Collections;
import java.util.List;

public class PositionRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<PositionRecord> records;
    private OnRecordClickListener listener;

    public interface OnRecordClickListener{
        void onRecordClick(int position);
    }

    public void setListener(OnRecordClickListener listener) {
        this.listener = listener;
    }

    public PositionRecordAdapter(Context context, List<PositionRecord> records) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Collections.reverse reorders the passed list itself, so the caller also sees it
        // reversed.
        Collections.reverse(records);
        this.records = records;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pro_recycle_search_place, parent, false);
        return new LocationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LocationHolder locationHolder = (LocationHolder) holder;
        locationHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clear row sits at index records.size() and has no record behind it, so it is
                // never reported.
                if (position != records.size()) {
                    listener.onRecordClick(position);
                }
            }
        });

        if (position != records.size()) {
            PositionRecord record = records.get(position);
            // A holder recycled from the clear row drops its centring and its clear listener.
            locationHolder.textView.setGravity(Gravity.CENTER_VERTICAL);
            locationHolder.textView.setOnClickListener(null);
            locationHolder.textView.setClickable(false);
            // The name is drawn at size 16 in black_38 and the district at size 14 in gray_95,
            // split by the newline appended to the name.
            int nameColor = context.getResources().getColor(R.color.black_38);
            int districtColor = context.getResources().getColor(R.color.gray_95);

            MoneyUtil.setSpanText(context, locationHolder.textView,
                    nameColor, 16, record.getName() + "\n",
                    districtColor, 14, record.getDistrict());
        } else {
            // last row: clears the stored position history
            locationHolder.textView.setGravity(Gravity.CENTER);
            locationHolder.textView.setText(context.getString(R.string.clear_position_record));
            locationHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Wipes the stored records and empties the in-memory list. The count then
                    // drops to 0, so the clear row disappears too.
                    UserPrefs.clearPositionRecords();
                    records.clear();
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The clear row appears only when records exist. Three records give 4 rows (0 to 2 are
        // records, 3 is the clear row), and no records give 0 rows.
        return records.size() > 0 ? records.size() + 1: 0;
    }

    class LocationHolder extends RecyclerView.ViewHolder{
        public TextView textView;

        public LocationHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.txt_location);
        }
    }
}

/*
 * Lists report reasons from a string-array resource as single-choice rows and reports the tapped
 * index. A tap stores the position, notifies the listener, and rebinds every row so only the
 * stored position shows as selected.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class ReportReasonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnReasonSelectListener listener;
    private LayoutInflater inflater;
    private Context context;
    private String[] reasons;
    /**
     * Defaults to 0, so the first reason shows as selected before any tap.
     */
    private int selectedPosition;

    public interface OnReasonSelectListener {
        void onReasonSelected(int position);
    }

    public ReportReasonAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        // Read once. The row count is this array's length, and bindReason indexes it by position.
        this.reasons = this.context.getResources().getStringArray(R.array.report_reasons);
    }

    public void setListener(OnReasonSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pro_recy_report_reason, null);
        return new ReasonHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ReasonHolder reasonHolder = (ReasonHolder) holder;
        reasonHolder.reasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                listener.onReasonSelected(position);
                notifyDataSetChanged();
            }
        });
        // Set on each bind so a recycled row drops a previous selected state.
        reasonHolder.reasonView.setSelected(selectedPosition == position);
        reasonHolder.bindReason(position);
    }

    @Override
    public int getItemCount() {
        return reasons.length;
    }

    class ReasonHolder extends RecyclerView.ViewHolder {
        public TextView reasonView;

        public ReasonHolder(View itemView) {
            super(itemView);
            reasonView = (TextView) itemView.findViewById(R.id.txt_reason);
        }

        public void bindReason(int position) {
            reasonView.setText(reasons[position]);
        }
    }
}

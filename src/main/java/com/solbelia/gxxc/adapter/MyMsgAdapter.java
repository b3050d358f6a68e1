/*
 * Lists the user's messages in a load-more RecyclerView, with one row per MyMsg followed by the
 * base footer. Rows are bound by view injection and show the title, the content, and the message
 * date passed through DateUtils.formatMonthDayMinute.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.http.bean.MyMsg;

import java.util.ArrayList;

public class MyMsgAdapter extends BaseLoadAdapter {

    private ArrayList<MyMsg> messages;

    public MyMsgAdapter(Context context, ArrayList<MyMsg> messages) {
        super(context);
        this.messages = messages;
    }

    @Override
    public ItemHolder createItemHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.pro_recy_my_msg, parent, false);
        return new MyMsgViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the footer; BaseLoadAdapter never calls bindData for that last
        // position, so messages.get stays in range.
        return messages.size()+ 1;
    }

    class MyMsgViewHolder extends ItemHolder {

        @BindView(R.id.txt_title)
        TextView txt_title;

        @BindView(R.id.txt_content)
        TextView txt_content;

        @BindView(R.id.txt_time)
        TextView txt_time;

        public MyMsgViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the three annotated fields from the inflated row before
            // bindData uses them.
            ButterKnife.bind(this, view);
        }

        @Override
        void bindData(int position) {
            MyMsg msg = messages.get(position);
            txt_title.setText(msg.getTitle());
            txt_content.setText(msg.getContent());
            txt_time.setText(DateUtils.formatMonthDayMinute(msg.getMessageDate()));
        }
    }

}

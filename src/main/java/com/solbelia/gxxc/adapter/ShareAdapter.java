/*
 * Shows a fixed row of four share targets, each with an icon and a label, and reports which one
 * was tapped. The constructor sets up the names and the inflater, `setCallback` registers the
 * listener, and `onBindViewHolder` wires each icon's click to that listener. Three parallel arrays
 * are read by the same adapter position, so their orders must match.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelia.gxxc.R;

public class ShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Names passed to the callback, indexed by the same position as `titleResIds` and
     * `iconResIds`; its length of four sets the item count.
     */
    private String[] platformNames;
    private int[] titleResIds = {
            R.string.ssdk_sinaweibo,
            R.string.ssdk_wechat,
            R.string.ssdk_wechatmoments,
            R.string.ssdk_qq};
    private int[] iconResIds = {
            R.drawable.ssdk_oks_classic_sinaweibo,
            R.drawable.ssdk_oks_classic_wechat,
            R.drawable.ssdk_oks_classic_wechatmoments,
            R.drawable.ssdk_oks_classic_qq
    };

    private Context context;
    private LayoutInflater layoutInflater;
    private ShareCallback mCallback;

    public interface ShareCallback {
        void onPlatformSelected(String platformName);
    }

    /**
     * The inflater is built once from the given context and reused for every row.
     */
    public ShareAdapter(Context context) {
        this.platformNames = new String[]{
                "SinaWeibo", "Wechat", "WechatMoments", "QQ"};
        this.context = context;
        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * Must be called before any icon is tapped, because the click handler calls `mCallback`
     * directly.
     */
    public void setCallback(ShareCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.pro_recy_share_item, parent, false);
        return new ShareViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ShareViewHolder shareViewHolder = (ShareViewHolder) holder;
        shareViewHolder.icon.setImageResource(iconResIds[position]);
        shareViewHolder.label.setText(context.getString(titleResIds[position]));

        // Only the icon is clickable, not the label; `position` is the value captured when the row
        // was bound.
        shareViewHolder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onPlatformSelected(platformNames[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The two resource arrays also hold four entries, so every position up to three is valid
        // for all three arrays.
        return platformNames.length;
    }

    class ShareViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView label;

        public ShareViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_share);
            label = (TextView) itemView.findViewById(R.id.txt_platform_name);
        }
    }
}

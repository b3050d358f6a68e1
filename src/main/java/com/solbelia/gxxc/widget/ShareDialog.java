/*
 * Shows a bottom sheet that lists share platforms in a four-column grid filled by ShareAdapter.
 * The constructor widens the window to the display width and pins it to the bottom after
 * BottomDialog has built the view. When the adapter reports a chosen platform, the ShareListener
 * gets its type string and the dialog closes.
 */
package com.solbelia.gxxc.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.adapter.ShareAdapter;

public class ShareDialog extends BottomDialog implements ShareAdapter.ShareCallback {

    RecyclerView recyclerView;

    ShareAdapter adapter;

    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    public ShareDialog(Context context) {
        super(context);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Display.getWidth gives the full screen width in pixels, so the sheet spans edge to edge.
        params.width = display.getWidth();
        window.setAttributes(params);
        setGravity(Gravity.BOTTOM);
    }

    @Override
    public View createView(Context context) {
        // Called from the BottomDialog constructor before this class's constructor body runs, so
        // at that point adapter is still null and a new one is created.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pro_dialog_share, null);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recy_share);
        // Four columns, so for example eight platforms fill two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        if(adapter == null || recyclerView.getAdapter() == null) {
            adapter = new ShareAdapter(context);
            adapter.setCallback(this);
            recyclerView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }

        return contentView;
    }

    @Override
    public void onPlatformSelected(String shareType) {
        // listener has to be set before a platform is chosen; dismiss keeps the dialog, so it can
        // be shown again.
        listener.onShare(shareType);
        dismiss();
    }

    public interface ShareListener {
        void onShare(String shareType);
    }
}

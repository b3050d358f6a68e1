/*
 * Shows ad activity images in a load-more RecyclerView, with one row per AdActivity followed by
 * the base class's footer row. Each row loads its image from the activity's URL, with a bundled
 * default image, and reports taps to a listener by adapter position.
 */
package com.solbelia.gxxc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.component.image.RoundImageView;
import com.solbelia.gxxc.http.bean.AdActivity;

import java.util.ArrayList;

public class ActivityAdapter extends BaseLoadAdapter {

    private ArrayList<AdActivity> activities;
    private OnActivityClickListener itemClickListener;

    /**
     * The caller's list is stored as given and not copied, so later changes to it show once the
     * adapter is notified.
     */
    public ActivityAdapter(Context context, ArrayList<AdActivity> activities) {
        super(context);
        this.activities = activities;
    }

    public interface OnActivityClickListener {
        void onActivityClick(int position);
    }

    public void setItemClickListener(OnActivityClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ItemHolder createItemHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.pro_recy_activity, parent, false);
        return new ActivityHolder(view);
    }

    class ActivityHolder extends ItemHolder {

        @BindView(R.id.img_activity)
        RoundImageView img_activity;

        public ActivityHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // FIT_XY stretches the image to fill the view whatever its aspect ratio.
            img_activity.setScaleType(ImageView.ScaleType.FIT_XY);
        }

        @Override
        public void bindData(final int position) {
            img_activity.setImageWithURL(context
                    , activities.get(position).getActiveImg()
                    , R.mipmap.pro_img_activity_default);
            // The listener is called with no null check, so setItemClickListener must run before
            // any row is tapped.
            img_activity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemClickListener.onActivityClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the footer; BaseLoadAdapter treats the last position as the footer, so
        // positions 0 to size-1 map to activities.
        return activities.size() + 1;
    }

}

/*
 * Shows the images attached to a report: an add cell first, then one cell per stored image path.
 * Every row uses one layout, and bindReportHolder switches its parts on and off by position. For
 * image rows it also decodes the image. Row taps and delete taps go to the listener by adapter
 * position. Paths are read from the caller's list, so the caller changes that list and then
 * notifies the adapter.
 */
package com.solbelia.gxxc.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.util.AvatarPicker;

import java.util.ArrayList;

public class ReportImgAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<String> imagePaths;
    private AvatarPicker compressor;
    private OnImageActionListener listener;

    public interface OnImageActionListener {
        /**
         * Receives the adapter position: 0 is the add cell, and the image at imagePaths index i
         * arrives as i + 1.
         */
        void onItemClick(int position);
        void onDeleteClick(int position);
    }

    public ReportImgAdapter(Activity activity, ArrayList<String> imagePaths) {
        // Inflation uses the application context, while the image decoder is built with the
        // activity itself.
        this.context = activity.getApplicationContext();
        this.inflater = LayoutInflater.from(context);
        this.imagePaths = imagePaths;
        this.compressor = new AvatarPicker(activity);
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createReportHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReportHolder((ReportViewHolder) holder, position);
    }

    public ReportViewHolder createReportHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.pro_recycle_report_img, parent, false);
        return new ReportViewHolder(view);
    }

    // position 0 is the "add image" cell, the rest show imagePaths[position - 1]
    public void bindReportHolder(ReportViewHolder holder, final int position) {
        // Every background and visibility is set for both cases, so a recycled holder that
        // switches between add cell and image cell shows the right parts.
        holder.addView.setBackgroundResource(position == 0?
                R.drawable.pro_shape_dash_stroke: R.drawable.pro_shape_stroke_gray_line);
        holder.cameraIcon.setVisibility(position == 0? View.VISIBLE: View.GONE);
        // INVISIBLE rather than GONE keeps the description's space in image rows.
        holder.descText.setVisibility(position == 0? View.VISIBLE: View.INVISIBLE);
        holder.deleteIcon.setVisibility(position == 0? View.GONE: View.VISIBLE);
        holder.reportImage.setVisibility(position == 0? View.GONE: View.VISIBLE);

        if (position != 0) {
            // The position is shifted back by one to index the paths. Row 2 shows
            // imagePaths.get(1), decoded with report_img_h passed as the dimension resource id.
            holder.reportImage.setImageBitmap(
                    compressor.decodeBitmap(imagePaths.get(position - 1), R.dimen.report_img_h));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        // The delete icon is GONE on row 0, so onDeleteClick fires only for image rows.
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row more than there are paths, for the add cell: 2 images give 3 rows, and no images
        // give just the add cell.
        return imagePaths.size() + 1;
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {
        private View addView;
        private TextView descText;
        private ImageView cameraIcon;
        private ImageView reportImage;
        private ImageView deleteIcon;

        public ReportViewHolder(View itemView) {
            super(itemView);
            addView = itemView.findViewById(R.id.view_add);
            descText = (TextView) itemView.findViewById(R.id.txt_desc);
            cameraIcon = (ImageView) itemView.findViewById(R.id.img_camera);
            reportImage = (ImageView) itemView.findViewById(R.id.img_report);
            // Images are cropped to fill the cell.
            reportImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            deleteIcon = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }
}

/*
 * Shows one activity's detail image full-screen: the imgUrl extra set by ActivityCenterActivity is
 * loaded into a WebImageView and stretched with FIT_XY to fill it.
 */
package com.solbelia.gxxc.activity.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.WebImageView;

public class ActivityDetailsActivity extends BaseActivity {
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.img_content)
    WebImageView img_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showImage();
        this.navigationBar.setNavigationBarListener(this);
        this.img_content.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void showImage() {
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // A missing or empty extra leaves the image blank instead of requesting an empty URL.
        if (!TextUtils.isEmpty(imgUrl)) {
            this.img_content.setImageWithURL(this, imgUrl);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_activity_details;
    }
}

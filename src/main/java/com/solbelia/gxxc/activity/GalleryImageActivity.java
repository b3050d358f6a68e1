/*
 * Shows a swipeable intro of three full-screen images and then hands off to the login screen.
 * initView binds the pager and start button, and setupPager fills a GalleryImageAdapter with the
 * pages built by createPageViews. Selecting the last page schedules finishGallery half a second
 * later. finishGallery stores the first-run preference, starts LoginActivity and closes this
 * screen. The start button only triggers the same exit while finishOnStart is true.
 */
package com.solbelia.gxxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.account.LoginActivity;
import com.solbelia.gxxc.adapter.GalleryImageAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.util.UserPrefs;

import java.util.ArrayList;

public class GalleryImageActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private GalleryImageAdapter adapter;
    private Button startButton;
    /**
     * Gate for the start button: onClick leaves the gallery only when this is true, and it starts
     * out false.
     */
    private boolean finishOnStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gallery_image;
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.image_pager);
        startButton = (Button) findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        setupPager();
    }

    private void setupPager() {
        adapter = new GalleryImageAdapter(this);
        adapter.addPages(createPageViews());
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With the three pages from createPageViews, getCount() - 1 is 2, so only landing
                // on the third image starts the exit.
                if (position == adapter.getCount() - 1) {
                    // The Handler is created on the UI thread that delivers page events, so the
                    // Runnable runs there too; the 500 ms delay keeps the last image on screen
                    // briefly before the switch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishGallery(false);
                        }
                    }, 500);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                if (finishOnStart) {
                    finishGallery(false);
                }
                break;
        }
    }

    private void finishGallery(boolean jumpDirectly) {
        // Stores jumpDirectly as the first-run preference; both shown callers pass false.
        UserPrefs.setFirstRun(jumpDirectly);
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the gallery from the back stack, so pressing Back on the login screen
        // does not return here.
        finish();
    }

    public ArrayList<View> createPageViews() {
        int[] imageRes = {R.mipmap.gallery_one, R.mipmap.gallery_two,
                R.mipmap.gallery_three};
        ArrayList<View> pageViews = new ArrayList<View>();
        for (int i = 0; i < imageRes.length; i++) {
            // Each page is inflated fresh with no parent; the layout's root must be an ImageView
            // or the cast throws.
            ImageView view = (ImageView) View.inflate(this, R.layout.pro_viewpageritem_gallery, null);
            view.setBackgroundResource(imageRes[i]);
            pageViews.add(view);
        }
        return pageViews;
    }
}

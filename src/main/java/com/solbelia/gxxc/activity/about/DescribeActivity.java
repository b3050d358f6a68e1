/*
 * Shows one of three guide or protocol texts. An int extra selects an index that picks both the
 * navigation title and an HTML asset file, whose contents are rendered as styled, scrollable text.
 */
package com.solbelia.gxxc.activity.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import butterknife.BindView;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.util.HtmlAssets;

/**
 * Description: 指南和协议
 */

public class DescribeActivity extends BaseActivity {

    /**
     * These values index protocolFiles and guideTitles, so both arrays must keep the same order as
     * these constants.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_RECHARGE = 0;
    public static final int TYPE_REGISTER = 1;
    public static final int TYPE_CAR_WASH = 2;
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.txt_content)
    TextView txt_content;
    public String[] protocolFiles = new String[]{"protocol_recharge.html", "protocol_register.html", "protocol_car_wash.html"};
    public int[] guideTitles = new int[]{R.string.guide_recharge, R.string.guide_register, R.string.guide_car_wash};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupNavigation();
        loadContent();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_describe;
    }

    private void loadContent() {
        // A missing extra defaults to 0, the recharge entry. For example, TYPE_CAR_WASH (2)
        // selects guide_car_wash and protocol_car_wash.html. The value must be 0, 1 or 2.
        int type = getIntent().getIntExtra(EXTRA_TYPE, TYPE_RECHARGE);
        navigationBar.setNaviTitle(guideTitles[type]);
        String data = HtmlAssets.readAsset(protocolFiles[type]);
        // Html.fromHtml turns the asset markup into spanned text shown directly in the TextView.
        txt_content.setText(Html.fromHtml(data));
        // A scrolling movement method lets the TextView scroll its own content when the text is
        // taller than the view.
        txt_content.setMovementMethod(new ScrollingMovementMethod().getInstance());
    }

    private void setupNavigation() {
        navigationBar.setNavigationBarListener(this);
    }
}

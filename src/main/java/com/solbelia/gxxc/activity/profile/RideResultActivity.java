/*
 * Shows the summary of one finished ride and lets the user share it as an image. onCreate reads
 * the order id from the intent and prepares the map. It fills the rider's avatar and nickname from
 * UserPrefs and asks RouteApi for the route detail, and onRouteDetail then writes fee, time and
 * distance and draws the track with start and end markers. Sharing runs in a fixed order: the
 * navigation bar's right button starts a map capture, and onMapScreenShot puts that capture into
 * img_map. saveScreenshot then writes the whole screen to a file whose path is kept in
 * screenshotPath, the share dialog opens, and onShare hands that path to ShareUtils.
 */
package com.solbelia.gxxc.activity.profile;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapException;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.solbelia.gxxc.R;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.component.image.CircleImageView;
import com.solbelia.gxxc.http.routes.RouteApi;
import com.solbelia.gxxc.http.routes.RouteCallback;
import com.solbelia.gxxc.http.bean.LatLon;
import com.solbelia.gxxc.http.bean.Route;
import com.solbelia.gxxc.http.bean.Route_Detail;
import com.solbelia.gxxc.util.AvatarPicker;
import com.solbelia.gxxc.util.MoneyUtil;
import com.solbelia.gxxc.util.ShareUtils;
import com.solbelia.gxxc.util.UserPrefs;
import com.solbelia.gxxc.widget.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 行程结束界面
 */
public class RideResultActivity extends BaseActivity implements AMap.OnMapScreenShotListener, ShareDialog.ShareListener, RouteCallback {


    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.img_map)
    ImageView img_map;
    @BindView(R.id.img_avatar)
    CircleImageView img_avatar;
    @BindView(R.id.txt_nickname)
    TextView txt_nickname;
    @BindView(R.id.txt_bike_code)
    TextView txt_bike_code;
    @BindView(R.id.txt_ride_km)
    TextView txt_ride_km;
    @BindView(R.id.txt_ride_cash)
    TextView txt_ride_cash;
    @BindView(R.id.txt_ride_time)
    TextView txt_ride_time;

    ////////////////////地图///////////////////
    private AMap aMap;
    private MapView mapView;
    ////////////////////分享///////////////////
    private ShareDialog shareHelper;
    /**
     * Path of the last saved share image, null until a capture has been saved; onShare reads it
     * for each share.
     */
    private String screenshotPath;
    @BindColor(R.color.color_app_theme)
    int color_green;
    @BindColor(R.color.gray_83)
    int color_gray;
    @BindString(R.string.home_ride_total_cash)
    String ride_total_desc;
    @BindString(R.string.recharge_unit)
    String cash_unit;
    @BindString(R.string.ride_detail_cash_desc)
    String ride_cash_desc;
    @BindString(R.string.ride_detail_ride_time)
    String ride_time_desc;
    @BindString(R.string.home_ride_mill)
    String ride_mill_desc;
    @BindString(R.string.home_ride_km)
    String ride_km_desc;
    @BindString(R.string.bike_id)
    String bike_id_desc;
    private String pendingBikeId;
    private String pendingNickname;
    /**
     * Set from the first and last route points in onRouteDetail and read by addMarkers, so both
     * stay null when the route has no points.
     */
    private LatLng startPoint;
    private LatLng endPoint;
    private RouteApi ridePresenter;
    private String orderId;

    /**
     * mapView.onCreate must receive the saved state before initViews calls getMap. readOrderId
     * must run first because initViews sends orderId to fetchRouteDetail. initViews also
     * dereferences the bound views, so it relies on them being bound once super.onCreate returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        readOrderId();
        initViews();
    }

    /**
     * orderId is null when the starting intent has no "orderId" extra, and it is passed on to the
     * route request unchanged.
     */
    private void readOrderId() {
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_ride_result;
    }

    /**
     * aMap is fetched and configured only here. The bike code first shows UserPrefs.getDeviceId()
     * and is replaced by the route detail's device id when onRouteDetail runs. The route request
     * is answered through this activity's RouteCallback methods.
     */
    private void initViews() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setupMapUi();
        }
        navigationBar.setNavigationBarListener(this);

        String format = getResources().getString(R.string.bike_id);
        txt_bike_code.setText(format + UserPrefs.getDeviceId());

        shareHelper = new ShareDialog(this);
        shareHelper.setListener(this);
        ridePresenter = new RouteApi();
        ridePresenter.fetchRouteDetail(orderId, this);
        img_avatar.setImageWithURL(this, UserPrefs.getAvatar(), R.mipmap.pro_img_default_avatar);
        txt_nickname.setText(UserPrefs.getNickname());
    }

    /**
     * Passing a null bitmap only changes visibility and leaves the last image in img_map.
     */
    private void showScreenshot(final boolean show, final Bitmap bitmap) {
        img_map.setVisibility(show ? View.VISIBLE : View.GONE);
        if (bitmap != null) {
            img_map.setImageBitmap(bitmap);
        }
    }

    private void setupMapUi() {
        // 隐藏缩放按钮
        aMap.getUiSettings().setZoomControlsEnabled(false);
        // 设置logo位置
        aMap.getUiSettings().setLogoPosition(2);
    }

    /**
     * Needs startPoint and endPoint to be set, so it is called only from onRouteDetail after they
     * are assigned. Centring on the start point leaves a usable camera position if the bounds move
     * in onRouteDetail fails.
     */
    private void addMarkers() {
        //添加起点
        aMap.addMarker(new MarkerOptions().position(startPoint).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.pro_img_start_point)));
        //添加终点
        aMap.addMarker(new MarkerOptions().position(endPoint).icon(BitmapDescriptorFactory
                .fromResource(R.mipmap.pro_img_end_point)));
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(startPoint));
    }


    @Override
    public void onRightClick() {
        // Sharing starts a new asynchronous map capture; the dialog opens once it is done, so a
        // share always uses this capture.
        captureMap();
    }


    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);

    }

    /**
     * The share dialog and the map are released before super.onDestroy, which runs last.
     */
    @Override
    protected void onDestroy() {
        shareHelper.release();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();
        super.onDestroy();
    }

    ///////////////// 地图功能 //////////////////////
    public void captureMap() {
        // The capture arrives later, asynchronously, in onMapScreenShot.
        aMap.getMapScreenShot(this);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        if (bitmap != null) {
            // The map capture is shown in img_map first because the whole-screen capture in
            // saveScreenshot would not show the map view itself; the screen is captured once
            // img_map has been laid out and drawn, and img_map is hidden again once the file is
            // written.
            showScreenshot(true, bitmap);
            img_map.post(new Runnable() {
                @Override
                public void run() {
                    screenshotPath = saveScreenshot();
                    shareHelper.show();
                }
            });
        } else {
            // With no bitmap the dialog still opens, and a share uses whatever screenshotPath
            // already holds: the previous file, or null.
            shareHelper.show();
        }

    }
    /**
     * Runs after img_map shows the map capture. The file name is fixed, so each share overwrites
     * the same image in AvatarPicker.imageDir. img_map is hidden again before the path is
     * returned.
     */
    public String saveScreenshot() {
        Bitmap bitmap = AvatarPicker.takeScreenshot(this);
        File file = new File(AvatarPicker.imageDir, "66bike_share.jpg");
        AvatarPicker.saveBitmap(bitmap, file);
        showScreenshot(false, null);
        return file.getAbsolutePath();
    }
    ///////////////// 分享功能 //////////////////////

    @Override
    public void onShare(String type) {
        // The dialog is dismissed before sharing. type is the choice the dialog reports and goes
        // to ShareUtils unchanged.
        shareHelper.dismiss();
        ShareUtils.shareImage(RideResultActivity.this, type, screenshotPath, true);
    }


    @Override
    public void onRoutes(ArrayList<Route> result) {

    }

    @Override
    public void onRouteDetail(Route_Detail result) {
        // Time is getTravelTime() divided by 60 with integer division, so 150 shows as 2. Each
        // value is drawn in green above a smaller gray label.
        txt_bike_code.setText(bike_id_desc + result.getDeviceId());
        MoneyUtil.setTwoStyleText(RideResultActivity.this, txt_ride_cash, color_green, 20, MoneyUtil.formatFee(result.getOrderFee()) + "\n", color_gray, 12, ride_cash_desc);
        MoneyUtil.setTwoStyleText(RideResultActivity.this, txt_ride_time, color_green, 20, result.getTravelTime() / 60L + "\n", color_gray, 12, ride_time_desc);
        // The unit depends on the whole-thousand count. A getTravel() of 2500 gives km 2, shown
        // with ride_km_desc. A value of 800 gives km 0, so the raw 800 is shown with
        // ride_mill_desc.
        int km = result.getTravel() / 1000;
        MoneyUtil.setTwoStyleText(RideResultActivity.this, txt_ride_km, color_green, 40, (km > 0 ? km : result.getTravel()) + "\n", color_gray, 12, km > 0 ? ride_km_desc : ride_mill_desc);


        // An empty point list leaves the map with no track or markers. Otherwise the first point
        // is the start and the last is the end, and a single point makes them the same.
        if (result.getLocaLsit().size() > 0) {
            LatLon startLatLon = result.getLocaLsit().get(0);
            LatLon endLatLon = result.getLocaLsit().get(result.getLocaLsit().size() - 1);
            startPoint = new LatLng(startLatLon.getLat(), startLatLon.getLon());
            endPoint = new LatLng(endLatLon.getLat(), endLatLon.getLon());
            LinkedList<LatLng> latLngs = new LinkedList<>();
            for (LatLon fragment : result.getLocaLsit()) {
                LatLng latLng = new LatLng(fragment.getLat(), fragment.getLon());
                latLngs.add(latLng);
            }
            // All points, in list order, form one polyline of width 8 in opaque red.
            aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(8).color(Color.argb(255, 231, 0, 18)));

            addMarkers();
            try {
                // The camera is fitted, with padding 10, to the box spanned by the start and end
                // points only. If an AMapException occurs it is printed, and the camera stays
                // centred on the start from addMarkers.
                aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(startPoint, endPoint), 10));
            } catch (AMapException e) {
                e.printStackTrace();
            }
        }
    }


}

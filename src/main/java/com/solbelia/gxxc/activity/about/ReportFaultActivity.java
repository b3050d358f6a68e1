/*
 * Fault-report form: the user enters or scans a device number, picks a reason, adds photos through
 * a camera-permission-guarded picker and writes an optional description. Submitting first uploads
 * the photos through UserService. onImageUploaded then sends the report with the returned URLs,
 * and onReportSubmitted shows a message and closes the screen. Picker and scanner results arrive
 * in onActivityResult under request codes 1004 and 1015, and permission results are forwarded to
 * ReportFaultCameraPermissions.
 */
package com.solbelia.gxxc.activity.about;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solbelia.gxxc.R;
import com.solbelia.gxxc.activity.unlock.CaptureActivity;
import com.solbelia.gxxc.adapter.ReportImgAdapter;
import com.solbelia.gxxc.adapter.ReportReasonAdapter;
import com.solbelia.gxxc.base.BaseActivity;
import com.solbelia.gxxc.component.NavigationBar;
import com.solbelia.gxxc.util.ToastUtils;
import com.solbelia.gxxc.http.user.ProfileCallback;
import com.solbelia.gxxc.http.user.ReportCallback;
import com.solbelia.gxxc.http.user.UserService;
import com.solbelia.picker.ImageSelectActivity;
import com.solbelia.picker.PickerBuilder;
import com.solbelia.picker.engine.ImageLoaderEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Description: 故障报告
 */
@RuntimePermissions
public class ReportFaultActivity extends BaseActivity implements ReportImgAdapter.OnImageActionListener, ReportReasonAdapter.OnReasonSelectListener, ReportCallback, ProfileCallback {
    /**
     * Enforced by a length filter on the description and shown in the counter as "n/100".
     */
    public static final int MAX_PROBLEM_LENGTH = 100;
    /**
     * The picker is limited to the remaining slots, so picking alone never takes the list past 5.
     */
    public static final int MAX_IMAGES = 5;
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.img_scan)
    ImageView img_scan;
    @BindView(R.id.edit_bike_code)
    EditText edit_bike_code;
    @BindView(R.id.recy_reason)
    RecyclerView recy_reason;
    @BindView(R.id.recy_img)
    RecyclerView recy_img;
    @BindView(R.id.edit_problem)
    EditText edit_problem;
    @BindView(R.id.txt_limit)
    TextView txt_limit;
    @BindView(R.id.btn_report)
    Button btn_report;
    /**
     * Local paths of chosen photos; the image adapter is built with this same list, and
     * refreshImageList makes changes visible.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private ReportImgAdapter imageAdapter;
    private ReportReasonAdapter reasonAdapter;
    /**
     * One-based reason code sent with the report. It starts at 1, and onReasonSelected sets it to
     * the adapter index plus one.
     */
    private int reasonIndex = 1;
    private UserService reportService ;
    /**
     * URL string returned by the upload, passed unchanged to reportError.
     */
    private String uploadedImageUrls;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initReportForm();
        refreshImageList();
        refreshReasonList();
        // Created after the lists are set up; it must exist before a report click or an image tap
        // can use it.
        reportService = new UserService();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pro_activity_report_fault;
    }

    private void initReportForm() {
        navigationBar.setNavigationBarListener(this);
        // Three photo cells per row and two reason cells per row.
        recy_img.setLayoutManager(new GridLayoutManager(this, 3));
        recy_reason.setLayoutManager(new GridLayoutManager(this, 2));
        txt_limit.setText("0/" + MAX_PROBLEM_LENGTH);
        edit_problem.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_PROBLEM_LENGTH)});
        edit_problem.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing "brake noise" shows 11/100, and deleting it all shows 0/100.
                String value = editable.toString();
                txt_limit.setText(value.length() + "/" + MAX_PROBLEM_LENGTH);
            }
        });
    }

    @OnClick({R.id.btn_report, R.id.img_scan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_scan:
                Intent intent = new Intent(this, CaptureActivity.class);
                // The "isReport" flag goes to CaptureActivity, whose result comes back under
                // request code 1015 with a "deviceId" extra.
                intent.putExtra("isReport", true);
                // 1015: scan request
                startActivityForResult(intent, 1015);
                break;
            case R.id.btn_report:
                String desc = edit_problem.getText().toString().trim();
                if (TextUtils.isEmpty(edit_bike_code.getText().toString().trim())) {
                    ToastUtils.show(R.string.report_deviceid);
                    return;
                }
                // At least two photos are required. For example, with one chosen image the toast
                // is shown and nothing is uploaded.
                if (imagePaths.size() < 2) {
                    ToastUtils.show(R.string.report_img_size);
                    return;
                }
                List<File> files = new ArrayList<>();
                for (String path : imagePaths) {
                    files.add(new File(path));
                }
                // Only the upload starts here. The report itself is sent from onImageUploaded once
                // the URLs arrive, which reads the form fields again at that point. The button stays
                // off until the upload or the report fails, so a second tap sends no second report.
                btn_report.setEnabled(false);
                reportService.uploadImages(imagePaths,this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; both branches read extras from data without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picker result
                case 1004:
                    ArrayList<String> picList = data.getStringArrayListExtra(ImageSelectActivity.EXTRA_RESULT);
                    // New picks are appended to the existing list, so repeated picks add up to at
                    // most MAX_IMAGES.
                    imagePaths.addAll(picList);
                    refreshImageList();
                    break;
                // scan result
                case 1015:
                    String deviceNo = data.getStringExtra("deviceId");
                    // An empty scan result leaves any typed device number unchanged.
                    if (!TextUtils.isEmpty(deviceNo)) {
                        edit_bike_code.setText(deviceNo);
                    }
                    break;
            }
        }
    }

    private void refreshImageList() {
        // Builds the adapter on first use; later calls only notify it that imagePaths changed.
        if (imageAdapter == null || recy_img.getAdapter() == null) {
            imageAdapter = new ReportImgAdapter(this, imagePaths);
            imageAdapter.setListener(this);
            recy_img.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    private void refreshReasonList() {
        // Same pattern as refreshImageList: the reason adapter is built once, then only notified.
        if (reasonAdapter == null || recy_reason.getAdapter() == null) {
            reasonAdapter = new ReportReasonAdapter(this);
            reasonAdapter.setListener(this);
            recy_reason.setAdapter(reasonAdapter);
        } else {
            reasonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightClick() {

    }

    /**
     * Adapter positions are offset by one from imagePaths, so tapping delete at position 2 removes
     * imagePaths index 1.
     */
    @Override
    public void onDeleteClick(int position) {
        // position 0 is the add button, so images start at 1
        imagePaths.remove(position - 1);
        refreshImageList();
    }

    @Override
    public void onReasonSelected(int index) {
        // Reason grid index 0 maps to code 1, and index 3 maps to code 4.
        reasonIndex = index + 1;
    }

    @Override
    public void onItemClick(int pos) {
        // Each tapped photo cell's position goes to ReportFaultCameraPermissions.
        // showCameraPermissionGranted treats position 0 as the add cell.
        ReportFaultCameraPermissions.requestCamera(this, pos);
    }

    @Override
    public void onReportSubmitted() {
        // Reason code 4 gets its own reminder message instead of the generic success text.
        ToastUtils.show(reasonIndex == 4 ? R.string.report_fault_unlock_remind : R.string.report_success);
        finish();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCameraPermissionGranted(int position) {
        // Only position 0, the add cell, opens the picker; taps on existing photos do nothing
        // here.
        if (position == 0) {
            if (imagePaths.size() != MAX_IMAGES) {
                // With 2 photos already chosen, at most 3 more can be picked, and the result comes
                // back under request code 1004.
                PickerBuilder.fromActivity(this)
                        .setMaxSelectable(MAX_IMAGES - imagePaths.size())
                        .setCountable(true)
                        .setLoadEngine(new ImageLoaderEngine())//自帶的加載引擎
                        .startForResult(1004);
            } else {
                ToastUtils.show(R.string.report_img_limit);
            }
        }
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void showCameraRationale(PermissionRequest request) {
        // The request is handed to showPermissionRationale from the base class, together with the
        // rationale message.
        showPermissionRationale(R.string.permission_camera_pick_rationale, request);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        ToastUtils.show(R.string.permission_camera_denied);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onCameraPermissionNeverAskAgain() {
        ToastUtils.show(R.string.permission_camera_never_askagain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results must be forwarded here so the camera flow in
        // ReportFaultCameraPermissions can see them.
        ReportFaultCameraPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onUserInfoUpdated() {

    }

    @Override
    public <T> void onError(T code, Exception e) {
        super.onError(code, e);
        if (e != null) {
            btn_report.setEnabled(true);
        }
    }

    @Override
    public void onImageUploaded(String urls) {
        uploadedImageUrls=urls;
        String desc = edit_problem.getText().toString().trim();
        String deviceNo = edit_bike_code.getText().toString().trim();
        if(!TextUtils.isEmpty(uploadedImageUrls)){
            reportService.reportError(false, 0, deviceNo, desc, uploadedImageUrls, reasonIndex, this);
        }
    }
}

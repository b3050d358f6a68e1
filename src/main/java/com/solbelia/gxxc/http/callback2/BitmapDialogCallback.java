/*
 * Shows a spinner dialog while a bitmap request runs and closes it once the request finishes.
 */
package com.solbelia.gxxc.http.callback2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.request.BaseRequest;

public abstract class BitmapDialogCallback extends BitmapCallback {

    private ProgressDialog progressDialog;

    /**
     * Builds the dialog up front from the activity; touches outside it do not close it, so it
     * stays until onResult.
     */
    public BitmapDialogCallback(Activity activity) {
        this.progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore(BaseRequest request) {
        // The isShowing check keeps a repeated onBefore from showing the dialog twice.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses the dialog; a subclass overriding this must call super, or the dialog stays open.
     */
    public void onResult(@Nullable Bitmap bitmap, @Nullable Exception e) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAfter(@Nullable Bitmap bitmap, @Nullable Exception e) {
        onResult(bitmap, e);
    }

}

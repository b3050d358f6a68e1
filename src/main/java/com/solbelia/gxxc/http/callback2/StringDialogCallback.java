/*
 * Shows a spinner dialog around a string request and routes completion through onResult.
 */
package com.solbelia.gxxc.http.callback2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.Nullable;
import android.view.Window;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;

public abstract class StringDialogCallback extends StringCallback {

    private ProgressDialog progressDialog;

    /**
     * Same dialog setup as the bitmap variant: spinner, no title, and not closed by touches
     * outside it.
     */
    public StringDialogCallback(Activity activity) {
        this.progressDialog = new ProgressDialog(activity);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("请求网络中...");
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onAfter(@Nullable String s, @Nullable Exception e) {
        // Everything after the request goes through onResult, which runs the base onAfter first
        // and then closes the dialog.
        onResult(s, e);
    }

    /**
     * Overriding without calling super skips both the base onAfter and the dismissal of the
     * dialog.
     */
    public void onResult(@Nullable String s, @Nullable Exception e) {
        super.onAfter(s, e);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}

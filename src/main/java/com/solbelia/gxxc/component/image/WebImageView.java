package com.solbelia.gxxc.component.image;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lzy.okgo.OkGo;
import com.solbelia.gxxc.util.Log2;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络图片控件：先显示占位图，再通过OkGo的OkHttpClient下载图片，在后台线程解码后回到主线程显示。
 * The shared client carries the server-address mapping, so image links that point at the app's
 * server reach the configured one. Only the last requested URL is shown, so a view reused in a
 * list never shows an older image that arrives late.
 */
public class WebImageView extends ImageView {

    private static final String TAG = "WebImageView";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The URL of the last request; a finished download is only shown while it still matches.
     */
    private String currentUrl;
    private Call currentCall;

    public WebImageView(Context context) {
        super(context);
    }

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageWithURL(Activity activity, String url) {
        setImageWithURL(activity, url, 0);
    }

    /**
     * A placeholder of 0 leaves the current image until the download ends. An empty or null URL
     * keeps the placeholder and starts nothing.
     */
    public void setImageWithURL(Context context, String url, int placeholderRes) {
        if (placeholderRes != 0) {
            setImageResource(placeholderRes);
        }
        if (currentCall != null) {
            currentCall.cancel();
            currentCall = null;
        }
        currentUrl = url;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String requestUrl = url;
        Request request;
        try {
            request = new Request.Builder().url(requestUrl).build();
        } catch (IllegalArgumentException e) {
            Log2.logWarning(TAG, "bad image url: " + requestUrl);
            return;
        }
        currentCall = OkGo.getInstance().getOkHttpClient().newCall(request);
        currentCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log2.logWarning(TAG, "load failed: " + requestUrl + " " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final Bitmap bitmap;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        Log2.logWarning(TAG, "load failed: " + requestUrl + " http " + response.code());
                        return;
                    }
                    // Decoded here, on OkHttp's worker thread, never on the main thread.
                    byte[] bytes = response.body().bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } finally {
                    response.close();
                }
                if (bitmap == null) {
                    return;
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (requestUrl.equals(currentUrl)) {
                            currentCall = null;
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}

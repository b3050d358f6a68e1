package com.solbelia.picker.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 自带的加载引擎：在后台线程按控件大小缩小采样解码图片文件，回到主线程显示。
 * Only the last path asked for a view is shown in it, so grid cells that are reused while an
 * image is still decoding show the right picture.
 */
public class ImageLoaderEngine implements LoadEngine {

    private static final int DEFAULT_SIZE = 256;
    private static final ExecutorService DECODER = Executors.newFixedThreadPool(2);
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The path each view should show; touched on the main thread only.
     */
    private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();

    public ImageLoaderEngine() {
    }

    @Override
    public void displayImage(final String path, final ImageView imageView) {
        requested.put(imageView, path);
        imageView.setImageDrawable(null);
        final int targetWidth = imageView.getWidth() > 0 ? imageView.getWidth() : DEFAULT_SIZE;
        final int targetHeight = imageView.getHeight() > 0 ? imageView.getHeight() : DEFAULT_SIZE;
        DECODER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decodeSampled(path, targetWidth, targetHeight);
                if (bitmap == null) {
                    return;
                }
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(requested.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at least as large
     * as the target.
     */
    private static Bitmap decodeSampled(String path, int targetWidth, int targetHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sampleSize * 2) >= targetWidth
                    && options.outHeight / (sampleSize * 2) >= targetHeight) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}

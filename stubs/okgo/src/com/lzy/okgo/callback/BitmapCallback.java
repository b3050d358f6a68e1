/* Stand-in for OkGo 2.x's BitmapCallback (com.lzy.okgo, not served here): the response body decoded as an image.
 * A body that does not decode is an error. */
package com.lzy.okgo.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

public abstract class BitmapCallback extends AbsCallback<Bitmap> {

    @Override
    public Bitmap convertSuccess(Response response) throws Exception {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
            if (bitmap == null) {
                throw new IOException("图片解析失败");
            }
            return bitmap;
        } finally {
            response.close();
        }
    }
}

package com.solbelia.gxxc.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.solbelia.gxxc.BasicApplication;

/**
 * 吐司工具类：所有提示都在主线程用应用的Context显示，并复用同一个Toast
 */
public class ToastUtils {

    /**
     * The one Toast that every call reuses; it is only touched on the main thread. cancel() drops
     * it, so the next message builds a fresh one, and so does a new application context.
     */
    private static Toast toast;
    private static Context toastContext;

    private ToastUtils() {
    }

    public static void show(String text) {
        showText(text);
    }

    /**
     * The int is read as a string resource id.
     */
    public static void show(int resId) {
        showRes(resId);
    }

    public static void showRes(int resId) {
        showText(BasicApplication.getContext().getString(resId));
    }

    public static void showToast(String text) {
        showText(text);
    }

    public static void showToast(int resId) {
        showRes(resId);
    }

    public static void showToast(Activity activity, String text) {
        showText(text);
    }

    public static void showToast(Activity activity, int resId) {
        showText(activity.getApplicationContext().getString(resId));
    }

    public static void showToastText(String text) {
        showText(text);
    }

    /**
     * 显示高德搜索的错误码。Codes are grouped by their hundreds: 10xx key and permission
     * checks, 11xx the service side, 12xx the request, 18xx the phone's network, 19xx other
     * client errors.
     */
    public static void showErrorToast(Activity activity, int errorCode) {
        String reason;
        if (errorCode >= 1800 && errorCode < 1900) {
            reason = "网络连接异常，请检查网络";
        } else if (errorCode >= 1000 && errorCode < 1100) {
            reason = "服务鉴权失败";
        } else if (errorCode >= 1100 && errorCode < 1200) {
            reason = "服务暂时不可用";
        } else if (errorCode >= 1200 && errorCode < 1300) {
            reason = "请求参数错误";
        } else {
            reason = "未知错误";
        }
        showText("搜索失败，" + reason + "(错误码：" + errorCode + ")");
    }

    /**
     * Shows at once on the main thread, else posts the message there. A null text shows as an
     * empty toast.
     */
    public static void showText(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showOnMainThread(text);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showOnMainThread(text);
                }
            });
        }
    }

    /**
     * Hides the toast on screen, if any.
     */
    public static void cancel() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            cancelOnMainThread();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    cancelOnMainThread();
                }
            });
        }
    }

    private static void showOnMainThread(String text) {
        String message = text == null ? "" : text;
        Context context = BasicApplication.getContext().getApplicationContext();
        if (toast == null || toastContext != context) {
            toastContext = context;
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    private static void cancelOnMainThread() {
        if (toast != null) {
            toast.cancel();
            toast = null;
            toastContext = null;
        }
    }
}

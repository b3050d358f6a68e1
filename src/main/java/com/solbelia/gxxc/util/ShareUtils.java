package com.solbelia.gxxc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.solbelia.gxxc.R;

import java.io.File;

/**
 * 分享图片。第三方分享SDK不在本应用中，图片交给系统的分享界面，标题为所选平台
 */
public class ShareUtils {

    private static final String AUTHORITY = "com.solbelia.gxxc.fileprovider";

    private ShareUtils() {
    }

    /**
     * @param platform   "SinaWeibo", "Wechat", "WechatMoments" or "QQ"
     * @param imagePath  a JPEG under AvatarPicker.imageDir (the FileProvider shares that folder);
     *                   without that file a toast says so and nothing is shared
     * @param useChooser true: the system chooser, titled with the platform's name; false: the
     *                   send intent goes straight to the default app
     */
    public static void shareImage(Activity activity, String platform, String imagePath, boolean useChooser) {
        if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
            ToastUtils.showText("分享图片不存在");
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, new File(imagePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (useChooser) {
            activity.startActivity(Intent.createChooser(intent, platformName(activity, platform)));
        } else {
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showText("没有可以分享的应用");
            }
        }
    }

    /**
     * The label the share dialog shows for the platform; an unknown name is used as it is.
     */
    private static String platformName(Activity activity, String platform) {
        if ("SinaWeibo".equals(platform)) {
            return activity.getString(R.string.ssdk_sinaweibo);
        } else if ("Wechat".equals(platform)) {
            return activity.getString(R.string.ssdk_wechat);
        } else if ("WechatMoments".equals(platform)) {
            return activity.getString(R.string.ssdk_wechatmoments);
        } else if ("QQ".equals(platform)) {
            return activity.getString(R.string.ssdk_qq);
        }
        return platform;
    }
}

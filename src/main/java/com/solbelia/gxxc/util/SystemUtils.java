/*
 * Collects facts about the app and the device, and measures or clears the app's cache. Version
 * name and code come from the app's own package info through a static application context, falling
 * back to "" or 0 if the lookup fails. The cache size adds up the internal cache directory and,
 * only while external storage is mounted, the external one, then turns the byte total into a
 * binary-unit string. Clearing walks the same two directories and deletes them depth-first.
 */
package com.solbelia.gxxc.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.solbelia.gxxc.BasicApplication;

import java.io.File;
import java.math.BigDecimal;
import java.util.Locale;

/**
 * 手机系统相关的工具类
 */
public class SystemUtils {

    /**
     * 获取App V名字
     */
    public static String getAppVersionName() {
        Context context = BasicApplication.getContext();
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取App V号
     */
    public static int getAppVersionCode() {
        Context context = BasicApplication.getContext();
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取缓存数据大小（包括内部缓存和外部缓存）
     */
    public static String getCacheSize(Context context) throws Exception {
        long size = 0;
        size += getDirectorySize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // getExternalCacheDir can return null; getDirectorySize then catches the exception
            // from listFiles and returns 0, so a missing external cache adds nothing.
            size += getDirectorySize(context.getExternalCacheDir());
        }
        return formatFileSize(size);
    }

    /**
     * 清理缓存数据（包括内部缓存和外部缓存）
     */
    public static void clearCache(Context context) {
        // The results are ignored, so a partial deletion goes unreported; the cache directories
        // themselves are deleted too, not only their contents.
        deleteRecursively(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteRecursively(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes children before their directory because File.delete removes only empty directories.
     * Returns false at the first failure, leaving later entries in place, and treats null as
     * success.
     */
    private static boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null)
                for (String child : children) {
                    boolean success = deleteRecursively(new File(dir, child));
                    if (!success)
                        return false;
                }
        }
        return dir == null || dir.delete();
    }

    /**
     * Adds up file lengths recursively, and directory entries add nothing themselves. Any
     * exception is printed and the sum reached so far is returned.
     */
    public static long getDirectorySize(File file) throws Exception {
        long size = 0;
        try {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        size = size + getDirectorySize(child);
                    } else {
                        size = size + child.length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Each unit is 1024 of the one below, so 1536 bytes gives "1.50KB". Sizes under 1024 bytes
     * show as "0K".
     */
    public static String formatFileSize(double bytes) {
        String fileSizeString;
        double KB = bytes / 1024;
        if (KB < 1) {
            fileSizeString = "0K";
        } else {
            double MB = KB / 1024;
            if (MB < 1) {
                // Going through Double.toString rounds the double's shortest decimal form. For
                // example, 1048576 bytes gives an MB of exactly 1, which is not below 1, so the
                // result is "1.00MB".
                BigDecimal bg = new BigDecimal(Double.toString(KB));
                fileSizeString = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
            } else {
                double GB = MB / 1024;
                if (GB < 1) {
                    BigDecimal bg = new BigDecimal(Double.toString(MB));
                    fileSizeString = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                } else {
                    double TB = GB / 1024;
                    if (TB < 1) {
                        BigDecimal bg = new BigDecimal(Double.toString(GB));
                        fileSizeString = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                    } else {
                        // This branch builds the BigDecimal from the double itself but still
                        // rounds to two places, so 1024 GB gives "1.00TB".
                        BigDecimal bg = new BigDecimal(TB);
                        fileSizeString = bg.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }
        }
        return fileSizeString;
    }

    /**
     * Returns the default locale's language code, such as "zh" when the default locale is Chinese.
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static Locale[] getAvailableLocales() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机品牌
     *
     * @return 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            // getDeviceId needs the phone-state permission; without it the platform throws a
            // SecurityException, which is not caught here. A null TelephonyManager yields null.
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

}

/*
 * Keeps a fixed list of known app-store package names, copied into a list when the class loads,
 * and offers Android helpers built around it. Installed stores are found in two ways: by matching
 * every installed package against that list, or by asking the system which activities declare the
 * app-market category, which needs no list. Other helpers open an app's details page through a
 * market URI, optionally pinned to one store. They can also start the download service with a URL
 * and version name, or open a URL for viewing.
 */
package com.solbelia.gxxc.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.solbelia.gxxc.service.DownloadService;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {

    private static final String LOG_TAG = "InstallUtils";

    // 应用商店包名的集合
    public static final ArrayList<String> marketPackageList = new ArrayList<>();

    // 已知的应用商店的包名的数组
    public static final String[] knownMarketPackages = {"com.xiaomi.market",//小米应用商店
            "com.huawei.appmarket",//华为应用商店
            "com.qihoo.appstore",//奇虎应用商店
            "com.tencent.android.qqdownloader",//应用宝应用商店
            "com.pp.assistant",//pp助手
            "com.baidu.appsearch",//百度手机助手
            "com.wandoujia.phoenix2",//豌豆荚
            "com.hiapk.marketpho"};//安卓市场

    static {
        // Copies the array into the public, mutable list that getInstalledMarkets checks, so
        // entries added to that list later are matched too.
        for (int i = 0; i < knownMarketPackages.length; i++) {
            marketPackageList.add(knownMarketPackages[i]);
        }
        // The size goes to Log2, whose methods have empty bodies, so this line has no visible
        // effect.
        Log2.logInfo(LOG_TAG, "应用商店的集合：" + marketPackageList.size());
    }

    /**
     * 开启下载服务进行下载
     *
     * @param versionUrl
     *            版本下载地址
     * @param versionName
     *            版本名
     */
    public static void startDownload(Context context, String versionUrl, String versionName) {
        // TextUtils.isEmpty treats null and "" alike, so a missing URL or version name returns
        // without starting the service.
        if (TextUtils.isEmpty(versionUrl) || TextUtils.isEmpty(versionName)) {
            return;
        }
        // 开启下载服务
        Intent downloadIntent = new Intent(context, DownloadService.class);
        // These extra keys are how the service receives the values; renaming one here needs the
        // same change where the service reads it.
        downloadIntent.putExtra("versionUrl", versionUrl);
        downloadIntent.putExtra("versionName", versionName);
        context.startService(downloadIntent);
    }


    /**
     * 获取所有安装的应用商店
     */
    public static ArrayList<PackageInfo> getInstalledMarkets(Context context) {
        ArrayList<PackageInfo> markets = new ArrayList<>();
        List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(0);// 获取手机所有应用的集合
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            // Matches exact package names only, so an installed store that is absent from
            // marketPackageList is never returned here.
            if ((marketPackageList.contains(packageInfo.packageName))) {
                Log2.logInfo(LOG_TAG, packageInfo.applicationInfo.processName + "--" + packageInfo.packageName);
                markets.add(packageInfo);
            }
        }
        return markets;
    }

    /**
     * 获取手机上的应用商店应用软件包名
     *
     * @return 应用商店应用的软件包名list
     */
    public static ArrayList<String> getMarketAppPackages(Context context) {
        ArrayList<String> marketAppPackages = new ArrayList<>();
        if (context == null) {
            return marketAppPackages;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.APP_MARKET");
        // Finds any package with an activity answering MAIN plus the APP_MARKET category, listed
        // or not. A package with several such activities is added once per activity, so names can
        // repeat.
        List<ResolveInfo> marketApps = context.getPackageManager().queryIntentActivities(intent, 0);
        if (null == marketApps || marketApps.size() == 0) {
            return marketAppPackages;
        }
        int marketAppsSize = marketApps.size();
        for (int i = 0; i < marketAppsSize; i++) {
            // Reset for each entry so that, if reading activityInfo throws, this entry is skipped
            // instead of reusing the previous name.
            String pkgName = "";
            try {
                pkgName = marketApps.get(i).activityInfo.packageName;
                Log2.logInfo(LOG_TAG, pkgName);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(pkgName)) {
                marketAppPackages.add(pkgName);
            }
        }
        return marketAppPackages;
    }

    /**
     * 在应用商店中打开应用的详情页
     *
     * @param appPackage
     *            应用的包名
     * @param marketPackage
     *            应用商店的包名
     */
    public static void openMarketDetail(String appPackage, String marketPackage, Context context) {
        try {
            if (TextUtils.isEmpty(appPackage)) {
                return;
            }
            Uri uri = Uri.parse("market://details?id=" + appPackage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // With a store package the intent goes only to that store; with none, the system picks
            // any handler of the market scheme.
            if (!TextUtils.isEmpty(marketPackage)) {
                intent.setPackage(marketPackage);
            }
            // Needed because context may be an application context, and starting an activity from
            // outside an activity without a new task can make the platform throw.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Every failure, including no app able to handle the URI, is printed and swallowed, so
            // the caller cannot tell whether anything opened.
            e.printStackTrace();
        }
    }

    /**
     * 启动浏览器
     *
     * @param url
     *            网址链接
     */
    public static void openUrl(Context context, String url) {
        // Nothing is caught here and no new-task flag is set, so context should be an activity,
        // and a missing handler throws to the caller.
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}

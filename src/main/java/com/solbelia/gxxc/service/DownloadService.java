/*
 * Downloads an APK with the system DownloadManager and opens the package installer on it when the
 * download succeeds. onHandleIntent builds a time-stamped file name from the "versionName" extra
 * and enqueues the "versionUrl" extra into a subfolder of the public Downloads directory. A
 * receiver registered on the application context waits for the completion broadcast, then
 * checkDownloadStatus looks up the stored download id and, on success, rebuilds the path from
 * fileName and installs it. The download id and manager are static, so cancelDownload can remove
 * the latest download without a service instance.
 */
package com.solbelia.gxxc.service;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.solbelia.gxxc.util.DateUtils;
import com.solbelia.gxxc.util.Log2;

import java.io.File;

public class DownloadService extends IntentService {
    private static final String TAG = "DownloadService";

    /**
     * Static so the static cancelDownload can reach them; each enqueue overwrites both, so only
     * the most recent download is tracked.
     */
    private static long downloadId;
    private static DownloadManager downloadManager;
    /**
     * Set in onHandleIntent and read again after completion to rebuild the path, so it must match
     * the name passed to setDestinationInExternalPublicDir.
     */
    private String fileName;

    public DownloadService() {
        super(TAG);
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters on the first completion broadcast of any download, so one check runs per
            // registration; checkDownloadStatus filters by downloadId.
            getApplicationContext().unregisterReceiver(this);
            checkDownloadStatus();
        }
    };

    @Override
    public void onCreate() {
        Log2.logInfo(TAG, "onHandleIntent");
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        Log2.logInfo(TAG, "onHandleIntent");
        try {
            // Concatenation turns a missing "versionName" into the text "null"; a null intent
            // throws here and is caught below, so nothing is enqueued.
            fileName = intent.getStringExtra("versionName") +
                    DateUtils.formatCompactDateTime(System.currentTimeMillis() / 1000L) + ".apk";
            startDownload(intent.getStringExtra("versionUrl"), fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(String url, String fName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);//漫游网络是否可以下载

        //设置文件类型
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // An unknown or absent extension yields a null MIME type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);

        //在通知栏中显示，默认就是显示的
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        // Relative path rebuilt in checkDownloadStatus; both places must use the same subfolder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "heyheybike/" + fName);
        downloadManager = (DownloadManager) getApplicationContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        // Registered only after enqueue succeeds; an exception from enqueue skips registration.
        getApplicationContext().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    private void checkDownloadStatus() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        // An empty cursor, for example after cancelDownload removed the entry, skips every branch;
        // the cursor is closed either way.
        if (c.moveToFirst()) {
            int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    Log.i("download", ">>>下载暂停");
                    break;
                case DownloadManager.STATUS_PENDING:
                    Log.i("download", ">>>下载延迟");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    Log.i("download", ">>>正在下载");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    //下载完成安装APK
                    Log.i("download", ">>>下载完成");
                    // The path is rebuilt from the public directory and fileName rather than read
                    // from the cursor row.
                    String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                    downloadPath += "/heyheybike/"+fileName;
                    installApk(new File(downloadPath));
                    logPackageName(downloadPath);
                    break;
                case DownloadManager.STATUS_FAILED:
                    //下载失败
                    Log.i("download", ">>>下载失败");
                    break;
            }
        }
        c.close();
    }

    public void logPackageName(String apkPath){
        // Returns null for a file that cannot be parsed as an APK, in which case nothing is
        // logged.
        PackageInfo info = getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            String name = info.applicationInfo.packageName;
            Log.i("checkstate",name);
        }
    }

    /**
     * apk安装方法
     * @param apkFile apk文件
     */
    protected void installApk(File apkFile) {
        // A missing file produces no install prompt and no error.
        if (apkFile.exists()) {
            // 下载完成，立即执行安装
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                //参数1 上下文, 参数2 在AndroidManifest中的authorities,参数3  共享的文件
                Intent install = new Intent(Intent.ACTION_VIEW);
                // On Android 7.0 and later a content URI from the FileProvider is used, and the
                // read grant below lets the installer open it; the authority must match the
                // manifest.
                Uri apkUri = FileProvider.getUriForFile(this, "com.solbelia.gxxc.fileprovider", apkFile);
                install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                // NEW_TASK is needed because the activity is started from a non-Activity context.
                install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                getApplicationContext().startActivity(install);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().startActivity(intent);
            }
        }
    }

    /**
     * No-op when nothing has been enqueued in this process.
     */
    public static void cancelDownload(){
        if (downloadManager != null){
            downloadManager.remove(downloadId);
        }
    }
}

/*
 * A started service that downloads a package from the downloadUrl extra on a separate thread. It
 * then posts back to the main thread to either toast a failure or launch the installer. Each start
 * request runs its own thread and stops only its own startId once its result is handled. Because
 * stopSelf(startId) ends the service only after the latest request finishes, an earlier request
 * cannot cut off a later one.
 */
package com.example.chemicaltransportation.Service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包：在工作线程中把 downloadUrl 下载到应用的外部缓存目录，完成后交给系统安装器。
 * titleId 是应用名称的资源 id，用作提示文字和文件名。
 */
public class UpdateService extends Service {
    /**
     * Handler bound to the main looper, so the toast and startActivity that follow a download run
     * on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // With no intent there is nothing to download, so this request is stopped at once.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final String downloadUrl = intent.getStringExtra("downloadUrl");
        // titleId defaults to the app's label resource. The resolved text prefixes both toasts and
        // names the file as title plus ".apk".
        final String title = getString(intent.getIntExtra("titleId", getApplicationInfo().labelRes));
        if (downloadUrl == null || downloadUrl.trim().length() == 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Toast.makeText(getApplicationContext(), title + "开始下载", Toast.LENGTH_SHORT).show();
        new Thread() {
            @Override
            public void run() {
                // The blocking HTTP read runs here, off the main thread. A null result stands for
                // any failure.
                final File apk = download(downloadUrl.trim(), title + ".apk");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (apk == null) {
                            Toast.makeText(getApplicationContext(), title + "下载失败", Toast.LENGTH_SHORT).show();
                        } else {
                            install(apk);
                        }
                        // Stopping only after the result is handled keeps the service alive for
                        // the whole download.
                        stopSelf(startId);
                    }
                });
            }
        }.start();
        return START_NOT_STICKY;
    }

    /**
     * 下载到外部缓存目录（没有时用内部缓存目录），失败返回 null
     */
    private File download(String downloadUrl, String fileName) {
        // Uses the internal cache when getExternalCacheDir returns null, which happens when
        // external storage is unavailable.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File apk = new File(dir, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            // Any status other than 200 returns null before the file is opened, so no file is
            // written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                FileOutputStream out = new FileOutputStream(apk);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    // Copies in 8 KB chunks and writes only the len bytes actually read. read
                    // returns -1 only at the end of the stream.
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return apk;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes any partially written file so that a truncated package is never kept.
            apk.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * 打开系统安装器安装下载好的安装包
     */
    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a content URI from the FileProvider whose authority is the package name plus
        // ".fileprovider". That string must match the provider's declared authority.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a Service context.
        // GRANT_READ_URI_PERMISSION lets the installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
        } catch (Exception e) {
            // 没有安装器
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "无法打开安装程序", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Downloads an APK over HTTP and opens the system installer for it. showDownloadProgressDialog is
 * the entry point: on the main looper it checks the url and shows a horizontal progress dialog. A
 * worker thread then runs download, which streams the response body to a file and posts progress
 * back. A final main-thread post closes the dialog and then either reports failure or calls
 * installApk. Every dialog and Toast call goes through the one main-thread Handler.
 */
package com.sdk.douyou.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import jxp.android.support.v4.content.FileProvider;

/**
 * 下载并安装apk. Called from the WebView bridge thread (@JavascriptInterface downApp), so the dialog
 * is shown on the main thread and the download runs on its own thread. The file goes to the app's
 * files dir ("download/"), which xml/drarotia_file_paths shares as root "files", and is handed to
 * the installer through the FileProvider (authority packageName + ".fileProvider").
 */
public class DownloadApkTool {
    /**
     * Created lazily by getInstance; the method is synchronized, so concurrent first calls share
     * one instance.
     */
    private static DownloadApkTool instance;
    /**
     * Bound to the main looper, so every runnable posted from the worker thread runs on the thread
     * where dialogs and Toasts may be touched.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadApkTool() {
    }

    public static synchronized DownloadApkTool getInstance() {
        if (instance == null) {
            instance = new DownloadApkTool();
        }
        return instance;
    }

    public void showDownloadProgressDialog(final Context context, final String url) {
        LogUtil.debug("下载apk : " + url);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The url check runs inside the posted runnable so that its Toast appears on the
                // main thread. A null or empty url never starts a thread.
                if (url == null || url.length() == 0) {
                    Toast.makeText(context, "下载地址错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A dialog cannot be shown over a finishing activity, so in that case the download
                // is skipped entirely.
                if (context instanceof Activity && ((Activity) context).isFinishing()) {
                    return;
                }
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setTitle("正在下载");
                progressDialog.setMessage("请稍候...");
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMax(100);
                // The user cannot close the dialog; only the completion runnable closes it, after
                // download returns.
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Blocking network and file I/O, hence the separate thread. A null result
                        // stands for any failure.
                        final File apk = download(context, url, progressDialog);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The check avoids dismissing a dialog that is no longer showing.
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                if (apk == null) {
                                    Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                                } else {
                                    installApk(context, apk);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    // Runs off the main thread; returns the downloaded file, or null on failure.
    private File download(Context context, String url, final ProgressDialog progressDialog) {
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fos = null;
        // The target is <files dir>/download/<name from getFileName>, and checkDirPath creates the
        // folder first. A file of the same name is overwritten.
        File apk = new File(FileUtil.checkDirPath(new File(context.getFilesDir(), "download").getPath()), getFileName(url));
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");
            connection.connect();
            // Any status other than 200 returns null before the output file is opened.
            if (connection.getResponseCode() != 200) {
                LogUtil.debug("下载失败 code : " + connection.getResponseCode());
                return null;
            }
            // getContentLength is -1 when the server sends no length. The total > 0 test below
            // then skips progress updates, and the bar stays at 0.
            final long total = connection.getContentLength();
            is = connection.getInputStream();
            fos = new FileOutputStream(apk);
            byte[] buffer = new byte[8192];
            long count = 0;
            int lastProgress = -1;
            int len;
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                count += len;
                if (total > 0) {
                    // Example: 3,000,000 of 12,000,000 bytes gives 3,000,000*100/12,000,000 = 25.
                    // The multiplication is done in long, so files larger than about 21 MB do not
                    // overflow.
                    final int progress = (int) (count * 100 / total);
                    // Posting only when the percentage changes keeps the main queue to about 101
                    // messages instead of one per 8 KB chunk.
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setProgress(progress);
                            }
                        });
                    }
                }
            }
            fos.flush();
            LogUtil.debug("下载完成 : " + apk.getPath());
            return apk;
        } catch (Exception e) {
            LogUtil.debug("下载异常 : " + e.getMessage());
            // A partial file is removed on failure, so it never reaches the installer.
            apk.delete();
            return null;
        } finally {
            // The streams are closed before the connection is dropped; close errors are only
            // printed.
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private String getFileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // The test ignores case. Example: a url ending in game_v2.APK keeps that name, while one
        // ending in /download?id=5 has the last segment "download" and becomes
        // download_<millis>.apk.
        if (name == null || !name.toLowerCase().endsWith(".apk")) {
            name = "download_" + System.currentTimeMillis() + ".apk";
        }
        return name;
    }

    private void installApk(Context context, File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a context that is not an Activity start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   // Android 7.0以上使用FileProvider
            // The authority string must equal the one the FileProvider is declared with. The read
            // grant lets the installer open the content Uri.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // If no app handles the install intent, the failure is logged and a Toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.debug("安装失败 : " + e.getMessage());
            Toast.makeText(context, "安装失败", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Downloads one image over HTTP on AsyncTask's background thread and puts it into the ImageView
 * passed to the constructor, back on the main thread. doInBackground opens the connection with 5
 * second timeouts, accepts only a 200 response and decodes the body with BitmapFactory. Every
 * failure path returns null, and onPostExecute treats null as "leave the view as it is". Start it
 * with execute(url); only the first parameter is used.
 */
package com.sdk.douyou.util.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.sdk.douyou.util.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载图片并显示. execute(url); the bitmap is set on the view in onPostExecute (nothing is set
 * when the download fails).
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {
    private final ImageView imageView;

    public ImageDownloaderTask(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        // A missing or empty URL ends the task without any request.
        if (params == null || params.length == 0 || params[0] == null || params[0].length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setDoInput(true);
            connection.connect();
            // Any status other than 200 counts as a failure, and the body is never read.
            if (connection.getResponseCode() != 200) {
                LogUtil.debug("图片下载失败 code : " + connection.getResponseCode() + " " + params[0]);
                return null;
            }
            is = connection.getInputStream();
            // decodeStream gives null when the bytes are not an image, and that ends the same way
            // as a failed download.
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            LogUtil.debug("图片下载异常 : " + e.getMessage());
            return null;
        } finally {
            try {
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // Also skips a null view, so a task built without a view only downloads.
        if (bitmap != null && imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}

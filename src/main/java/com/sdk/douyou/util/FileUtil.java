/*
 * Two file helpers: one creates a directory on demand, the other maps a Uri back to a file system
 * path. getRealFilePathFromUri branches on the scheme. A file Uri gives its path. A content Uri of
 * this app's own FileProvider is resolved by hand through getFileProviderPath. Any other content
 * Uri is looked up in the MediaStore DATA column.
 */
package com.sdk.douyou.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Makes the directory (and its parents) when missing and returns the same path.
     */
    public static String checkDirPath(String dirPath) {
        if (dirPath == null || dirPath.length() == 0) {
            return "";
        }
        File dir = new File(dirPath);
        // A mkdirs failure is only logged and the path is still returned, so callers see the error
        // only when they write into the directory.
        if (!dir.exists() && !dir.mkdirs()) {
            LogUtil.debug("创建目录失败 " + dirPath);
        }
        return dirPath;
    }

    /**
     * The file path behind a Uri: file: gives its path; content: gives the MediaStore DATA column,
     * or, for a Uri of this app's FileProvider (authority packageName + ".fileProvider", roots of
     * xml/drarotia_file_paths: "image" = external storage/image, "files" = the app's files dir),
     * the file it maps to. null when nothing is found.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A Uri without a scheme is treated as a bare path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        // This app's provider is checked before any query, because its Uris are mapped straight
        // from the path.
        if ((context.getPackageName() + ".fileProvider").equals(uri.getAuthority())) {
            return getFileProviderPath(context, uri);
        }
        String data = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            // Only the first row is read. An empty cursor or a missing column (index -1) leaves
            // the result null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    data = cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Query errors are logged, and the method returns null.
            LogUtil.debug("获取图片路径失败 " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return data;
    }

    // content://<pkg>.fileProvider/<root name>/<path under that root>
    private static String getFileProviderPath(Context context, Uri uri) {
        String path = uri.getEncodedPath();
        if (path == null) {
            return null;
        }
        // The path is decoded before it is split, so escapes such as %20 become real file name
        // characters.
        path = Uri.decode(path);
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Example: "/files/download/a.apk" becomes "files/download/a.apk", giving root "files" and
        // rest "download/a.apk", which maps to <files dir>/download/a.apk. A path with no second
        // segment gives null.
        int slash = path.indexOf('/');
        if (slash < 0) {
            return null;
        }
        String root = path.substring(0, slash);
        String rest = path.substring(slash + 1);
        if ("image".equals(root)) {
            return new File(new File(Environment.getExternalStorageDirectory(), "image"), rest).getPath();
        } else if ("files".equals(root)) {
            return new File(context.getFilesDir(), rest).getPath();
        }
        // Any root other than "image" or "files" gives null.
        return null;
    }
}

/*
 * Static helpers used across the SDK: reading manifest meta-data, copying to and reading from the
 * clipboard, finding a running service, launching another app, checking and reading assets,
 * checking network state, checking the overlay permission through reflection, and building
 * clickable agreement text. The class holds no state, so each method stands alone. openApp
 * resolves and starts activities through DraroTia.getInstance().context rather than through a
 * parameter, so that context must already be set.
 */
package com.sdk.drarotia.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.douyou.DraroTia;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;
import com.sdk.drarotia.activity.DraroTiaAgreementActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

/**
 * contain common module
 */
public class DraroTiaSDKTools {
    //encoding格式
    public static final String ENCODING = "UTF-8";
    //获取application中指定的meta-data

    /**
     * @return 配置文件中的内容，字符串
     */
    public static String getMetaData(Context context, String key) {
        // Returns the value as a string, so an integer meta-data value of 123 comes back as "123".
        // It returns null when the key is absent or the lookup throws.
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null && appInfo.metaData.containsKey(key)) {
                // Concatenating with "" turns any meta-data type into a string.
                return "" + appInfo.metaData.get(key);
            } else {
                Log.e("DraroTiaSDK", "The meta-data key is not exists." + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void copy(Context context, String content, String msg) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with a null label; the toast then shows the copied content
        // together with msg.
        cmb.setPrimaryClip(ClipData.newPlainText(null, content));
        Toast.makeText(context, "拷贝成功," + msg + " : " + content, Toast.LENGTH_LONG).show();
    }

    public static String getCopy(Context context) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboardManager.getPrimaryClip();
        // Returns null when the clipboard is empty or its first item holds no text, such as a
        // URI-only clip.
        if (data != null && data.getItemCount() > 0) {
            CharSequence text = data.getItemAt(0).getText();
            if (text == null) {
                return null;
            }
            return text.toString();
        }
        return null;
    }

    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        // Only up to 30 running services are examined. The match is a substring test, so a
        // className of "Push" also matches "com.x.PushService".
        List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(30);
        // An empty service list means false without logging.
        if (serviceList.size() <= 0) {
            return false;
        }
        LogUtil.debug("OnlineService ：" + className);
        for (int i = 0; i < serviceList.size(); i++) {

            if (serviceList.get(i).service.getClassName().contains(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * start another app by package name
     *
     * @param packageName
     */
    public static void openApp(String packageName) {
        // Silently does nothing if the package is not installed or has no launcher activity;
        // otherwise it starts the first launcher activity found for that package.
        PackageManager packageManager = null;
        PackageInfo packageInfo = null;
        try {
            packageManager = DraroTia.getInstance().context.getPackageManager();
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return;
        }
        Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
        resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resolveIntent.setPackage(packageInfo.packageName);

        List<ResolveInfo> resolveinfoList = DraroTia.getInstance().context.getPackageManager()
                .queryIntentActivities(resolveIntent, 0);

        // When the package declares several launcher activities, the first one returned is
        // started.
        ResolveInfo resolveinfo = resolveinfoList.isEmpty() ? null : resolveinfoList.iterator().next();
        if (resolveinfo != null) {
            String packname = resolveinfo.activityInfo.packageName;
            String className = resolveinfo.activityInfo.name;
            // An explicit component is set so that the resolved activity itself is launched.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            ComponentName cn = new ComponentName(packname, className);
            intent.setComponent(cn);
            DraroTia.getInstance().context.startActivity(intent);
        }
    }

    /**
     * 判断asset下的文件是否存在
     *
     * @param context
     * @param fileName
     * @return
     */
    public static boolean isFileExists(Context context, String fileName) {

        // Only the asset root is listed (""), so files in subfolders are never found. The given
        // name is trimmed before comparison, but the listed names are not.
        AssetManager assetManager = context.getAssets();
        String[] files = null;
        try {
            files = assetManager.list("");
            for (int i = 0; i < files.length; i++) {
                if (files[i].equals(fileName.trim())) {
                    Log.e("DraroTia", fileName + "存在");
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DraroTia", fileName + "不存在");
            return false;
        }
        Log.e("DraroTia", fileName + "不存在");
        return false;
    }

    /**
     * Returns true as soon as any network is CONNECTED or CONNECTING, so a network still
     * connecting already counts as available.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {

            // All networks are examined, not just the active one.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED || info[i].getState() == NetworkInfo.State.CONNECTING) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Calls AppOpsManager.checkOp through reflection with the op number, the calling uid and this
     * package name. It returns true only when the mode is 0 (MODE_ALLOWED); a missing service, a
     * missing method or any exception gives false.
     */
    public static boolean getAppOps(Context context) {
        try {
            Object object = context.getSystemService("appops");
            if (object == null) {
                return false;
            }
            Class appOpsClass = object.getClass();
            Class[] paramTypes = new Class[3];
            paramTypes[0] = Integer.TYPE;
            paramTypes[1] = Integer.TYPE;
            paramTypes[2] = String.class;
            Method method = appOpsClass.getMethod("checkOp", paramTypes);
            // getMethod throws NoSuchMethodException rather than returning null, so a missing
            // method actually ends up in the catch below.
            if (method == null) {
                return false;
            }
            // 24: system alert window op
            Object[] args = new Object[3];
            args[0] = 24;
            args[1] = Integer.valueOf(Binder.getCallingUid());
            args[2] = context.getPackageName();
            int mode = ((Integer) method.invoke(object, args)).intValue();
            return mode == 0;
        } catch (Exception ex) {
            LogUtil.debug("悬浮窗检测");
        }
        return false;
    }

    /**
     * Starts from the string resource drarotia_agreement_content, and replaces it with the asset's
     * UTF-8 text only when a file of that name exists at the asset root. If reading fails, the
     * resource text is kept.
     */
    public static String getFromAsset(Context context, String fileName) {
        String Result = context.getResources().getString(ResourceUtil.getStringId(context, "drarotia_agreement_content"));
        if (DraroTiaSDKTools.isFileExists(context, fileName)) {
            try {
                InputStream fis = context.getResources().getAssets().open(fileName);
                // The buffer is sized from available() and filled by a single read call.
                int len = fis.available();
                byte[] buffer = new byte[len];
                fis.read(buffer);

                Result = new String(buffer, "UTF-8");
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Result;
    }

    //富文本
    public static void showAgreement(final Context context, TextView textView, String string) {
        // The text should contain both 《用户协议》 and 《隐私政策》. lastIndexOf links only the last
        // occurrence of each, and a missing marker gives -1, which setSpan rejects as a start
        // index.
        SpannableString spannableString = new SpannableString(string);
        final int yonghuIndex = string.lastIndexOf("《用户协议》");
        final int yinsiIndex = string.lastIndexOf("《隐私政策》");
        ClickableSpan yonghu = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DraroTiaAgreementActivity.class);
                // Opens the agreement activity with the user-agreement page address, which ends
                // with DraroTia's getAd value and ".html".
                intent.putExtra("agreement", "https://api.sdk.example//web/Agreement/user/Id/" + DraroTia.getInstance().getAd(context) + ".html");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        ClickableSpan yingsi = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DraroTiaAgreementActivity.class);
                // Does the same as the user-agreement link, but with the privacy-policy page
                // address.
                intent.putExtra("agreement", "https://api.sdk.example//web/Agreement/privacy/Id/" + DraroTia.getInstance().getAd(context) + ".html");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        // Each span covers exactly the marker text, brackets included; for example, a marker at
        // index 10 covers 10 to 16.
        spannableString.setSpan(yonghu, yonghuIndex, yonghuIndex + "《用户协议》".length(), 0);
        spannableString.setSpan(yingsi, yinsiIndex, yinsiIndex + "《隐私政策》".length(), 0);
        //设置链接字的颜色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d4716b")), yonghuIndex, yonghuIndex + "《用户协议》".length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#d4716b")), yinsiIndex, yinsiIndex + "《隐私政策》".length(), 0);
        textView.setText(spannableString);
        // The highlight color is transparent, so a tapped link shows no colored background.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This call replaces the scrolling method set on the line above; LinkMovementMethod is
        // what passes taps on to the ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}

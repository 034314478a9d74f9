/*
 * Receives the host activity's lifecycle, result, permission and focus events. Each method takes
 * the same arguments as the Activity method it is named after, so an implementation can react as
 * if it were part of that activity.
 */
package com.sdk.douyou.listen;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 游戏 Activity 生命周期回调，DraroTia 的 on* 转发方法逐个调用已注册的回调。
 */
public interface DrarotiaActivityCallback {

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onWindowFocusChanged(boolean hasFocus);
}

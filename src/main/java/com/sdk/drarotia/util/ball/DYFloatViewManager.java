/*
 * Shows a draggable floating ball as an application window over the host Activity and slides it to
 * a side edge after each drag. getInstance builds one shared instance, and its constructor
 * inflates the ball layout and prepares the WindowManager parameters. showFloatView adds or
 * refreshes the window and starts a 3-second countdown. Dragging moves the window with the finger,
 * and release snaps it to x 0 or x equal to the visible width and restarts the countdown; a tap
 * without movement opens the ball function activity instead. When the countdown ends, the handler
 * plays a left or right edge animation, and removeFloatView detaches the window and clears the
 * static state so the next getInstance builds a new instance.
 */
package com.sdk.drarotia.util.ball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sdk.douyou.Constant;
import com.sdk.douyou.DraroTia;
import com.sdk.drarotia.activity.DraroTiaBallFuncWsjActivity;
import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

import java.lang.reflect.Field;

/**
 * Most state is static, so it is shared by every instance and outlives any single object until
 * removeFloatView clears part of it.
 */
public class DYFloatViewManager extends RelativeLayout {
	/**
	 * Lazily created by getInstance and reset to null by removeFloatView.
	 */
	private static DYFloatViewManager instance;
	private static WindowManager mWindowManager;
	private static WindowManager.LayoutParams mLayoutParams;

	private TimeCount mTimeCount;
	private static final int MOBILE_Image = 10000;
	private static final int MSG_EDGE_ANIMATION = 257;//计时结束后播放贴边动画的消息

	/**
	 * 窗口可见区域的宽高
	 */
	private int measureWidth, measureHeight;

	/**
	 * new Handler() binds to the Looper of the thread that constructs this view, so
	 * MSG_EDGE_ANIMATION is handled on that thread.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case MSG_EDGE_ANIMATION:
					// No animation is played once the view is detached from its window, for
					// example when removeFloatView ran before the countdown fired.
					if(DYFloatViewManager.this.getParent() != null) {
						if(contentView != null) {
							Animation anim ;
							// The ball's left x is xDownScreen - xInView, and after a drag that is
							// 0 or the visible width; with a width of 1080, x 1080 is more than
							// 540 and picks the right animation, while x 0 picks the left one.
							if(xDownScreen - xInView > getWidth(mActivity)/2) {

								anim = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnim(mActivity, "drarotia_float_right_anim"));
							} else {

								anim = AnimationUtils.loadAnimation(mActivity, ResourceUtil.getAnim(mActivity, "drarotia_float_left_anim_notv"));
							}
							contentView.setAnimation(anim);
							contentView.startAnimation(anim);
						}
					}
					break;
			}
		};
	};

	private static View contentView;
	private static ImageView dy_float_ball_img;

	/**
	 * The activity from the first call is kept; later arguments are ignored until removeFloatView
	 * sets instance back to null.
	 */
	public static synchronized DYFloatViewManager getInstance(final Activity activity) {
		if (null == instance) {

			instance = new DYFloatViewManager(activity);
		}
		return instance;
	}

	public DYFloatViewManager(Activity context) {
		this(context, null);
	}

	public DYFloatViewManager(Activity context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DYFloatViewManager(Activity context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// This must be set before initView, because inflation, getWidth and getHeight all read
		// mActivity.
		mActivity = context;
		initView(context);
	}

	/**
	 * 初始化显示
	 *
	 */
	private void initView(Activity context) {
		// This is assigned before getWidth and getHeight run, because they log through
		// mWindowManager.getDefaultDisplay().
		mWindowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
		measureWidth = getWidth(context);
		measureHeight = getHeight(context);
		// Fires onFinish 3000 ms after start(), which posts MSG_EDGE_ANIMATION to play the edge
		// animation.
		mTimeCount = new TimeCount(3000, 1000);
		mLayoutParams = new WindowManager.LayoutParams();
		// TYPE_APPLICATION ties the window to the activity; FLAG_NOT_TOUCH_MODAL passes touches
		// outside the ball to windows behind it, and FLAG_NOT_FOCUSABLE leaves key input with the
		// activity.
		mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
		mLayoutParams.format = PixelFormat.RGBA_8888;
		mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;// 调整悬浮窗口至左上角

		// 设置悬浮窗口长宽数据
		mLayoutParams.width = LayoutParams.WRAP_CONTENT;
		mLayoutParams.height = LayoutParams.WRAP_CONTENT;

		// 以屏幕左上角为原点，设置x、y初始值
		mLayoutParams.x = 0;
		// WRAP_CONTENT is the constant -2, so height/2 is -1; a visible height of 1920 gives y =
		// 960 + 1 = 961.
		mLayoutParams.y = measureHeight/2-mLayoutParams.height/2;
		ViewGroup.LayoutParams  lp= new ViewGroup.LayoutParams(mLayoutParams.width,mLayoutParams.height);
		contentView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, "float_ball_dialog"), null);
		contentView.setLayoutParams(lp);
		dy_float_ball_img = (ImageView) contentView
				.findViewById(ResourceUtil.getId(mActivity, "dy_float_ball_img"));

		addView(contentView);
	}

	/**
	 * Grab offset: the touch point inside the ball at ACTION_DOWN, subtracted from the screen
	 * point to get the window origin.
	 */
	private float xInView;
	private float yInView;
	/**
	 * Latest raw touch point, with y reduced by the status bar height; ACTION_UP overwrites x with
	 * the snap target.
	 */
	private float xDownScreen;
	private float yDownScreen;

	/**
	 * Separates a drag from a tap at ACTION_UP and is reset after every release.
	 */
	private boolean isMove = false;
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Re-measured on each event so that a changed visible frame is used for the snap decision.
		measureWidth = getWidth(mActivity);
		measureHeight = getHeight(mActivity);

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Stops any edge animation and the pending countdown so the ball stays still while
				// held.
				contentView.clearAnimation();
				if(mTimeCount.isStart){
					mTimeCount.cancel();
				}

				// The last in-view point; ACTION_MOVE acts only when the point differs, so
				// repeated identical events do not count as a drag.
				newx = event.getX();
				newy = event.getY();
				// 获取相对View的坐标，即以此View左上角为原点
				xInView = event.getX();
				yInView = event.getY();
				xDownScreen = event.getRawX();
				yDownScreen = event.getRawY() - getStatusBarHeight();

				LogUtil.debug("ACTION_DOWN:{xInView:" + xInView + "\nyInView:"
						+ yInView + "\nxInScreen:" + xDownScreen + "\nyInScreen:"
						+ yDownScreen + "}");
				break;
			case MotionEvent.ACTION_MOVE:

				LogUtil.debug(newx + "");
				LogUtil.debug(newy + "");
				if(newx != event.getX() || newy != event.getY()){
					newx = event.getX();
					newy = event.getY();
					LogUtil.debug("2newx:"+newx);
					LogUtil.debug("2newy:"+newy);
					isMove = true;
					LogUtil.debug("" + getStatusBarHeight());
					xDownScreen = event.getRawX();
					yDownScreen = event.getRawY() - getStatusBarHeight();
					// For example, grabbed at (20,30), raw (500,830) and a 60 px status bar give a
					// window at x 480, y 740.
					updateViewPosition();
					LogUtil.debug("移动停止计时");
					if (xDownScreen - xInView == 0) {

					} else if (xDownScreen - xInView > mLayoutParams.width) {

					} else {

					}

				}
				break;
			case MotionEvent.ACTION_UP:
				if(isMove){
					float x = xDownScreen - xInView;
					float y = yDownScreen - yInView;

					LogUtil.debug("ACTION_UP:{x:" + x + "}");
					LogUtil.debug("ACTION_UP:{y:" + y + "}");
					LogUtil.debug("ACTION_UP:{width:"
							+ (measureWidth - mLayoutParams.width) + "}");
					LogUtil.debug((measureWidth - mLayoutParams.width) + "");
					LogUtil.debug("x:" + x);
					// With a visible width of 1080, x 300 is no more than 540 and snaps to 0,
					// while x 700 snaps to 1080; xInView is zeroed so updateViewPosition uses the
					// target directly.
					if (x <= measureWidth / 2) {
						xDownScreen = 0;
						xInView = 0;
					} else {
						xDownScreen = measureWidth;
						xInView = 0;
					}

					updateViewPosition();

					if(mTimeCount.isStart){
						mTimeCount.cancel();
					}
					// The countdown restarts, so the edge animation plays 3 s after the release.
					mTimeCount.start();
				} else {
					// A tap sets the global flag and starts the function activity from DraroTia's
					// stored context rather than from mActivity.
					Constant.IsFirstTBall = true;
					DraroTia.getInstance().context .startActivity(new Intent(DraroTia.getInstance().context, DraroTiaBallFuncWsjActivity.class));
				}
				isMove = false;
				break;
		}
		return false;
	}
	float newx = 0;
	float newy = 0;
	/**
	 * This stays null until showFloatView or removeFloatView first runs.
	 */
	public static Boolean isShow;
	public void showFloatView() {
		LogUtil.debug("显示悬浮窗");
		// Nothing is shown until a login result is stored.
		if(DraroTia.getInstance().loginSuccessBean == null){
			return;
		}
		// The first call adds the window; later calls only push the current params.
		if (getParent() == null) {
			mWindowManager.addView(this, mLayoutParams);
		} else {
			mWindowManager.updateViewLayout(this, mLayoutParams);
		}
		if(mTimeCount.isStart){
			mTimeCount.cancel();
		}
		mTimeCount.start();
		isShow = true;
	}

	public void showFloatRedView() {
		LogUtil.debug("显示悬浮窗");
		if (DraroTia.getInstance().loginSuccessBean == null){
			return;
		}
	}

	/**
	 * 移除悬浮窗
	 *
	 */
	public void removeFloatView() {
		LogUtil.debug("移除悬浮窗");
		if (getParent() != null) {
			mWindowManager.removeViewImmediate(this);
		}
		// After this, the object's window manager and params are null, so callers must obtain a
		// new instance through getInstance to show the ball again.
		mWindowManager = null;
		mLayoutParams = null;
		instance = null;
		if(contentView != null){
			this.removeView(contentView);
			contentView = null;
		}
		// Cancelling stops onFinish from posting the edge animation message.
		if(mTimeCount.isStart){
			mTimeCount.cancel();
		}
		isShow = false;
	}

	/**
	 * 手动设置宽高
	 *
	 * @param width
	 * @param height
	 */
	public void setFloatViewSize(Context context, int width, int height) {
		// This returns silently after removeFloatView has cleared the params.
		if (null == mLayoutParams) {
			return;
		}
		// The sizes are given in dp; for example, 50 dp at density 3 gives 150 px.
		mLayoutParams.width = dip2px(context, width);
		mLayoutParams.height = dip2px(context, height);
		if (getParent() == null) {
			mWindowManager.addView(this, mLayoutParams);
		} else {
			mWindowManager.updateViewLayout(this, mLayoutParams);
		}
	}

	/**
	 * description：更新浮动窗口位置参数
	 *
	 */
	private void updateViewPosition() {
		// The window origin is the touch point minus the grab offset.
		mLayoutParams.x = (int) (xDownScreen - xInView);
		mLayoutParams.y = (int) (yDownScreen - yInView);
		mWindowManager.updateViewLayout(this, mLayoutParams); // 刷新显示
	}

	private static Activity mActivity;

	/**
	 * Reads the platform's internal status_bar_height resource id by reflection; any failure
	 * leaves the result at 0.
	 */
	private float getStatusBarHeight() {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int resourceId = (Integer) field.get(o);
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int getWidth(Context context) {
		// This is the activity decor view's visible frame, so insets such as the status bar are
		// excluded; for example, left 0 and right 1080 give 1080.
		Rect outRect = new Rect();
		mActivity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(outRect);
		int w = outRect.right - outRect.left;
		Log.e("jxps", "outRect.right-outRect.left : " + w);
		Log.e("jxps", "Width : " + mWindowManager.getDefaultDisplay().getWidth());
		return outRect.right - outRect.left;
	}

	/**
	 * description：获取屏幕高度
	 *
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	private int getHeight(Context context) {
		// The visible frame height, for example top 60 and bottom 1920, gives 1860.
		Rect outRect = new Rect();
		// 窗口可见区域的大小
		mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
		int h = outRect.bottom - outRect.top;
		Log.e("jxps", "outRect.bottom-outRect.top : " + h);
		Log.e("jxps", "Height : " + mWindowManager.getDefaultDisplay().getHeight());
		return outRect.bottom - outRect.top;
	}


	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	private int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 rounds positive values to the nearest integer; for example, 15 dp at density
		// 2.75 gives 41.25, then 41.75, which truncates to 41.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * isStart turns true on the first onTick and false in onFinish; cancel() does not reset it, so
	 * it can stay true after a cancel.
	 */
	private class TimeCount extends CountDownTimer {

		boolean isStart = false;

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// The message is posted to mHandler, so the animation runs on the handler's thread.
			mHandler.sendEmptyMessage(MSG_EDGE_ANIMATION);
			isStart = false;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时进行中
			isStart = true;
		}
	}
}

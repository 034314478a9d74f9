/*
 * Replaces ImageView's drawing with a circular crop and adds a URL loader that fetches on a plain
 * thread, then posts the bitmap back through a main-looper Handler. onDraw turns whatever drawable
 * is set into a bitmap with getBitmap, builds a BitmapShader whose matrix scales and centres it,
 * and paints a single circle with it. With no usable bitmap, or no room left inside the padding,
 * it falls back to ImageView's own drawing. The paint and matrix are reused on every draw; the
 * shader is built anew each time.
 */
package com.sdk.douyou.util.view.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sdk.douyou.util.LogUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An ImageView that draws its image as a circle: the image is scaled to cover the largest centred
 * square of the view and clipped to the circle inside it.
 */
public class CircleImageView extends ImageView {
    /**
     * Anti-aliasing smooths the edge of the drawn circle.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shaderMatrix = new Matrix();
    /**
     * Bound to the main looper, so the posted setImageBitmap runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Loads the image at url on a worker thread and sets it on the main thread. A failed load is
     * only logged and the current image stays.
     */
    public void setImageURL(final String url) {
        // A new thread for every call; two calls in a row both run, and whichever finishes last
        // sets the image.
        new Thread() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("GET");
                    if (connection.getResponseCode() != 200) {
                        LogUtil.debug("头像加载失败 code:" + connection.getResponseCode());
                        return;
                    }
                    InputStream inputStream = connection.getInputStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    // decodeStream returns null when the bytes are not an image.
                    if (bitmap == null) {
                        LogUtil.debug("头像加载失败:" + url);
                        return;
                    }
                    // setImageBitmap changes the view, so it is posted to the main thread instead
                    // of running on this one.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    LogUtil.debug("头像加载失败:" + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = getBitmap(getDrawable());
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || width <= 0 || height <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Example: 200x100 inside the padding and a 400x300 bitmap give size 100 and scale
        // 100/300, about 0.333; the scaled image is 133x100, centred on (cx, cy), so it covers the
        // whole circle of radius 50.
        float size = Math.min(width, height);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        // Scale so the shorter side of the image covers the circle, centred on the view.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        // setScale replaces whatever the matrix held from the last draw before the translate is
        // added.
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
        // The scaled image always covers the circle, so CLAMP's stretched edge pixels never show.
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);
        // Only the circle is painted; the area around it stays empty, and scaleType has no effect
        // on this path.
        canvas.drawCircle(cx, cy, size / 2f, paint);
    }

    private Bitmap getBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // The drawable's own bitmap is used directly.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Other drawables (shapes, colours) are drawn into a bitmap of their own size, or of the
        // view's size when they have none.
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
        // Before layout, when neither the drawable nor the view has a size, this gives null and
        // onDraw falls back.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // A new bitmap is created on every draw for drawables that are not BitmapDrawables.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}

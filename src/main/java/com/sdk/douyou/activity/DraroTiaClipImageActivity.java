/*
 * Decodes the image behind the starting intent's Uri once in onCreate, keeps it in the bitmap
 * field and shows it. Then it waits for a button: ok calls saveClip, which reads that same bitmap,
 * and either button ends the activity with a result. decode reads the stream twice, first for
 * bounds only and then with a power-of-two sample size, so only a sampled-down copy is decoded
 * into memory. The "type" extra is only logged and does not change how the image is cut.
 */
package com.sdk.douyou.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sdk.douyou.util.LogUtil;
import com.sdk.douyou.util.ResourceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Crops a picked or captured image for the avatar (layout drarotia_activity_clip_image). It is
 * started for a result with the image's Uri as data and the extra "type". Confirm cuts the
 * centred square, saves it as a JPEG in the app's files dir and returns RESULT_OK with that file's
 * Uri; cancel returns RESULT_CANCELED.
 */
public class DraroTiaClipImageActivity extends Activity implements View.OnClickListener {
    /** Longest side the picked image is decoded at, and the largest side of the saved square. */
    private static final int MAX_SIDE = 1024;
    /**
     * The name is fixed, so every confirm overwrites the previous clip in getFilesDir().
     */
    private static final String CLIP_FILE_NAME = "drarotia_clip_image.jpg";

    /**
     * Set once in onCreate; saveClip relies on it being non-null, which holds because onCreate
     * returns before wiring the buttons when decoding fails.
     */
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "drarotia_activity_clip_image"));
        // The extra defaults to 1 when absent and is used for nothing but this log line.
        LogUtil.debug("DraroTiaClipImageActivity type:" + getIntent().getIntExtra("type", 1));

        // A null Uri or any decode error both come back as null and take the failure branch below.
        bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            // Returning here leaves the buttons without listeners, so saveClip cannot run with a
            // null bitmap.
            return;
        }
        ImageView imageView = (ImageView) findViewById(ResourceUtil.getId(this, "clipViewLayout1"));
        imageView.setImageBitmap(bitmap);
        findViewById(ResourceUtil.getId(this, "bt_ok")).setOnClickListener(this);
        findViewById(ResourceUtil.getId(this, "btn_cancel")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids are resolved by name through ResourceUtil on each click rather than compared with
        // constants.
        if (v.getId() == ResourceUtil.getId(this, "bt_ok")) {
            Uri uri = saveClip();
            if (uri == null) {
                Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                // A failed save reports RESULT_CANCELED with no data, the same result as the
                // cancel button.
                setResult(RESULT_CANCELED);
            } else {
                Intent data = new Intent();
                data.setData(uri);
                setResult(RESULT_OK, data);
            }
            finish();
        } else if (v.getId() == ResourceUtil.getId(this, "btn_cancel")) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** Decodes the image, sampled down so that its longest side is at most about MAX_SIDE. */
    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            // First pass: inJustDecodeBounds fills outWidth and outHeight without allocating
            // pixels, and decodeStream returns null here.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, bounds);
            in.close();
            int sample = 1;
            // Doubles the sample while one more halving would still leave the longest side at or
            // above MAX_SIDE. For 4000x3000, sample 1 gives 4000/2=2000 >= 1024 so sample becomes
            // 2, then 4000/4=1000 < 1024 stops, giving a 2000x1500 decode. A 2000-wide image stays
            // at sample 1. When bounds cannot be read the sizes are -1 and sample stays 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = getContentResolver().openInputStream(uri);
            // The stream is reopened because the bounds pass consumed the first one; a null from
            // decodeStream means the data could not be decoded, which onCreate treats as a load
            // failure.
            Bitmap decoded = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return decoded;
        } catch (Exception e) {
            LogUtil.debug("DraroTiaClipImageActivity decode:" + e);
            return null;
        }
    }

    /** Writes the centred square of the image to the files dir; null when that fails. */
    private Uri saveClip() {
        // Crops the largest centred square. For 2000x1500, side is 1500, the x offset is
        // (2000-1500)/2=250 and the y offset is 0.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        // Only squares larger than MAX_SIDE are scaled, and then always to exactly 1024x1024; for
        // example, a 1500 square becomes 1024. Smaller squares are saved at their own size.
        if (side > MAX_SIDE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIDE, MAX_SIDE, true);
        }
        File file = new File(getFilesDir(), CLIP_FILE_NAME);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // Quality 90; compress returns false when it cannot write, which becomes a null result
            // below.
            boolean written = square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            return written ? Uri.fromFile(file) : null;
        } catch (Exception e) {
            LogUtil.debug("DraroTiaClipImageActivity save:" + e);
            return null;
        }
    }
}

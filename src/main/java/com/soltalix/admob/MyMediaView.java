/*
 * Draws an ad media view with rounded corners. The normal content is rendered into an offscreen
 * bitmap, its four corners are erased with a mask, and the result is painted onto the real canvas.
 * init sets the radius and paints, draw does the work on each frame, and createMask builds the
 * corner-only mask. The mask is kept between frames until the view's size changes.
 */
package com.soltalix.admob;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.google.android.gms.ads.formats.MediaView;

import hk.renrofen.an.R;

public class MyMediaView extends MediaView {

    /**
     * Corner radius in pixels, shared by every corner of the mask.
     */
    private float cornerRadius;
    /**
     * Cached alpha mask sized to the view. It is rebuilt only when the width or height no longer
     * match.
     */
    private Bitmap maskBitmap;
    private Paint paint, maskPaint;

    public MyMediaView(Context context) {
        this(context, null);
    }

    public MyMediaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // getDimension already returns pixels, so it is used as the radius directly.
        cornerRadius = context.getResources().getDimension(R.dimen.dp_5);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // MediaView is a ViewGroup, and a ViewGroup flagged as not drawing has its draw() skipped.
        // Clearing the flag lets this draw override run.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        // Bitmap.createBitmap throws for a zero or negative size, so before layout the view draws
        // normally with square corners.
        if (getWidth() <= 0 || getHeight() <= 0) {
            super.draw(canvas);
            return;
        }
        //新建一个和父view同样宽、高的bitmap
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        //新建一个canvas
        Canvas c = new Canvas(bitmap);
        super.draw(c);//这一步完成了同父类一样的绘制，并把子view的内容画到bitmap上
        // Rebuilt whenever the view size no longer matches the mask.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth()
                || maskBitmap.getHeight() != getHeight()) //这一步是获得一个和bitmap一样大的圆角蒙版
            maskBitmap = createMask(getWidth(), getHeight());
        // The real canvas gets its own layer for the composed bitmap, and restoreToCount below
        // merges it back.
        int layerId = canvas.saveLayer(0f, 0f, (float) getWidth(), (float) getHeight(), null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        c.drawBitmap(maskBitmap, 0f, 0f, maskPaint);//用蒙版把bitmap的四角清除

        canvas.drawBitmap(bitmap, 0f, 0f, paint);//把处理过的之前view的bitmap画到正常的地方
        canvas.restoreToCount(layerId);//将蒙版的变化回退
    }

    private Bitmap createMask(int width, int height) {
        // An alpha-only bitmap is enough: only its coverage decides where the CLEAR paint erases
        // the content bitmap.
        Bitmap mask = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        //先给蒙版铺一层不透明的底
        canvas.drawRect(0, 0, width, height, paint);
        //再用CLEAR模式挖掉中间的圆角矩形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With radius r, each corner keeps only the area between the square corner and the arc of
        // radius r.
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        //这样蒙版只剩下圆角矩形外的四个角
        return mask;
    }
}

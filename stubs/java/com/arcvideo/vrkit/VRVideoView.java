// Stand-in for the ArcVideo VR kit (proprietary, not served): a plain view that keeps the VR settings and reports pinch scaling; it renders no video.
package com.arcvideo.vrkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

import com.arcvideo.MediaPlayer.ArcMediaPlayer;

public class VRVideoView extends FrameLayout {
    public interface OnScaleChangedListener {
        void onScaleChanged(float factor);
    }

    private ArcMediaPlayer mediaPlayer;
    private VRConst.ControlMode controlMode = VRConst.ControlMode.TOUCH;
    private VRConst.RenderMode renderMode = VRConst.RenderMode.FULLVIEW;
    private VRConst.Video3DMode video3DMode;
    private float[] videoCoords;
    private float screenWidth, screenHeight, distortionK1, distortionK2;
    private float scale = 1f;
    private OnScaleChangedListener onScaleChangedListener;
    private final ScaleGestureDetector scaleDetector;

    public VRVideoView(Context context) {
        this(context, null);
    }

    public VRVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(0.5f, Math.min(3f, scale * detector.getScaleFactor()));
                if (onScaleChangedListener != null) {
                    onScaleChangedListener.onScaleChanged(scale);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controlMode == VRConst.ControlMode.GYROSCOPE) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        return true;
    }

    public boolean isMotionSensorPresent() {
        SensorManager sm = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        return sm != null && sm.getDefaultSensor(Sensor.TYPE_GYROSCOPE) != null;
    }

    public void setMediaPlayer(ArcMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public void setControlMode(VRConst.ControlMode controlMode) {
        this.controlMode = controlMode;
    }

    public void setRenderMode(VRConst.RenderMode renderMode) {
        this.renderMode = renderMode;
    }

    public void setVideo3DMode(VRConst.Video3DMode video3DMode) {
        this.video3DMode = video3DMode;
    }

    public void setVideoCoords(float[] coords) {
        videoCoords = coords;
    }

    public void setScreenSize(float width, float height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setDistortionCoefficients(float k1, float k2) {
        distortionK1 = k1;
        distortionK2 = k2;
    }

    public void setOnScaleChangedListener(OnScaleChangedListener listener) {
        onScaleChangedListener = listener;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        setBackground(bitmap == null ? null : new BitmapDrawable(getResources(), bitmap));
    }

    // What the view shows now (its background and children), or null before it is laid out.
    public Bitmap getBitmap() {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}

// Stand-in for GSYVideoPlayer (not served): keeps player state, position and duration and fires its callbacks; it decodes nothing.
package com.shuyu.gsyvideoplayer.render.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

// The surface a decoder would draw into; tells the player when the surface exists and when a frame lands.
public class GSYTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    public interface SurfaceListener {
        void onSurfaceAvailable(Surface surface);

        void onSurfaceUpdated(Surface surface);
    }

    private final SurfaceListener surfaceListener;
    private Surface surface;

    public GSYTextureView(Context context, SurfaceListener surfaceListener) {
        super(context);
        this.surfaceListener = surfaceListener;
        setSurfaceTextureListener(this);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        surfaceListener.onSurfaceAvailable(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        surfaceListener.onSurfaceUpdated(surface);
    }
}

// Stand-in for the ArcVideo VR kit (proprietary, not served): a plain view that keeps the VR settings and reports pinch scaling; it renders no video.
package com.arcvideo.vrkit;

public final class VRConst {
    private VRConst() {
    }

    public enum ControlMode { TOUCH, GYROSCOPE, TOUCH_AND_GYROSCOPE }

    public enum RenderMode { FULLVIEW, FULLVIEW3D, VR3DVIEW }

    public enum Video3DMode { LeftRight, TopBottom }
}

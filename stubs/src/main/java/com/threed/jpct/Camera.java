// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// A World's camera; the stand-in does not render, so it keeps no view.
package com.threed.jpct;

public class Camera {
    public static final int CAMERA_MOVEOUT = 3;

    public void moveCamera(int mode, float distance) {
    }

    public void lookAt(SimpleVector target) {
    }
}

// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: keeps the scene data, draws nothing.
// A World's camera: at the origin looking along +z until moved.
package com.threed.jpct;

public class Camera {
    public static final int CAMERA_MOVEOUT = 3;

    private final SimpleVector position = new SimpleVector(0, 0, 0);
    private final SimpleVector direction = new SimpleVector(0, 0, 1);

    /** Moves along the view direction, backwards for CAMERA_MOVEOUT. */
    public synchronized void moveCamera(int mode, float distance) {
        float d = mode == CAMERA_MOVEOUT ? -distance : distance;
        position.x += direction.x * d;
        position.y += direction.y * d;
        position.z += direction.z * d;
    }

    /** Turns the camera towards target. */
    public synchronized void lookAt(SimpleVector target) {
        float x = target.x - position.x;
        float y = target.y - position.y;
        float z = target.z - position.z;
        float length = (float) Math.sqrt(x * x + y * y + z * z);
        direction.x = x / length;
        direction.y = y / length;
        direction.z = z / length;
    }
}

// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// The scene: the objects and the camera.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final List<Object3D> objects = new ArrayList<>();
    private final Camera camera = new Camera();

    public void setAmbientLight(int r, int g, int b) {
    }

    /** Returns the object's id in this world. */
    public int addObject(Object3D obj) {
        objects.add(obj);
        return objects.size() - 1;
    }

    public Camera getCamera() {
        return camera;
    }

    public void renderScene(FrameBuffer buffer) {
    }

    public void draw(FrameBuffer buffer) {
    }
}

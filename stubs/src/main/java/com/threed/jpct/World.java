// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: keeps the scene data, draws nothing.
// The scene: objects, lights, ambient light and the camera.
package com.threed.jpct;

import java.util.ArrayList;
import java.util.List;

public class World {
    private final List<Object3D> objects = new ArrayList<>();
    private final List<Light> lights = new ArrayList<>();
    private final Camera camera = new Camera();
    private final int[] ambientLight = new int[3];

    public void setAmbientLight(int r, int g, int b) {
        ambientLight[0] = r;
        ambientLight[1] = g;
        ambientLight[2] = b;
    }

    /** Returns the object's id in this world. */
    public int addObject(Object3D obj) {
        objects.add(obj);
        return objects.size() - 1;
    }

    void addLight(Light light) {
        lights.add(light);
    }

    public Camera getCamera() {
        return camera;
    }

    /** The stand-in draws nothing: the scene is kept, not rendered. */
    public void renderScene(FrameBuffer buffer) {
    }

    /** See renderScene. */
    public void draw(FrameBuffer buffer) {
    }
}

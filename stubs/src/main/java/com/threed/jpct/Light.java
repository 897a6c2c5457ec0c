// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: keeps the scene data, draws nothing.
// A light of a World.
package com.threed.jpct;

public class Light {
    private final SimpleVector intensity = new SimpleVector();
    private final SimpleVector position = new SimpleVector();

    public Light(World world) {
        world.addLight(this);
    }

    public void setIntensity(float r, float g, float b) {
        intensity.x = r;
        intensity.y = g;
        intensity.z = b;
    }

    public void setPosition(SimpleVector position) {
        this.position.set(position);
    }
}

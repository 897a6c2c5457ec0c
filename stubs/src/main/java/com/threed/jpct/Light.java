// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// A light of a World.
package com.threed.jpct;

public class Light {
    public Light(World world) {
    }

    public void setIntensity(float r, float g, float b) {
    }

    public void setPosition(SimpleVector position) {
    }
}

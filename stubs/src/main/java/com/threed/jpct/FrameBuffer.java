// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// The frame the scene is rendered into, of its size.
package com.threed.jpct;

public class FrameBuffer {
    private int width;
    private int height;

    public FrameBuffer(int width, int height) {
        resize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setVirtualDimensions(int width, int height) {
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void clear(RGBColor color) {
    }

    public void display() {
    }

    public void dispose() {
    }
}

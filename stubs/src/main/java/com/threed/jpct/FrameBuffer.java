// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: keeps the scene data, draws nothing.
// The frame the scene is rendered into: a pixel buffer of its size.
package com.threed.jpct;

import java.util.Arrays;

public class FrameBuffer {
    private int width;
    private int height;
    private int virtualWidth;
    private int virtualHeight;
    private int[] pixels;

    public FrameBuffer(int width, int height) {
        resize(width, height);
        setVirtualDimensions(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The size 2D blits are given in. */
    public void setVirtualDimensions(int width, int height) {
        virtualWidth = width;
        virtualHeight = height;
    }

    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    public void clear(RGBColor color) {
        Arrays.fill(pixels, color.getRGB());
    }

    /** The GLSurfaceView shows the frame; the stand-in draws nothing. */
    public void display() {
    }

    public void dispose() {
        pixels = new int[0];
    }
}

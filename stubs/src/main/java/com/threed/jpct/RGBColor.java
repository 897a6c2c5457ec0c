// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: keeps the scene data, draws nothing.
// A colour, 0-255 per channel.
package com.threed.jpct;

public class RGBColor {
    private final int r;
    private final int g;
    private final int b;

    public RGBColor(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    /** Opaque ARGB. */
    public int getRGB() {
        return 0xff000000 | r << 16 | g << 8 | b;
    }
}

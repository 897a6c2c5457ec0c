// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// A colour, 0-255 per channel.
package com.threed.jpct;

public class RGBColor {
    public RGBColor(int r, int g, int b) {
    }
}

// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// A texture made from a bitmap.
package com.threed.jpct;

import android.graphics.Bitmap;

public class Texture {
    public Texture(Bitmap bitmap) {
    }
}

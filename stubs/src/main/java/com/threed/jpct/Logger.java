// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
package com.threed.jpct;

import android.util.Log;

public class Logger {
    public static void log(String msg) {
        Log.i("jPCT-AE", msg);
    }
}

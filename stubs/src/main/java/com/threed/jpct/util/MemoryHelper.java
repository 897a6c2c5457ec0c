// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
package com.threed.jpct.util;

public class MemoryHelper {
    /** Asks the VM to collect garbage. */
    public static void compact() {
        System.gc();
    }
}

// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// Loads models.
package com.threed.jpct;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Loader {

    /**
     * Reads the OBJ's v, vt and f lines (polygons as triangle fans, negative indices counting
     * back) into one object, vertices multiplied by scale. The materials are not used: the
     * texture is set by name. An unreadable OBJ or one without vertices throws.
     */
    public static Object3D[] loadOBJ(InputStream obj, InputStream mtl, float scale) {
        List<Float> vertices = new ArrayList<>();
        List<Float> textureCoordinates = new ArrayList<>();
        List<Integer> triangles = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(obj, "UTF-8"))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] p = line.trim().split("\\s+");
                if (p[0].equals("v")) {
                    for (int i = 1; i <= 3; i++) {
                        vertices.add(Float.parseFloat(p[i]) * scale);
                    }
                } else if (p[0].equals("vt")) {
                    textureCoordinates.add(Float.parseFloat(p[1]));
                    textureCoordinates.add(Float.parseFloat(p[2]));
                } else if (p[0].equals("f")) {
                    for (int i = 2; i + 1 < p.length; i++) {
                        for (String corner : new String[]{p[1], p[i], p[i + 1]}) {
                            String[] ix = corner.split("/");
                            triangles.add(index(ix[0], vertices.size() / 3));
                            triangles.add(ix.length > 1 && !ix[1].isEmpty() ? index(ix[1], textureCoordinates.size() / 2) : -1);
                        }
                    }
                }
            }
            mtl.close();
        } catch (IOException | RuntimeException e) {
            throw new RuntimeException("Can't load the OBJ", e);
        }
        if (vertices.isEmpty()) {
            throw new RuntimeException("The OBJ has no vertices");
        }
        float[] v = new float[vertices.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = vertices.get(i);
        }
        float[] vt = new float[textureCoordinates.size()];
        for (int i = 0; i < vt.length; i++) {
            vt[i] = textureCoordinates.get(i);
        }
        int[] f = new int[triangles.size()];
        for (int i = 0; i < f.length; i++) {
            f[i] = triangles.get(i);
        }
        return new Object3D[]{new Object3D(v, vt, f)};
    }

    /** OBJ indices start at 1; negative ones count back from the last of count read so far. */
    private static int index(String s, int count) {
        int i = Integer.parseInt(s);
        return i < 0 ? count + i : i - 1;
    }
}

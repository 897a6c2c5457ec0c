// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// A mesh, as Loader read it.
package com.threed.jpct;

public class Object3D {
    private final float[] vertices;
    private final float[] textureCoordinates;
    private final int[] triangles;

    /**
     * vertices: x, y, z each; textureCoordinates: u, v each; triangles: three corners each, a
     * corner being a vertex index and a texture coordinate index (-1 if none).
     */
    Object3D(float[] vertices, float[] textureCoordinates, int[] triangles) {
        this.vertices = vertices;
        this.textureCoordinates = textureCoordinates;
        this.triangles = triangles;
    }

    public int getTriangleCount() {
        return triangles.length / 6;
    }

    public void translate(float x, float y, float z) {
    }

    public void rotateX(float angle) {
    }

    public void rotateY(float angle) {
    }

    public void setTexture(String name) {
    }

    public void strip() {
    }

    public void build() {
    }
}

// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: keeps the scene data, draws nothing.
// A mesh (as Loader read it) with its translation, rotation and texture name. Rotations may come
// from the UI thread while the GL thread reads them, so the transform is synchronized.
package com.threed.jpct;

public class Object3D {
    private final float[] vertices;
    private final float[] textureCoordinates;
    private final int[] triangles;
    private final SimpleVector translation = new SimpleVector();
    private final float[] rotation = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    private String textureName;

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

    public synchronized void translate(float x, float y, float z) {
        translation.x += x;
        translation.y += y;
        translation.z += z;
    }

    public void rotateX(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        rotate(new float[]{1, 0, 0, 0, c, -s, 0, s, c});
    }

    public void rotateY(float angle) {
        float c = (float) Math.cos(angle);
        float s = (float) Math.sin(angle);
        rotate(new float[]{c, 0, s, 0, 1, 0, -s, 0, c});
    }

    /** rotation = m x rotation (3x3, row-major). */
    private synchronized void rotate(float[] m) {
        float[] r = new float[9];
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                r[i * 3 + j] = m[i * 3] * rotation[j] + m[i * 3 + 1] * rotation[3 + j] + m[i * 3 + 2] * rotation[6 + j];
            }
        }
        System.arraycopy(r, 0, rotation, 0, 9);
    }

    /** The name of a texture in the TextureManager. */
    public void setTexture(String name) {
        textureName = name;
    }

    /** Frees what is only needed before build(); the stand-in keeps its mesh as read. */
    public void strip() {
    }

    /** Prepares the object for rendering; the stand-in does not render. */
    public void build() {
    }
}

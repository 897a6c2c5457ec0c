// Stand-in for the jPCT-AE 3D engine (com.threed.jpct), plain: reads the OBJ, draws nothing.
// The process-wide textures, by name.
package com.threed.jpct;

import java.util.HashMap;
import java.util.Map;

public class TextureManager {
    private static final TextureManager INSTANCE = new TextureManager();
    private final Map<String, Texture> textures = new HashMap<>();

    public static TextureManager getInstance() {
        return INSTANCE;
    }

    public synchronized boolean containsTexture(String name) {
        return textures.containsKey(name);
    }

    public synchronized void addTexture(String name, Texture texture) {
        textures.put(name, texture);
    }

    public synchronized void replaceTexture(String name, Texture texture) {
        textures.put(name, texture);
    }
}

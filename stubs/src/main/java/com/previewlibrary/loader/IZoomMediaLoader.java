// Stand-in for the ZoomPreviewPicture library (com.previewlibrary): the image loader the app
// registers with ZoomMediaLoader.
package com.previewlibrary.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

public interface IZoomMediaLoader {
    /** Loads path for the page fragment into target. */
    void displayImage(Fragment fragment, String path, MySimpleTarget<Bitmap> target);

    /** Called from the page fragment's onStop. */
    void onStop(Fragment fragment);

    void clearMemory(Context c);
}

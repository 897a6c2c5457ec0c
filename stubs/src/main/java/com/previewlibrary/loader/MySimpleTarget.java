// Stand-in for the ZoomPreviewPicture library (com.previewlibrary): where an IZoomMediaLoader
// delivers the image it loads for a preview page.
package com.previewlibrary.loader;

import android.graphics.drawable.Drawable;

public abstract class MySimpleTarget<T> {
    public abstract void onResourceReady(T resource);

    public abstract void onLoadStarted();

    public abstract void onLoadFailed(Drawable errorDrawable);
}

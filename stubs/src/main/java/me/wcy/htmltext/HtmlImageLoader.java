// Stand-in for the HtmlText library (me.wcy.htmltext): the image loader the app gives HtmlText.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {
    /** Loads url and answers callback on the main thread. */
    void loadImage(String url, Callback callback);

    /** Shown until the image is loaded. */
    Drawable getDefaultDrawable();

    /** Shown when the image fails to load. */
    Drawable getErrorDrawable();

    /** Images wider than this are scaled down to it. */
    int getMaxWidth();

    /** true scales every image to getMaxWidth(), smaller ones too. */
    boolean fitWidth();

    interface Callback {
        void onLoadComplete(Bitmap bitmap);

        void onLoadFailed();
    }
}

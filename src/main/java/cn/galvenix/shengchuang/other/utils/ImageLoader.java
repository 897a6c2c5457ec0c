/*
 * Adapts Glide to the preview library's IZoomMediaLoader so the preview screens load images
 * through Glide. displayImage loads the path as a Bitmap with the shared options. It relays
 * Glide's ready, started and failed events to the library's MySimpleTarget. onStop and clearMemory
 * pass the fragment stop and the memory clearing on to Glide.
 */
package cn.galvenix.shengchuang.other.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import cn.galvenix.shengchuang.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class ImageLoader implements IZoomMediaLoader {
    /**
     * Every request from this loader center-crops and shows the placeholder while loading. It
     * shows the failure drawable on error and runs at high priority.
     */
    RequestOptions options = new RequestOptions()
            .centerCrop()
            .placeholder(R.drawable.ic_placeholder)
            .error(R.drawable.ic_placeholder_fail)
            .priority(Priority.HIGH);
    @Override
    public void displayImage(Fragment fragment, String path, final MySimpleTarget<Bitmap> simpleTarget) {
        // Glide.with(fragment) ties the request to the fragment's lifecycle, so the request is
        // paused or cleared along with the fragment.
        Glide.with(fragment)
                .asBitmap()
                .load(path)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                        simpleTarget.onResourceReady(bitmap);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        // Calling super first runs SimpleTarget's own handling before the library
                        // is notified.
                        super.onLoadStarted(placeholder);
                        simpleTarget.onLoadStarted();
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        // Glide passes the drawable set with .error() here, so the library
                        // receives ic_placeholder_fail.
                        simpleTarget.onLoadFailed(errorDrawable);
                    }
                });
    }

    @Override
    public void onStop(Fragment fragment) {
        Glide.with(fragment).onStop();
    }

    @Override
    public void clearMemory(Context c) {
        Glide.get(c).clearMemory();
    }
}

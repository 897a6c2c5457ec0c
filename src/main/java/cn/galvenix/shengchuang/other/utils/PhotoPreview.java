/*
 * Opens ImageLookActivity to preview the given image URLs, starting at position. It first
 * registers ImageLoader so that the preview library loads images through Glide. Each URL becomes a
 * ThumbViewInfo with an empty Rect as its bounds.
 */
package cn.galvenix.shengchuang.other.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import cn.galvenix.shengchuang.view.activity.ImageLookActivity;

import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.ThumbViewInfo;

import java.util.ArrayList;
import java.util.List;

public class PhotoPreview {

    public static void show(Context context, List<String> urlData, int position) {
        ZoomMediaLoader.getInstance().init(new ImageLoader());
        List<ThumbViewInfo> list = new ArrayList<>();
        list.clear();
        for (int i = 0; i < urlData.size(); i++) {
            Rect bounds = new Rect();
            ThumbViewInfo info = new ThumbViewInfo(urlData.get(i));
            info.setBounds(bounds);
            list.add(info);
        }

        // context is cast to Activity, so any other kind of Context throws ClassCastException.
        GPreviewBuilder.from((Activity) context)
                .to(ImageLookActivity.class)
                .setData(list)
                .setCurrentIndex(position)
                .setSingleFling(true)
                .setType(GPreviewBuilder.IndicatorType.Number)
                .start();
    }



}

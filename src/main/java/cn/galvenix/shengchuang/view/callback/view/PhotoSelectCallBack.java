/*
 * Declares a single method that hands the chosen image to the implementer as a Bitmap.
 */
package cn.galvenix.shengchuang.view.callback.view;

import android.graphics.Bitmap;

/**
 * Description: 选择图片结果回调
 */
public interface PhotoSelectCallBack {
    void photoSelected(Bitmap bitmap);
}

/*
 * Gives the preview library's image-viewing screen this app's own layout.
 */
package cn.galvenix.shengchuang.view.activity;

import cn.galvenix.shengchuang.R;

import com.previewlibrary.GPreviewActivity;

public class ImageLookActivity extends GPreviewActivity {
    @Override
    public int setContentLayout() {
        return R.layout.activity_image_look;
    }
}

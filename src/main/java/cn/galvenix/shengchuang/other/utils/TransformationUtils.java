/*
 * Glide target that shows a loaded bitmap in an ImageView and sets the view's height so the bitmap
 * keeps its aspect ratio at the view's current width.
 */
package cn.galvenix.shengchuang.other.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    /**
     * This is the same object as the inherited view field, kept here to read its width and layout
     * params.
     */
    private ImageView target;

    public TransformationUtils(ImageView view) {
        super(view);
        this.target = view;
    }

    /**
     * 设置图片，并按控件宽度与图片宽度的比例调整控件高度，保持图片宽高比
     */
    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        int bitmapWidth = resource.getWidth();
        int bitmapHeight = resource.getHeight();

        ViewGroup.LayoutParams params = target.getLayoutParams();
        // The 0.1 factors cancel, so height = bitmapHeight * viewWidth / bitmapWidth. For example,
        // a 400x300 bitmap in an 800-pixel-wide view gives 300 * 800 / 400 = 600. Float division
        // keeps the fraction until the final cast truncates it to int.
        params.height = (int) (bitmapHeight * ((float) (target.getWidth() * 0.1) / (float) (bitmapWidth * 0.1)));
        target.setLayoutParams(params);
    }
}

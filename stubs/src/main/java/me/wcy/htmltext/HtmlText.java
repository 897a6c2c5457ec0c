// Stand-in for the HtmlText library (me.wcy.htmltext): renders HTML into a TextView with
// android.text.Html, images fetched through an HtmlImageLoader, image and link taps reported to an
// OnTagClickListener.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener onTagClickListener;

    private HtmlText(String source) {
        this.source = source;
    }

    /** A null html shows as empty text. */
    public static HtmlText from(String html) {
        return new HtmlText(html == null ? "" : html);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
        return this;
    }

    public void into(final TextView textView) {
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String url) {
                // Level 0 is the default drawable, 1 the loaded image, 2 the error drawable.
                final LevelListDrawable drawable = new LevelListDrawable();
                show(drawable, 0, imageLoader.getDefaultDrawable());
                imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
                    @Override
                    public void onLoadComplete(Bitmap bitmap) {
                        show(drawable, 1, new BitmapDrawable(textView.getResources(), bitmap));
                        // Setting the text again lays it out with the new image size.
                        textView.setText(textView.getText());
                    }

                    @Override
                    public void onLoadFailed() {
                        show(drawable, 2, imageLoader.getErrorDrawable());
                        textView.setText(textView.getText());
                    }
                });
                return drawable;
            }
        };
        final SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, imageGetter, null));

        // Images in the order of the text, each covered by a span reporting its index.
        final ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
        Arrays.sort(images, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan a, ImageSpan b) {
                return text.getSpanStart(a) - text.getSpanStart(b);
            }
        });
        final List<String> imageUrlList = new ArrayList<>();
        for (ImageSpan image : images) {
            imageUrlList.add(image.getSource());
        }
        for (int i = 0; i < images.length; i++) {
            final int position = i;
            setClickSpan(text, images[i], new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onTagClickListener.onImageClick(widget.getContext(), imageUrlList, position);
                }
            });
        }
        // Links report their URL instead of opening it.
        for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
            setClickSpan(text, link, new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    onTagClickListener.onLinkClick(widget.getContext(), link.getURL());
                }
            });
            text.removeSpan(link);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    private static void setClickSpan(SpannableStringBuilder text, Object over, ClickableSpan span) {
        text.setSpan(span, text.getSpanStart(over), text.getSpanEnd(over), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** Shows d at the given level, sized to its own size scaled down (or up, fitWidth) to the max width. */
    private void show(LevelListDrawable drawable, int level, Drawable d) {
        int width = Math.max(d.getIntrinsicWidth(), 1);
        int height = Math.max(d.getIntrinsicHeight(), 1);
        int maxWidth = imageLoader.getMaxWidth();
        if (width > maxWidth || imageLoader.fitWidth()) {
            height = height * maxWidth / width;
            width = maxWidth;
        }
        drawable.addLevel(level, level, d);
        drawable.setLevel(level);
        drawable.setBounds(0, 0, width, height);
    }
}

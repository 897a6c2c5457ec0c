// Stand-in for the ZoomPreviewPicture library (com.previewlibrary): the image preview screen. The
// subclass's layout (setContentLayout) must hold a support ViewPager with id "viewPager" and a
// TextView with id "ltAddDot" (the "n/m" indicator). Each page loads its image through the loader
// registered with ZoomMediaLoader; a tap closes the screen when single fling is set.
package com.previewlibrary;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.previewlibrary.enitity.ThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.List;

/**
 * Reads the image list, start index, indicator type and tap-to-close flag from the Intent extras
 * that GPreviewBuilder fills, and shows one PhotoFragment per image in the pager. Each page asks
 * the loader registered with ZoomMediaLoader for its bitmap and tells that loader when the page
 * stops.
 */
public abstract class GPreviewActivity extends FragmentActivity {

    /** The layout holding "viewPager" and "ltAddDot". */
    public abstract int setContentLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setContentLayout());
        final List<ThumbViewInfo> images = getIntent().getParcelableArrayListExtra(GPreviewBuilder.KEY_IMAGES);
        ViewPager viewPager = findViewById(getResources().getIdentifier("viewPager", "id", getPackageName()));
        final TextView ltAddDot = findViewById(getResources().getIdentifier("ltAddDot", "id", getPackageName()));
        ltAddDot.setVisibility(getIntent().getSerializableExtra(GPreviewBuilder.KEY_TYPE)
                == GPreviewBuilder.IndicatorType.Number ? View.VISIBLE : View.GONE);

        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return PhotoFragment.newInstance(images.get(position).getUrl());
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ltAddDot.setText((position + 1) + "/" + images.size());
            }
        });
        int position = getIntent().getIntExtra(GPreviewBuilder.KEY_POSITION, 0);
        viewPager.setCurrentItem(position, false);
        ltAddDot.setText((position + 1) + "/" + images.size());
    }

    /** A tap on a page's image. */
    void onImageTap() {
        if (getIntent().getBooleanExtra(GPreviewBuilder.KEY_SINGLE_FLING, false)) {
            finish();
        }
    }

    /** One page: the image at "url", loaded through ZoomMediaLoader's loader. */
    public static class PhotoFragment extends Fragment {

        static PhotoFragment newInstance(String url) {
            PhotoFragment fragment = new PhotoFragment();
            Bundle args = new Bundle();
            args.putString("url", url);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // A plain ImageView that fits the image to the page, with no pinch zoom, unlike the
            // library's preview pages.
            final ImageView imageView = new ImageView(inflater.getContext());
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((GPreviewActivity) getActivity()).onImageTap();
                }
            });
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, getArguments().getString("url"),
                    new MySimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadStarted() {
                            // The page stays empty until the image or the error drawable arrives.
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            imageView.setImageDrawable(errorDrawable);
                        }
                    });
            return imageView;
        }

        @Override
        public void onStop() {
            super.onStop();
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
    }
}

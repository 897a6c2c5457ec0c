/*
 * Stand-in for the XBanner library: a banner of ImageView pages in a support ViewPager, one page
 * per model of setData. Each page is bound through the XBannerAdapter of loadImage: pages built
 * before loadImage are bound when it comes, later ones when they are built. setData may come
 * before or after loadImage. A tap on a page calls the OnItemClickListener with its model.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Collections;
import java.util.List;

public class XBanner extends FrameLayout {

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private final ViewPager mPager;
    private final SparseArray<ImageView> mPages = new SparseArray<>();
    private List<?> mModels = Collections.emptyList();
    private XBannerAdapter mAdapter;
    private OnItemClickListener mClickListener;
    // Pages built by setData wait for the loadImage that follows (the adapter held until then
    // may belong to the previous data).
    private boolean mBindPending;

    private final Runnable mBindPendingPages = new Runnable() {
        @Override
        public void run() {
            if (mBindPending) {
                bindPages();
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mModels.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE; // new data rebuilds every page
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView page = new ImageView(getContext());
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mClickListener != null) {
                            mClickListener.onItemClick(XBanner.this, mModels.get(position), v, position);
                        }
                    }
                });
                container.addView(page);
                mPages.put(position, page);
                if (!mBindPending) {
                    bind(page, position);
                }
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
                if (mPages.get(position) == object) {
                    mPages.remove(position);
                }
            }
        });
    }

    /** models index the pages; tips (captions) are not shown, the app passes null. */
    public void setData(List<?> models, List<String> tips) {
        mModels = models;
        mBindPending = true;
        mPager.getAdapter().notifyDataSetChanged();
        post(mBindPendingPages);
    }

    public void loadImage(XBannerAdapter adapter) {
        mAdapter = adapter;
        bindPages();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    private void bindPages() {
        mBindPending = false;
        for (int i = 0; i < mPages.size(); i++) {
            bind(mPages.valueAt(i), mPages.keyAt(i));
        }
    }

    private void bind(ImageView page, int position) {
        if (mAdapter != null) {
            mAdapter.loadBanner(this, mModels.get(position), page, position);
        }
    }
}

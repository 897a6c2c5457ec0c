/*
 * Turns one flat list of mixed objects into a scrolling home feed: a header with a banner carousel
 * and a horizontal category strip, section label rows, four-product grid rows, and an empty row
 * for anything else. getItemViewType picks the row type from each object's runtime class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills views according to
 * the holder class it receives. Data comes in through addAllData, which replaces the list, or
 * addPageData, which appends to it; both refresh the whole list. Taps go to BaseActivity.jumpPage,
 * to HomeActivity.instance for "more" links, or to the two listeners given to the constructor.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.bean.FourBlockBean;
import cn.galvenix.shengchuang.model.home.BannerInfo;
import cn.galvenix.shengchuang.model.home.CategroyInfo;
import cn.galvenix.shengchuang.model.home.FourBlockLabel;
import cn.galvenix.shengchuang.model.home.Header;
import cn.galvenix.shengchuang.model.home.ProductInfo;
import cn.galvenix.shengchuang.model.product.LabelInfo;
import cn.galvenix.shengchuang.model.product.ModelInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.DensityUtil;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;
import cn.galvenix.shengchuang.view.activity.WebViewActivity;
import cn.galvenix.shengchuang.view.fragment.main.CategroyFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.stx.xhb.xbanner.XBanner;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Navigation and real screen width depend on the Context passed in: with a context that is not a
 * BaseActivity, banner and product taps do nothing and image sizes fall back to a 200dp width.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "HomeAdapter";

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Stays null unless the context is a BaseActivity; every navigation path checks it before
     * calling jumpPage.
     */
    private BaseActivity activity = null;

    //首页所有数据集合
    private List<Object> objects = new ArrayList<>();

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder sends every code other than
     * HEADER, LABEL and CONTENT to the empty layout.
     */
    private final int HEADER = 0x0001;
    private final int LABEL = 0x0002;
    private final int CONTENT = 0x0003;
    private final int EMPTY = -1;

    private OnItemClickListener mListener;
    private OnCategroyClickListener mCategroyListener;
    /**
     * Reassigned on every header bind; the category click callback reads its item through this
     * field at tap time.
     */
    private CategroyHeadAdapter mCategroyHeadAdapter;

    /**
     * The context is kept for Glide, resources and toasts, and is also cast to BaseActivity when
     * it is one, so that navigation is available.
     */
    public HomeAdapter(Context context, OnItemClickListener listener, OnCategroyClickListener categroyListener) {
        this.mContext = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mCategroyListener = categroyListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        if (viewType == HEADER) {
            View headerView = mLayoutInflater.inflate(R.layout.activity_home_header_item, parent, false);
            holder = new HeaderHolder(headerView);
        } else if (viewType == LABEL) {
            View labelView = mLayoutInflater.inflate(R.layout.activity_home_label_item, parent, false);
            holder = new LabelHolder(labelView);
        } else if (viewType == CONTENT) {
            View contentView = mLayoutInflater.inflate(R.layout.activity_home_content_item, parent, false);
            holder = new ContentHolder(contentView);
        } else {
            View emptyView = mLayoutInflater.inflate(R.layout.activity_home_empty_item, parent, false);
            holder = new EmptyViewHolder(emptyView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder vh, int position) {

        // Copied into a final local so the row click listener at the end can capture it.
        final int index = position;

        // A position past the list binds nothing and also sets no row click listener.
        if (objects.size() <= position) {
            return;
        }

        Object item = objects.get(position);

        if (vh instanceof HeaderHolder) {

            Header header = null;
            HeaderHolder h = (HeaderHolder) vh;

            if (item instanceof Header) {
                header = ((Header) item);
            }

            // Banner URLs are collected in banner order, so a page position reported by XBanner
            // indexes both images and banners.
            List<BannerInfo> banners = header.getBanners();

            List<CategroyInfo> categroyInfos = header.getCategroyInfos();

            List<String> images = new ArrayList<>();
            for (BannerInfo info : banners) {
                images.add(info.getImgUrl());
            }

            XBanner banner = h.banner;
            // Only image URLs are passed; there is no per-page text, hence the null second
            // argument.
            banner.setData(images, null);

            // XBanner calls this for each page view; Glide loads the URL at that page's position
            // into the page's ImageView.
            banner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView imageView = (ImageView) view;

                    //防止加载完图片在ImageView里的图片大小不随图片大小变换
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // With radius 0 and margin 0 the corners stay square.
                    MultiTransformation roundedTransformation = new MultiTransformation(new RoundedCornersTransformation(0, 0));

                    Glide.with(mContext)
                            .load(images.get(position))
                            .apply(RequestOptions
                                    .bitmapTransform(roundedTransformation)
                                    .error(R.drawable.ic_placeholder)
                                    .centerCrop()
                            )
                            .into(imageView);
                }
            });

            // Type "1" treats relatInfo as a product id, type "2" treats it as a URL, and any
            // other type does nothing. For example, type "1" with "42" opens product 42; with
            // "abc" parseInt throws, and the catch shows a toast instead.
            banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                @Override
                public void onItemClick(XBanner banner, Object model, View view, int position) {

                    if (activity == null) {
                        return;
                    }

                    BannerInfo info = banners.get(position);

                    String type = info.getType();
                    String relatInfo = info.getRelatInfo();

                    Bundle data = new Bundle();

                    if ("1".equals(type)) {
                        try {
                            int productId = Integer.parseInt(relatInfo);
                            data.putInt("productId", productId);
                            activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mContext, "出错啦~", Toast.LENGTH_SHORT).show();
                            return;
                        }

                    } else if ("2".equals(type)) {

                        // A null or whitespace-only URL shows the error toast and opens nothing.
                        if (relatInfo == null || "".equals(relatInfo.trim())) {
                            Toast.makeText(mContext, "出错啦~", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        data.putString("url", relatInfo);
                        activity.jumpPage(WebViewActivity.class, 15, Const.TYPE_ACTIVITY_WEB, data);
                    }

                }
            });

            // The category strip is rebuilt with a fresh adapter on every header bind.
            createCategroyView(h, categroyInfos);

        } else if (vh instanceof LabelHolder) {

            LabelHolder h = (LabelHolder) vh;
            FourBlockLabel label = null;
            if (item instanceof FourBlockLabel) {
                label = ((FourBlockLabel) item);
            }

            // A label row shows the section name; its "more" link switches the home screen to the
            // category tab, opened at this label's id.
            String labelName = label.getName();

            h.tvLabelName.setText(labelName);

            int categroyId = label.getId();

            h.tvLabelMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time from a static field, so the tap is ignored whenever no
                    // HomeActivity instance is held.
                    HomeActivity homeActivity = HomeActivity.instance;

                    if (homeActivity == null) {
                        return;
                    }

                    Bundle data = new Bundle();
                    // CategroyFragment reads the category id back under its own CATEGORY_ID key.
                    data.putInt(CategroyFragment.CATEGORY_ID, categroyId);
                    homeActivity.changedTab(Const.TYPE_FRAGMENT_CATEGROY, data);
                }
            });

        } else if (vh instanceof ContentHolder) {
            ContentHolder h = (ContentHolder) vh;
            // Each content row holds up to four products, laid out as two rows of two cells.
            FourBlockBean fourBlockBean = (FourBlockBean) item;
            List<ProductInfo> productList = fourBlockBean.getProductList();

            int productListSize = productList.size();

            // Used as the screen width when no activity is available.
            int defaultScreenWidth = DensityUtil.dip2px(mContext, 200);
            //获取屏幕宽度
            int screenWidth = activity != null ? activity.getWindowManager().getDefaultDisplay().getWidth() : defaultScreenWidth;
            //图片尺寸 = 屏幕尺寸 / 2 - 30
            int logoSize = screenWidth / 2 - 30;

            //创建圆角
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(15, 0));

            // Always four slots; products past the fourth are never shown.
            for (int i = 0; i < 4; i++) {

                // Row visibility comes from the product count: 0 hides both rows, 1 or 2 shows
                // only the first row, and 3 or more shows both. For example, 2 products fill the
                // first row only.
                if (productListSize == 0) {
                    h.layoutItem1.setVisibility(View.GONE);
                    h.layoutItem2.setVisibility(View.GONE);
                } else if (productListSize < 3) {
                    h.layoutItem1.setVisibility(View.VISIBLE);
                    h.layoutItem2.setVisibility(View.GONE);
                } else {
                    h.layoutItem1.setVisibility(View.VISIBLE);
                    h.layoutItem2.setVisibility(View.VISIBLE);
                }

                // INVISIBLE, not GONE, keeps the empty cell's space, so a single product stays at
                // half width instead of stretching across the row. A recycled row shows them again.
                if (productListSize == 1) {
                    h.item2.setVisibility(View.INVISIBLE);
                } else {
                    h.item2.setVisibility(View.VISIBLE);
                }

                // With exactly 3 products, the fourth cell keeps its space but shows nothing, so
                // the third stays at half width.
                if (productListSize == 3) {
                    h.item4.setVisibility(View.INVISIBLE);
                } else {
                    h.item4.setVisibility(View.VISIBLE);
                }

                // Every skipped slot is already hidden by the visibility rules above, so its old
                // views need no clearing.
                if (i >= productListSize) {
                    continue;
                }

                ProductInfo productInfo = productList.get(i);
                int productId = productInfo.getProductId();
                String productLogo = productInfo.getSimpleImgUrl();
                String productName = productInfo.getProductName();
                List<LabelInfo> productLableList = productInfo.getLabelList();

                List<ModelInfo> modelList = productInfo.getModelList();
                // The price shown is the first model's price, or 0 when there are no models. Java
                // formats a double, so 0 gives "¥ 0.0" and 19.9 gives "¥ 19.9".
                double productPrice = 0;
                if (modelList != null && modelList.size() != 0) {
                    ModelInfo modelInfo = modelList.get(0);
                    productPrice = modelInfo.getModelPrice();
                }

                // A new Bundle for each slot, captured by that slot's click listener, so every
                // cell opens its own product.
                Bundle data = new Bundle();
                data.putInt("productId", productId);

                // The four branches do the same work on the views of slots 1 to 4.
                if (i == 0) {
                    ImageView ivLogo = h.ivProduct1Logo;
                    ViewGroup.LayoutParams logoLayoutParams = ivLogo.getLayoutParams();
                    // The logo is made square at the computed size before loading, so Glide crops
                    // to that box.
                    logoLayoutParams.height = logoSize;
                    logoLayoutParams.width = logoSize;

                    ivLogo.setLayoutParams(logoLayoutParams);

                    Glide.with(mContext)
                            .load(productLogo)
                            .apply(RequestOptions
                                    .bitmapTransform(multi)
                                    .error(R.drawable.ic_placeholder)
                            )
                            .into(ivLogo);

                    h.tvProduct1Name.setText(productName);

                    h.tvProduct1Price.setText("¥ " + productPrice);

                    h.item1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity == null) {
                                return;
                            }
                            activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, data);
                        }
                    });

                    // Replaces this cell's tag views; with no labels the tag area is hidden but
                    // keeps its height.
                    createContentTag(h.layoutProduct1Tag, productLableList);

                } else if (i == 1) {

                    ImageView ivLogo = h.ivProduct2Logo;
                    ViewGroup.LayoutParams logoLayoutParams = ivLogo.getLayoutParams();
                    logoLayoutParams.height = logoSize;
                    logoLayoutParams.width = logoSize;

                    ivLogo.setLayoutParams(logoLayoutParams);

                    Glide.with(mContext)
                            .load(productLogo)
                            .apply(RequestOptions
                                    .bitmapTransform(multi)
                                    .error(R.drawable.ic_placeholder)
                            )
                            .into(ivLogo);

                    h.tvProduct2Name.setText(productName);

                    h.tvProduct2Price.setText("¥ " + productPrice);

                    h.item2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity == null) {
                                return;
                            }
                            activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, data);
                        }
                    });

                    createContentTag(h.layoutProduct2Tag, productLableList);

                } else if (i == 2) {

                    ImageView ivLogo = h.ivProduct3Logo;
                    ViewGroup.LayoutParams logoLayoutParams = ivLogo.getLayoutParams();
                    logoLayoutParams.height = logoSize;
                    logoLayoutParams.width = logoSize;

                    ivLogo.setLayoutParams(logoLayoutParams);

                    Glide.with(mContext)
                            .load(productLogo)
                            .apply(RequestOptions
                                    .bitmapTransform(multi)
                                    .error(R.drawable.ic_placeholder)
                            )
                            .into(ivLogo);

                    h.tvProduct3Name.setText(productName);

                    h.tvProduct3Price.setText("¥ " + productPrice);

                    h.item3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity == null) {
                                return;
                            }
                            activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, data);
                        }
                    });

                    createContentTag(h.layoutProduct3Tag, productLableList);

                } else if (i == 3) {

                    ImageView ivLogo = h.ivProduct4Logo;
                    ViewGroup.LayoutParams logoLayoutParams = ivLogo.getLayoutParams();
                    logoLayoutParams.height = logoSize;
                    logoLayoutParams.width = logoSize;

                    ivLogo.setLayoutParams(logoLayoutParams);

                    Glide.with(mContext)
                            .load(productLogo)
                            .apply(RequestOptions
                                    .bitmapTransform(multi)
                                    .error(R.drawable.ic_placeholder)
                            )
                            .into(ivLogo);

                    h.tvProduct4Name.setText(productName);

                    h.tvProduct4Price.setText("¥ " + productPrice);

                    h.item4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity == null) {
                                return;
                            }
                            activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, data);
                        }
                    });

                    createContentTag(h.layoutProduct4Tag, productLableList);

                }

            }

        } else if (vh instanceof EmptyViewHolder) {

        }

        // Set on every bound row type, including the header and empty rows; mListener must be
        // non-null by the time a row is tapped.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(index);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (objects.size() <= position) {
            return 0;
        }

        if (objects.get(position) instanceof Header) {
            return HEADER;
        } else if (objects.get(position) instanceof FourBlockLabel) {
            return LABEL;
        } else if (objects.get(position) instanceof FourBlockBean) {
            return CONTENT;
        }

        return EMPTY;
    }

    @Override
    public int getItemCount() {
        // getItem and the binding code use objects without a null check; it starts as a list and
        // is never set to null in this class.
        return objects == null ? 0 : objects.size();
    }


    /**
     * Sets up the header's horizontal category list with a new CategroyHeadAdapter and passes
     * category taps to mCategroyListener as the position plus its CategroyInfo.
     */
    private void createCategroyView(HeaderHolder h, List<CategroyInfo> categroyInfos) {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        h.categroyRecyclerView.setLayoutManager(linearLayoutManager);

        mCategroyHeadAdapter = new CategroyHeadAdapter(mContext, new CategroyHeadAdapter.OnItemClickListener() {
            @Override
            public void OnClick(int position) {
                // Looks up the tapped category through the adapter's getItem and casts it to
                // CategroyInfo before passing it on.
                CategroyInfo item = (CategroyInfo) mCategroyHeadAdapter.getItem(position);
                mCategroyListener.OnClick(position, item);
            }
        });

        h.categroyRecyclerView.setAdapter(mCategroyHeadAdapter);

        // The data is handed over after the adapter is attached to the RecyclerView.
        mCategroyHeadAdapter.addAllData(categroyInfos);

    }

    /**
     * Builds the category strip by hand as a row of TextViews with images above their text, one
     * per category, sized to a quarter of the screen width.
     */
    @Deprecated
    private void createCategroyView(LinearLayout layoutCategroy, List<CategroyInfo> categroyInfos) {

        // Null or empty input returns without clearing whatever the container already holds.
        if (categroyInfos == null || categroyInfos.size() == 0) {
            return;
        }

        LinearLayout.LayoutParams layoutItemsParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //控件展示容器
        LinearLayout layoutItems = new LinearLayout(mContext);
        layoutItems.setGravity(Gravity.CENTER_VERTICAL);
        layoutItems.setLayoutParams(layoutItemsParams);

        int defaultScreenWidth = DensityUtil.dip2px(mContext, 200);
        //获取屏幕宽度
        int screenWidth = activity != null ? activity.getWindowManager().getDefaultDisplay().getWidth() : defaultScreenWidth;
        //分类项宽度 = 屏幕宽度 / 4
        int tvSize = screenWidth / 4;

        //分类项尺寸
        LinearLayout.LayoutParams lPItemParams = new LinearLayout.LayoutParams(tvSize, tvSize - tvSize / 4);
        // Raw pixel margins: 60 above each item and 20 below.
        lPItemParams.setMargins(0, 60, 0, 20);

        for (int i = 0; i < categroyInfos.size(); i++) {

            CategroyInfo categroyInfo = categroyInfos.get(i);
            String categroyName = categroyInfo.getTypeName();
            String categroyLogo = categroyInfo.getImgUrl();

            TextView tvItem = new TextView(mContext);
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvItem.setTextColor(mContext.getResources().getColor(R.color.colorTextGray));
            tvItem.setGravity(Gravity.CENTER);
            tvItem.setLayoutParams(lPItemParams);
            tvItem.setText(categroyName);

            // Loads into a SimpleTarget instead of an ImageView, so the image can be placed above
            // the text as a 120x120px compound drawable; if the load fails, the placeholder is
            // placed there instead.
            Glide.with(mContext).load(categroyLogo)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_placeholder);
                            drawable.setBounds(0, 0, 120, 120);
                            tvItem.setCompoundDrawables(null, drawable, null, null);
                        }

                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            resource.setBounds(0, 0, 120, 120);
                            tvItem.setCompoundDrawables(null, resource, null, null);
                        }
                    });

            layoutItems.addView(tvItem);

            // Copied into a final local because the anonymous listener below cannot capture the
            // loop variable.
            final int pos = i;

            tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCategroyListener.OnClick(pos, categroyInfo);
                }
            });
        }

        // Old items are removed before the new row is added, so rebuilding does not stack
        // duplicates.
        layoutCategroy.removeAllViews();
        layoutCategroy.addView(layoutItems);

    }

    /**
     * Fills one product cell's tag row with up to three label chips. Each chip gets the label's
     * colour for its text and its 1px border.
     */
    private void createContentTag(LinearLayout layoutProductTag, List<LabelInfo> productLableList) {

        if (productLableList == null || productLableList.size() == 0) {
            // INVISIBLE rather than GONE keeps the tag row's height, so cells with and without
            // tags keep their prices lined up.
            layoutProductTag.setVisibility(View.INVISIBLE);
            return;
        }

        layoutProductTag.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams lyParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        lyParams.setMargins(0, 0, 8, 0);

        // Clears tags left over from the product this recycled cell showed before.
        layoutProductTag.removeAllViews();

        for (int k = 0; k < productLableList.size(); k++) {
            // Only the first three labels are shown; with 5 labels, indexes 3 and 4 are skipped.
            if (k >= 3) {
                continue;
            }

            LabelInfo labelInfo = productLableList.get(k);
            String labelColor = labelInfo.getLabelColor();
            String labelName = labelInfo.getLabelName();

            TextView tvTag = new TextView(mContext);
            tvTag.setMaxLines(1);
            tvTag.setEllipsize(TextUtils.TruncateAt.END);
            tvTag.setLayoutParams(lyParams);

            tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvTag.setText(labelName);

            // Color.parseColor throws on a malformed or missing value. If the first parse fails,
            // the chip keeps the default text colour and gets no framed background, and the name
            // is still shown.
            try {
                tvTag.setTextColor(Color.parseColor(labelColor));
                tvTag.setBackgroundResource(R.drawable.shape_empty_frame_blue_normal_corner);
                // mutate gives this chip its own drawable state, so changing the stroke colour
                // does not recolour other chips that share the same resource.
                GradientDrawable gradientDrawable = (GradientDrawable) tvTag.getBackground().mutate();
                // The border is 1px wide and uses the same colour as the text.
                gradientDrawable.setStroke(1, Color.parseColor(labelColor));
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "颜色值错误，请后端检查颜色值是否正确传递");
            }

            // Set after the background because setting a background can replace the view's padding
            // with the drawable's own.
            tvTag.setPadding(14, 4, 14, 4);

            layoutProductTag.addView(tvTag);
        }
    }

    /**
     * Appends a page to the end of the feed. Elements of any class are accepted; unknown classes
     * become empty rows.
     */
    public void addPageData(List<?> data) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the whole feed, for example on refresh, and keeps the same list instance.
     */
    public void addAllData(List<?> data) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Has no bounds check, so an invalid position throws from the list.
     */
    public Object getItem(int position) {
        return this.objects.get(position);
    }

    /**
     * Holds the header's banner carousel and the horizontal category RecyclerView.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        private XBanner banner;
        private RecyclerView categroyRecyclerView;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            this.banner = itemView.findViewById(R.id.banner);
            this.categroyRecyclerView = itemView.findViewById(R.id.categroy_recycler_view);
        }
    }

    class LabelHolder extends RecyclerView.ViewHolder {

        private TextView tvLabelName, tvLabelMore;

        public LabelHolder(@NonNull View itemView) {
            super(itemView);
            this.tvLabelName = itemView.findViewById(R.id.tv_label_name);
            this.tvLabelMore = itemView.findViewById(R.id.tv_label_more);
        }
    }

    /**
     * The bind code treats layoutItem1 as the row holding cells 1 and 2, and layoutItem2 as the
     * row holding cells 3 and 4.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        private LinearLayout item1, item2, item3, item4;
        private LinearLayout layoutItem1, layoutItem2;

        private ImageView ivProduct1Logo, ivProduct2Logo, ivProduct3Logo, ivProduct4Logo;
        private TextView tvProduct1Name, tvProduct2Name, tvProduct3Name, tvProduct4Name;
        private LinearLayout layoutProduct1Tag, layoutProduct2Tag, layoutProduct3Tag, layoutProduct4Tag;
        private TextView tvProduct1Price, tvProduct2Price, tvProduct3Price, tvProduct4Price;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            this.layoutItem1 = itemView.findViewById(R.id.layout_item1);
            this.layoutItem2 = itemView.findViewById(R.id.layout_item2);

            this.item1 = itemView.findViewById(R.id.item1);
            this.item2 = itemView.findViewById(R.id.item2);
            this.item3 = itemView.findViewById(R.id.item3);
            this.item4 = itemView.findViewById(R.id.item4);

            this.ivProduct1Logo = itemView.findViewById(R.id.iv_product1_logo);
            this.tvProduct1Name = itemView.findViewById(R.id.tv_product1_name);
            this.layoutProduct1Tag = itemView.findViewById(R.id.layout_product1_tag);
            this.tvProduct1Price = itemView.findViewById(R.id.tv_product1_price);

            this.ivProduct2Logo = itemView.findViewById(R.id.iv_product2_logo);
            this.tvProduct2Name = itemView.findViewById(R.id.tv_product2_name);
            this.layoutProduct2Tag = itemView.findViewById(R.id.layout_product2_tag);
            this.tvProduct2Price = itemView.findViewById(R.id.tv_product2_price);

            this.ivProduct3Logo = itemView.findViewById(R.id.iv_product3_logo);
            this.tvProduct3Name = itemView.findViewById(R.id.tv_product3_name);
            this.layoutProduct3Tag = itemView.findViewById(R.id.layout_product3_tag);
            this.tvProduct3Price = itemView.findViewById(R.id.tv_product3_price);

            this.ivProduct4Logo = itemView.findViewById(R.id.iv_product4_logo);
            this.tvProduct4Name = itemView.findViewById(R.id.tv_product4_name);
            this.layoutProduct4Tag = itemView.findViewById(R.id.layout_product4_tag);
            this.tvProduct4Price = itemView.findViewById(R.id.tv_product4_price);

        }
    }

    /**
     * Nothing is bound to this holder beyond the row click listener.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }

    }

    /**
     * Has no state or behaviour; like any class not handled by getItemViewType, it would be given
     * the EMPTY type.
     */
    class Empty {
        public Empty() {
        }
    }

    /**
     * Receives the adapter position captured when the tapped row was bound.
     */
    public interface OnItemClickListener {
        void OnClick(int position);
    }

    /**
     * Called by both category builders with the tapped category's position in its list and its
     * CategroyInfo.
     */
    public interface OnCategroyClickListener {
        void OnClick(int position, CategroyInfo info);
    }
}

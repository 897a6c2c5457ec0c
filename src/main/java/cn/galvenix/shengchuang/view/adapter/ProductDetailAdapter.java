/*
 * Feeds a RecyclerView from one mixed list of objects and picks each row's layout by the runtime
 * class of its entry. A Header becomes a banner plus a row of category buttons, a FourBlockLabel a
 * section title, a FourBlockBean a block of up to four product cells in two rows, and anything
 * else an empty row. Callers fill the list with addAllData (replace) or addPageData (append), and
 * both refresh the whole list; getItemViewType and onBindViewHolder then read that same list by
 * position. Product cells open the detail page through the hosting BaseActivity when there is one,
 * and every row also reports its position to the OnItemClickListener.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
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
import cn.galvenix.shengchuang.view.activity.ProductDetailActivity;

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
 * Keeps one list and one click callback, shared by every row type. onCreateViewHolder trusts the
 * view type, and onBindViewHolder trusts the holder class, to agree with the entry at each
 * position.
 */
public class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Non-null only when the context passed in is a BaseActivity. It supplies the real screen
     * width and performs the page jumps; while it is null, widths fall back to 200dp and product
     * taps do nothing.
     */
    private BaseActivity activity = null;
    private OnItemClickListener mListener;
    /**
     * The class of each entry decides its view type. The list starts empty, so getItemCount is 0
     * until one of the add methods runs.
     */
    private List<Object> objects = new ArrayList<>();
    class Empty{}

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. Any other
     * code, including EMPTY and the 0 returned for out-of-range positions, gets the empty layout.
     */
    private final int HEADER = 1;
    private final int LABEL = 2;
    private final int CONTENT = 3;
    private final int EMPTY = -1;

    /**
     * Receives the adapter position of any tapped row, whatever its type.
     */
    public interface OnItemClickListener {
        void OnClick(int position);
    }

    /**
     * The inflater is created once from the context here and reused for every row the adapter
     * creates.
     */
    public ProductDetailAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        if (mContext instanceof BaseActivity) {
            activity = (BaseActivity) mContext;
        }
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == HEADER) {
            view = mLayoutInflater.inflate(R.layout.activity_home_header_item, parent, false);
            holder = new HeaderHolder(view);
        } else if (viewType == LABEL) {
            view = mLayoutInflater.inflate(R.layout.activity_home_label_item, parent, false);
            holder = new LabelHolder(view);
        } else if (viewType == CONTENT) {
            view = mLayoutInflater.inflate(R.layout.activity_home_content_item, parent, false);
            holder = new ContentHolder(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.activity_home_empty_item, parent, false);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A position past the end of the list binds nothing and leaves the holder as it was.
        if(objects.size() <= position) {
            return ;
        }
        Object object = objects.get(position);
        // The holder class was chosen from the same view type as the entry, so each branch expects
        // the matching entry class.
        if (holder instanceof HeaderHolder) {
            final HeaderHolder headerHolder = (HeaderHolder) holder;
            Header header = null;
            if(object instanceof Header) {
                header = (Header)object;
            }
            List<BannerInfo> bannerInfos = header.getBanners();
            List<CategroyInfo> categroyInfos = header.getCategroyInfos();

            // Collected in banner order, because loadBanner looks up its image by the banner's
            // position in this same list.
            final List<String> urls = new ArrayList<>();
            for(BannerInfo b : bannerInfos) {
                urls.add(b.getImgUrl());
            }

            headerHolder.banner.setData(urls, null);
            headerHolder.banner.loadImage(new XBanner.XBannerAdapter() {
                @Override
                public void loadBanner(XBanner banner, Object model, View view, int position) {
                    ImageView imageView = (ImageView) view;
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                    // A radius and margin of 0 leave the corners square, so the banner image is
                    // only centre-cropped.
                    int round = 0;
                    int margin = 0;
                    MultiTransformation multi = new MultiTransformation(new RoundedCornersTransformation(round, margin));

                    // The image is looked up by the banner position; if loading fails, the
                    // ic_placeholder drawable is shown instead.
                    Glide.with(mContext)
                            .load(urls.get(position))
                            .apply(RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder).centerCrop())
                            .into(imageView);
                }
            });

            // The category row is built again on every bind and replaces whatever the container
            // held.
            createCategroyView(headerHolder.containerCategroy, categroyInfos);

        } else if (holder instanceof LabelHolder) {
            LabelHolder labelHolder = (LabelHolder) holder;
            FourBlockLabel fourBlockLabelInfo = null;
            if(object instanceof FourBlockLabel) {
                fourBlockLabelInfo = (FourBlockLabel)object;
            }
            String labelName = fourBlockLabelInfo.getName();
            labelHolder.tvLabelName.setText(labelName);
            // The "more" link only shows a short toast.
            labelHolder.tvLabelMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "查看更多，功能尚待完善，请求期待...",Toast.LENGTH_SHORT).show();
                }
            });


        } else if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            // Cast without a check, relying on getItemViewType having returned CONTENT only for
            // FourBlockBean entries.
            FourBlockBean fourBlockBean = (FourBlockBean) object;
            List<ProductInfo> productInfos = fourBlockBean.getProductList();
            int length = productInfos.size();

            // Uses 200dp converted to pixels when there is no activity; otherwise it uses the
            // display width in pixels.
            int screenWidth = DensityUtil.dip2px(mContext, 200);
            if (activity != null) {
                screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
            }

            // Each cell's image is a square of half the width minus 30 px. For example, a 1080 px
            // screen gives 540 - 30 = 510 px.
            int imgLength = screenWidth/2 - 30;

            // Radius 15 with no margin. CenterCrop is listed first, so the image is cropped to the
            // square before its corners are rounded.
            int round = 15;
            int margin = 0;
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(round, margin));

            // Always walks all four cells. Row visibility depends only on the length: 0 hides both
            // rows, 1 or 2 shows only the first row, and 3 or more shows both. For example, a
            // length of 3 shows both rows and leaves item4 invisible.
            for (int i = 0; i < 4; i++) {
                if (length == 0) {
                    contentHolder.layoutItem1.setVisibility(View.GONE);
                    contentHolder.layoutItem2.setVisibility(View.GONE);
                } else if (length < 3) {
                    contentHolder.layoutItem1.setVisibility(View.VISIBLE);
                    contentHolder.layoutItem2.setVisibility(View.GONE);
                }else {
                    contentHolder.layoutItem1.setVisibility(View.VISIBLE);
                    contentHolder.layoutItem2.setVisibility(View.VISIBLE);
                }

                // INVISIBLE, not GONE, keeps the empty cell's space, so a lone product in a row
                // still takes half the width. A recycled row shows them again.
                if(length == 1) {
                    contentHolder.item2.setVisibility(View.INVISIBLE);
                } else {
                    contentHolder.item2.setVisibility(View.VISIBLE);
                }

                if(length == 3) {
                    contentHolder.item4.setVisibility(View.INVISIBLE);
                } else {
                    contentHolder.item4.setVisibility(View.VISIBLE);
                }

                // Cells at or past the length are not filled. The visibility rules above hide
                // every such cell, so content left over from a recycled block is not shown.
                if (i < length) {
                    ProductInfo info = productInfos.get(i);
                    int productId = info.getProductId();
                    final String simpleImgUrl = info.getSimpleImgUrl();
                    String productName = info.getProductName();
                    List<LabelInfo> labelInfos = info.getLabelList();
                    List<ModelInfo> modelInfos = info.getModelList();
                    // The price shown is that of the first model, so each product needs at least
                    // one entry in its model list.
                    final double modelPrice = modelInfos.get(0).getModelPrice();
                    // Each product gets its own bundle holding its productId, and only that cell's
                    // click listener captures it.
                    final Bundle bundle = new Bundle();
                    bundle.putInt("productId", productId);
                    // The four branches do the same work and differ only in which cell's views
                    // they fill.
                    if (i == 0) {
                        ImageView product1Logo = contentHolder.ivProduct1Logo;
                        // The existing layout params are changed in place and set again so the
                        // logo is sized as an imgLength square.
                        final ViewGroup.LayoutParams logoLayoutParams = product1Logo.getLayoutParams();
                        logoLayoutParams.height = imgLength;
                        logoLayoutParams.width = imgLength;
                        product1Logo.setLayoutParams(logoLayoutParams);
                        Glide.with(mContext)
                                .load(simpleImgUrl)
                                .apply(RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder))
                                .into(product1Logo);
                        contentHolder.tvProduct1Name.setText(productName);
                        // Uses Java's default double formatting, so 12.5 shows as "¥ 12.5" and
                        // 12.0 as "¥ 12.0".
                        contentHolder.tvProduct1Price.setText("¥ " + modelPrice);
                        contentHolder.item1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // With no BaseActivity host, tapping a product cell does nothing.
                                if (activity == null) {
                                    return;
                                }
                                // Opens ProductDetailActivity with the home and product-detail
                                // type constants and this cell's productId bundle.
                                activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
                            }
                        });
                        // Replaces the cell's tags, so a recycled cell does not keep the labels of
                        // its previous product.
                        createContentTag(contentHolder.layoutProduct1Tag, labelInfos);

                    } else if (i == 1) {
                        ImageView product2Logo = contentHolder.ivProduct2Logo;
                        final ViewGroup.LayoutParams logoLayoutParams = product2Logo.getLayoutParams();
                        logoLayoutParams.height = imgLength;
                        logoLayoutParams.width = imgLength;
                        product2Logo.setLayoutParams(logoLayoutParams);
                        Glide.with(mContext)
                                .load(simpleImgUrl)
                                .apply(RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder))
                                .into(product2Logo);
                        contentHolder.tvProduct2Name.setText(productName);
                        contentHolder.tvProduct2Price.setText("¥ " + modelPrice);
                        contentHolder.item2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity == null) {
                                    return;
                                }
                                activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
                            }
                        });
                        createContentTag(contentHolder.layoutProduct2Tag, labelInfos);

                    } else if (i == 2) {
                        ImageView product3Logo = contentHolder.ivProduct3Logo;
                        final ViewGroup.LayoutParams logoLayoutParams = product3Logo.getLayoutParams();
                        logoLayoutParams.height = imgLength;
                        logoLayoutParams.width = imgLength;
                        product3Logo.setLayoutParams(logoLayoutParams);

                        Glide.with(mContext)
                                .load(simpleImgUrl)
                                .apply(RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder))
                                .into(product3Logo);
                        contentHolder.tvProduct3Name.setText(productName);
                        contentHolder.tvProduct3Price.setText("¥ " + modelPrice);
                        contentHolder.item3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity == null) {
                                    return;
                                }
                                activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
                            }
                        });
                        createContentTag(contentHolder.layoutProduct3Tag, labelInfos);

                    } else if (i == 3) {
                        ImageView product4Logo = contentHolder.ivProduct4Logo;
                        final ViewGroup.LayoutParams logoLayoutParams = product4Logo.getLayoutParams();
                        logoLayoutParams.height = imgLength;
                        logoLayoutParams.width = imgLength;
                        product4Logo.setLayoutParams(logoLayoutParams);
                        Glide.with(mContext)
                                .load(simpleImgUrl)
                                .apply(RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder))
                                .into(product4Logo);
                        contentHolder.tvProduct4Name.setText(productName);
                        contentHolder.tvProduct4Price.setText("¥ " + modelPrice);
                        contentHolder.item4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (activity == null) {
                                    return;
                                }
                                activity.jumpPage(ProductDetailActivity.class, Const.TYPE_FRAGMENT_HOME, Const.TYPE_ACTIVITY_PRODUCT_DETAIL, bundle);
                            }
                        });
                        createContentTag(contentHolder.layoutProduct4Tag, labelInfos);

                    }
                }
            }

        } else if (holder instanceof EmptyViewHolder) {

        }
        // Set on every row type after its type-specific binding. It reports the position captured
        // at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for a position past the end, and onCreateViewHolder turns that into the empty
        // layout.
        if(objects.size() <= position) {
            return 0;
        }
        // Checked in order and the first match wins; an entry of any other class falls through to
        // EMPTY.
        if(objects.get(position) instanceof Header) {
            return HEADER;
        }
        if(objects.get(position) instanceof FourBlockLabel) {
            return LABEL;
        }
        if(objects.get(position) instanceof FourBlockBean) {
            return CONTENT;
        }
        return EMPTY;
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, although the add methods restore it to an empty list before
        // use.
        return objects == null ? 0 : objects.size();
    }

    /**
     * Holds the banner and the container into which createCategroyView puts its row.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {
        private XBanner banner;
        private LinearLayout containerCategroy;
        public HeaderHolder(View view) {
            super(view);
            this.banner = view.findViewById(R.id.banner);
            this.containerCategroy = view.findViewById(R.id.layout_container_categroy);
        }
    }

    /**
     * Holds the section title and the "more" link of a label row.
     */
    class LabelHolder extends RecyclerView.ViewHolder {
        private TextView tvLabelName;
        private TextView tvLabelMore;

        public LabelHolder(View view) {
            super(view);
            this.tvLabelName = view.findViewById(R.id.tv_label_name);
            this.tvLabelMore = view.findViewById(R.id.tv_label_more);
        }
    }

    /**
     * Has no views to bind; it backs any entry whose class is not recognised.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * layoutItem1 and layoutItem2 are the two rows of the block, and item1 to item4 are the
     * clickable cells in reading order. Each cell has its own logo, name, tag container and price
     * view.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutItem1;
        private LinearLayout layoutItem2;
        private LinearLayout item1;
        private LinearLayout item2;
        private LinearLayout item3;
        private LinearLayout item4;

        private ImageView ivProduct1Logo;
        private TextView tvProduct1Name;
        private LinearLayout layoutProduct1Tag;
        private TextView tvProduct1Price;

        private ImageView ivProduct2Logo;
        private TextView tvProduct2Name;
        private LinearLayout layoutProduct2Tag;
        private TextView tvProduct2Price;

        private ImageView ivProduct3Logo;
        private TextView tvProduct3Name;
        private LinearLayout layoutProduct3Tag;
        private TextView tvProduct3Price;

        private ImageView ivProduct4Logo;
        private TextView tvProduct4Name;
        private LinearLayout layoutProduct4Tag;
        private TextView tvProduct4Price;

        public ContentHolder(View view) {
            super(view);

            this.layoutItem1 = view.findViewById(R.id.layout_item1);
            this.layoutItem2 = view.findViewById(R.id.layout_item2);

            this.item1 = view.findViewById(R.id.item1);
            this.item2 = view.findViewById(R.id.item2);
            this.item3 = view.findViewById(R.id.item3);
            this.item4 = view.findViewById(R.id.item4);

            this.ivProduct1Logo = view.findViewById(R.id.iv_product1_logo);
            this.tvProduct1Name = view.findViewById(R.id.tv_product1_name);
            this.layoutProduct1Tag = view.findViewById(R.id.layout_product1_tag);
            this.tvProduct1Price = view.findViewById(R.id.tv_product1_price);

            this.ivProduct2Logo = view.findViewById(R.id.iv_product2_logo);
            this.tvProduct2Name = view.findViewById(R.id.tv_product2_name);
            this.layoutProduct2Tag = view.findViewById(R.id.layout_product2_tag);
            this.tvProduct2Price = view.findViewById(R.id.tv_product2_price);

            this.ivProduct3Logo = view.findViewById(R.id.iv_product3_logo);
            this.tvProduct3Name = view.findViewById(R.id.tv_product3_name);
            this.layoutProduct3Tag = view.findViewById(R.id.layout_product3_tag);
            this.tvProduct3Price = view.findViewById(R.id.tv_product3_price);

            this.ivProduct4Logo = view.findViewById(R.id.iv_product4_logo);
            this.tvProduct4Name = view.findViewById(R.id.tv_product4_name);
            this.layoutProduct4Tag = view.findViewById(R.id.layout_product4_tag);
            this.tvProduct4Price = view.findViewById(R.id.tv_product4_price);
        }
    }

    /**
     * Builds a fresh LinearLayout of TextViews, one per category, each a quarter of the screen
     * width with the category image drawn above its text. The new layout replaces the container's
     * content.
     */
    private void createCategroyView(LinearLayout container, List<CategroyInfo> categroyInfos) {
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        LinearLayout layout = new LinearLayout(mContext);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setLayoutParams(p);

        int screenWidth = DensityUtil.dip2px(mContext, 200);
        if (activity != null) {
            screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        }
        // For example, a 1080 px width gives 270 px per item and a height of 270 - 67 = 203 px,
        // because 270 / 4 is 67 in integer division.
        int itemWidth = screenWidth / 4;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, (itemWidth - itemWidth/4));
        // Margins are raw pixels: 60 above and 20 below each item.
        lp.setMargins(0,60,0,20);

        // Every item shares the same layout params object.
        for(CategroyInfo c : categroyInfos) {
            String label = c.getTypeName();
            String url = c.getImgUrl();
            final TextView item = new TextView(mContext);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            item.setTextColor(mContext.getResources().getColor(R.color.colorTextGray));
            item.setGravity(Gravity.CENTER);
            item.setLayoutParams(lp);
            item.setText(label);

            // setCompoundDrawables draws a drawable within its existing bounds, so both the loaded
            // image and the fallback are given 120 x 120 px bounds before being set as the top
            // drawable.
            Glide.with(mContext)
                    .load(url)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Drawable drawable = mContext.getResources().getDrawable(R.drawable.ic_placeholder);
                            drawable.setBounds(0,0,120,120);
                            item.setCompoundDrawables(null, drawable, null, null);
                        }
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            resource.setBounds(0,0,120,120);
                            item.setCompoundDrawables(null, resource, null, null);
                        }
                    });
            // The item is added at once, and the image arrives later through the Glide target.
            layout.addView(item);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(mContext, "项目开发中，敬请期待...", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // The container is cleared first so that rebinding a recycled header does not stack a
        // second category row.
        container.removeAllViews();
        container.addView(layout);
    }

    /**
     * Draws up to three coloured tags for a product. A null or empty list only clears the
     * container, so a recycled cell loses the tags of the product it showed before.
     */
    private void createContentTag(LinearLayout container, List<LabelInfo> labelInfos) {
        if (labelInfos == null || labelInfos.size() == 0) {
            container.removeAllViews();
            return ;
        }
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Leaves an 8 px gap to the right of each tag.
        lp.setMargins(0,0,8,0);
        container.removeAllViews();
        // Takes at most the first three labels; with five labels, only indexes 0 to 2 are drawn.
        for(int i = 0; (i < labelInfos.size() && i < 3); i ++) {
            LabelInfo info = labelInfos.get(i);
            String color = info.getLabelColor();
            String label = info.getLabelName();

            final TextView item = new TextView(mContext);
            item.setLayoutParams(lp);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            item.setText(label);
            item.setBackgroundResource(R.drawable.shape_empty_frame_blue_normal_corner);
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException for a string it cannot parse.
            item.setTextColor(Color.parseColor(color));
            // mutate() gives this tag its own drawable state, so setting its fill colour does not
            // change other views built from the same shape resource. The cast requires that
            // resource to be a GradientDrawable.
            GradientDrawable myGrad = (GradientDrawable)item.getBackground().mutate();
            myGrad.setColor(Color.parseColor(color));
            // The padding values are raw pixels.
            item.setPadding(14, 4, 14, 4);
            container.addView(item);
        }
    }

    /**
     * Appends the data after the existing entries, as for a further page, then refreshes every
     * row.
     */
    public void addPageData(List<?> data) {
        if(objects == null) {
            objects = new ArrayList<>();
        }
        objects.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces all entries with the data and then refreshes every row.
     */
    public void addAllData(List<?> data) {
        if(objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Unlike getItemViewType, this method has no range check, so a position outside the list
     * throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return objects.get(position);
    }
}

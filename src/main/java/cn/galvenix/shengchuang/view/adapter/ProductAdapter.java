/*
 * Shows a scrolling list of products from a list of mixed objects. ProductInfo items become
 * content rows with a rounded image, a name prefixed by the first model's name, up to three
 * coloured label tags and the first model's price. Any other object gets a second row type that
 * uses the same layout and binds no data. Rows arrive through addPageData, which appends, or
 * addAllData, which replaces; both refresh the whole list. A tap on any row passes the row
 * position to the listener given to the constructor.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ProductInfo;
import cn.galvenix.shengchuang.model.product.LabelInfo;
import cn.galvenix.shengchuang.model.product.ModelInfo;
import cn.galvenix.shengchuang.view.activity.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Tag for the warning logged when a label colour cannot be parsed.
     */
    private final String TAG = ProductAdapter.class.getSimpleName();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    private BaseActivity activity = null;
    /**
     * Backing rows in display order, filled only by addPageData and addAllData; getItemViewType
     * picks the row type from each element's class.
     */
    private List<Object> objects = new ArrayList<>();

    /**
     * View-type codes set by getItemViewType and matched in onCreateViewHolder; a position past
     * the end of the list yields 0, which matches neither.
     */
    private final int CONTENT = 1;
    private final int EMPTY = -1;

    /**
     * Row tap callback; the position it receives can be passed to getItem to fetch the tapped
     * object.
     */
    public interface OnItemClickListener {
        public void OnClick(int position);
    }

    public ProductAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        // The activity reference is set only when the context is a BaseActivity; otherwise it
        // stays null.
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        mLayoutInflater = LayoutInflater.from(context);
        mListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both branches inflate the same item layout and differ only in holder class, so a
        // non-product row shows the layout with nothing bound.
        if (viewType == CONTENT) {
            View view = mLayoutInflater.inflate(R.layout.fragment_categroy_product_item, viewGroup, false);
            viewHolder = new ContentHolder(view);
        } else if (viewType == EMPTY) {
            View view = mLayoutInflater.inflate(R.layout.fragment_categroy_product_item, viewGroup, false);
            viewHolder = new EmptyViewHolder(view);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // A position beyond the list leaves the holder showing whatever it last held.
        if (objects.size() <= position) {
            return;
        }
        Object item = objects.get(position);
        if (viewHolder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) viewHolder;
            // The cast holds because getItemViewType returns CONTENT only for ProductInfo.
            ProductInfo productInfo = (ProductInfo) item;

            // Only the first model supplies the name prefix and the price; with a null or empty
            // model list the prefix is empty and the price is 0.
            ModelInfo modelInfo = null;
            if (productInfo.getModelList() != null && productInfo.getModelList().size() > 0) {
                modelInfo = productInfo.getModelList().get(0);
            }
            // Cropped to the centre, then corner radius 15 with margin 0. If the image fails to
            // load, ic_placeholder is shown instead.
            MultiTransformation multi = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(15, 0));
            RequestOptions options = RequestOptions.bitmapTransform(multi).error(R.drawable.ic_placeholder);
            String productImgsUrl = productInfo.getSimpleImgUrl();
            Glide.with(mContext).load(productImgsUrl).apply(options).into(contentHolder.ivProductLogo);

            String productName = productInfo.getProductName();
            String modelName = modelInfo == null ? "" : modelInfo.getModelName();
            double modelPrice = modelInfo == null ? 0 : modelInfo.getModelPrice();
            //判断商品类别是否要显示
            if (modelName != null && !"".equals(modelName)) {
                // For example, model "A1" and product "Bag" give "A1  Bag", with two spaces; a
                // null or empty model name leaves the product name unchanged.
                productName = modelName + "  " + productName;
            }
            contentHolder.tvProductName.setText(productName);
            //填充标签
            List<LabelInfo> labelInfoList = productInfo.getLabelList();
            createContentTag(contentHolder.layoutProductTag, labelInfoList);
            // The price is a double appended as it is, so 12.5 shows "¥ 12.5" and a product with
            // no models shows "¥ 0.0".
            contentHolder.tvProductPrice.setText("¥ " + modelPrice);
        } else if (viewHolder instanceof EmptyViewHolder) {
        }

        //注册点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Default returned for a position past the end of the list.
        int viewType = 0;
        if (objects.size() <= position) {
            return viewType;
        }
        Object item = objects.get(position);
        if (item instanceof ProductInfo) {
            viewType = CONTENT;
        } else {
            viewType = EMPTY;
        }
        return viewType;
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }

    /**
     * 创建Item标签
     * @param labelLayout
     * @param labelInfoList
     */
    private void createContentTag(LinearLayout labelLayout, List<LabelInfo> labelInfoList){
        // Clearing here matters because a recycled row may still hold the previous product's tags.
        if(labelInfoList == null || labelInfoList.size() == 0){
            labelLayout.removeAllViews();
            return;
        }
        // One LayoutParams instance is shared by every tag: wrap content with an 8 px right
        // margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,8,0);
        // Old tags are removed before new ones are added, for the same recycling reason.
        labelLayout.removeAllViews();
        // Only the first three entries are examined, and a blank label is skipped but still uses
        // up one of the three slots. For example, [blank, A, B, C] shows only A and B.
        for(int i = 0; i < labelInfoList.size() && i < 3; i++){
            LabelInfo labelInfo = labelInfoList.get(i);
            String labelStr = labelInfo.getLabelName();
            if(labelStr == null || "".equals(labelStr.trim())){
                continue;
            }
            String labelColor = labelInfo.getLabelColor();

            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            textView.setText(labelStr);
            try {
                // Color.parseColor throws on a malformed or null colour string. When it does, the
                // background and stroke are skipped, the warning is logged, and the tag is still
                // added with its default text colour.
                textView.setTextColor(Color.parseColor(labelColor));
                textView.setBackgroundResource(R.drawable.shape_empty_frame_blue_normal_corner);
                // mutate() keeps this tag's stroke colour off the other tags sharing the drawable.
                GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground().mutate();
                gradientDrawable.setStroke(1,Color.parseColor(labelColor));
            } catch (Exception e) {
                e.printStackTrace();
                Log.w(TAG, "颜色值错误，请后端检查颜色值是否正确传递");
            }
            // Padding and margin are raw pixels, while the text size above is 10 dp.
            textView.setPadding(14,4,14,4);
            labelLayout.addView(textView);
        }
    }

    /**
     * 添加页数据
     * @param pageList
     */
    public void addPageData(List<?> pageList) {
        // A null or empty page is ignored and causes no refresh.
        if (pageList == null || pageList.size() == 0) {
            return;
        }
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.addAll(pageList);
        notifyDataSetChanged();
    }

    /**
     * 添加全部数据
     * @param list
     */
    public void addAllData(List<?> list) {
        // A null or empty list returns early, so the current rows stay instead of being cleared.
        if (list == null || list.size() == 0) {
            return;
        }
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(list);
        notifyDataSetChanged();
    }


    class Empty {

    }

    /**
     * Looks up the row's child views once, so each bind reuses them.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private ImageView ivProductLogo;
        private TextView tvProductName;
        private LinearLayout layoutProductTag;
        private TextView tvProductPrice;

        public ContentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivProductLogo = itemView.findViewById(R.id.iv_product_logo);
            tvProductName = itemView.findViewById(R.id.tv_product_name);
            layoutProductTag = itemView.findViewById(R.id.layout_product_tag);
            tvProductPrice = itemView.findViewById(R.id.tv_product_price);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);

        }
    }


    public Object getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
        return objects.get(position);
    }
}

/*
 * RecyclerView adapter for product search results, holding a mixed list in which ProductInfo items
 * become content rows and any other object becomes an empty row; both kinds are inflated from the
 * same layout. A content row shows the product image, the first model's name joined with the
 * product name, that model's price and up to three coloured tags built by createContentTag.
 * addAllData replaces the list and addPageData appends to it. Both ignore null or empty input and
 * rebind every row.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class ProductSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String TAG = "ProductAdapter";
    private BaseActivity activity = null;
    /**
     * Holds objects of any type; getItemViewType decides from each object's class which holder it
     * gets.
     */
    private List<Object> objects;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    /**
     * CONTENT is returned for ProductInfo items and EMPTY for every other object.
     */
    private final int CONTENT = 1;
    private final int EMPTY = -1;

    private Context mContext;

    public ProductSearchAdapter(Context context, OnItemClickListener listener) {
        objects = new ArrayList<>();
        this.mContext = context;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == CONTENT) {
            View itemView = mLayoutInflater.inflate(R.layout.fragment_search_product_item, parent, false);
            viewHolder = new ContentHolder(itemView);
        } else if (viewType == EMPTY) {
            // Empty rows reuse the content layout but have nothing bound into it.
            View itemView = mLayoutInflater.inflate(R.layout.fragment_search_product_item, parent, false);
            viewHolder = new EmptyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Skips binding when the position lies past the end of the list.
        if (objects.size() <= position) {
            return;
        }
        Object item = objects.get(position);

        if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;

            ProductInfo bean = (ProductInfo) item;
            ModelInfo modelInfo = null;
            // Only the first model is shown. Without models the name is just the product name and
            // the price is 0.
            if (bean.getModelList() != null && bean.getModelList().size() > 0) {
                modelInfo = bean.getModelList().get(0);
            }

            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(15, 0));
            String imgUrl = bean.getSimpleImgUrl();

            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_placeholder))
                    .into(contentHolder.ivProductLogo);

            String prodName = bean.getProductName();
            String modelName = modelInfo == null ? "" : modelInfo.getModelName();
            double modelPrice = modelInfo == null ? 0D : modelInfo.getModelPrice();

            // A model name "Red" with product "Shirt" gives "Red  Shirt", with two spaces. An
            // empty or null model name gives just "Shirt".
            if (modelName != null && !"".equals(modelName)) {
                modelName = modelName + "  " + prodName;
            } else {
                modelName = prodName;
            }
            contentHolder.tvProductName.setText(modelName);

            // Called on every bind so that the tag row is rebuilt for whichever product the
            // recycled view now shows.
            List<LabelInfo> tags = bean.getLabelList();
            createContentTag(contentHolder.layoutProductTag, tags);

            // Unlike the order adapter this puts a space after the sign, so 9.9 shows as "¥ 9.9".
            contentHolder.tvProductPrice.setText("¥ " + modelPrice);
        } else if (holder instanceof EmptyViewHolder) {

        }

        // Set for content and empty rows alike; the captured position stays current because every
        // data change rebinds all rows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;
        // Positions past the list get type 0, which matches neither CONTENT nor EMPTY.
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
        if (objects == null) {
            return 0;
        }
        return objects.size();
    }

    class Empty {
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the same view that was passed to super.
         */
        private View itemView;
        private ImageView ivProductLogo;
        private TextView tvProductName;
        private LinearLayout layoutProductTag;
        private TextView tvProductPrice;

        public ContentHolder(View view) {
            super(view);
            itemView = view;
            ivProductLogo = view.findViewById(R.id.iv_product_logo);
            tvProductName = view.findViewById(R.id.tv_product_name);
            layoutProductTag = view.findViewById(R.id.layout_product_tag);
            tvProductPrice = view.findViewById(R.id.tv_product_price);
        }
    }

    public interface OnItemClickListener {
        void OnClick(int position);
    }

    /**
     * Rebuilds the tag row: removes the old children, then adds one bordered TextView per label
     * from at most the first three list entries. Blank labels are skipped but still count toward
     * the three, so [A, "", B, C] shows only A and B.
     */
    private void createContentTag(LinearLayout layoutParant, List<LabelInfo> tags) {
        if (tags == null || tags.size() == 0) {
            // A recycled row loses the tags of the product it showed before.
            layoutParant.removeAllViews();
            return;
        }

        // One params object is shared by every tag view and leaves an 8 px gap on the right of
        // each tag.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 8, 0);

        layoutParant.removeAllViews();
        for (int j = 0; j < tags.size() && j < 3; j++) {
            LabelInfo labelInfo = tags.get(j);
            String label = labelInfo.getLabelName();
            if (label == null || "".equals(label.trim())) {
                continue;
            }
            String color = labelInfo.getLabelColor();
            TextView tvItem = new TextView(this.mContext);
            tvItem.setLayoutParams(params);
            // Tag text is 10 dip, while the margin and padding below are raw pixels.
            tvItem.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tvItem.setText(label);
            // Color.parseColor throws for a null or malformed value. The tag is then still added,
            // but with the default text colour and, if the first parse failed, without the framed
            // background.
            try {
                tvItem.setTextColor(Color.parseColor(color));
                // The background is mutated before its 1 px stroke is recoloured, so the colour
                // applies only to this tag and not to other views loaded from the same drawable.
                tvItem.setBackgroundResource(R.drawable.shape_empty_frame_blue_normal_corner);
                ((GradientDrawable) tvItem.getBackground().mutate()).setStroke(1, Color.parseColor(color));
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.w(TAG, "颜色值错误，请后端检查颜色值是否正确传递");
            }
            // 14 px horizontal and 4 px vertical padding around the label text.
            tvItem.setPadding(14, 4, 14, 4);
            layoutParant.addView(tvItem);
        }
    }

    /**
     * Appends a further page after the existing items; the caller must pass objects that
     * getItemViewType can classify.
     */
    public void addPageData(List<?> temp) {
        if (temp == null || temp.size() == 0) {
            return;
        }
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Replaces the current items; null or empty input leaves the old results in place.
     */
    public void addAllData(List<?> temp) {
        if (temp == null || temp.size() == 0) {
            return;
        }
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Returns the raw object, which can be a ProductInfo or any other item; an out-of-range
     * position throws.
     */
    public Object getItem(int position) {
        return objects.get(position);
    }
}

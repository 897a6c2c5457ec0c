/*
 * Shows the products of an order being confirmed as a RecyclerView list, one row per ShoppingInfo
 * with image, name, model, price and quantity. Callers fill the rows through addAllData or
 * addPageData, and each of them notifies the whole list. After that, getItemViewType picks a type
 * per row, onCreateViewHolder builds a holder for it, and onBindViewHolder fills the holder and
 * sends a row tap to OnItemClickListener with the row's position. The objects list is the shared
 * state: getData hands out that same list, so edits made through it show only after the caller
 * notifies the adapter.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ShoppingInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OrderConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for a row holding a ShoppingInfo. ERR is meant for a null element, because
     * instanceof is false for null.
     */
    private final int NORMAL = 1;
    private final int ERR = -1;

    private Context mContext;
    private OnItemClickListener mListener;
    private LayoutInflater mLayoutInflater;

    /**
     * Row data. It is only ever replaced by a new empty ArrayList, so the null checks in
     * getItemCount and the add methods are guards.
     */
    private List<ShoppingInfo> objects = new ArrayList<>();

    public OrderConfirmAdapter(Context context, OnItemClickListener listener) {
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Both known types inflate the same item layout. Any other viewType reaches the return
        // with holder still null.
        if (viewType == NORMAL) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_confirm_item, parent, false);
            holder = new ShoppingHolder(view);
        }
        else if (viewType == ERR) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_confirm_item, parent, false);
            holder = new EmptyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // A position past the end of the list returns at once, and the row keeps what it showed
        // when last bound.
        if (objects.size() <= position) {
            return;
        }
        ShoppingInfo shoppingInfo = objects.get(position);

        String imgUrl = shoppingInfo.getSimpleImgUrl();
        // Null or empty names and models fall back to fixed placeholder labels. A null price or
        // quantity falls back to 0, so a missing price shows as "¥ 0.0".
        String productName = (shoppingInfo.getProductName() == null || "".equals(shoppingInfo.getProductName())) ? "未知名称" : shoppingInfo.getProductName();
        String modelName = (shoppingInfo.getModelName() == null || "".equals(shoppingInfo.getModelName())) ? "未知型号" : shoppingInfo.getModelName();
        double modelPrice = shoppingInfo.getModelPrice() == null ? 0 : shoppingInfo.getModelPrice();
        int productNum = shoppingInfo.getProductNum() == null ? 0 : shoppingInfo.getProductNum();


        if (holder instanceof ShoppingHolder) {

            ShoppingHolder normalHolder = (ShoppingHolder) holder;


            // The image is center-cropped first, then its corners are rounded with radius 10 and
            // margin 0. If loading fails, the placeholder drawable is shown.
            MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 0));
            RequestOptions options = RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_placeholder);
            Glide.with(mContext).load(imgUrl).apply(options).into(normalHolder.ivOrderShopAvatar);


            normalHolder.tvOrderShopName.setText(productName);
            normalHolder.tvOrderShopType.setText(modelName);
            // The double is concatenated without rounding: 12.5 shows "¥ 12.5" and 10 shows "¥
            // 10.0".
            normalHolder.tvOrderShopPrice.setText("¥ " + modelPrice);
            normalHolder.tvOrderShopCount.setTag(position);
            normalHolder.tvOrderShopCount.setText("x" + productNum);
        }
        else if (holder instanceof EmptyViewHolder) {

        }

        // The listener captures the position given at this bind, so it reports the index the row
        // had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        // A position past the end gets type 0, which is neither NORMAL nor ERR.
        if (objects.size() <= position) {
            return 0;
        }
        else if (objects.get(position) instanceof ShoppingInfo) {
            return NORMAL;
        }

        return ERR;
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }


    public void addPageData(List<ShoppingInfo> list) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        // Appends a page to the current rows. list must not be null, because addAll throws on null.
        objects.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllData(List<ShoppingInfo> list) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        // Replaces all rows with list. list must not be null.
        objects.clear();
        objects.addAll(list);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return objects.get(position);
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ShoppingInfo> getData() {
        return objects;
    }



    class ShoppingHolder extends RecyclerView.ViewHolder {

        private ImageView ivOrderShopAvatar;
        private TextView tvOrderShopName;
        private TextView tvOrderShopType;
        private TextView tvOrderShopPrice;
        private TextView tvOrderShopCount;

        public ShoppingHolder(View itemView) {
            super(itemView);

            ivOrderShopAvatar = itemView.findViewById(R.id.iv_order_shop_avatar);
            tvOrderShopName = itemView.findViewById(R.id.tv_order_shop_name);
            tvOrderShopType = itemView.findViewById(R.id.tv_order_shop_type);
            tvOrderShopPrice = itemView.findViewById(R.id.tv_order_shop_price);
            tvOrderShopCount = itemView.findViewById(R.id.tv_order_shop_count);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class Empty {

    }

    public interface OnItemClickListener {
        void OnClick(int position);
    }
}

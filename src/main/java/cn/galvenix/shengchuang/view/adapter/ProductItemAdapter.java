/*
 * RecyclerView adapter that shows the products of an order, one row per OrderProductInfo, all rows
 * from the same layout. addAllData replaces the whole list and asks for a full rebind.
 * onBindViewHolder then reads the item at the bound position, puts empty text or zero in place of
 * missing fields, loads the image through Glide into the cached holder views, and sends row clicks
 * to the listener with that position. getItemCount and getItem read the same list.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.order.OrderProductInfo;
import cn.galvenix.shengchuang.view.activity.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ProductItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null unless the context given to the constructor is a BaseActivity.
     */
    private BaseActivity activity = null;
    /**
     * Starts as an empty list, so getItemCount is 0 until addAllData supplies products.
     */
    private List<OrderProductInfo> mProducts;

    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    private Context mContext;

    public ProductItemAdapter(Context context, OnItemClickListener listener) {
        mProducts = new ArrayList<>();
        this.mContext = context;
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }
        mLayoutInflater = LayoutInflater.from(context);
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = mLayoutInflater.inflate(R.layout.activity_order_detail_product_item, parent, false);
        return new ProductItemAdapter.ContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // With no products getItemCount is already 0, so this return only stops the list lookup
        // from running on stale positions.
        if (mProducts == null || mProducts.size() == 0) {
            return;
        }
        if (holder instanceof ProductItemAdapter.ContentHolder) {
            ProductItemAdapter.ContentHolder contentHolder = (ProductItemAdapter.ContentHolder) holder;

            OrderProductInfo orderProductInfo = mProducts.get(position);
            String imgUrl = orderProductInfo.getSimpleImgUrl();
            // A null or empty name becomes "", so setText never receives null.
            String productName = orderProductInfo.getProductName() == null || "".equals(orderProductInfo.getProductName()) ? "" : orderProductInfo.getProductName();
            String modelName = orderProductInfo.getModelName() == null || "".equals(orderProductInfo.getModelName()) ? "" : orderProductInfo.getModelName();
            // A missing price becomes 0.0 and is printed by double-to-string concatenation, so
            // 12.5 shows as "¥12.5" and a missing price as "¥0.0".
            double modelPrice = orderProductInfo.getModelPrice() == null ? 0.0D : orderProductInfo.getModelPrice().doubleValue();
            // A null quantity shows as "x0"; 3 shows as "x3".
            Integer productNum = orderProductInfo.getProductNum() == null ? 0 : orderProductInfo.getProductNum().intValue();

            // Cropped to the centre, then corner radius 15 px and margin 0; the placeholder is used
            // only when loading fails.
            MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(15, 0));
            Glide.with(mContext)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_placeholder))
                    .into(contentHolder.ivOrderShopAvatar);

            contentHolder.tvOrderShopName.setText(productName);
            contentHolder.tvOrderShopType.setText(modelName);
            contentHolder.tvOrderShopPrice.setText("¥" + modelPrice);
            contentHolder.tvOrderShopCount.setText("x" + productNum);
            // The listener is fixed in the constructor, so either every row gets a click handler
            // or none does.
            if (mListener != null) {
                // The position is captured at bind time; it stays correct because addAllData
                // rebinds every row through notifyDataSetChanged.
                contentHolder.itemView.setOnClickListener(v -> mListener.OnClick(v, position));
            }
        }

    }

    @Override
    public int getItemCount() {
        if (mProducts == null) {
            return 0;
        }
        return mProducts.size();
    }

    public void addAllData(List<OrderProductInfo> temp) {
        // Null or empty input is ignored, so this method cannot empty the list and the previous
        // rows stay on screen.
        if (temp == null || temp.size() == 0) {
            return;
        }
        if (mProducts == null) {
            mProducts = new ArrayList<>();
        }
        // Clearing before adding makes this a replacement, not an append.
        mProducts.clear();
        mProducts.addAll(temp);
        notifyDataSetChanged();
    }

    /**
     * Reads the list directly, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return mProducts.get(position);
    }

    /**
     * Receives the clicked row view and the adapter position it was bound with.
     */
    public interface OnItemClickListener {
        void OnClick(View view, int position);
    }

    /**
     * Looks up the five row views once by id, so binding only sets their contents.
     */
    class ContentHolder extends RecyclerView.ViewHolder {
        private ImageView ivOrderShopAvatar;
        private TextView tvOrderShopName;
        private TextView tvOrderShopType;
        private TextView tvOrderShopPrice;
        private TextView tvOrderShopCount;

        public ContentHolder(View view) {
            super(view);
            ivOrderShopAvatar = view.findViewById(R.id.iv_order_shop_avatar);
            tvOrderShopName = view.findViewById(R.id.tv_order_shop_name);
            tvOrderShopType = view.findViewById(R.id.tv_order_shop_type);
            tvOrderShopPrice = view.findViewById(R.id.tv_order_shop_price);
            tvOrderShopCount = view.findViewById(R.id.tv_order_shop_count);
        }
    }
}

/*
 * Lists orders in a RecyclerView, one row per Order, with a status label, a price and, for an
 * order awaiting payment, pay and cancel buttons. Every row reports the one view type given to the
 * constructor, and the order types all build an AllHolder from the same layout. onBindViewHolder
 * then switches the row between a single-product block and a multiple-product block, depending on
 * the size of the order's product list. A multiple-product row hosts a nested horizontal list from
 * ProductMutipleAdapter, whose thumbnail taps report the outer order's position to the same
 * OnItemClickListener. Pay and cancel taps go to OnBtnClickListener with the Order and its
 * position.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.order.Order;
import cn.galvenix.shengchuang.model.order.OrderProductInfo;
import cn.galvenix.shengchuang.other.utils.OperationUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only ERR (-1) creates EmptyViewHolder rows, which show no order data.
     */
    public static final int CANCEL = 5;
    /**
     * These are the order list types; getItemViewType returns whichever one was passed to the
     * constructor.
     */
    public static final int DO_PAY = 0;
    public static final int ALL = 1;
    public static final int PAY = 2;
    public static final int SEND = 3;
    public static final int END = 4;
    public static final int ERR = -1;

    public static final int SINGLE = 11;
    public static final int MULTIPLE = 22;

    private Context mContext;
    /**
     * getItemViewType reports this type for every row, so all rows of one adapter use the same
     * holder class.
     */
    private int mType;
    private OnItemClickListener mListener;
    private OnBtnClickListener mBtnListener;
    private LayoutInflater mLayoutInflater;

    /**
     * Rows of any type, but each element bound to an AllHolder is cast to Order, so for those
     * types the list must hold Orders.
     */
    private List<Object> objects = new ArrayList<>();

    public OrdersAdapter(Context context, int type, OnItemClickListener listener, OnBtnClickListener btnListener) {
        this.mContext = context;
        this.mType = type;
        mLayoutInflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mBtnListener = btnListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        // DO_PAY, ALL, PAY, SEND, END and CANCEL all inflate the same layout into an AllHolder.
        // The type only decides which recycling pool the holder belongs to.
        if (viewType == ALL || viewType == DO_PAY || viewType == CANCEL) {

            View view = mLayoutInflater.inflate(R.layout.activity_order_list_single_item, parent, false);
            holder = new AllHolder(view);
        }
        else if (viewType == PAY) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_list_single_item, parent, false);
            holder = new AllHolder(view);
        }
        else if (viewType == SEND) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_list_single_item, parent, false);
            holder = new AllHolder(view);
        }
        else if (viewType == END) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_list_single_item, parent, false);
            holder = new AllHolder(view);
        }
        else if (viewType == ERR) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_list_single_item, parent, false);
            holder = new EmptyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        if (objects.size() <= position) {
            return;
        }
        Object object = objects.get(position);


        if (holder instanceof AllHolder) {

            AllHolder allHolder = (AllHolder) holder;


            // This cast throws ClassCastException for any element that is not an Order.
            final Order order = (Order) object;

            List<OrderProductInfo> productInfos = order.getProductList();
            // An order with a null or empty product list returns here, its row emptied of what the
            // recycled view last showed and with no item click listener.
            if (productInfos == null || productInfos.size() == 0) {
                allHolder.layoutSingle.setVisibility(View.GONE);
                allHolder.layoutMultiple.setVisibility(View.GONE);
                allHolder.layoutBtnPay.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                return;
            }

            int sizeProduct = productInfos.size();
            String status = order.getStatus();


            // More than one product entry takes the multiple branch. Exactly one entry takes the
            // single branch, since an empty list has already returned above.
            if (sizeProduct > 1) {

                // 多件商品
                allHolder.layoutSingle.setVisibility(View.GONE);
                allHolder.layoutMultiple.setVisibility(View.VISIBLE);



                // The multiple row shows the order's amount, not a sum of the product prices.
                double totalPrice = order.getAmount();

                // Maps status codes "1" to "5" to labels, with a fallback label for anything else,
                // null included. The single branch repeats this mapping, so both copies must
                // change together.
                String strStatus = "未知";
                if ("1".equals(status)) {
                    strStatus = "待付款";
                }
                else if ("2".equals(status)) {
                    strStatus = "待发货";
                }
                else if ("3".equals(status)) {
                    strStatus = "已发货";
                }
                else if ("4".equals(status)) {
                    strStatus = "已完成";
                }
                else if ("5".equals(status)) {
                    strStatus = "已取消";
                }

                allHolder.tvOrderShopMultipleStatus.setText(strStatus);
                // The amount is rounded to 2 places by OperationUtil.round and shown after ¥ with
                // no space.
                allHolder.tvOrderShopMultiplePrice.setText("¥" + OperationUtil.round(totalPrice, 2));
                // Counts product entries, not units: three entries of two units each show 共3件.
                allHolder.tvOrderShopMultipleCount.setText("共" + sizeProduct + "件");


                // Init RecyclerView
                LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
                // A new horizontal layout manager and a new nested adapter are set on every bind,
                // replacing the ones the recycled row held.
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                allHolder.recyclerView.setLayoutManager(layoutManager);

                // The nested adapter gets this row's position, so a thumbnail tap reports the
                // order and not the product index.
                ProductMutipleAdapter mutipleAdapter = new ProductMutipleAdapter(productInfos, position);
                allHolder.recyclerView.setAdapter(mutipleAdapter);
            }
            else {

                allHolder.layoutSingle.setVisibility(View.VISIBLE);
                allHolder.layoutMultiple.setVisibility(View.GONE);

                String strStatus = "未知";
                if ("1".equals(status)) {
                    strStatus = "待付款";
                }
                else if ("2".equals(status)) {
                    strStatus = "待发货";
                }
                else if ("3".equals(status)) {
                    strStatus = "已发货";
                }
                else if ("4".equals(status)) {
                    strStatus = "已完成";
                }
                else if ("5".equals(status)) {
                    strStatus = "已取消";
                }
                allHolder.tvOrderShopStatus.setText(strStatus);


                // Only the first product is shown, and here the list holds exactly one entry.
                OrderProductInfo productInfo = order.getProductList().get(0);

                String imgUrl = productInfo.getSimpleImgUrl();
                // A blank name or model falls back to an empty string. A value that is not blank
                // is shown untrimmed.
                String productName = (productInfo.getProductName() == null || "".equals(productInfo.getProductName().trim())) ? "" : productInfo.getProductName();
                String modelName = (productInfo.getModelName() == null || "".equals(productInfo.getModelName().trim())) ? "" : productInfo.getModelName();
                double modelPrice = productInfo.getModelPrice() == null ? 0 : productInfo.getModelPrice();
                int productNum = productInfo.getProductNum() == null ? 0 : productInfo.getProductNum();



                MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 0));
                RequestOptions options = RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_placeholder);
                Glide.with(mContext).load(imgUrl).apply(options).into(allHolder.ivOrderShopAvatar);



                allHolder.tvOrderShopName.setText(productName);
                allHolder.tvOrderShopType.setText(modelName);
                // The price is rounded to 2 places by OperationUtil.round, and a null price is
                // rounded from 0.
                allHolder.tvOrderShopPrice.setText("¥ " + OperationUtil.round(modelPrice, 2));
                allHolder.tvOrderShopCount.setText("x" + productNum);
            }


            // Only status "1" shows the pay bar. Every other branch hides it, so a recycled row
            // does not keep the buttons of an unpaid order.
            if ("1".equals(status)) {

                allHolder.layoutBtnPay.setVisibility(View.VISIBLE);

                // Both listeners capture the order and position of this bind.
                allHolder.tvBtnPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBtnListener.OnPay(order, position);
                    }
                });
                allHolder.tvBtnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mBtnListener.OnCancel(order, position);
                    }
                });
            }
            else if ("2".equals(status)) {
                allHolder.layoutBtnPay.setVisibility(View.GONE);
            }
            else if ("3".equals(status)) {
                allHolder.layoutBtnPay.setVisibility(View.GONE);

            }
            else if ("4".equals(status)) {
                allHolder.layoutBtnPay.setVisibility(View.GONE);
            }
            else {
                allHolder.layoutBtnPay.setVisibility(View.GONE);
            }

        }
        else if (holder instanceof EmptyViewHolder) {

        }

        // Set for every row that gets this far, EmptyViewHolder rows included, and it reports the
        // position captured at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(position);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {

        // A position past the end gets 0, which equals DO_PAY, so onCreateViewHolder would build
        // an AllHolder for it.
        if (objects.size() <= position) {
            return 0;
        }

        return mType;
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }


    /**
     * Appends list after the current rows and notifies the whole list. A null list throws from
     * addAll.
     */
    public void addPageData(List<?> list) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Clears then refills the rows, so the list ends up holding exactly the elements of list. list
     * must not be null.
     */
    public void addAllData(List<?> list) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public Object getItem(int position) {
        return objects.get(position);
    }


    /**
     * One holder serves every order status. It looks up the single block, the multiple block and
     * the button bar once, and onBindViewHolder toggles their visibility.
     */
    class AllHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutSingle;
        private ImageView ivOrderShopAvatar;
        private TextView tvOrderShopName;
        private TextView tvOrderShopStatus;
        private TextView tvOrderShopType;
        private TextView tvOrderShopPrice;
        private TextView tvOrderShopCount;

        private LinearLayout layoutBtnPay;
        private TextView tvBtnCancel;
        private TextView tvBtnPay;

        private LinearLayout layoutMultiple;
        private RecyclerView recyclerView;
        private TextView tvOrderShopMultipleStatus;
        private TextView tvOrderShopMultiplePrice;
        private TextView tvOrderShopMultipleCount;

        public AllHolder(View itemView) {
            super(itemView);

            layoutSingle = itemView.findViewById(R.id.layout_single);
            ivOrderShopAvatar = itemView.findViewById(R.id.iv_order_shop_avatar);
            tvOrderShopName = itemView.findViewById(R.id.tv_order_shop_name);
            tvOrderShopStatus = itemView.findViewById(R.id.tv_order_shop_status);
            tvOrderShopType = itemView.findViewById(R.id.tv_order_shop_type);
            tvOrderShopPrice = itemView.findViewById(R.id.tv_order_shop_price);
            tvOrderShopCount = itemView.findViewById(R.id.tv_order_shop_count);

            layoutBtnPay = itemView.findViewById(R.id.layout_btn_pay);
            tvBtnCancel = itemView.findViewById(R.id.tv_btn_cancel);
            tvBtnPay = itemView.findViewById(R.id.tv_btn_pay);

            layoutMultiple = itemView.findViewById(R.id.layout_multiple);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            tvOrderShopMultipleStatus = itemView.findViewById(R.id.tv_order_shop_multiple_status);
            tvOrderShopMultiplePrice = itemView.findViewById(R.id.tv_order_shop_multiple_price);
            tvOrderShopMultipleCount = itemView.findViewById(R.id.tv_order_shop_multiple_count);
        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Nested adapter for a multi-product order's thumbnails, one per product entry. It reuses the
     * outer adapter's inflater, context and item listener.
     */
    class ProductMutipleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Position of the owning order row in the outer list, passed on click instead of this
         * list's own index.
         */
        private int mPosition = -1;
        private List<OrderProductInfo> mProductInfos;

        public ProductMutipleAdapter(List<OrderProductInfo> productInfos, int position) {
            this.mProductInfos = productInfos;
            this.mPosition = position;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.activity_order_list_multiple_item, parent, false);
            return new MultipleHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            // getItemCount is 0 for a null or empty list, so this guard is reached only if binding
            // happens anyway.
            if (mProductInfos == null || mProductInfos.size() == 0) {
                return;
            }

            String imgUrl = mProductInfos.get(position).getSimpleImgUrl();
            MultiTransformation multiTransformation = new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(10, 0));
            RequestOptions options = RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_placeholder);
            // Uses the same crop-then-round options as the single row. The cast to MultipleHolder
            // holds because onCreateViewHolder makes only that type.
            Glide.with(mContext).load(imgUrl).apply(options).into(((MultipleHolder) holder).ivOrderShopMultipleAvatar);


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnClick(mPosition);
                }
            });
        }

        @Override
        public int getItemCount() {

            return mProductInfos == null ? 0 : mProductInfos.size();
        }
    }

    /**
     * Holds only the thumbnail, found by the same id as the single row's image but in the multiple
     * item layout.
     */
    class MultipleHolder extends RecyclerView.ViewHolder {

        private ImageView ivOrderShopMultipleAvatar;

        public MultipleHolder(@NonNull View itemView) {
            super(itemView);
            ivOrderShopMultipleAvatar = itemView.findViewById(R.id.iv_order_shop_avatar);
        }
    }

    class Empty {

    }

    public interface OnItemClickListener {
        void OnClick(int position);
    }

    /**
     * Callbacks for the pay bar, which onBindViewHolder wires only for orders with status "1".
     */
    public interface OnBtnClickListener {
        void OnCancel(Order order, int position);

        void OnPay(Order order, int position);
    }
}

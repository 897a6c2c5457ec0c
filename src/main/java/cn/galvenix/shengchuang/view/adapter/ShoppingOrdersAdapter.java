/*
 * Shows shopping-cart items as rows in a RecyclerView, each with a selection checkbox, image,
 * name, model, price, a quantity stepper and a delete button. The rows are held in objects, and
 * each row's checked state is in selectMap, keyed by the row's index. addPageData, addAllData and
 * removeItem keep those keys in line with the list indexes. Selection and quantity changes call
 * OnPriceListener.updatePrice so the host can work out the total again, and row clicks and deletes
 * are passed to OnItemClickListener by position. The quantity and delete buttons find their item
 * through the position tag that binding stores on the count view.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.ShoppingInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ShoppingOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    private OnPriceListener mPriceListener;
    private OnSelectListener mOnSelectListener;

    /**
     * getItemViewType decides the row type from each element's class: a ShoppingInfo gives NORMAL
     * and anything else gives ERR.
     */
    private List<Object> objects = new ArrayList<>();
    private final int NORMAL = 1;
    private final int ERR = -1;
    /**
     * Maps a list index to whether that row is checked. Entries start as false when data is added.
     * The checkbox toggle unboxes the stored value, so a row must have an entry before it is
     * clicked.
     */
    private HashMap<Integer, Boolean> selectMap = new HashMap<>();

    /**
     * Returns the adapter's own map, so callers read and change the same selection state that
     * binding and the counters use.
     */
    public HashMap<Integer, Boolean> getSelectMap() {
        return selectMap;
    }

    public ShoppingOrdersAdapter(Context context, OnItemClickListener listener, OnPriceListener priceListener, OnSelectListener onSelectListener) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mListener = listener;
        this.mPriceListener = priceListener;
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == NORMAL) {
            itemView = mLayoutInflater.inflate(R.layout.activity_order_shopping_item, parent, false);
            viewHolder = new ShoppingHolder(itemView);
        } else if (viewType == ERR) {
            itemView = mLayoutInflater.inflate(R.layout.activity_order_shopping_item, parent, false);
            viewHolder = new EmptyViewHolder(itemView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // A position past the end of the list is left unbound.
        if (objects.size() <= position) {
            return;
        }
        ShoppingInfo shoppingInfo = (ShoppingInfo) objects.get(position);
        String imgUrl = shoppingInfo.getSimpleImgUrl();
        // Null names and empty names both become "". The model line is hidden when its text is "".
        String shopName = shoppingInfo.getProductName() != null && !"".equals(shoppingInfo.getProductName()) ? shoppingInfo.getProductName() : "";
        String shopType = shoppingInfo.getModelName() != null && !"".equals(shoppingInfo.getModelName()) ? shoppingInfo.getModelName() : "";
        // A null price shows as 0.0. The double is printed by concatenation, so 12.5 shows as "¥
        // 12.5" and 10 shows as "¥ 10.0".
        double shopPrice = shoppingInfo.getModelPrice() != null ? shoppingInfo.getModelPrice().doubleValue() : 0.0;
        final String status = shoppingInfo.getStatus();

        if (holder instanceof ShoppingHolder) {
            final ShoppingHolder shoppingHolder = (ShoppingHolder) holder;

            // Status "0" marks an item taken off sale. Such an item gets a visible status label
            // and is never shown checked.
            if ("0".equals(status)) {
                shoppingHolder.tvOrderShopStatus.setVisibility(View.VISIBLE);
                shoppingHolder.tvOrderShopStatus.setText("已下架");
            } else {
                shoppingHolder.tvOrderShopStatus.setVisibility(View.GONE);
            }

            // For an item on sale, the box follows selectMap when the map has an entry for this
            // position. If there is no entry, the recycled view keeps whatever checked state it
            // had before.
            if ("0".equals(status)) {
                shoppingHolder.cbox.setChecked(false);
            } else if (selectMap.get(position) instanceof Boolean) {
                shoppingHolder.cbox.setChecked(selectMap.get(position));
            }
            // A new listener is set on every bind, so it captures this bind's position and status.
            shoppingHolder.cbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(status)) {
                        Toast.makeText(mContext, "当前产品已下架", Toast.LENGTH_SHORT).show();
                        // A delisted item is not selected; the box shows unchecked again.
                        shoppingHolder.cbox.setChecked(false);
                        return;
                    }
                    // 保存状态
                    selectMap.put(position, !selectMap.get(position));
                    // The new count is reported first. All rows are then redrawn and the price is
                    // refreshed. For example, with {0:true, 1:false}, clicking row 1 gives
                    // {0:true, 1:true} and selected(2).
                    mOnSelectListener.selected(selectCount());
                    notifyDataSetChanged();
                    mPriceListener.updatePrice();
                }
            });
            // The image is center-cropped and then given rounded corners of radius 10 with no
            // margin. A failed load shows the placeholder drawable.
            MultiTransformation multiTransformation = new MultiTransformation(
                    new CenterCrop(), new RoundedCornersTransformation(10, 0));
            RequestOptions options = RequestOptions.bitmapTransform(multiTransformation).error(R.drawable.ic_placeholder);
            Glide.with(mContext).load(imgUrl).apply(options).into(shoppingHolder.ivOrderShopAvatar);
            shoppingHolder.tvOrderShopName.setText(shopName);
            if ("".equals(shopType)) {
                shoppingHolder.tvOrderShopType.setVisibility(View.GONE);
            } else {
                shoppingHolder.tvOrderShopType.setVisibility(View.VISIBLE);
                shoppingHolder.tvOrderShopType.setText(shopType);
            }
            shoppingHolder.tvOrderShopPrice.setText("¥ " + shopPrice);

            // The count view shows the item's quantity, which +/- read back, and carries the bound
            // position so that the +, - and delete listeners, which are set up once per holder, act
            // on the item currently shown.
            shoppingHolder.tvOrderShopCount.setText("" + shoppingInfo.getProductNum());
            shoppingHolder.tvOrderShopCount.setTag(position);

        } else if (holder instanceof EmptyViewHolder) {

        }
        // Row taps and long presses pass the position captured at bind time. Returning true from
        // the long press consumes the event, so no plain click follows it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(position);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.OnLongClick(position);
                return true;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // A position outside the list gives 0, which matches neither NORMAL nor ERR.
        if (objects.size() <= position) {
            return 0;
        } else {
            if (objects.get(position) instanceof ShoppingInfo) {
                return NORMAL;
            } else {
                return ERR;
            }
        }
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }

    // 全选：有未选中的则全部选中，否则全部取消
    public void selectAll() {

        // For example, {0:true, 1:false} sets flag to true and checks every row, while {0:true,
        // 1:true} leaves flag false and unchecks every row. With an empty map nothing changes, but
        // the price is still refreshed.
        Set<Map.Entry<Integer, Boolean>> entries = selectMap.entrySet();
        boolean flag = false;
        for (Map.Entry<Integer, Boolean> entry : entries) {
            if (!entry.getValue()) {
                flag = true;
                break;
            }
        }

        for (Map.Entry<Integer, Boolean> entry : entries) {
            entry.setValue(flag);
        }

        notifyDataSetChanged();
        mPriceListener.updatePrice();
    }

    public void unSelectAll() {
        // Every true entry is flipped, so afterwards all entries are false.
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            if (entry.getValue()) {
                entry.setValue(!entry.getValue());
            }
        }
        notifyDataSetChanged();
        mPriceListener.updatePrice();
    }

    // 只选中指定的一项
    public void singleSelect(int position) {
        // Every entry is cleared, and then the given position is set to true. That position gets a
        // key even if it had none before.
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            entry.setValue(false);
        }
        selectMap.put(position, true);
        notifyDataSetChanged();
        mPriceListener.updatePrice();
    }

    // 是否全选
    public boolean isSelectAll() {
        // Entries are checked without regard to item status. An empty map returns true.
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            if (!entry.getValue()) {
                return false;
            }
        }
        return true;
    }

    // 选中的数量
    public int selectCount() {
        // Counts the true entries in selectMap, whatever the item's status.
        int count = 0;
        for (Map.Entry<Integer, Boolean> entry : selectMap.entrySet()) {
            if (entry.getValue()) {
                count++;
            }
        }
        return count;
    }

    /**
     * The +, - and delete listeners are attached once, in the constructor. Each click reads the
     * count view's tag to find which item the holder is currently showing.
     */
    class ShoppingHolder extends RecyclerView.ViewHolder {

        private CheckBox cbox;
        private ImageView ivOrderShopAvatar;
        private TextView tvOrderShopName;
        private TextView tvOrderShopType;
        private TextView tvOrderShopPrice;
        private TextView tvOrderShopCount;
        private TextView tvOrderShopStatus;
        private ImageView ivSubCount;
        private ImageView ivAddCount;
        private Button btnDel;

        public ShoppingHolder(@NonNull View itemView) {
            super(itemView);
            cbox = itemView.findViewById(R.id.cbox);
            ivOrderShopAvatar = itemView.findViewById(R.id.iv_order_shop_avatar);
            tvOrderShopName = itemView.findViewById(R.id.tv_order_shop_name);
            tvOrderShopType = itemView.findViewById(R.id.tv_order_shop_type);
            tvOrderShopPrice = itemView.findViewById(R.id.tv_order_shop_price);
            tvOrderShopCount = itemView.findViewById(R.id.tv_order_shop_count);
            tvOrderShopStatus = itemView.findViewById(R.id.tv_order_shop_status);
            ivSubCount = itemView.findViewById(R.id.iv_sub_count);
            ivAddCount = itemView.findViewById(R.id.iv_add_count);
            btnDel = itemView.findViewById(R.id.btn_del);
            ivSubCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set in onBindViewHolder, and the item's
                    // status is read again from the list.
                    int position = (Integer) tvOrderShopCount.getTag();
                    ShoppingInfo shoppingInfo = (ShoppingInfo) objects.get(position);
                    String status = shoppingInfo.getStatus();
                    if ("0".equals(status)) {
                        Toast.makeText(mContext, "该产品已下架", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The current quantity is parsed from the count text, which binding set from
                    // getProductNum. A count of 1 or less is left as it is, so the quantity never
                    // drops below 1 here. For example, 3 becomes 2 in both the view and the model.
                    int count = Integer.parseInt(tvOrderShopCount.getText().toString());
                    if (count <= 1) {
                        return;
                    }
                    tvOrderShopCount.setText("" + (count - 1));
                    shoppingInfo.setProductNum(count - 1);
                    mPriceListener.updatePrice();
                }
            });
            ivAddCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) tvOrderShopCount.getTag();
                    ShoppingInfo shoppingInfo = (ShoppingInfo) objects.get(position);
                    String status = shoppingInfo.getStatus();
                    if ("0".equals(status)) {
                        Toast.makeText(mContext, "该产品已下架", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // There is no upper bound, so 5 becomes 6 in both the view and the model.
                    int count = Integer.parseInt(tvOrderShopCount.getText().toString());
                    tvOrderShopCount.setText("" + (count + 1));
                    shoppingInfo.setProductNum(count + 1);
                    mPriceListener.updatePrice();
                }
            });

            btnDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) tvOrderShopCount.getTag();
                    // Delete is passed to the host through OnLongClick with the row's position,
                    // the same callback as a long press on the row. The host decides what happens
                    // next.
                    mListener.OnLongClick(position);
                }
            });
        }
    }

    /**
     * Holds only the inflated row. onBindViewHolder sets nothing on it except the click listeners.
     */
    class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the number of checked rows after a checkbox toggle.
     */
    public interface OnSelectListener {
        void selected(int count);
    }

    /**
     * Called after selection, quantity or data changes so the host can recompute the total.
     */
    public interface OnPriceListener {
        void updatePrice();
    }

    /**
     * Receives row taps, long presses and delete presses, each with the row's list index.
     */
    public interface OnItemClickListener {
        void OnClick(int position);

        void OnLongClick(int position);
    }

    class Empty {

    }

    /**
     * New rows are appended after the existing ones, and their selection keys start at the old
     * size. For example, with 5 rows already present, adding 3 puts false at keys 5, 6 and 7.
     */
    public void addPageData(List<?> objects) {
        if (this.objects == null) {
            this.objects = new ArrayList<>();
        }
        // 新增项的选中状态从已有数据之后开始记录
        int start = this.objects.size();
        this.objects.addAll(objects);
        for(int i = 0; i < objects.size(); i++){
            this.selectMap.put(start + i, false);
        }
        notifyDataSetChanged();
        mPriceListener.updatePrice();
    }

    /**
     * Replaces the whole list and rebuilds selectMap with keys 0 to n-1, all set to false, so no
     * earlier selection is kept.
     */
    public void addAllData(List<?> objects) {
        if (this.objects == null) {
            this.objects = new ArrayList<>();
        }
        this.objects.clear();
        this.objects.addAll(objects);
        this.selectMap.clear();
        for(int i = 0; i < objects.size(); i++){
            this.selectMap.put(i, false);
        }
        notifyDataSetChanged();
        mPriceListener.updatePrice();
    }

    public void removeItem(int position) {
        // Nothing is removed from an empty list. The selection states after the removed item move
        // up one key, so the keys stay the list's indexes, and the total is worked out again.
        if (objects != null && objects.size() != 0) {
            // For example, removing index 1 from 4 rows copies the values at keys 2 and 3 into
            // keys 1 and 2, and then drops key 3.
            objects.remove(position);
            for (int i = position; i < objects.size(); i++) {
                selectMap.put(i, selectMap.get(i + 1));
            }
            selectMap.remove(objects.size());
            notifyDataSetChanged();
            mPriceListener.updatePrice();
        }
    }

    /**
     * Returns the raw element at the position with no cast or range check of its own.
     */
    public Object getItem(int position) {
        return objects.get(position);
    }

    /**
     * Returns the adapter's own list, so callers, such as a price calculation, see the current
     * items and quantities.
     */
    public List<Object> getData() {
        return objects;
    }
}

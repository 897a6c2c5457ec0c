/*
 * RecyclerView adapter listing product models, one text row per ModelInfo that shows its name and
 * price and reports taps to the listener. Alongside the list it keeps selectMap, which maps list
 * positions to a selected flag. addAllData rebuilds the map with the first position selected,
 * addPageData adds the new positions as unselected, and singleSelect marks exactly one position as
 * true.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.product.ModelInfo;
import cn.galvenix.shengchuang.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keys are list positions, so they are only meaningful while the list keeps its order.
     */
    private HashMap<Integer, Boolean> selectMap = new HashMap<>();
    private BaseActivity activity = null;
    private List<Object> objects;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    private Context mContext;

    public ProductTypeAdapter(Context context, OnItemClickListener listener) {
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
        View itemView = mLayoutInflater.inflate(R.layout.adapter_product_type_item, parent, false);
        return new ProductTypeAdapter.ContentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (objects.size() <= position) {
            return;
        }
        Object item = objects.get(position);

        if (holder instanceof ProductTypeAdapter.ContentHolder) {
            ProductTypeAdapter.ContentHolder contentHolder = (ProductTypeAdapter.ContentHolder) holder;

            // Every item is cast to ModelInfo, so the lists passed in must contain only ModelInfo
            // objects.
            ModelInfo modelInfo = (ModelInfo) item;

            String modelName = modelInfo.getModelName();
            double modelPrice = modelInfo.getModelPrice();

            // A model "A" priced 10.0 shows as "类型：A    ¥ 10.0".
            contentHolder.tvItem.setText("类型：" + modelName + "    ¥ " + modelPrice);

            // Only the text view takes clicks, not the whole row.
            contentHolder.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        if (objects == null) {
            return 0;
        }
        return objects.size();
    }

    class ContentHolder extends RecyclerView.ViewHolder {
        private TextView tvItem;

        public ContentHolder(View view) {
            super(view);
            tvItem = view.findViewById(R.id.tv_item);
        }
    }

    public interface OnItemClickListener {
        void OnClick(View view, int position);
    }

    /**
     * Every existing entry is set to false before the chosen one is set to true. From {0:true,
     * 1:false}, singleSelect(1) gives {0:false, 1:true}. A position with no entry yet is added.
     */
    public void singleSelect(int position) {
        //全部重置为未选中
        Iterator<Map.Entry<Integer, Boolean>> iterator = selectMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            entry.setValue(false);
        }
        //拿到这个被选中的，设置为true
        selectMap.put(position, true);
        //刷新数据
        notifyDataSetChanged();

    }

    /**
     * temp must not be null, since ArrayList.addAll throws on null. An empty list still triggers a
     * rebind.
     */
    public void addPageData(List<?> temp) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        // With 3 existing items and 2 new ones, start is 3, so keys 3 and 4 are added as false.
        int start = objects.size();
        objects.addAll(temp);
        for (int i = 0; i < temp.size(); i++) {
            // Keys count on from the end of the existing list.
            selectMap.put(start + i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * The list and the selection are replaced together, so the first model becomes the selected
     * one. An empty list leaves both the list and the map empty.
     */
    public void addAllData(List<?> temp) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(temp);

        selectMap.clear();
        for (int i = 0; i < temp.size(); i++) {
            if (i == 0) {
                selectMap.put(i, true);
            } else {
                selectMap.put(i, false);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * An out-of-range position throws IndexOutOfBoundsException.
     */
    public Object getItem(int position) {
        return objects.get(position);
    }
}

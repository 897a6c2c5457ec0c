/*
 * Lists order addresses as one text row each, with the text "地址：" followed by the address. Beside
 * the rows it keeps selectMap, a map from position to a selected flag. addAllData rebuilds the map
 * with only the first row selected, addPageData extends it with unselected entries, and
 * singleSelect leaves exactly one key true. A tap on a row's text passes the tapped view and the
 * row position to the listener given to the constructor. Every change refreshes the whole list.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProductAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    /**
     * Selection flag per row; the keys follow the indices of objects as assigned by addAllData and
     * addPageData.
     */
    private HashMap<Integer, Boolean> selectMap = new HashMap<>();

    private BaseActivity activity = null;
    private List<Object> objects = new ArrayList<>();

    public interface OnItemClickListener {
        public void OnClick(View v, int position);
    }

    public ProductAddressAdapter(Context context, OnItemClickListener onItemClickListener) {
        mContext = context;
        if (context instanceof BaseActivity) {
            this.activity = (BaseActivity) context;
        }
        mLayoutInflater = LayoutInflater.from(context);
        mListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // There is a single row type, so viewType is not consulted.
        View view = mLayoutInflater.inflate(R.layout.adapter_product_address_item, viewGroup, false);
        return new ContentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (objects.size() <= position) {
            return;
        }
        Object item = objects.get(position);
        if (viewHolder instanceof ContentHolder) {
            final ContentHolder contentHolder = (ContentHolder) viewHolder;
            // Every item is cast to OrderAddress, so the lists passed in must hold only that type.
            OrderAddress orderAddress = (OrderAddress) item;
            String address = orderAddress.getAddress();
            contentHolder.tvItem.setText("地址：" + address);
            // The listener sits on the text view rather than the whole row, and it reports the
            // position captured at bind time.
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
        return objects == null ? 0 : objects.size();
    }

    public void singleSelect(int selectIndex) {
        // Each existing flag is set to false in place through the entry set before one is marked.
        // For example, {0:true, 1:false} with singleSelect(1) becomes {0:false, 1:true}; an index
        // not yet in the map is added as a new key.
        Iterator<Map.Entry<Integer, Boolean>> it = selectMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            entry.setValue(false);
        }
        selectMap.put(selectIndex, true);
        notifyDataSetChanged();
    }

    /**
     * 添加页数据
     *
     * @param pageList
     */
    public void addPageData(List<?> pageList) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        // The new rows' keys follow the rows already there.
        int start = objects.size();
        objects.addAll(pageList);
        for (int i = 0; i < pageList.size(); i++) {
            selectMap.put(start + i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * 添加全部数据
     *
     * @param list
     */
    public void addAllData(List<?> list) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(list);
        // The map is rebuilt so flags from the old list do not carry over; an empty list leaves no
        // rows and no flags.
        selectMap.clear();
        for (int i = 0; i < list.size(); i++) {
            // The first address starts out selected.
            if (i == 0) {
                selectMap.put(i, true);
            } else {
                selectMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }


    class ContentHolder extends RecyclerView.ViewHolder {

        private TextView tvItem;

        public ContentHolder(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    public Object getItem(int position) {
        // ArrayList.get throws IndexOutOfBoundsException for a position outside the list.
        return objects.get(position);
    }
}

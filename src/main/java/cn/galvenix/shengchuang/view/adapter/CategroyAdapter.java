/*
 * Shows category names as single-choice checkboxes, keeping the checked state for each position in
 * selectMap beside the item list. addAllData replaces the items and checks the first, addPageData
 * appends unchecked items, and singleSelect moves the check. Each of these updates the map entries
 * and then rebinds every row. Binding reads the checked state from selectMap, so every position
 * must first get its entry through one of the add methods. Checkbox taps only report the view and
 * position to the listener.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.CategroyInfo;
import cn.galvenix.shengchuang.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CategroyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    // checked state of each item, keyed by adapter position
    private HashMap<Integer, Boolean> selectMap = new HashMap<>();
    private BaseActivity activity = null;
    private List<Object> objects = new ArrayList<>();

    /**
     * Only CategroyInfo items get CONTENT; any other object gets EMPTY, which inflates the same
     * layout but has nothing bound into it.
     */
    private final int CONTENT = 1;
    private final int EMPTY = -1;

    public CategroyAdapter(Context context, final OnItemClickListener listener) {
        mContext = context;
        if (mContext instanceof BaseActivity) {
            activity = (BaseActivity) mContext;
        }
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        if (viewType == CONTENT) {
            view = mLayoutInflater.inflate(R.layout.fragment_categroy_name_item, parent, false);
            holder = new ContentHolder(view);
        } else if (viewType == EMPTY) {
            view = mLayoutInflater.inflate(R.layout.fragment_categroy_name_item, parent, false);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Skips positions past the end of the list.
        if (objects.size() <= position) return;
        Object object = objects.get(position);
        if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            CategroyInfo categroyInfo = (CategroyInfo) object;
            String titleTxt = categroyInfo.getTypeName();
            contentHolder.cBoxName.setText(titleTxt);
            // The state comes from selectMap, so a recycled row shows the state of its new
            // position, and a tap's own toggle is reset on the next rebind.
            contentHolder.cBoxName.setChecked(selectMap.get(position));
            contentHolder.cBoxName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.OnClick(v, position);
                }
            });

        } else if (holder instanceof EmptyViewHolder) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (objects.size() <= position) return 0;
        if (objects.get(position) instanceof CategroyInfo) {
            return CONTENT;
        } else {
            return EMPTY;
        }
    }

    @Override
    public int getItemCount() {
        return objects == null ? 0 : objects.size();
    }

    /**
     * Sets every entry to false, then marks the given one: with keys 0 to 2 and position 2, only
     * key 2 ends true. A position not yet in the map is added as a new key.
     */
    public void singleSelect(int position) {
        Iterator<Map.Entry<Integer, Boolean>> iterator = selectMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();
            entry.setValue(false);
        }
        selectMap.put(position, true);
        notifyDataSetChanged();
    }

    /**
     * Keys continue from the old size: with 3 items held and a list of 2 appended, start is 3 and
     * keys 3 and 4 are added as false, so the current selection is kept.
     */
    public void addPageData(List<?> list) {
        if (objects == null) objects = new ArrayList<>();
        int start = objects.size();
        objects.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            selectMap.put(start + i, false);
        }
        notifyDataSetChanged();
    }

    /**
     * The map is rebuilt from scratch, so keys beyond the new size are dropped. For 3 items, key 0
     * is true and keys 1 and 2 are false; an empty list clears both the items and the map.
     */
    public void addAllData(List<?> list) {
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(list);
        selectMap.clear();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                selectMap.put(i, true);
            } else {
                selectMap.put(i, false);
            }

        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return objects.get(position);
    }

    class ContentHolder extends RecyclerView.ViewHolder {

        private CheckBox cBoxName;

        public ContentHolder(View itemView) {
            super(itemView);
            cBoxName = itemView.findViewById(R.id.cbox);
        }
    }


    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class Empty {

    }

    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void OnClick(View view, int position);
    }
}

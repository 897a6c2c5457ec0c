/*
 * Shows categories as tiles, each with an image and a name, and sizes every tile to a quarter of
 * the screen width. Data comes in through addAllData, which replaces the list, or addPageData,
 * which appends to it. Both ignore a null or empty list and otherwise rebind everything. Binding
 * loads the image with Glide, center-cropped and then rounded, with a placeholder on error. It
 * also sets a click listener on the whole tile that reports only the position. Objects that are
 * not CategroyInfo get a holder on the same layout with no content bound.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.home.CategroyInfo;
import cn.galvenix.shengchuang.view.activity.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class CategroyHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "ProductAdapter";
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private BaseActivity activity = null;
    private List<Object> objects = new ArrayList<>();

    private final int CONTENT = 1;
    private final int EMPTY = -1;


    public CategroyHeadAdapter(Context context, final OnItemClickListener listener) {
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
            view = mLayoutInflater.inflate(R.layout.adapter_categroy_item, parent, false);
            holder = new ContentHolder(view);
        } else if (viewType == EMPTY) {
            view = mLayoutInflater.inflate(R.layout.adapter_categroy_item, parent, false);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // For a position past the list end nothing is done, not even the width change.
        if (objects.size() <= position) return;

        // each item takes a quarter of the screen width
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // Integer division: on a screen 1080 pixels wide each tile is 270 pixels, so four fit
        // across, and any remainder from a width not divisible by 4 is dropped. This runs before
        // the type check, so EMPTY holders are sized too.
        layoutParams.width = widthPixels / 4;
        holder.itemView.setLayoutParams(layoutParams);

        Object object = objects.get(position);
        if (holder instanceof ContentHolder) {
            ContentHolder contentHolder = (ContentHolder) holder;
            CategroyInfo categroyInfo = (CategroyInfo) object;
            String ivCategroyUrl = categroyInfo.getImgUrl();
            String titleTxt = categroyInfo.getTypeName();
            // Center crop runs first so the corners are rounded on the cropped image, using radius
            // 15 and margin 0; the error drawable shows if loading fails.
            MultiTransformation multiTransformation = new MultiTransformation(new CenterCrop(), new RoundedCornersTransformation(15, 0));
            Glide.with(mContext)
                    .load(ivCategroyUrl)
                    .apply(RequestOptions.bitmapTransform(multiTransformation)
                            .error(R.drawable.ic_placeholder))
                    .into(contentHolder.ivCategroy);

            contentHolder.tvCategroyName.setText(titleTxt);

        } else if (holder instanceof EmptyViewHolder) {
        }

        // Set on the itemView of every holder type, EMPTY ones included, and captures the position
        // given at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.OnClick(position);
            }
        });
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

    public void addPageData(List<?> list) {
        // A null or empty list leaves the current items in place.
        if (list == null || list.size() == 0) return;
        if (objects == null) objects = new ArrayList<>();
        objects.addAll(list);
        notifyDataSetChanged();
    }

    public void addAllData(List<?> list) {
        // A null or empty list does not clear the tiles; the previous items stay shown.
        if (list == null || list.size() == 0) return;
        if (objects == null) {
            objects = new ArrayList<>();
        }
        objects.clear();
        objects.addAll(list);
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        return objects.get(position);
    }

    /**
     * Keeps its own itemView field, which holds the same view that is passed to the base
     * ViewHolder.
     */
    class ContentHolder extends RecyclerView.ViewHolder {

        private ImageView ivCategroy;
        private TextView tvCategroyName;
        private View itemView;

        public ContentHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ivCategroy = itemView.findViewById(R.id.iv_categroy);
            tvCategroyName = itemView.findViewById(R.id.tv_categroy_name);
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
        void OnClick(int position);
    }
}

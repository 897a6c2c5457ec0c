/*
 * Lets the user pick a region by descending a tree of CityInfo nodes, with a strip of tabs showing
 * the chosen path. selectCityInfos holds the path so far, and the list adapter shows the children
 * of the last chosen node. Tabs are inserted ahead of the trailing placeholder as the user
 * descends. Tapping the level-1 tab resets to the root list and an empty path, and tapping the
 * level-2 tab trims the path back to the province. When a tapped node has no children, the path
 * and its display text go back to the caller in a SelectCity.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.city.CityInfo;
import cn.galvenix.shengchuang.city.SelectCity;
import cn.galvenix.shengchuang.other.consts.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * Drill-down region picker. Each tap descends into a node's children. Tapping a node without
 * children finishes with result code REQUEST_SELECT_CITY_INFO and a SelectCity under SELECT_CITY.
 */
public class CitySelectorActivity extends BaseActivity implements View.OnClickListener {

    public static final String SELECT_CITY = "select_city";

    private LinearLayout tabs;

    private RecyclerView recyclerView;

    private NormalAdapter recycleAdapter;

    /**
     * Path from the root to the current node, in level order. This same list object is handed to
     * SelectCity when a leaf is reached.
     */
    private List<CityInfo> selectCityInfos = new ArrayList<CityInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selector);

        initTitleView();
        initView();
        initData2View();
    }

    private void initTitleView(){
        setTitleColor(this.getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("请选择所在地区");
        tvTitle.setTextColor(this.getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    /**
     * index is the tab's position in the strip. Row taps pass selectCityInfos.size()-1, so after
     * picking a province the path has one entry, its tab goes to index 0 and the placeholder
     * shifts to 1.
     */
    public void createTabView(CityInfo cityInfo, int index){
        TextView tabView = new TextView(this);
        tabView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tabs whose node has a level other than 1 or 2 ignore taps.
                if( view.getTag() == null ){
                    return;
                }
                CityInfo cityInfo = (CityInfo) view.getTag();
                int level = cityInfo.getLevel();
                if( level == 1 ){
                    // Back to the root: the path is emptied and the strip is rebuilt with only a
                    // placeholder tab.
                    recycleAdapter.setData(getCityInfos());
                    selectCityInfos.clear();
                    tabs.removeAllViews();
                    CityInfo ci = new CityInfo();
                    ci.setName("请选择");
                    createTabView(ci,0);
                }else if( level == 2 ){
                    // Shows the city list of the chosen province again, which is still the first
                    // entry of the path.
                    recycleAdapter.setData(selectCityInfos.get(0).getChildList());
                    // Keep only the selected province
                    while( selectCityInfos.size() > 1 ){
                        selectCityInfos.remove(selectCityInfos.size()-1);
                    }
                    tabs.removeAllViews();
                    // The strip is rebuilt with the province tab alone, at index 0.
                    createTabView(selectCityInfos.get(0),0);
                }
            }
        });
        tabView.setTag(cityInfo);
        tabView.setText(cityInfo.getName());
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // These margins are raw pixels, while the text size above is in dp.
        tabLayoutParams.leftMargin = 20;
        tabLayoutParams.rightMargin = 10;
        tabs.addView(tabView, index, tabLayoutParams);
    }

    private void initView(){
        tabs = this.findViewById(R.id.layout_selector_tab);
        recyclerView = this.findViewById(R.id.recycler_view);
        recycleAdapter = new NormalAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(recycleAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Placeholder tab that stays last while tabs for chosen nodes are inserted before it.
        CityInfo cityInfo = new CityInfo();
        cityInfo.setName("请选择");
        createTabView(cityInfo,0);
    }

    private void initData2View(){
        // getCityInfos() supplies the root list, which the level-1 tab restores as well.
        recycleAdapter.setData(getCityInfos());
    }

    public static class VH extends RecyclerView.ViewHolder {
        public final TextView tvItem;

        public VH(View itemView) {
            super(itemView);
            tvItem = itemView.findViewById(R.id.tv_item);
        }
    }

    /**
     * Shows the nodes of the current level; a row tap either extends the path or finishes with the
     * result.
     */
    public class NormalAdapter extends RecyclerView.Adapter<VH>{
        private List<CityInfo> mDatas;

        @Override
        public void onBindViewHolder(VH holder, final int position) {
            final CityInfo cityInfo = mDatas.get(position);
            String name = cityInfo.getName();
            holder.tvItem.setText(name);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Choosing a level-1 node starts a new path, so an earlier choice cannot stay
                    // ahead of it.
                    if( cityInfo.getLevel() == 1 ){
                        selectCityInfos.clear();
                    }
                    selectCityInfos.add(cityInfo);
                    List<CityInfo> childList = cityInfo.getChildList();
                    // A node whose child list is null or empty is a leaf and ends the pick.
                    if( (childList == null || childList.size() == 0) ){
                        // Every name gets a leading space, so the path A, B, C shows as " A B C".
                        String city = "";
                        for( CityInfo cityInfo : selectCityInfos ){
                            city = city + " " + cityInfo.getName();
                        }
                        SelectCity selectCity = new SelectCity();
                        selectCity.setShowCity(city);
                        selectCity.setCityInfos(selectCityInfos);
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable(SELECT_CITY,selectCity);
                        intent.putExtras(bundle);
                        // AddressManagerActivity matches only the request code.
                        setResult(Const.REQUEST_SELECT_CITY_INFO,intent);
                        finish();
                    }else{
                        // Adds a tab for this node, then replaces the list with its children.
                        createTabView(cityInfo,selectCityInfos.size()-1);
                        recycleAdapter.setData(childList);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero items until setData has been called.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_city_item, parent, false);
            return new VH(view);
        }

        /**
         * Swaps in the given list reference and redraws every row.
         */
        public void setData(List<CityInfo> mData) {
            this.mDatas = mData;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ibtn_back:
                finish();
                break;
        }
    }
}

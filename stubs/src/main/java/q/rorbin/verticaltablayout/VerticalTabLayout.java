/*
 * Stand-in for the VerticalTabLayout library: a vertical scrolling list of TabViews (50dp each)
 * built from a TabAdapter. No tab is selected until setTabSelected or a tap on a tab; selecting
 * tells the listeners onTabSelected, or onTabReselected when that tab is already selected (the
 * new selection is in place before they are told, so a listener selecting it again does not
 * loop).
 */
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    private final LinearLayout mTabs;
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private int mSelected = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        mTabs.setOrientation(LinearLayout.VERTICAL);
        addView(mTabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTabAdapter(TabAdapter adapter) {
        mTabs.removeAllViews();
        mSelected = -1;
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TabView tab = new TabView(getContext(), adapter.getIcon(i), adapter.getTitle(i));
            if (adapter.getBackground(i) != -1) {
                tab.setBackgroundResource(adapter.getBackground(i));
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        mListeners.add(listener);
    }

    public void setTabSelected(int position) {
        TabView tab = (TabView) mTabs.getChildAt(position);
        if (position == mSelected) {
            for (OnTabSelectedListener l : mListeners) {
                l.onTabReselected(tab, position);
            }
            return;
        }
        if (mSelected != -1) {
            ((TabView) mTabs.getChildAt(mSelected)).setChecked(false);
        }
        mSelected = position;
        tab.setChecked(true);
        // Brings the tab into view, centred where the list allows.
        smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
        for (OnTabSelectedListener l : mListeners) {
            l.onTabSelected(tab, position);
        }
    }
}

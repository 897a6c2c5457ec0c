/*
 * Supplies one page for each object in the given list, each built by ItemFragment.getInstance from
 * the object at that position. The list is held by reference, so the page count follows its
 * current size.
 */
package cn.galvenix.shengchuang.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.galvenix.shengchuang.view.fragment.category.ItemFragment;

import java.util.List;

public class CategroyItemFragmentAdapter extends FragmentPagerAdapter {
    private List<?> mObjects;

    public CategroyItemFragmentAdapter(FragmentManager fm, List<?> objects) {
        super(fm);
        this.mObjects = objects;
    }

    @Override
    public Fragment getItem(int position) {
        return ItemFragment.getInstance(mObjects.get(position));
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }
}

/*
 * A common fragment base: it builds its view through initView, loads data lazily for pages in a
 * ViewPager, and forwards loading, navigation, login, phone and payment helpers to the host
 * activity. inPager and dataFetched together decide when fetchData runs. setUserVisibleHint and
 * onViewCreated both try to fetch, lazyFetch lets only the first succeed, and onDestroyView
 * re-arms it for the next view.
 */
package cn.galvenix.shengchuang.view.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.galvenix.shengchuang.model.bean.OrderPayAliBean;
import cn.galvenix.shengchuang.model.bean.OrderPayWxBean;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.callback.AlipayCallback;

/**
 * Base of the app's fragments. The view comes from initView; the helpers hand over to the hosting
 * BaseActivity.
 * fetchData: the home tabs (added by replace()) call it themselves from initView. Pages of a
 * ViewPager (they get setUserVisibleHint from the pager adapter) get it here, once per view, the
 * first time the page is visible with that view created.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The simple name of the runtime subclass, for use as a log tag.
     */
    public String TAG = this.getClass().getSimpleName();

    /**
     * Set in onAttach; the helpers below cast it, so the host must be a BaseActivity.
     */
    public Context mContext;

    private boolean inPager = false;//收到过setUserVisibleHint，即ViewPager中的页面
    /**
     * Limits fetchData to once per created view; onDestroyView clears it.
     */
    private boolean dataFetched = false;

    public abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void fetchData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers a page that was already visible before its view existed: the hint came first and
        // could not fetch, so the fetch happens now.
        if (inPager && getUserVisibleHint())
            lazyFetch();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page whose view was destroyed, for example when it scrolled far enough away, fetches
        // again when its new view becomes visible.
        dataFetched = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Any call marks the fragment as a pager page. A fragment that never gets one never
        // fetches here and must call fetchData itself.
        inPager = true;
        // If the hint arrives before the view, onViewCreated fetches instead. If the view was
        // created while hidden, a later hint of true fetches here.
        if (isVisibleToUser && getView() != null)
            lazyFetch();
    }

    private void lazyFetch() {
        if (dataFetched) return;
        // The flag is set before fetchData runs, so a callback triggered during the fetch cannot
        // start a second one.
        dataFetched = true;
        fetchData();
    }

    private BaseActivity base() {
        // Throws ClassCastException if the host is not a BaseActivity, and returns null before
        // onAttach, so callers then fail.
        return (BaseActivity) mContext;
    }

    public void showLoading() {
        base().showLoading();
    }

    public void hideLoading() {
        base().hideLoading();
    }

    public void jumpPage(Class<?> cls, int sourcePage, int targetPage) {
        base().jumpPage(cls, sourcePage, targetPage);
    }

    public void jumpPage(Class<?> cls, int sourcePage, int targetPage, Bundle bundle) {
        base().jumpPage(cls, sourcePage, targetPage, bundle);
    }

    public boolean isLogin() {
        return base().isLogin();
    }

    public String getToken() {
        return base().getToken();
    }

    public void saveUserInfo(UserInfo userInfo, String token) {
        base().saveUserInfo(userInfo, token);
    }

    public int getStatusBarHeight() {
        return base().getStatusBarHeight();
    }

    public void callPhoneAction(String number) {
        base().callPhoneAction(number);
    }

    public void initWX() {
        base().initWX();
    }

    public void sendWXPay(OrderPayWxBean data) {
        base().sendWXPay(data);
    }

    /**
     * The activity hands the Alipay result to the callback on the main thread.
     */
    public void sendAliPay(OrderPayAliBean data, AlipayCallback callback) {
        base().sendAliPay(data, callback);
    }

    /**
     * An inner class, so each instance holds a reference to the fragment that created it.
     */
    public class MyDecoration extends RecyclerView.ItemDecoration {

        public MyDecoration() {
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The 1px bottom offset leaves a gap through which whatever is drawn behind the rows
            // shows as the divider.
            super.getItemOffsets(outRect, view, parent, state);
            // 每项下方留1px的分割线
            outRect.set(0, 0, 0, 1);
        }
    }
}

/*
 * Main screen with four bottom-navigation tabs (home, category, shopping, my), each bound by menu
 * item id to one fragment that is created once and swapped into fragment_container. User taps go
 * through mOnNavigationItemSelectedListener, and calls from code go through setTabSelected or
 * changedTab. Each path ends in setFragmentPosition and records currrentTabIndex. The shopping tab
 * needs a login, so a logged-out tap opens LoginActivity and onActivityResult finishes the switch.
 * onCreate registers for EventBus events, starts the init, splash and city requests whose
 * callbacks cache the results, shows the agreement dialog until it is accepted, and runs a
 * permission check after a delay.
 */
package cn.galvenix.shengchuang.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.MenuItem;
import android.widget.FrameLayout;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.city.CityInfo;
import cn.galvenix.shengchuang.model.bean.InitPhoneBean;
import cn.galvenix.shengchuang.model.splash.SplashInfo;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.cache.JsonCacheDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.event.InvalidEvent;
import cn.galvenix.shengchuang.other.event.LogoutEvent;
import cn.galvenix.shengchuang.other.event.UserInfoEvent;
import cn.galvenix.shengchuang.other.utils.ReadFileTime;
import cn.galvenix.shengchuang.other.utils.StatusBarUtil;
import cn.galvenix.shengchuang.presenter.impl.CityInfoPresenter;
import cn.galvenix.shengchuang.presenter.impl.InitInfoPresenter;
import cn.galvenix.shengchuang.presenter.impl.SplashInfoPresenter;
import cn.galvenix.shengchuang.presenter.impl.UserInfoPresenter;
import cn.galvenix.shengchuang.view.callback.view.CityInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.InitInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.SplashInfoCallBack;
import cn.galvenix.shengchuang.view.callback.view.UserInfoCallBack;
import cn.galvenix.shengchuang.view.custom.AgreementDialog;
import cn.galvenix.shengchuang.view.fragment.main.CategroyFragment;
import cn.galvenix.shengchuang.view.fragment.main.HomeFragment;
import cn.galvenix.shengchuang.view.fragment.main.MyFragment;
import cn.galvenix.shengchuang.view.fragment.main.ShoppingFragment;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseActivity implements SplashInfoCallBack, CityInfoCallBack, InitInfoCallBack, UserInfoCallBack {
    private BottomNavigationView navView;
    private FrameLayout framePage;
    /**
     * Keys are the menu item ids, and values are the tab fragments. initFragment fills it, and it
     * has to run before any tab switch, because setFragmentPosition reads from it.
     */
    private SparseArray<Fragment> mFragmentSparseArray;

    private SplashInfoPresenter mSplashInfoPresenter;
    private CityInfoPresenter mCityInfoPresenter;
    private InitInfoPresenter mInitInfoPresenter;
    private UserInfoPresenter mUserInfoPresenter;

    /**
     * Position (0 to 3) of the tab last shown. It is used to return to that tab when the shopping
     * tab is refused for lack of a login.
     */
    public int currrentTabIndex = 0;
    public static final int HOME_INDEX = 0;
    public static final int CATEGROY_INDEX = 1;
    public static final int SHOPPING_INDEX = 2;
    public static final int MY_INDEX = 3;
    /**
     * Static handle to the live activity: the constructor sets it and onDestroy clears it.
     */
    public static HomeActivity instance;

    /**
     * Keeps the latest HomeActivity constructed, the one that is showing, until it is destroyed.
     */
    public HomeActivity() {
        instance = this;
    }

    /**
     * Puts every tab back to its normal icon, so callers only need to set the "pre" icon on the
     * selected item afterwards.
     */
    private void resetToTabDefaultIcon() {
        MenuItem homeItem = navView.getMenu().findItem(R.id.navigation_home);
        MenuItem categroyItem = navView.getMenu().findItem(R.id.navigation_categroy);
        MenuItem shoppingItem = navView.getMenu().findItem(R.id.navigation_shopping);
        MenuItem myItem = navView.getMenu().findItem(R.id.navigation_my);

        homeItem.setIcon(R.mipmap.tab_home_normal);
        categroyItem.setIcon(R.mipmap.tab_categroy_normal);
        shoppingItem.setIcon(R.mipmap.tab_shopping_normal);
        myItem.setIcon(R.mipmap.tab_my_normal);
    }

    @Deprecated
    private void setTabSelectedIcon(MenuItem item) {
        resetToTabDefaultIcon();
        switch (item.getItemId()) {
            case R.id.navigation_home:
                item.setIcon(R.mipmap.tab_home_pre);
                setFragmentPosition(item.getItemId(), null);
                break;

            case R.id.navigation_categroy:
                item.setIcon(R.mipmap.tab_categroy_pre);
                setFragmentPosition(item.getItemId(), null);
                break;

            case R.id.navigation_shopping:
                item.setIcon(R.mipmap.tab_shopping_pre);
                setFragmentPosition(item.getItemId(), null);
                break;

            case R.id.navigation_my:
                item.setIcon(R.mipmap.tab_my_prel);
                setFragmentPosition(item.getItemId(), null);
                break;
        }
    }

    /**
     * Selects a tab from code: it checks the menu item, swaps in its fragment with the given
     * arguments, records the index, then sets the selected icon. tabPosition is meant to be one of
     * the four index constants.
     */
    public void setTabSelected(int tabPosition, Bundle args) {
        resetToTabDefaultIcon();
        MenuItem item = navView.getMenu().getItem(tabPosition);
        item.setChecked(true);
        setFragmentPosition(item.getItemId(), args);
        currrentTabIndex = tabPosition;

        switch (tabPosition) {
            case HOME_INDEX:
                item.setIcon(R.mipmap.tab_home_pre);
                break;
            case CATEGROY_INDEX:
                item.setIcon(R.mipmap.tab_categroy_pre);
                break;
            case SHOPPING_INDEX:
                item.setIcon(R.mipmap.tab_shopping_pre);
                break;
            case MY_INDEX:
                item.setIcon(R.mipmap.tab_my_prel);
                break;
        }

    }

    /**
     * Looks up the cached fragment for the menu item and attaches args only when they are
     * non-null, so earlier arguments stay in place otherwise. It then replaces the container's
     * content. The tag ("HOME", "CATEGROY", "SHOPPING" or "MY") lets the fragment manager find the
     * tab's fragment by name.
     */
    private void setFragmentPosition(int itemId, Bundle args) {
        Fragment fragment = mFragmentSparseArray.get(itemId);
        if (args != null) {
            fragment.setArguments(args);
        }

        String tag = null;
        if (itemId == R.id.navigation_home) {
            tag = "HOME";
        } else if (itemId == R.id.navigation_categroy) {
            tag = "CATEGROY";
        } else if (itemId == R.id.navigation_shopping) {
            tag = "SHOPPING";
        } else if (itemId == R.id.navigation_my) {
            tag = "MY";
        }

        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment, tag).commit();
    }

    /**
     * Builds one fragment per tab, each given its tab title string, in the order of the index
     * constants. Later switches reuse these same instances.
     */
    private void initFragment() {
        mFragmentSparseArray = new SparseArray<>();
        mFragmentSparseArray.append(navView.getMenu().getItem(HOME_INDEX).getItemId(), HomeFragment.newInstance(getResources().getString(R.string.title_tab_home)));
        mFragmentSparseArray.append(navView.getMenu().getItem(CATEGROY_INDEX).getItemId(), CategroyFragment.newInstance(getResources().getString(R.string.title_tab_categroy)));
        mFragmentSparseArray.append(navView.getMenu().getItem(SHOPPING_INDEX).getItemId(), ShoppingFragment.newInstance(getResources().getString(R.string.title_tab_shopping)));
        mFragmentSparseArray.append(navView.getMenu().getItem(MY_INDEX).getItemId(), MyFragment.newInstance(getResources().getString(R.string.title_tab_my)));
    }

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        // Clearing the intent stops onResume from jumping back to a tabPosition carried by an
        // earlier intent after the user has picked a tab by hand.
        setIntent(null);
        resetToTabDefaultIcon();
        switch (item.getItemId()) {
            case R.id.navigation_home:
                item.setIcon(R.mipmap.tab_home_pre);
                setFragmentPosition(item.getItemId(), null);
                currrentTabIndex = HOME_INDEX;
                return true;

            case R.id.navigation_categroy:
                item.setIcon(R.mipmap.tab_categroy_pre);
                setFragmentPosition(item.getItemId(), null);
                currrentTabIndex = CATEGROY_INDEX;
                return true;

            case R.id.navigation_shopping:
                if (!isLogin()) {
                    // The shopping tab needs a login; stay on the current tab and open the login page
                    setTabSelected(currrentTabIndex, null);
                    // onActivityResult handles this request code. Returning false
                    // leaves the shopping item unselected.
                    jumpPage(LoginActivity.class, Const.TYPE_ACTIVITY_HOME, Const.TYPE_ACTIVITY_LOGIN, Const.REQ_LOGIN_SHOPPING, null);
                    return false;
                } else {
                    item.setIcon(R.mipmap.tab_shopping_pre);
                    setFragmentPosition(item.getItemId(), null);
                    currrentTabIndex = SHOPPING_INDEX;
                }
                return true;

            case R.id.navigation_my:
                item.setIcon(R.mipmap.tab_my_prel);
                setFragmentPosition(item.getItemId(), null);
                currrentTabIndex = MY_INDEX;
                return true;
        }
        return false;
    };

    /**
     * Returns the cached fragment for a tab position from 0 to 3. It returns null before
     * initFragment has run or for any other position.
     */
    public Fragment getFragment(int position) {
        if (mFragmentSparseArray == null || mFragmentSparseArray.size() == 0) {
            return null;
        }

        Fragment mFragment = null;
        if (position == HOME_INDEX) {
            mFragment = mFragmentSparseArray.get(navView.getMenu().getItem(HOME_INDEX).getItemId());
        } else if (position == CATEGROY_INDEX) {
            mFragment = mFragmentSparseArray.get(navView.getMenu().getItem(CATEGROY_INDEX).getItemId());
        } else if (position == SHOPPING_INDEX) {
            mFragment = mFragmentSparseArray.get(navView.getMenu().getItem(SHOPPING_INDEX).getItemId());
        } else if (position == MY_INDEX) {
            mFragment = mFragmentSparseArray.get(navView.getMenu().getItem(MY_INDEX).getItemId());
        } else {
            mFragment = null;
        }

        return mFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy. The three subscriber methods below run on
        // the main thread.
        EventBus.getDefault().register(this);
        isLoadDivider(false);
        isLoadTitlebar(false);
        isLoadStatebar(false);
        // Presenter setup and the first network requests are started before the layout is
        // inflated, and the callbacks only touch caches and the loading state.
        initView2Data();
        setContentView(R.layout.activity_home);

        navView = findViewById(R.id.nav_view);
        framePage = findViewById(R.id.fragment_container);

        // A null tint shows the normal and selected mipmaps in their own colours, with labels
        // always shown.
        navView.setItemIconTintList(null);
        navView.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);

        navView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        initFragment();
        setTabSelectedIcon(navView.getMenu().getItem(HOME_INDEX));

        // Runs the permission check 3000 ms after creation on the main thread, after the first
        // screen has had time to appear.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                BaseActivity.checkPermission(HomeActivity.this);
            }
        }, 3000);

        showAgreement();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so the onResume that follows reads the new intent's
        // tabPosition extra. For example, starting this activity again with tabPosition 2 switches
        // to the shopping tab.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing extra gives -1, which changedTab ignores.
            int tabPosition = getIntent().getExtras().getInt("tabPosition", -1);
            changedTab(tabPosition, null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The static is cleared only when it still points here, since a newer HomeActivity may
        // already have replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the login page opened from the shopping tab. Without a login the previous
            // tab is restored; otherwise the shopping page index maps to the shopping tab.
            case Const.REQ_LOGIN_SHOPPING:
                if (!isLogin()) {
                    setTabSelected(currrentTabIndex, null);
                } else {
                    changedTab(Const.TYPE_FRAGMENT_SHOPPING, null);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LogoutEvent event) {
        logoutAllAct();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(InvalidEvent event) {
        if (event == null) {
            return;
        }

        String token = event.getToken();
        saveUserInfo(null, token);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserInfoEvent event) {
        // Only type 0 is treated as a refresh request. On success this screen posts type 1, which
        // this handler ignores, so the refresh does not loop.
        if (event.getType() != 0) {
            return;
        }

        if (mUserInfoPresenter == null) {
            mUserInfoPresenter = new UserInfoPresenter(this);
            mUserInfoPresenter.setUserInfoCallBack(this);
        }
        mUserInfoPresenter.userInfo(getToken());
    }

    /**
     * A non-empty stored "agreement" value means the user has already agreed, so the dialog is
     * skipped. Agreeing stores "1", and cancelling closes this activity. Touches outside the
     * dialog do not dismiss it.
     */
    private void showAgreement() {
        String jsonContent = getJsonFromXml("agreement");
        if (jsonContent != null && !"".equals(jsonContent)) {
            return;
        }

        AgreementDialog mDialog = new AgreementDialog(mContext);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setClickListener(new AgreementDialog.ClickListener() {
            @Override
            public void onCancel() {
                HomeActivity.this.finish();
            }

            @Override
            public void onAgree() {
                HomeActivity.this.saveJson2Xml("agreement", "1");
            }
        });
        mDialog.show();
    }

    /**
     * Switches to a tab given either a tab position or a page index. A value of -1 means "no
     * change".
     */
    public void changedTab(int tabPosition, Bundle args) {
        if (getIntent() != null && getIntent().getExtras() != null && tabPosition != -1) {
            getIntent().getExtras().putInt("tabPosition", tabPosition);
        }

        if (tabPosition != -1) {
            // Values beyond the tab count are page indexes and are mapped to a tab position
            if (tabPosition >= mFragmentSparseArray.size()) {
                // For example, TYPE_FRAGMENT_CATEGROY becomes CATEGROY_INDEX.
                tabPosition = covertPageIndex2TabPosition(tabPosition);
            }
            setTabSelected(tabPosition, args);
        }
    }

    /**
     * Creates each presenter and sets its callback once, then requests init info with the context
     * before the splash and city requests.
     */
    private void initView2Data() {
        if (mSplashInfoPresenter == null) {
            mSplashInfoPresenter = new SplashInfoPresenter();
            mSplashInfoPresenter.setSplashInfoCallBack(this);
        }

        if (mCityInfoPresenter == null) {
            mCityInfoPresenter = new CityInfoPresenter();
            mCityInfoPresenter.setCityInfoCallBack(this);
        }

        if (mInitInfoPresenter == null) {
            mInitInfoPresenter = new InitInfoPresenter();
            mInitInfoPresenter.setInitInfoCallBack(this);
        }
        mInitInfoPresenter.initInfo(mContext);
        requestSplashLocalCache();
    }

    /**
     * Splash data is fetched again only when the cache file has no modification time or fails
     * validTime with CACHE_TIME. City data is fetched every time.
     */
    private void requestSplashLocalCache() {
        long lastTime = ReadFileTime.getModifiedTime(Const.JSON_CACHE_PATH + Const.SPLASHINFO);

        // A modification time of 0 is treated as "no cached file", which forces a fetch just as an
        // expired time does.
        if (lastTime == 0 || !ReadFileTime.validTime(lastTime, Const.CACHE_TIME)) {
            mSplashInfoPresenter.splashInfo(this, getToken());
        }

        mCityInfoPresenter.cityInfo(this, getToken());
    }

    @Override
    protected void setStatusBar() {
        // Makes the status bar translucent so the fragments' images can show behind it.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    public void userInfoSuccess(UserInfo userinfo) {
        hideLoading();
        // Saves the new profile with the current token, then posts type 1 so other subscribers
        // know fresh user info is stored.
        saveUserInfo(userinfo, getToken());
        EventBus.getDefault().post(new UserInfoEvent(1));
    }

    @Override
    public void userInfoFail(String errorCode, String errorMsg) {
        hideLoading();
    }

    @Override
    public void userInfoError(String errorMsg) {
        hideLoading();
    }

    @Override
    public void splashInfoSuccess(List<SplashInfo> splashInfos) {
        hideLoading();
        // Stores the splash list as JSON under the Const.SPLASHINFO name, which
        // requestSplashLocalCache uses to decide whether to fetch again.
        JsonCacheDeal.saveToSDCard(this, Const.SPLASHINFO, JSON.toJSONString(splashInfos));
    }

    @Override
    public void splashInfoFail(String errorMsg) {
        hideLoading();
        Log.i(TAG, errorMsg);
    }

    @Override
    public void splashInfoError(int errorCode) {
        hideLoading();
        Log.i(TAG, "网络错误：" + errorCode);
    }

    @Override
    public void cityInfoSuccess(List<CityInfo> cityInfos) {
        hideLoading();
        // Stores the city list as JSON under Const.CITYINFO_SP. It is refreshed on every launch.
        JsonCacheDeal.editorJson(this, Const.CITYINFO_SP, JSON.toJSONString(cityInfos));
    }

    @Override
    public void cityInfoFail(String errorMsg) {
        hideLoading();
        Log.i(TAG, errorMsg);
    }

    @Override
    public void scityInfoError(int errorCode) {
        hideLoading();
        Log.i(TAG, "网络错误：" + errorCode);
    }

    @Override
    public void initInfoSuccess(InitPhoneBean initPhoneBean) {
        // A null result is ignored. Otherwise only the consumer phone number is kept.
        if (initPhoneBean == null) {
            return;
        }
        saveConsumerTel(initPhoneBean.getConsumerTel());
    }

    @Override
    public void initInfoFail(String errorMsg) {
        // Failed and error responses for init, splash and city data only hide the loading
        // indicator and log a message, and nothing is shown to the user.
        hideLoading();
        Log.i(TAG, errorMsg);
    }

    @Override
    public void initInfoError(int errorCode) {
        hideLoading();
        Log.i(TAG, "网络错误：" + errorCode);
    }

    /**
     * Page indexes TYPE_FRAGMENT_HOME to TYPE_FRAGMENT_MY map to the tabs in order. Any other
     * value gives -1.
     */
    private int covertPageIndex2TabPosition(int pageIndex) {
        if (pageIndex == Const.TYPE_FRAGMENT_HOME) {
            return HOME_INDEX;
        } else if (pageIndex == Const.TYPE_FRAGMENT_CATEGROY) {
            return CATEGROY_INDEX;
        } else if (pageIndex == Const.TYPE_FRAGMENT_SHOPPING) {
            return SHOPPING_INDEX;
        } else if (pageIndex == Const.TYPE_FRAGMENT_MY) {
            return MY_INDEX;
        }
        return -1;
    }
}

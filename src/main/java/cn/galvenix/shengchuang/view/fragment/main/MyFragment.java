/*
 * Shows the signed-in user's nickname and round avatar on a profile tab and routes each tap either
 * to a feature screen or, when signed out, to the login screen. initView caches the views and then
 * calls fetchData, which copies the user info from the host activity and binds it. The EventBus
 * subscription lives from onCreate to onDestroy: login events and type 1 user-info events repeat
 * that copy-and-bind step, while onResume and pull-to-refresh post type 0 user-info events. The
 * service entry opens a bottom sheet of phone numbers that dial when tapped.
 */
package cn.galvenix.shengchuang.view.fragment.main;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.event.LoginEventWrap;
import cn.galvenix.shengchuang.other.event.UserInfoEvent;
import cn.galvenix.shengchuang.view.activity.AccountActivity;
import cn.galvenix.shengchuang.view.activity.BaseActivity;
import cn.galvenix.shengchuang.view.activity.HomeActivity;
import cn.galvenix.shengchuang.view.activity.LoginActivity;
import cn.galvenix.shengchuang.view.activity.OrderListActivity;
import cn.galvenix.shengchuang.view.activity.SettingActivity;
import cn.galvenix.shengchuang.view.fragment.BaseFragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores the text and onCreate reads it back.
     */
    private static final String ARG_SHOW_TEXT = "text";

    private String mContentText;
    private UserInfo userInfo;

    private SmartRefreshLayout refreshLayout;
    private TextView tvNickName;
    private ImageView ivAvatar;

    public static MyFragment newInstance(String contentText) {
        MyFragment fragment = new MyFragment();
        // 在Fragment中传参
        Bundle bundle = new Bundle();
        bundle.putString(ARG_SHOW_TEXT, contentText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContentText = getArguments().getString(ARG_SHOW_TEXT);
        }
        // Registration here is paired with unregistration in onDestroy, so both subscriber methods
        // stay live for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my, container, false);

        // Views must be cached before fetchData runs, because bindDataView writes straight into
        // tvNickName and ivAvatar.
        initCurrentPageView(v);
        fetchData();

        return v;
    }

    @Override
    public void fetchData() {
        initData();
        bindDataView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The type 0 request is posted only when a token exists. The rebind below runs regardless,
        // using whatever userInfo was last copied, so the signed-out state shows at once on
        // return.
        if (!getToken().isEmpty())
            EventBus.getDefault().post(new UserInfoEvent(0));
        bindDataView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(LoginEventWrap event) {
        // Only sign-in events reload. A sign-out event is ignored here, and the view switches to
        // the signed-out state on the next onResume.
        if (event.isLogin()) {
            initData();
            bindDataView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(UserInfoEvent event) {
        // Only type 1 events reload data. The type 0 events this fragment posts itself fall
        // through and do nothing here.
        if (event.getType() == 1) {
            initData();
            bindDataView();
        }
    }

    private void initCurrentPageView(View v) {
        refreshLayout = v.findViewById(R.id.refresh_layout);

        tvNickName = v.findViewById(R.id.tv_nick_name);

        v.findViewById(R.id.tv_order).setOnClickListener(this);
        v.findViewById(R.id.tv_shopping).setOnClickListener(this);
        v.findViewById(R.id.tv_account).setOnClickListener(this);
        v.findViewById(R.id.tv_setting).setOnClickListener(this);
        v.findViewById(R.id.tv_service).setOnClickListener(this);

        ivAvatar = v.findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);

        tvNickName.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh sends the same type 0 request as onResume. The indicator is
                // closed after 1000 ms whether or not any reply has arrived.
                EventBus.getDefault().post(new UserInfoEvent(0));
                refreshlayout.finishRefresh(1000);
            }
        });
        // Loading more is turned off, so the layout acts as pull-down only.
        refreshLayout.setNoMoreData(true);
        refreshLayout.setEnableLoadMore(false);
    }

    private void initData() {
        // The host activity must be a BaseActivity, or this cast throws a ClassCastException. The
        // user info is taken as a reference and is not re-read until the next initData call.
        BaseActivity activity = (BaseActivity) getActivity();
        userInfo = activity.getUserInfo();
    }

    private void bindDataView() {
        // When signed out, userInfo is never dereferenced, so a null value there is harmless on
        // this path.
        if (!isLogin()) {
            tvNickName.setText("登录/注册");
            ivAvatar.setImageDrawable(getResources().getDrawable(R.drawable.ic_avatar));
            return;
        }
        String headUrl = userInfo.getAvatar();
        String nickname = userInfo.getNickName();

        // CircleCrop makes the avatar round. The default avatar drawable serves both while the
        // image loads and when the URL is empty or fails.
        RequestOptions options = RequestOptions.bitmapTransform(new CircleCrop());

        Glide.with(mContext)
                .load(headUrl)
                .apply(options)
                .placeholder(R.drawable.ic_avatar)
                .error(R.drawable.ic_avatar)
                .into(ivAvatar);

        tvNickName.setText(nickname);
    }

    public void jumpLogin() {
        // Does nothing when already signed in, matching the avatar and nickname taps in onClick.
        if (!isLogin())
            jumpPage(LoginActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_LOGIN);
    }

    /**
     * Builds a bottom sheet with one centred, tappable row per phone number. For two numbers the
     * column holds three children: row, grey divider, row.
     */
    public void show(String[] phones) {

        // 创建底部弹出对话框及其控件
        final Dialog sheetDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        LinearLayout lay = new LinearLayout(mContext);

        // The column is fixed at 500 px tall inside the scroll view. With 100 px rows, about five
        // numbers fit before scrolling starts, and an empty array shows a blank white sheet.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500);

        // 设置线性布局对象
        lay.setBackgroundColor(Color.WHITE);
        lay.setOrientation(LinearLayout.VERTICAL);

        // 设置滚动布局对象
        ScrollView scrollView = new ScrollView(mContext);
        scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(lay, lp);

        // 设置文本控件
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100);
        for (int i = 0; i < phones.length; i++) {
            TextView tv = new TextView(mContext);
            tv.setText(phones[i]);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            lay.addView(tv, rowParams);

            // A divider is added only between rows, never after the last one.
            if (i < phones.length - 1) {
                View v = new View(mContext);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
                v.setBackgroundColor(Color.GRAY);
                lay.addView(v);
            }
            // The number is read back from the tapped row's own text, so the listener needs no
            // index. The sheet is not dismissed here.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v instanceof TextView) {
                        TextView tvp = (TextView) v;
                        callPhoneAction(tvp.getText().toString());
                    }
                }
            });
        }

        // 设置显示状态
        sheetDialog.setContentView(scrollView);
        Window dialogwindow = sheetDialog.getWindow();
        // Bottom gravity together with full width and wrap-content height makes the dialog slide
        // up as an action sheet.
        dialogwindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams windowParams = dialogwindow.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogwindow.setAttributes(windowParams);
        sheetDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Order, shopping and account need a sign-in and otherwise open the login screen. Setting
        // and service open for any user.
        switch (v.getId()) {
            case R.id.iv_avatar:
            case R.id.tv_nick_name:
                if (!isLogin())
                    jumpPage(LoginActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_LOGIN);
                break;
            case R.id.tv_order:
                if (isLogin())
                    jumpPage(OrderListActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_ORDER_LIST);
                else
                    jumpPage(LoginActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_LOGIN);
                break;
            case R.id.tv_shopping:
                // Uses HomeActivity's static instance to switch tabs inside the home screen rather
                // than starting a new activity.
                if (isLogin())
                    HomeActivity.instance.changedTab(Const.TYPE_FRAGMENT_SHOPPING, null);
                else
                    jumpPage(LoginActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_LOGIN);
                break;
            case R.id.tv_account:
                if (isLogin())
                    jumpPage(AccountActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_ACCOUNT);
                else
                    jumpPage(LoginActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_LOGIN);
                break;
            case R.id.tv_setting:
                jumpPage(SettingActivity.class, Const.TYPE_FRAGMENT_MY, Const.TYPE_ACTIVITY_SETTING);
                break;
            case R.id.tv_service:
                show(new String[]{"4000000001", "4000000002"});
                break;
        }
    }
}

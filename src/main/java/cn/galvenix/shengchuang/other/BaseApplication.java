/*
 * Application subclass that configures the app once at start-up and serves as a shared store for
 * login and profile state. The static block sets the default SmartRefreshLayout header and footer
 * when the class loads. onCreate records the singleton and application context, configures Tina
 * with ElemtConfig, installs the AppExcepiton crash logger and starts Bugly. Profile and token are
 * persisted in the Const.LOGIN_USERINFO preferences file, customer phone numbers in
 * Const.CONSUMER_TEL, and free-form key/value strings in Const.SHAREPREFERENCES. Every preferences
 * method reads the static context, so none may run before onCreate has set it.
 */
package cn.galvenix.shengchuang.other;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.user.OrderAddress;
import cn.galvenix.shengchuang.model.user.UserInfo;
import cn.galvenix.shengchuang.other.LoginThird.Listener.WXLoginListener;
import cn.galvenix.shengchuang.other.LoginThird.entity.QQUserInfo;
import cn.galvenix.shengchuang.other.LoginThird.entity.WXUserInfo;
import cn.galvenix.shengchuang.other.config.ElemtConfig;
import cn.galvenix.shengchuang.other.consts.Const;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tpa.client.tina.Tina;

import java.util.List;

public class BaseApplication extends Application {
    private static final String TAG = BaseApplication.class.getSimpleName();
    private UserInfo mUserInfo;
    /**
     * Assigned the application context in onCreate and also writable through setContext. The
     * preference methods all depend on it being non-null.
     */
    public static Context context;
    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static BaseApplication instance;
    private WXUserInfo mWXUserInfo;
    private QQUserInfo mQQUserInfo;

    private WXLoginListener wxLoginListener;

    private int loginType;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public WXLoginListener getWxLoginListener() {
        return wxLoginListener;
    }

    public void setWxLoginListener(WXLoginListener wxLoginListener) {
        this.wxLoginListener = wxLoginListener;
    }

    public WXUserInfo getmWXUserInfo() {
        return mWXUserInfo;
    }

    public void setmWXUserInfo(WXUserInfo mWXUserInfo) {
        this.mWXUserInfo = mWXUserInfo;
    }

    public QQUserInfo getmQQUserInfo() {
        return mQQUserInfo;
    }

    public void setmQQUserInfo(QQUserInfo mQQUserInfo) {
        this.mQQUserInfo = mQQUserInfo;
    }

    public static void setContext(Context mContext) {
        context = mContext;
    }

    public static Context getContext() {
        return context;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    static {
        // Runs once when the class loads, before any refresh layout is built. Every
        // SmartRefreshLayout without its own header or footer uses these.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Gray is passed as the primary colour and white as the accent for each refresh
                // layout that gets this header.
                layout.setPrimaryColorsId(R.color.gray, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Returns the user cached by saveUserInfo if there is one. Otherwise it builds a fresh
     * UserInfo from preferences on every call without caching it. Missing strings become "", a
     * missing sex becomes -1, and a missing address key leaves the address list null.
     */
    public UserInfo getUserInfo() {
        UserInfo userInfo = this.mUserInfo;
        if (userInfo == null) {
            SharedPreferences sp = context.getSharedPreferences(Const.LOGIN_USERINFO, Context.MODE_PRIVATE);
            String mNickName = sp.getString("uname", "");
            String mMobile = sp.getString("phone", "");
            String mAvatar = sp.getString("avatar", "");
            String mEmail = sp.getString("email", "");
            int mSex = sp.getInt("sex", -1);
            String address = sp.getString("address", null);
            List<OrderAddress> mAddressList = null;
            if (address != null) {
                // The address list is stored as a fastjson array string, as written by
                // saveUserInfo.
                mAddressList = JSON.parseArray(address, OrderAddress.class);
            }
            userInfo = new UserInfo();
            userInfo.setAddressList(mAddressList);
            userInfo.setNickName(mNickName);
            userInfo.setMobile(mMobile);
            userInfo.setAvatar(mAvatar);
            userInfo.setEmail(mEmail);
            userInfo.setSex(mSex);
        }
        return userInfo;
    }

    /**
     * Stores the numbers as one string under "tels". getConsumerTels returns "" when nothing has
     * been saved.
     */
    public void saveConsumerTel(String mTels) {
        SharedPreferences sp = context.getSharedPreferences(Const.CONSUMER_TEL, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("tels", mTels);
        editor.apply();
    }

    public String getConsumerTels() {
        SharedPreferences sp = context.getSharedPreferences(Const.CONSUMER_TEL, Context.MODE_PRIVATE);
        return sp.getString("tels", "");
    }

    /**
     * Keys must match those read in getUserInfo and getToken, which share the "user_info" file. A
     * null user writes nulls, which removes those keys, and drops the cached user.
     */
    public void saveUserInfo(UserInfo userInfo, String token) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(Const.LOGIN_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        if (userInfo != null) {
            this.mUserInfo = userInfo;
            String nickName = userInfo == null ? "" : userInfo.getNickName();
            String phone = userInfo == null ? "" : userInfo.getMobile();
            int sex = userInfo == null ? -1 : userInfo.getSex();
            String avatar = userInfo == null ? "" : userInfo.getAvatar();
            String email = userInfo == null ? "" : userInfo.getEmail();
            List<OrderAddress> addressList = userInfo == null ? null : userInfo.getAddressList();
            // The address key is written only for a non-null list, so a previously saved list
            // survives a save whose list is null.
            if (addressList != null) {
                editor.putString("address", JSON.toJSONString(addressList));
            }
            editor.putString("uname", nickName == null ? "" : nickName);
            editor.putInt("sex", sex);
            editor.putString("phone", phone == null ? "" : phone);
            editor.putString("avatar", avatar == null ? "" : avatar);
            editor.putString("email", email == null ? "" : email);
        } else {
            this.mUserInfo = null;
            editor.putString("address", null);
            editor.putString("uname", null);
            // -1 matches the default that getUserInfo uses for a missing sex.
            editor.putInt("sex", -1);
            editor.putString("phone", null);
            editor.putString("avatar", null);
            editor.putString("email", null);
        }

        // A null or whitespace-only token removes the key. For example, "  " trims to "", so
        // getToken afterwards returns "".
        if (token == null || "".equals(token.trim())) {
            editor.putString("token", null);
        } else {
            editor.putString("token", token == null ? "" : token);
        }
        editor.apply();
    }

    /**
     * Returns "" rather than null when no token is stored.
     */
    public String getToken() {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(Const.LOGIN_USERINFO, Context.MODE_PRIVATE);
        return mSharedPreferences.getString("token", "");
    }

    public void saveSharedPreferences(String key, String value) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(Const.SHAREPREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getSharedPreferences(String key) {
        SharedPreferences mSharedPreferences = context.getSharedPreferences(Const.SHAREPREFERENCES, Context.MODE_PRIVATE);
        // Unlike getToken, this returns null for a missing key.
        return mSharedPreferences.getString(key, null);
    }


    /**
     * instance and context are set first, because the later setup and every preference method
     * depend on them.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        Tina.initConfig(new ElemtConfig(this));

        // The crash logger is installed only after context has been set, since init reads package
        // details from it.
        AppExcepiton.getInstance().init(context);

        //腾讯bugly
        CrashReport.initCrashReport(getApplicationContext(), Const.BUGLY_ID, false);
    }

    private void debugModelInit() {
    }
}

/*
 * Holds constants shared across the app: string keys, integer request and page-type codes, login
 * and verification-code types, and cache paths and file names. Every member is a static field read
 * directly. The path constants are computed once, when the class is first loaded, from the
 * external storage directory. Each later path is built by appending to CACHE_BASE_DIR, so changing
 * that one value moves every cache location.
 */
package cn.galvenix.shengchuang.other.consts;

import android.os.Environment;

public class Const {


    /**
     * Keys are matched as exact strings, so changing a value stops it from matching data stored or
     * passed under the old text.
     */
    public static final String LOGIN_USERINFO = "user_info";
    public static final String NICK_NAME = "nick_name";
    public static final String CONSUMER_TEL = "consumer_tel";
    public static final String TARGET_PAGE = "targetPageType";
    public static final String SOURCE_PAGE = "sourcePageType";
    public static final String RESULT_PAGE = "resultPageType";
    public static final String ADDRESS_EDIT_KEY = "serializable_address_edit";

    /**
     * The request codes 100-104, 201-203 and 301 are all distinct, so a returned code identifies
     * its request by value alone; a new code must not reuse one of them.
     */
    public static final int REQUEST_CAPTURE = 100;
    public static final int REQUEST_PICK = 101;
    public static final int REQ_PERMISSION_CODE = 102;
    public static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;

    public static final int REQUEST_EDITOR_USER_INFO = 201;
    public static final int REQUEST_SELECT_CITY_INFO = 202;
    public static final int REQUEST_ADDRESS_MANAGER_INFO = 203;
    public static final int REQ_LOGIN_SHOPPING = 301;


    /**
     * 页面跳转 type类型
     */
    public static final int TYPE_ACTIVITY_SPLASH = 1;                            //闪屏页
    public static final int TYPE_ACTIVITY_LOGIN = 2;                             //登录页
    public static final int TYPE_ACTIVITY_REGISTER = 3;                          //注册页
    public static final int TYPE_ACTIVITY_NICK = 4;                              //填写昵称
    public static final int TYPE_ACTIVITY_BIND_PHONE = 5;                       //绑定手机号页面
    public static final int TYPE_ACTIVITY_ADDRESS = 6;                           //收货地址编辑页
    public static final int TYPE_ACTIVITY_SETTING = 7;                           //设置页面
    public static final int TYPE_ACTIVITY_UPDATE_PASSWORD = 8;                  //修改密码


    /**
     * The activity type codes run from 1 to 19 with no gaps and no repeats.
     */
    public static final int TYPE_ACTIVITY_FORGET_CONFIRM = 9;                   //忘记密码验证页面
    public static final int TYPE_ACTIVITY_ACCOUNT = 10;                         //账户设置页面

    public static final int TYPE_ACTIVITY_HOME = 11;                            // 首页
    public static final int TYPE_ACTIVITY_ORDER_DETAIL = 12;                    //订单详情页

    public static final int TYPE_ACTIVITY_ORDER_LIST = 13;                          //订单列表
    public static final int TYPE_ACTIVITY_ORDER_CONFIRM = 14;                      //订单确认

    public static final int TYPE_ACTIVITY_PRODUCT_DETAIL = 15;                      //商品详情
    public static final int TYPE_ACTIVITY_PRODUCT_DETAIL_VR = 16;                   //商品详情 VR页面
    public static final int TYPE_ACTIVITY_WEB = 17;                      //webView加载
    public static final int TYPE_ACTIVITY_FORGET = 18;                      //忘记密码页面

    public static final int TYPE_ACTIVITY_FORGET_NEW = 19;                      //忘记密码 设置新密码页面






    /***fragment*/
    public static final int TYPE_FRAGMENT_BASE = 0X259;
    /**
     * TYPE_FRAGMENT_BASE is 0X259 (601), so the fragment types run from 602 (home) to 610
     * (category products) and never collide with the activity types 1-19.
     */
    public static final int TYPE_FRAGMENT_HOME = TYPE_FRAGMENT_BASE + 1;                                 //首页
    public static final int TYPE_FRAGMENT_CATEGROY = TYPE_FRAGMENT_BASE + 2;                             //类目页面
    public static final int TYPE_FRAGMENT_SHOPPING = TYPE_FRAGMENT_BASE + 3;                             //购物车页面
    public static final int TYPE_FRAGMENT_MY = TYPE_FRAGMENT_BASE + 4;                                   //我的 订单

    /**
     * The four order-list fragment types are base+5 to base+8, that is 606 to 609.
     */
    public static final int TYPE_FRAGMENT_ORDER_ALL = TYPE_FRAGMENT_BASE + 5;                                   //我的 全部订单
    public static final int TYPE_FRAGMENT_ORDER_PAY  = TYPE_FRAGMENT_BASE + 6;                                   //我的 代付款
    public static final int TYPE_FRAGMENT_ORDER_SEND  = TYPE_FRAGMENT_BASE + 7;                                   //我的 代发货
    public static final int TYPE_FRAGMENT_ORDER_END   = TYPE_FRAGMENT_BASE + 8;                                   //我的 已完成
    public static final int TYPE_FRAGMENT_CATEGROY_PRODUCT  = TYPE_FRAGMENT_BASE + 9;  /**类目fragment 商品列表*/


    /**
     * 获取验证码  type
     */
    public static final int VERIFY_CODE_TYPE_REGISTER = 0X1;                //注册
    public static final int VERIFY_CODE_TYPE_LOGIN = 0X2;                   //登录
    public static final int VERIFY_CODE_TYPE_FORGET = 0X3;                  //忘记密码
    public static final int VERIFY_CODE_TYPE_THIRD = 0X4;                  //第三方登录

    /**
     * Login types reuse the values 1-4 that the verification-code types also use, so the two sets
     * are separate namespaces: 2 means a login code request in one set and password login in the
     * other.
     */
    public static final int LOGIN_TYPE_CODE = 0X1;                   //验证码登录
    public static final int LOGIN_TYPE_PWD = 0X2;                  //密码登录
    public static final int LOGIN_TYPE_WX = 0X3;                  //微信登录
    public static final int LOGIN_TYPE_QQ = 0X4;                  //QQ登录




    /**
     * A File concatenated with a String uses the File's path; for example, a storage directory of
     * /storage/emulated/0 gives "/storage/emulated/0/cn.galvenix.sc".
     */
    public static final String CACHE_BASE_DIR = Environment.getExternalStorageDirectory()
            + "/cn.galvenix.sc";
    /**
     * These two paths end in "/", so a bare file name can be appended directly;
     * FileUtils.cacheBitmap2SD builds IMAGE_CACHE_PATH + imgName this way.
     */
    public static final String IMAGE_CACHE_PATH = CACHE_BASE_DIR + "/img/";
    public static final String JSON_CACHE_PATH = CACHE_BASE_DIR + "/json/";

    public static String tempFileName = "/sdcard/GADataTemp";

    //城市选择页面 缓存地区
    public static final String SHAREPREFERENCES = "shengchuang_sharepreferences";
    public static final String CITYINFO_SP = "CityInfoJson";
    public static final String CATEGROYINFO_SP = "CategroyJson";
    public static final String SPLASHINFO = "SplashInfoJson.txt";
    /**
     * ReadFileTime.validTime takes its limit in hours, so 24 passed there becomes 86,400,000 ms.
     */
    public static final int CACHE_TIME = 24;

    public static final String VR_CACHE_PATH = CACHE_BASE_DIR + "/vr";
    /**
     * FileUtils.unzipFile writes every non-directory zip entry flat into this temp directory.
     */
    public static final String VR_CACHE_UNZIP_TEMP_PATH = VR_CACHE_PATH +  "/unzip.temp";
    public static final String VR_CACHE_UNZIP_PATH = VR_CACHE_PATH +  "/unzip";
    public static final String VR_CACHE_UNZIP_OBJ_DIR =  VR_CACHE_UNZIP_PATH + "/model" ;
    public static final String VR_CACHE_UNZIP_OBJ_PATH =  VR_CACHE_UNZIP_OBJ_DIR + "/model.obj";

    public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_KEY = "YOUR_BUGLY_APP_KEY";



}

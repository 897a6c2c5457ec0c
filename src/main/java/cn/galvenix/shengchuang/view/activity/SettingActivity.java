/*
 * Settings screen with cache clearing, a version label and a hidden multi-tap trigger. initView
 * shows the size of Const.CACHE_BASE_DIR as reported by CachFileDeal, along with the version name.
 * Tapping the cache row opens a ClearCacheDialog whose confirm button deletes that directory and
 * reports what was freed. Taps on the special row go to a MultiClickDeal built with the count 5
 * and this activity, which answers in onClickDeal. The update row shows a fixed toast, and the
 * AppUpdatePresenter callbacks hide loading and show a toast on failure or error.
 */
package cn.galvenix.shengchuang.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.other.cache.CachFileDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.interfaces.MultiClickListener;
import cn.galvenix.shengchuang.other.utils.AppUtils;
import cn.galvenix.shengchuang.other.utils.MultiClickDeal;
import cn.galvenix.shengchuang.presenter.impl.AppUpdatePresenter;
import cn.galvenix.shengchuang.view.callback.view.AppUpdateInfoCallBack;
import cn.galvenix.shengchuang.view.custom.ClearCacheDialog;

public class SettingActivity extends BaseActivity implements View.OnClickListener, AppUpdateInfoCallBack, MultiClickListener {
    private TextView tvCache,tvSpecial;
    private TextView tvVersion;

    private MultiClickDeal multiClickDeal;


    private AppUpdatePresenter mUpdatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initTitleView();
        initView();
        initData2View();
    }
    private void initTitleView(){
        setTitleColor(getResources().getColor(R.color.colorTextWhite));

        ivRight.setImageAlpha(0);
        tvTitle.setText("设置");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }
    private void initView(){
        findViewById(R.id.tv_update_check).setOnClickListener(this);

        tvCache =  findViewById(R.id.tv_cache_clear);
        tvSpecial =  findViewById(R.id.tv_special);
        tvVersion = findViewById(R.id.tv_version_check);
        tvCache.setOnClickListener(this);
        tvSpecial.setOnClickListener(this);

        // The size is read once when the screen opens, as text from CachFileDeal, and shown in
        // parentheses after the label.
        String cacheSize = CachFileDeal.getFileDirSize(Const.CACHE_BASE_DIR);
        tvCache.setText("清除缓存"+"("+cacheSize+")");
        tvVersion.setText("v"+AppUtils.getVersionName(this));

        multiClickDeal = new MultiClickDeal(5,this);
    }
    private void initData2View(){
        if (mUpdatePresenter==null){
            // The activity is passed both to the constructor and as the update callback.
            mUpdatePresenter = new AppUpdatePresenter(this);
            mUpdatePresenter.setAppUpdateInfoCallBack(this);
        }
    }
    private void clearCacheFile(){
        // The size is read before deletion, so the toast can report how much was removed.
        String cacheSize = CachFileDeal.getFileDirSize(Const.CACHE_BASE_DIR);
        boolean hasCache = CachFileDeal.deleteDirectory(Const.CACHE_BASE_DIR);
        // The boolean returned by deleteDirectory chooses between the freed-size toast with a
        // relabelled row and the nothing-to-clear toast.
        if (hasCache){
            tvCache.setText("清除缓存");
            Toast.makeText(mContext,"清理"+cacheSize,Toast.LENGTH_SHORT).show();
        }else{
            Toast.makeText(mContext,"无需清理",Toast.LENGTH_SHORT).show();

        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ibtn_back:
                finish();
                break;
            case R.id.tv_cache_clear:
                ClearCacheDialog delDialog = new ClearCacheDialog(mContext);
                delDialog.setCancel("cancel", new ClearCacheDialog.IOnCancelListener() {
                    @Override
                    public void onCancel(ClearCacheDialog dialog) {
                        delDialog.dismiss();
                    }
                });
                delDialog.setConfirm("confirm", new ClearCacheDialog.IOnConfirmListener() {
                    @Override
                    public void onConfirm(ClearCacheDialog dialog) {
                        clearCacheFile();
                    }
                });
                delDialog.show();

                break;
            case R.id.tv_special:
                multiClickDeal.setClick();
                break;
            case R.id.tv_update_check:
                AppUtils.getVersionCode(mContext);
                Toast.makeText(mContext,"已是最新...",Toast.LENGTH_SHORT).show();

                break;
        }
    }

    /**
     * A successful update lookup leaves the screen unchanged.
     */
    @Override
    public void appUpdateInfoSuccess(String info) {

    }

    @Override
    public void appUpdateInfoFail(String updateFlg, String msg) {
        hideLoading();
        Toast.makeText(mContext,msg,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void appUpdateInfoError(String errorCode) {
        hideLoading();
        // An error shows the same already-latest text as the update row.
        Toast.makeText(mContext,"已是最新...",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickDeal() {
        Toast.makeText(mContext,"特殊功能开启",Toast.LENGTH_SHORT).show();
    }
}

/*
 * Downloads a zipped 3D model named by the vrUrl extra, unpacks it and hands the unpacked
 * directory to VRDetailActivity. onCreate starts the download only when vrUrl is present and
 * non-empty. DownloadManager then reports progress, success or failure through the listener
 * methods, which route view changes through the static handler. On success the unzip directory is
 * cleared and ZipFileUtils.unZip starts; when it completes, VRDetailActivity opens and this screen
 * finishes. A download or unzip failure only shows a failure message and leaves the screen open.
 */
package cn.galvenix.shengchuang.view.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.DownloadManager;
import cn.galvenix.shengchuang.other.utils.FileUtils;
import cn.galvenix.shengchuang.other.utils.ZipFileUtils;
import cn.galvenix.shengchuang.view.custom.DownloadingDialog;

import java.io.File;

public class VRAllShowActivity extends BaseActivity implements View.OnClickListener, DownloadManager.OnDownloadListener, ZipFileUtils.UNZipIProgress {
    private TextView loadingView;
    public static Handler handler = new Handler();
    private ProgressDialog dialog;
    /**
     * Download target directory; its contents are deleted before each download.
     */
    private String downloadFileSavePath = Const.VR_CACHE_PATH + "/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vr_loading);
        initTitleView();
        initView();
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("vrUrl") != null && !"".equals(getIntent().getExtras().getString("vrUrl"))) {
            downlaodVRFile(getIntent().getExtras().getString("vrUrl"), downloadFileSavePath);
        }
    }

    private void initTitleView() {
        setTitleColor(getResources().getColor(R.color.colorTextWhite));
        ivRight.setImageAlpha(0);
        tvTitle.setText("商品3D预览");
        tvTitle.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowBack(true);
        btnBack.setOnClickListener(this);
    }

    private void initView() {
        loadingView = findViewById(R.id.vr_loading);
        // A horizontal progress dialog from 0 to 100 that the back key cannot cancel; its negative
        // button has an empty click handler.
        dialog = new ProgressDialog(this);
        dialog.setMessage("文件加载中, 请稍后");
        // 设置进度条的形式为水平进度条
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // 设置进度是否不确定, 以及是否可以按下退回键取消
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        // 设置取消的按钮
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.setMax(100);
    }


    private void vrDeal(String obj_path) {
        // With no path nothing opens and this screen stays as it is.
        if (obj_path == null || "".equals(obj_path)) {
            return;
        }
        VRDetailActivity.open(this, obj_path);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibtn_back) {
            finish();
        }
    }

    private void downlaodVRFile(String downloadUrl, String savePath) {
        // 文件名取最后一个"/"之后、"?"之前的部分
        int queryIndex = downloadUrl.indexOf("?");
        // Without a query string the name runs to the end. Example: .../models/chair.zip?t=1 and
        // .../models/chair.zip both give chair.zip.
        if (queryIndex < 0) {
            queryIndex = downloadUrl.length();
        }
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, queryIndex);
        showDownloadingDialog();
        // Old files are removed first, so the save directory holds only this download.
        FileUtils.deleteFiles2Directory(new File(savePath));
        DownloadManager.download(downloadUrl, savePath, fileName, VRAllShowActivity.this);
    }

    private DownloadingDialog mDownloadingDialog;

    private void showDownloadingDialog() {
        if (mDownloadingDialog == null) {
            // Created lazily and then reused, so repeated calls show the same dialog.
            mDownloadingDialog = new DownloadingDialog(this);
        }

        mDownloadingDialog.show();
    }

    private void dismissDownloadingDialog() {
        if (mDownloadingDialog != null) {
            mDownloadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(final File file) {
        handler.post(() -> {
            if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
                // Sets the bar to full and then dismisses it; both steps happen only while the
                // dialog is showing.
                mDownloadingDialog.setProgress(100, 100);
                dismissDownloadingDialog();
            }
        });
        //下载成功后自动解压文件
        FileUtils.deleteFiles2Directory(new File(Const.VR_CACHE_UNZIP_PATH));
        handler.post(() -> {
            loadingView.setText("数据解压中,请稍后...");
        });
        // Runs on the thread that delivered onSuccess, not through the handler; its outcome
        // arrives in onUNZipDone or onUNZipError.
        ZipFileUtils.unZip(file.getAbsolutePath(), Const.VR_CACHE_UNZIP_PATH, true, this);
    }

    @Override
    public void onProgress(int percent) {
        handler.post(() -> {
            if (mDownloadingDialog != null && mDownloadingDialog.isShowing()) {
                mDownloadingDialog.setProgress(percent, 100);
            }
        });
    }

    @Override
    public void onFail() {
        handler.post(() -> {
            dismissDownloadingDialog();
            loadingView.setText("加载失败...");
        });
    }

    @Override
    public void onUNZipDone() {
        // Opens the viewer on the fixed unpacked-model directory from Const and finishes this
        // activity.
        vrDeal(Const.VR_CACHE_UNZIP_OBJ_DIR);
    }

    @Override
    public void onUNZipProgress(int progress) {

    }

    @Override
    public void onUNZipError(String error) {
        handler.post(() -> loadingView.setText("加载失败..."));
    }
}

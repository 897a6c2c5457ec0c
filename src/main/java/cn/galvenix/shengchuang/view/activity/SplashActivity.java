package cn.galvenix.shengchuang.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galvenix.shengchuang.R;
import cn.galvenix.shengchuang.model.splash.SplashInfo;
import cn.galvenix.shengchuang.other.cache.JsonCacheDeal;
import cn.galvenix.shengchuang.other.consts.Const;
import cn.galvenix.shengchuang.other.utils.AppUtils;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class SplashActivity extends BaseActivity {

    private RelativeLayout splashLayout;
    private ImageView splashAdv;
    /**
     * Countdown length in milliseconds; 5000 makes the label count 5, 4, 3, 2, 1.
     */
    private int spashTime = 5000;
    private TextView tvSplashTime;
    /**
     * Whole seconds left, starting at delayTime / 1000; the label always shows this value plus
     * one.
     */
    private int countTimeVal = 0;
    private CountDownTimer countDownTimer;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLoadTitlebar(false);
        setContentView(R.layout.activity_splash);

        splashLayout = findViewById(R.id.splash_layout);
        TextView version = findViewById(R.id.tv_copyright);
        version.setText("by Sample Studio" + "\n©2019" + "sample.example" + "  v" + AppUtils.getVersionName(this));
        splashAdv = findViewById(R.id.splash_adv);
        tvSplashTime = findViewById(R.id.splash_time);
        tvSplashTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpPage(HomeActivity.class, Const.TYPE_ACTIVITY_SPLASH, Const.TYPE_ACTIVITY_HOME);
                finish();
            }
        });
        //延时约3秒后读取广告数据并开始倒计时
        handler.postDelayed(() -> {
            splashAdv();
        }, 3000);

    }

    private void jumpMainPage(int delayTime) {
        //使用倒计时刷新UI
        countTimeVal = delayTime / 1000;
        // Ticks every 1000 ms. With 5000, countTimeVal starts at 5. The first tick lowers it to 4
        // and shows 5, and the next ticks show 4, 3, 2, 1. Once it reaches 0 it stays there and
        // the label keeps showing 1.
        countDownTimer = new CountDownTimer(delayTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (countTimeVal > 0) {
                    countTimeVal--;
                }
                if (countTimeVal >= 0) {
                    tvSplashTime.setText((countTimeVal + 1) + "");
                }
            }

            @Override
            public void onFinish() {
                jumpPage(HomeActivity.class, Const.TYPE_ACTIVITY_SPLASH, Const.TYPE_ACTIVITY_HOME);
                finish();
                // Clearing the field here lets the null check in onDestroy skip a timer that has
                // already finished.
                countDownTimer.cancel();
                countDownTimer = null;
            }
        };
        countDownTimer.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback, including the delayed splashAdv call if the
        // user leaves within the first 3 seconds.
        handler.removeCallbacksAndMessages(null);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void splashAdv() {
        String splashJson = JsonCacheDeal.readUTFCodeFile(Const.SPLASHINFO);
        // The countdown starts before the data is parsed, so even with no cached entries the page
        // still moves on after spashTime.
        jumpMainPage(spashTime);
        List<SplashInfo> splashInfoList = JSON.parseArray(splashJson, SplashInfo.class);
        // Only the first entry's image is used; with a null or empty list nothing is requested and
        // the views' visibility is left untouched.
        if (splashInfoList != null && splashInfoList.size() > 0) {
            final String imgUrl = splashInfoList.get(0).getImgUrl();
            Glide.with(mContext).load(imgUrl).into(new SimpleTarget<Drawable>() {

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    //没有图片
                    jumpPage(HomeActivity.class, Const.TYPE_ACTIVITY_SPLASH, Const.TYPE_ACTIVITY_HOME);
                    finish();
                }

                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    splashAdv.setImageDrawable(resource);
                    splashAdv.setVisibility(View.VISIBLE);
                    tvSplashTime.setVisibility(View.VISIBLE);
                }
            });
        }
    }

}

/*
 * Countdown timer whose start method also writes process-wide static state: whether any timer has
 * been started yet, and the wall-clock time of the last start that asked to record it.
 */
package cn.galvenix.shengchuang.other.utils;

import android.os.CountDownTimer;

public class VerificationCountDownTimer extends CountDownTimer{

    /**
     * Starts true and is set false by the first timerStart call on any instance; nothing here sets
     * it back.
     */
    public static boolean FLAG_FIRST_IN = true;

    public static long curMillis;

    public VerificationCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {

    }

    public void timerStart(boolean flag){
        if (flag){
            // Only a true flag overwrites curMillis, so a false flag keeps the start time recorded
            // earlier.
            curMillis = System.currentTimeMillis();
        }
        FLAG_FIRST_IN = false;
        start();
    }
}

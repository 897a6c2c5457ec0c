package cn.galvenix.shengchuang.other.utils;

import cn.galvenix.shengchuang.other.interfaces.MultiClickListener;

//连续点击处理器
public class MultiClickDeal {

    private int clickCount = 0;  //当前连续点击次数
    private long clickTime = 0;  //此次连续点击时间
    private int aullowMin = 0;   //连续点击总数
    private long diffMax = 3000;     //最大时间差 毫秒
    private MultiClickListener listener = null;

    public MultiClickDeal(int min, MultiClickListener mListener){
        aullowMin = min;
        listener = mListener;
    }


    /**
     * A click within 3000 ms of the previous one adds to the count, and a later click starts it
     * again at 1. The count is not reset after firing, so each further quick click calls the listener
     * again.
     */
    public void setClick(){
        long currTime = System.currentTimeMillis();
        if(clickTime == 0){
            clickCount ++ ;
        }else if(clickTime >0){
            if(currTime - clickTime < diffMax){
                clickCount++;
            }else {
                clickCount = 1;
            }

        }
        clickTime = System.currentTimeMillis();
        if(clickCount >= aullowMin){
            listener.onClickDeal();
        }

    }
}

package cn.galvenix.shengchuang.view.callback;

import java.util.Map;

/**
 * Description: 支付宝支付回调
 */
public interface AlipayCallback {

    /**
     * 支付结果
     */
    void alipayResult(Map<String,String> result);
}

/*
 * Declares two calls that take the same parameters: a Context and a list of Integer order ids.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

import java.util.List;

public interface InterfaceOrderPay {
    void payOrderWXInfo(Context context, List<Integer> orderIds);

    void payOrderAliInfo(Context context, List<Integer> orderIds);
}

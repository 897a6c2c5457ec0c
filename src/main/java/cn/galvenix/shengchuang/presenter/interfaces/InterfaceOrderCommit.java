/*
 * One call takes an address bean and a list of product beans. The other two each take a list of
 * Integer order ids, with the same signatures as in InterfaceOrderPay.
 */
package cn.galvenix.shengchuang.presenter.interfaces;

import android.content.Context;

import cn.galvenix.shengchuang.model.bean.request.AddressRequestBean;
import cn.galvenix.shengchuang.model.bean.request.ProductRequestBean;

import java.util.List;

public interface InterfaceOrderCommit {
    void commitOrder(Context context, AddressRequestBean requestAddress, List<ProductRequestBean> requestProductList);
    void payOrderWXInfo(Context context, List<Integer> orderIds);
    void payOrderAliInfo(Context context, List<Integer> orderIds);
}

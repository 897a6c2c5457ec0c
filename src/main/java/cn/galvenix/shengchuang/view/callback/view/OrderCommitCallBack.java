/*
 * Declares outcomes of committing an order: success with an OrderCommitBean, a failure message, or
 * an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

import cn.galvenix.shengchuang.model.bean.OrderCommitBean;

public interface OrderCommitCallBack {
    void orderCommitSuccess(OrderCommitBean res);

    void orderCommitFail(String error);

    void orderCommitError(int code);
}

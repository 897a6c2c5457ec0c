/*
 * Declares the outcomes of an address edit: success, a failure message, or an int error code.
 */
package cn.galvenix.shengchuang.view.callback.view;

/**
 * Description: 添加用户地址回调
 */
public interface AddressManagerCallBack {
    void editorSuccess();
    void editorFail(String error);
    void editorError(int code);
}

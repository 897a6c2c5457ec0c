/*
 * Fixes the confirm dialog's message to a clear-cache question and adapts its two button actions
 * to listeners that receive this dialog. ConfirmDialog runs the listener, then dismisses.
 */
package cn.galvenix.shengchuang.view.custom;

import android.content.Context;

/**
 * 确认对话框："确定要清除缓存吗？" 取消 / 确定。确定后对话框自行关闭。
 */
public class ClearCacheDialog extends ConfirmDialog {

    public ClearCacheDialog(Context context) {
        super(context, "确定要清除缓存吗？");
    }

    public void setCancel(String text, IOnCancelListener listener) {
        // The listener is called on click without a null check, so it must be set to a real
        // listener.
        setCancelAction(text, () -> listener.onCancel(this));
    }

    public void setConfirm(String text, IOnConfirmListener listener) {
        setConfirmAction(text, () -> listener.onConfirm(this));
    }

    public interface IOnCancelListener {
        void onCancel(ClearCacheDialog dialog);
    }

    public interface IOnConfirmListener {
        void onConfirm(ClearCacheDialog dialog);
    }
}

package cn.galvenix.shengchuang.other.event;

/**
 * Result of a WeChat payment, posted by wxapi.WXPayEntryActivity. errorCode is the SDK's
 * BaseResp.errCode: 0 paid, -1 error, -2 cancelled.
 */
public class PayEventWrap {
    private int errorCode;

    public PayEventWrap(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

package cn.galvenix.shengchuang.model.request;

import com.tpa.client.tina.annotation.Post;
import com.tpa.client.tina.model.TinaBaseRequest;

/**
 * Asks the server to send an SMS code. Built without a Context, so it carries no token.
 * codeType: Const.VERIFY_CODE_TYPE_* (1 register, 2 login, 3 forgotten password, 4 third-party bind).
 */
@Post("/app/sms/getVerifyCode")
public class VerifyCodeRequest extends TinaBaseRequest {
    private int codeType;
    private String mobile;

    public int getCodeType() {
        return codeType;
    }

    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}

/*
 * Request carrying one client version string, verCode, under a @Post annotation whose path is
 * empty; any Authorization header comes from the BaseRequest constructor.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

@Post("")
public class AppUpdateInfoRequest extends BaseRequest {


    /**
     * String	verCode:	客户端版本号
     */
    private String verCode;

    public AppUpdateInfoRequest(Context context) {
        super(context);
    }


    public String getVerCode() {
        return verCode;
    }

    public void setVerCode(String verCode) {
        this.verCode = verCode;
    }

}

package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request without fields for user info, relying on any token header added by BaseRequest.
 */
@Post("/app/user/getUserInfo")
public class UserInfoRequest extends BaseRequest {
    public UserInfoRequest(Context context) {
        super(context);
    }
}

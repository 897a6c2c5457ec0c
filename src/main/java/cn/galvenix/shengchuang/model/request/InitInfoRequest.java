package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request without fields for the init params path; BaseRequest may add an Authorization header.
 */
@Post("/app/params/getInitParams")
public class InitInfoRequest extends BaseRequest {
    public InitInfoRequest(Context context) {
        super(context);
    }
}

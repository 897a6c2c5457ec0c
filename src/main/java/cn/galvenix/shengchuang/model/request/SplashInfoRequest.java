package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request without fields for the start page list path, carrying only BaseRequest's headers.
 */
@Post("/app/recommend/getStartPageList")
public class SplashInfoRequest extends BaseRequest {

    public SplashInfoRequest(Context context) {
        super(context);
    }
}

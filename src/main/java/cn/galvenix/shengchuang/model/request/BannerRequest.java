package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request with no body fields, posted to the slide list path with BaseRequest's headers.
 */
@Post("/app/recommend/getSlideList")
public class BannerRequest extends BaseRequest {

    public BannerRequest(Context context) {
        super(context);
    }
}

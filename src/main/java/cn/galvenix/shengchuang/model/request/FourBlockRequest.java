package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request without fields, posted to the home page product list path with the inherited headers.
 */
@Post("/app/product/getHomePageProductList")
public class FourBlockRequest extends BaseRequest {

    public FourBlockRequest(Context context) {
        super(context);
    }
}

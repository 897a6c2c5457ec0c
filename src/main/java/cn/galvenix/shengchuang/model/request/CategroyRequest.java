package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request with no fields; it carries only the product type list path and the inherited headers.
 */
@Post("/app/producttype/getProductTypeList")
public class CategroyRequest extends BaseRequest {
    public CategroyRequest(Context context) {
        super(context);
    }
}

package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * A request with no fields for the area list path; its headers come from the BaseRequest
 * constructor.
 */
@Post("/app/area/getAreaList")
public class CityInfoRequest extends BaseRequest {
    public CityInfoRequest(Context context) {
        super(context);
    }
}

/*
 * Base for the app's requests: its constructor adds an Authorization header holding the token, but
 * only when the context is a BaseActivity.
 */
package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import cn.galvenix.shengchuang.view.activity.BaseActivity;

import com.tpa.client.tina.model.TinaBaseRequest;

public class BaseRequest extends TinaBaseRequest {
    public BaseRequest(Context context) {
        if (context instanceof BaseActivity){
            String token = ((BaseActivity) context).getToken();
            headers.put("Authorization",token);
        }
    }
}

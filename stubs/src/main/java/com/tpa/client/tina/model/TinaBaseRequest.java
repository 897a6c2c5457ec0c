// Stand-in for the Tina HTTP client library: base of every request body.
package com.tpa.client.tina.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

/**
 * The request's getters make the JSON body; headers go into the HTTP headers only.
 */
public class TinaBaseRequest {
    @JSONField(serialize = false, deserialize = false)
    public Map<String, String> headers = new HashMap<>();

    public TinaBaseRequest() {
    }
}

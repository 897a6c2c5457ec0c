package cn.galvenix.shengchuang.model.response;

import com.alibaba.fastjson.JSON;

/**
 * The server's envelope {"code":"200","message":"...","success":true,"data":...}; each subclass
 * declares data with its own type. code is a String (see StatusCode).
 */
public class BaseResponse {
    private String code;
    private String message;
    private boolean success;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * The presenters log responses; show them as the JSON they came from.
     */
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}

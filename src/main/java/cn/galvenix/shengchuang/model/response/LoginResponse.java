package cn.galvenix.shengchuang.model.response;

/**
 * Declares no fields beyond BaseResponse; only the message is read when the login fails.
 */
public class LoginResponse extends BaseResponse {
}

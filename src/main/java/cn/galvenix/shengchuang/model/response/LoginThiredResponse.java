package cn.galvenix.shengchuang.model.response;

/**
 * An empty BaseResponse subclass with no payload field of its own.
 */
public class LoginThiredResponse extends BaseResponse {
}

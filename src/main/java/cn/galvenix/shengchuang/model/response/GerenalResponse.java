package cn.galvenix.shengchuang.model.response;

/**
 * Declares no members; it exposes only what BaseResponse defines.
 */
public class GerenalResponse extends BaseResponse {
}

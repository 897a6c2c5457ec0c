/*
 * HTTP status codes kept as strings, so they must be compared with equals; "-1" is not an HTTP
 * code.
 */
package cn.galvenix.shengchuang.other.consts;

/**
 * HttpResponse状态信息
 */
public class StatusCode {

    public static final String STATUS_NOT_NETWORK = "-1";
    public static final String STATUS_OK = "200";
    public static final String STATUS_CREATED = "201";
    public static final String STATUS_UNAUTHORIZED = "401";
    public static final String STATUS_FORBIDDEN = "403";
    public static final String STATUS_NOTFOUND = "404";

}

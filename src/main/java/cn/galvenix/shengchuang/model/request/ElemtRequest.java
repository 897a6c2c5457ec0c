package cn.galvenix.shengchuang.model.request;

/**
 * An empty class that, unlike the other requests here, does not extend BaseRequest.
 */
public class ElemtRequest {
}

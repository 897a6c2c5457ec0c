package cn.galvenix.shengchuang.model.response;

/**
 * Response whose data field is the update text of the server.
 */
public class AppUpdateInfoResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

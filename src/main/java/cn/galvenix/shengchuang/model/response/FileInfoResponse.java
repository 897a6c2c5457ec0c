package cn.galvenix.shengchuang.model.response;

/**
 * Reply of the avatar upload; data is the URL of the stored picture.
 */
public class FileInfoResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

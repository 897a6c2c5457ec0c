package cn.galvenix.shengchuang.model.home;

/**
 * A home banner. type "1": relatInfo is a product id; type "2": relatInfo is a web URL.
 */
public class BannerInfo {
    private String imgUrl;
    private String type;
    private String relatInfo;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelatInfo() {
        return relatInfo;
    }

    public void setRelatInfo(String relatInfo) {
        this.relatInfo = relatInfo;
    }
}

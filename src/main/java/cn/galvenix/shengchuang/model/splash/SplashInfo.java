package cn.galvenix.shengchuang.model.splash;

/**
 * A start page picture; the list is cached in Const.JSON_CACHE_PATH + SplashInfoJson.txt.
 */
public class SplashInfo {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

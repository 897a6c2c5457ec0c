package cn.galvenix.shengchuang.model.product;

/**
 * A picture of a product detail.
 */
public class ProductImgeInfo {
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

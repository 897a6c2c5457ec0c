package cn.galvenix.shengchuang.model.request;

import android.content.Context;

import com.tpa.client.tina.annotation.Post;

/**
 * Asks for one product's detail, identified by productId, on top of the headers that BaseRequest
 * sets.
 */
@Post("/app/product/getProductDetail")
public class ProductDetailRequest extends BaseRequest {
    /**
     * Boxed Integer, so it is null unless setProductId has been called before sending.
     */
    private Integer productId;

    public ProductDetailRequest(Context context ) {
        super(context);
    }

    public Integer getProductId() {
        return productId;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

}

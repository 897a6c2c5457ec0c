/*
 * Holds one product type's numeric id, display name and image URL, with no logic. It is
 * Serializable, so an instance can be written out whole.
 */
package cn.galvenix.shengchuang.model.home;

import java.io.Serializable;

/**
 * A product type (category); cached as JSON under Const.CATEGROYINFO_SP.
 */
public class CategroyInfo implements Serializable {
    /**
     * A primitive int, so a missing id reads as 0 rather than null.
     */
    private int typeId;
    private String typeName;
    private String imgUrl;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}

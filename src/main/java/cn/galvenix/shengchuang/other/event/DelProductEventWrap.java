/*
 * An event that carries a list of shopping items; the setter stores the list reference and the
 * getter returns it, and it stays null if never set.
 */
package cn.galvenix.shengchuang.other.event;

import cn.galvenix.shengchuang.model.home.ShoppingInfo;

import java.util.List;

//删除购物车商品的 事件
public class DelProductEventWrap {

    List<ShoppingInfo> shoppingInfos;

    public List<ShoppingInfo> getShoppingInfos() {
        return shoppingInfos;
    }

    public void setShoppingInfos(List<ShoppingInfo> shoppingInfos) {
        this.shoppingInfos = shoppingInfos;
    }
}

/*
 * A callback with one method; MultiClickDeal calls it once the count of quick clicks reaches its
 * minimum.
 */
package cn.galvenix.shengchuang.other.interfaces;

public interface MultiClickListener {

    void onClickDeal();
}

package cn.galvenix.shengchuang.city;

import java.io.Serializable;
import java.util.List;

/**
 * A region of the region tree: level 1 province, 2 city, 3 area; cached as JSON under
 * Const.CITYINFO_SP.
 */
public class CityInfo implements Serializable {
    private String name;
    private int level;
    private List<CityInfo> childList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<CityInfo> getChildList() {
        return childList;
    }

    public void setChildList(List<CityInfo> childList) {
        this.childList = childList;
    }
}

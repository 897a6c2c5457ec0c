package cn.galvenix.shengchuang.city;

import java.io.Serializable;
import java.util.List;

/**
 * The region picked in CitySelectorActivity: the text shown and the chosen CityInfo path.
 */
public class SelectCity implements Serializable {
    private String showCity;
    private List<CityInfo> cityInfos;

    public String getShowCity() {
        return showCity;
    }

    public void setShowCity(String showCity) {
        this.showCity = showCity;
    }

    public List<CityInfo> getCityInfos() {
        return cityInfos;
    }

    public void setCityInfos(List<CityInfo> cityInfos) {
        this.cityInfos = cityInfos;
    }
}

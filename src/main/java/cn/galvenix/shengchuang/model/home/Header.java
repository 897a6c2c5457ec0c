package cn.galvenix.shengchuang.model.home;

import java.util.ArrayList;
import java.util.List;

public class Header {
    private List<BannerInfo> banners = new ArrayList<>();
    private List<CategroyInfo> categroyInfos = new ArrayList<>();

    public List<BannerInfo> getBanners() {
        return banners;
    }

    /**
     * A null argument becomes a new empty list, so the getter never returns null. The old list is
     * cleared before the swap, unless it is the one given, so lists fetched earlier through
     * getBanners become empty. The given list is stored as-is, not copied.
     */
    public void setBanners(List<BannerInfo> banners) {
        List<BannerInfo> list ;
        if (banners == null){
            list  = new ArrayList<>();
        }else{
            list = banners;
        }
        if (this.banners != list) {
            this.banners.clear();
        }
        this.banners = list;
    }

    public List<CategroyInfo> getCategroyInfos() {
        return categroyInfos;
    }

    /**
     * Same rules as setBanners: null becomes empty, the previous list (not the one given) is
     * cleared, and the argument is kept by reference.
     */
    public void setCategroyInfos(List<CategroyInfo> categroyInfos) {
        List<CategroyInfo> list ;
        if (categroyInfos == null){
            list  = new ArrayList<>();
        }else{
            list = categroyInfos;
        }
        if (this.categroyInfos != list) {
            this.categroyInfos.clear();
        }
        this.categroyInfos = list;
    }
}

/* Small replacement for the picker library's County entity: one district of the city.json asset ({"areaId","areaName"}), filled by fastjson. */
package cn.qqtheme.framework.entity;

public class County {
    private String areaId;
    private String areaName;

    public County() {
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    @Override
    public String toString() {
        return areaName == null ? "" : areaName;
    }
}

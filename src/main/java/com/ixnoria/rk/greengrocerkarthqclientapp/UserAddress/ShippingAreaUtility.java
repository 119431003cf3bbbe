package com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress;

/**
 * One delivery area from the server's "areas" list: the ID sent back in requests and the name
 * shown in the area picker.
 */
public class ShippingAreaUtility {

    String areaId;
    String areaName;

    public ShippingAreaUtility(String areaId, String areaName) {
        this.areaId = areaId;
        this.areaName = areaName;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}

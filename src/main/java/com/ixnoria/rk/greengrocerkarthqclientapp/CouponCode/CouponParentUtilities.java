/*
 * Holds one coupon's header data, which VI_CouponCodeAdapter shows as a group row, together with
 * the list of CouponChildUtilities rows shown when that group expands. The constructor stores the
 * caller's list reference, not a copy. The adapter's addItem appends to that same list object, so
 * it must be non-null before any child is added. The class keeps Object's identity equals, which
 * the adapter relies on when it looks up groups.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.CouponCode;

import java.util.ArrayList;

public class CouponParentUtilities {

    public String couponName;
    public String couponId;
    public String couponCode;
    /**
     * When couponType is "Flat" in any case, the group row shows "₹ <value> Off"; otherwise it
     * shows "<value>% Off".
     */
    public String couponHowMuch;
    public String couponType;

    public ArrayList<CouponChildUtilities> couponChildUtilitiesArrayList;

    public CouponParentUtilities(String couponId, String couponName, String couponCode,
                                 String couponHowMuch, String couponType, ArrayList<CouponChildUtilities> couponChildUtilitiesArrayList) {
        this.couponId = couponId;
        this.couponName = couponName;
        this.couponCode = couponCode;
        this.couponHowMuch = couponHowMuch;
        this.couponType = couponType;
        this.couponChildUtilitiesArrayList = couponChildUtilitiesArrayList;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getCouponHowMuch() {
        return couponHowMuch;
    }

    public void setCouponHowMuch(String couponHowMuch) {
        this.couponHowMuch = couponHowMuch;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public ArrayList<CouponChildUtilities> getCouponChildUtilitiesArrayList() {
        return couponChildUtilitiesArrayList;
    }

    public void setCouponChildUtilitiesArrayList(ArrayList<CouponChildUtilities> couponChildUtilitiesArrayList) {
        this.couponChildUtilitiesArrayList = couponChildUtilitiesArrayList;
    }
}

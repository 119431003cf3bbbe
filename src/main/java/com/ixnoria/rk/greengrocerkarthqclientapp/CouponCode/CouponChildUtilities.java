/*
 * Holds the detail strings for one coupon's expanded row: usage limit, validity range, amount,
 * type and minimum spend. VI_CouponCodeAdapter.getChildView reads them through the getters and
 * places each value as text into a numbered line. Every value is kept and shown as a String, with
 * no parsing. The fields are public and also have setters, so a value can be changed either way
 * before the row is drawn.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.CouponCode;

public class CouponChildUtilities {

    public String maxUsesOfCoupon;
    public String validTillCoupon;
    public String validFromCoupon;
    public String howMuchOfCoupon;
    /**
     * Must not be null, since the adapter calls equalsIgnoreCase on it. A value other than "Flat"
     * in any case makes the row show howMuchOfCoupon as a percentage.
     */
    public String couponType;
    public String minSpendOfCoupon;

    public CouponChildUtilities(String maxUsesOfCoupon, String validTillCoupon, String validFromCoupon,
                                String howMuchOfCoupon, String couponType, String minSpendOfCoupon) {
        this.maxUsesOfCoupon = maxUsesOfCoupon;
        this.validTillCoupon = validTillCoupon;
        this.validFromCoupon = validFromCoupon;
        this.howMuchOfCoupon = howMuchOfCoupon;
        this.couponType = couponType;
        this.minSpendOfCoupon = minSpendOfCoupon;
    }

    public String getMaxUsesOfCoupon() {
        return maxUsesOfCoupon;
    }

    public void setMaxUsesOfCoupon(String maxUsesOfCoupon) {
        this.maxUsesOfCoupon = maxUsesOfCoupon;
    }

    public String getValidTillCoupon() {
        return validTillCoupon;
    }

    public void setValidTillCoupon(String validTillCoupon) {
        this.validTillCoupon = validTillCoupon;
    }

    public String getValidFromCoupon() {
        return validFromCoupon;
    }

    public void setValidFromCoupon(String validFromCoupon) {
        this.validFromCoupon = validFromCoupon;
    }

    public String getHowMuchOfCoupon() {
        return howMuchOfCoupon;
    }

    public void setHowMuchOfCoupon(String howMuchOfCoupon) {
        this.howMuchOfCoupon = howMuchOfCoupon;
    }

    public String getCouponType() {
        return couponType;
    }

    public void setCouponType(String couponType) {
        this.couponType = couponType;
    }

    public String getMinSpendOfCoupon() {
        return minSpendOfCoupon;
    }

    public void setMinSpendOfCoupon(String minSpendOfCoupon) {
        this.minSpendOfCoupon = minSpendOfCoupon;
    }
}

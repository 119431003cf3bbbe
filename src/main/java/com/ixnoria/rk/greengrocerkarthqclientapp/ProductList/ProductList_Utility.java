package com.ixnoria.rk.greengrocerkarthqclientapp.ProductList;

import java.util.ArrayList;

/**
 * One product in the list. parseJsonData fills each list element by element from the JSON array of
 * the matching key. The weight, attribute ID and out-of-stock lists are left empty when the server
 * sends null or "" for them.
 */
public class ProductList_Utility {

    private String ptoductID;
    ArrayList<String> ptoductAttributeIDArrayList;
    private String ptoductTitle;
    ArrayList<String> productWeightArrayList;
    ArrayList<String> productPriceArrayList;
    ArrayList<String> priceArrayList;
    ArrayList<String> productSalesPriceArrayList;
    private String ptoductImage;
    /**
     * The constructor does not set this field, so it stays 0.0f until setPtoductQuantity is
     * called.
     */
    private float ptoductQuantity;
    ArrayList<String> ptoductOutOfStockQuantityArrayList;

    /**
     * The lists are stored by reference, not copied, so later changes made by the caller show up
     * here.
     */
    public ProductList_Utility(String ptoductID,
                               ArrayList<String> ptoductAttributeIDArrayList,
                               String ptoductTitle,
                               ArrayList<String> productWeightArrayList,
                               ArrayList<String> productPriceArrayList,
                               ArrayList<String> priceArrayList,
                               ArrayList<String> productSalesPriceArrayList,
                               String ptoductImage,
                               ArrayList<String> ptoductOutOfStockQuantityArrayList) {

        this.ptoductID = ptoductID;
        this.ptoductAttributeIDArrayList = ptoductAttributeIDArrayList;
        this.ptoductTitle = ptoductTitle;
        this.productWeightArrayList = productWeightArrayList;
        this.productPriceArrayList = productPriceArrayList;
        this.priceArrayList = priceArrayList;
        this.productSalesPriceArrayList = productSalesPriceArrayList;
        this.ptoductImage = ptoductImage;
        this.ptoductOutOfStockQuantityArrayList = ptoductOutOfStockQuantityArrayList;
    }

    /**
     * Getter and setter names are spelled differently, for example getProductID and setPtoductID,
     * so search for both spellings when renaming.
     */
    public String getProductID() {
        return ptoductID;
    }

    public void setPtoductID(String ptoductID) {
        this.ptoductID = ptoductID;
    }

    /**
     * Getters return the internal list itself, so callers can change this product's data through
     * it.
     */
    public ArrayList<String> getPtoductAttributeIDArrayList() {
        return ptoductAttributeIDArrayList;
    }

    public void setPtoductAttributeIDArrayList(ArrayList<String> ptoductAttributeIDArrayList) {
        this.ptoductAttributeIDArrayList = ptoductAttributeIDArrayList;
    }

    public String getProductTitle() {
        return ptoductTitle;
    }

    public void setPtoductTitle(String ptoductTitle) {
        this.ptoductTitle = ptoductTitle;
    }

    public String getProductImage() {
        return ptoductImage;
    }

    public void setPtoductImage(String ptoductImage) {
        this.ptoductImage = ptoductImage;
    }

    public float getPtoductQuantity() {
        return ptoductQuantity;
    }

    public void setPtoductQuantity(float ptoductQuantity) {
        this.ptoductQuantity = ptoductQuantity;
    }

    public ArrayList<String> getProductPriceArrayList() {
        return productPriceArrayList;
    }

    public void setProductPriceArrayList(ArrayList<String> productPriceArrayList) {
        this.productPriceArrayList = productPriceArrayList;
    }

    public ArrayList<String> getProductSalesPriceArrayList() {
        return productSalesPriceArrayList;
    }

    public void setProductSalesPriceArrayList(ArrayList<String> productSalesPriceArrayList) {
        this.productSalesPriceArrayList = productSalesPriceArrayList;
    }

    public ArrayList<String> getPriceArrayList() {
        return priceArrayList;
    }

    public void setPriceArrayList(ArrayList<String> priceArrayList) {
        this.priceArrayList = priceArrayList;
    }

    public ArrayList<String> getProductWeightArrayList() {
        return productWeightArrayList;
    }

    public void setProductWeightArrayList(ArrayList<String> productWeightArrayList) {
        this.productWeightArrayList = productWeightArrayList;
    }

    public ArrayList<String> getPtoductOutOfStockQuantityArrayList() {
        return ptoductOutOfStockQuantityArrayList;
    }

    public void setPtoductOutOfStockQuantityArrayList(ArrayList<String> ptoductOutOfStockQuantityArrayList) {
        this.ptoductOutOfStockQuantityArrayList = ptoductOutOfStockQuantityArrayList;
    }
}

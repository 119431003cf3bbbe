/*
 * Holds one product that parseJsonData builds from the server's JSON and adds to the list behind
 * the product grid. The ID, title and image URL are single strings. The other values come as
 * string lists, one entry for each element of the matching JSON array. Every field has a plain
 * getter and setter. The constructor stores the lists it is given, with no copy, so the caller's
 * list and this object's list are the same object.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.ProductList;

import java.util.ArrayList;

/**
 * One product in the list. parseJsonData fills each list element by element from the JSON array of
 * the matching key. The weight, attribute ID and out-of-stock lists are left empty when the server
 * sends null or "" for them.
 */
public class ProductList_Utility {

    private String productID;
    /**
     * Filled from the "attrID" array; left empty when that value is null or "".
     */
    ArrayList<String> productAttributeIDArrayList;
    private String productTitle;
    /**
     * Filled from the "weight" array.
     */
    ArrayList<String> productWeightArrayList;
    /**
     * Filled from the "ProductPrice" array, which parseJsonData requires; a product without it
     * makes the whole parse throw.
     */
    ArrayList<String> productPriceArrayList;
    /**
     * Filled from the "Price" array, which is also required.
     */
    ArrayList<String> priceArrayList;
    /**
     * Filled from the "SalePrice" array, which is also required.
     */
    ArrayList<String> productSalesPriceArrayList;
    /**
     * Holds the "ImageUrl" value, with each space already replaced by %20.
     */
    private String productImage;
    /**
     * The constructor does not set this field, so it stays 0.0f until setProductQuantity is
     * called.
     */
    private float productQuantity;
    /**
     * Filled from the "quantity" array, despite the field's name; left empty when that value is
     * null or "".
     */
    ArrayList<String> productOutOfStockQuantityArrayList;

    /**
     * Six of the parameters share the type ArrayList<String>, so passing them in the wrong order
     * still compiles. The order must match the call in parseJsonData: attribute IDs, then weights,
     * ProductPrice, Price, SalePrice and quantity.
     */
    public ProductList_Utility(String productID,
                               ArrayList<String> productAttributeIDArrayList,
                               String productTitle,
                               ArrayList<String> productWeightArrayList,
                               ArrayList<String> productPriceArrayList,
                               ArrayList<String> priceArrayList,
                               ArrayList<String> productSalesPriceArrayList,
                               String productImage,
                               ArrayList<String> productOutOfStockQuantityArrayList) {

        this.productID = productID;
        this.productAttributeIDArrayList = productAttributeIDArrayList;
        this.productTitle = productTitle;
        this.productWeightArrayList = productWeightArrayList;
        this.productPriceArrayList = productPriceArrayList;
        this.priceArrayList = priceArrayList;
        this.productSalesPriceArrayList = productSalesPriceArrayList;
        this.productImage = productImage;
        this.productOutOfStockQuantityArrayList = productOutOfStockQuantityArrayList;
    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public ArrayList<String> getProductAttributeIDArrayList() {
        return productAttributeIDArrayList;
    }

    public void setProductAttributeIDArrayList(ArrayList<String> productAttributeIDArrayList) {
        this.productAttributeIDArrayList = productAttributeIDArrayList;
    }

    public String getProductTitle() {
        return productTitle;
    }

    public void setProductTitle(String productTitle) {
        this.productTitle = productTitle;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public float getProductQuantity() {
        return productQuantity;
    }

    public void setProductQuantity(float productQuantity) {
        this.productQuantity = productQuantity;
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

    /**
     * Returns the list built from the JSON "quantity" key.
     */
    public ArrayList<String> getProductOutOfStockQuantityArrayList() {
        return productOutOfStockQuantityArrayList;
    }

    public void setProductOutOfStockQuantityArrayList(ArrayList<String> productOutOfStockQuantityArrayList) {
        this.productOutOfStockQuantityArrayList = productOutOfStockQuantityArrayList;
    }
}

/*
 * Holds one cart line: product and variant attribute IDs, a float quantity, and strings for the
 * image URL, name, unit price, two attributes and stock quantity. Price and stock stay as text for
 * callers to parse, and AddToCartAdapter reads and updates the quantity.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart;

public class AddToCartUtility {
    private String productID, productVarientAttributeID, productImage,productName,productPrice
            ,productAttributeOne, productAttributeTwo,productStockQuantity;
    /**
     * A float, so fractional amounts such as 1.5 can be stored.
     */
    private float productQuantity;


    /**
     * The argument order differs from the field order: quantity comes third, right after the two
     * IDs, and before image and name.
     */
    public AddToCartUtility(String productID, String productVarientAttributeID, float productQuantity,
                            String productImage,
                            String productName , String productPrice,String productAttributeOne,
                            String productAttributeTwo,String productStockQuantity)
    {
        this.productID = productID;
        this.productVarientAttributeID = productVarientAttributeID;
        this.productQuantity = productQuantity;this.productImage = productImage;this.productName = productName;
        this.productPrice = productPrice; this.productAttributeOne = productAttributeOne;
        this.productAttributeTwo = productAttributeTwo;this.productStockQuantity = productStockQuantity;
    }
    public String getProductID() {
        return productID;
    }
    public void setProductID(String productID) {
        this.productID = productID;
    }public String getProductVarientAttributeID() {
        return productVarientAttributeID;
    }
    public void setProductVarientAttributeID(String productVarientAttributeID)
    {
        this.productVarientAttributeID = productVarientAttributeID;
    }
    /**
     * AddToCartAdapter overwrites this with the quantity of the matching cart entry on every bind.
     */
    public float getProductQuantity() {
        return productQuantity;
    }
    public void setProductQuantity(float productQuantity)
    {
        this.productQuantity = productQuantity;
    }
    public String getProductImage() {
        return productImage;
    }
    public void setProductImage(String productImage)
    {
        this.productImage = productImage;
    }
    public String getProductName() {
        return productName;
    }
    public void setProductName(String productName)
    {
        this.productName = productName;
    }
    /**
     * Kept as text; the adapter treats exactly "0.00" as having no fixed price and parses any
     * other value as a number.
     */
    public String getProductPrice() {
        return productPrice;
    }
    public void setProductPrice(String productPrice)
    {
        this.productPrice = productPrice;
    }
    public String getProductAttributeOne() {
        return productAttributeOne;
    }
    public void setProductAttributeOne(String productAttributeOne) {
        this.productAttributeOne = productAttributeOne;
    }
    public String getProductAttributeTwo() {
        return productAttributeTwo;
    }
    public void setProductAttributeTwo(String productAttributeTwo) {
        this.productAttributeTwo = productAttributeTwo;
    }
    /**
     * An empty string or "null" here gives the adapter no quantity options, and any other value
     * must parse as a number.
     */
    public String getProductStockQuantity() {
        return productStockQuantity;
    }
    public void setProductStockQuantity(String productStockQuantity) {
        this.productStockQuantity = productStockQuantity;
    }
}

package com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut;

/**
 * One cart line as sent to the server. Gson serialises the fields by name, so the field names are
 * the keys of each "products" element in the stock check and the order.
 */
public class CheckOutUtility {

    String productID;
    String productVarientAttributeID;
    float productQuantity;
    String productImage;
    String productName;
    String productPrice;

    public CheckOutUtility(String productID, String productVarientAttributeID, float productQuantity, String productImage,
                           String productName, String productPrice) {
        this.productID = productID;
        this.productVarientAttributeID = productVarientAttributeID;
        this.productQuantity = productQuantity;
        this.productImage = productImage;
        this.productName = productName;
        this.productPrice = productPrice;
    }
}

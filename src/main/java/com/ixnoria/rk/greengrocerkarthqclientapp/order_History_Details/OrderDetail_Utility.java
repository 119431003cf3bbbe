/*
 * Holds one product line of an order's details as strings exactly as passed in: ids, name,
 * attribute value, image, unit price, quantity, line total and available stock. Nothing is parsed
 * or computed, so the total is kept as given rather than derived from price and quantity. Each
 * getter returns whatever the constructor or the matching setter stored last.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.order_History_Details;

public class OrderDetail_Utility {

    String ID,AttributeID,Name,AttributeValue,Image, Price, Qty,TotalPrice,AvailableStockQuantity;
    /**
     * The parameter order differs from the field list above, with name and attribute value coming
     * before image and price. Callers must follow this signature's order; since every argument is
     * a String, swapped arguments would still compile.
     */
    public OrderDetail_Utility(String prodID,String prodAttrID,String prodName,String prodAttrValue,
                               String prodImage,String prodPrice,String prodQty,String prodTotalAmt,String availStockQty) {
        Name=prodName;
        Image=prodImage;
        Price=prodPrice;
        Qty=prodQty;
        TotalPrice=prodTotalAmt;
        ID=prodID;
        AttributeID=prodAttrID;
        AttributeValue=prodAttrValue;
        AvailableStockQuantity=availStockQty;
    }

    public String getProductID() {
        return ID;
    }
    public void setProductID(String prodID) {
        ID=prodID;
    }
    public String getProductAttrID() {
        return AttributeID;
    }
    public void setProductAttrID(String prodAttr) {
        AttributeID=prodAttr;
    }
    public String getProductAttrValue() {
        return AttributeValue;
    }
    public void setProductAttrValue(String prodAttrValue) {
        AttributeValue=prodAttrValue;
    }
    public String getProductName() {
        return Name;
    }

    public void setProductName(String prodName) {
        Name=prodName;
    }

    public String getProductImage() {
        return Image;
    }
    public void setProductImage(String prodImage) {
        Image=prodImage;
    }
    public String getProductPrice() {
        return Price;
    }
    public void setProductPrice(String prodPrice) {
        Price=prodPrice;
    }

    public String getProductQty() {
        return Qty;
    }
    public void setProductQty(String prodQty) {
        Qty=prodQty;
    }

    public String getProductTotalAmount() {
        return TotalPrice;
    }
    public void setProductTotalAmount(String prodTotalAmt) {
        TotalPrice=prodTotalAmt;
    }

    public String getAvailableStockQuantity() {
        return AvailableStockQuantity;
    }
    public void setAvailableStockQuantity(String availStockQty) {
        AvailableStockQuantity=availStockQty;
    }
}

package com.ixnoria.rk.greengrocerkarthqclientapp.Home;

/**
 * One home category: its name, ID and image. The image URL given first has its spaces encoded
 * and is the one loaded; the raw URL is kept beside it.
 */
public class Home_Utility {

    String productImage;
    String productName;
    String productCategoryId;
    boolean isSubcategories;
    String productImageRaw;

    public Home_Utility(String productImage, String productName, String productCategoryId, boolean isSubcategories, String productImageRaw) {
        this.productImage = productImage;
        this.productName = productName;
        this.productCategoryId = productCategoryId;
        this.isSubcategories = isSubcategories;
        this.productImageRaw = productImageRaw;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductCategoryId() {
        return productCategoryId;
    }
}

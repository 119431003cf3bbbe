/*
 * Holds cart entries in an ArrayList: setProducts appends, getProducts reads by position, and the
 * remove methods find entries through equals.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.AppUtilities;

import com.ixnoria.rk.greengrocerkarthqclientapp.add_to_cart.AddToCartUtility;

import java.util.ArrayList;

public class ProductCart {
    private ArrayList<AddToCartUtility> cartProducts;
    public ProductCart() {
        cartProducts = new ArrayList<AddToCartUtility>();
    }

    public AddToCartUtility getProducts(int index) {
        // Throws IndexOutOfBoundsException for an index below zero or not below getCartSize.
        return cartProducts.get(index);
    }

    public void setProducts(AddToCartUtility product) {
        // Appends without a duplicate check, so the same entry can appear twice.
        cartProducts.add(product);
    }

    public int getCartSize(){
        return cartProducts.size();
    }

    public void removeProduct(AddToCartUtility product){
        // Removes only the first equal entry, and does nothing if none matches.
        cartProducts.remove(product);
    }

    public void removeProductList(ArrayList<AddToCartUtility> productList){
        cartProducts.removeAll(productList);
    }
}

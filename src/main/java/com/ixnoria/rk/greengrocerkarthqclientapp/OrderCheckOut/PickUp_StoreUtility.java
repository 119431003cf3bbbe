/*
 * Holds one pickup store's ID, first name and last name, as set by the constructor, with read-only
 * getters; CustomSpinner_Adapter builds its row labels from the two names.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.OrderCheckOut;

public class PickUp_StoreUtility {

    String StoreID;
    String StoreFirstName;
    String StoreLastName;

    public PickUp_StoreUtility(String storeID, String storeFirstName, String storeLastName) {

        StoreID = storeID;
        StoreFirstName = storeFirstName;
        StoreLastName = storeLastName;
    }

    public String getStoreFirstName() {
        return StoreFirstName;
    }

    public String getStoreID() {
        return StoreID;
    }

    public String getStoreLastName() {
        return StoreLastName;
    }
}

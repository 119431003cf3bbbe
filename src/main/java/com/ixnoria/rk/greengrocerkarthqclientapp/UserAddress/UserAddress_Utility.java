/*
 * Holds one delivery address as eleven strings that the constructor sets once and the getters read
 * back. There are no setters and no checks, so a null or empty value passed in is kept as it is.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.UserAddress;

/**
 * One delivery address of the user, as listed by the server. mainAddress is "1" for the main
 * address; the adapter reads that field directly.
 */
public class UserAddress_Utility {

    String addressID;
    String firstName;
    String lastName;
    String completeAddress;
    String city;
    String state;
    String country;
    String zip_code;
    String mobileNo;
    String areaId;
    String mainAddress;

    /**
     * The arguments are all strings and come in the field order above, so two swapped arguments
     * still compile and land in the wrong fields.
     */
    public UserAddress_Utility(String addressID, String firstName, String lastName, String completeAddress, String city,
                               String state, String country, String zip_code, String mobileNo, String areaId, String mainAddress) {
        this.addressID = addressID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.completeAddress = completeAddress;
        this.city = city;
        this.state = state;
        this.country = country;
        this.zip_code = zip_code;
        this.mobileNo = mobileNo;
        this.areaId = areaId;
        this.mainAddress = mainAddress;
    }

    public String getAddressID() {
        return addressID;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompleteAddress() {
        return completeAddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getCountry() {
        return country;
    }

    public String getZip_code() {
        return zip_code;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getMainAddress() {
        return mainAddress;
    }
}

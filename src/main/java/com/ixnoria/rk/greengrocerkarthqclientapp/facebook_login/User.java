/*
 * Holds a user's Facebook ID, email, name and gender as public strings.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp.facebook_login;

public class User {

    public String facebookID;
    public String email;
    public String name;
    public String gender;


}

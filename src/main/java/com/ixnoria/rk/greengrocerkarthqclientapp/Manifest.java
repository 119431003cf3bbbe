/*
 * Holds the app-specific C2D_MESSAGE permission name as a string constant.
 */
package com.ixnoria.rk.greengrocerkarthqclientapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.ixnoria.rk.greengrocerkarthqclientapp.permission.C2D_MESSAGE";
    }
}

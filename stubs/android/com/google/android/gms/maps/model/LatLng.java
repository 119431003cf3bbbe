// Stand-in for Google Maps (play-services-maps): only what this app calls. Nothing is drawn; the map
// keeps the map type, markers and camera it is given, with getters a test can read.
package com.google.android.gms.maps.model;

public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}

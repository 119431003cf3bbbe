// Stand-in for Google Maps (play-services-maps): only what this app calls. Nothing is drawn; the map
// keeps the map type, markers and camera it is given, with getters a test can read.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    LatLng position;
    String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }
}

// Stand-in for Google Maps (play-services-maps): only what this app calls. Nothing is drawn; the map
// keeps the map type, markers and camera it is given, with getters a test can read.
package com.google.android.gms.maps.model;

public final class Marker {

    private final LatLng position;
    private final String title;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}

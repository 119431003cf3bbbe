// Stand-in for Google Maps (play-services-maps): only what this app calls. Nothing is drawn; the map
// keeps the map type, markers and camera it is given, with getters a test can read.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(cameraPosition);
    }
}

// Stand-in for Google Maps (play-services-maps): only what this app calls. Nothing is drawn; the map
// keeps the map type, markers and camera it is given, with getters a test can read.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Every getMapAsync call is answered later on the main thread with this fragment's one map.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment placed in a layout must have a view; this one stays empty.
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }
}

// Stand-in for Google Maps (needs Play services, not here): told when a map view's map has loaded.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}

// Stand-in for Google Maps' model (needs Play services, not here): the map utils library's marker collection
// takes these in an overload of its own; the app makes none.
package com.google.android.gms.maps.model;

public final class AdvancedMarkerOptions extends MarkerOptions {
    private AdvancedMarkerOptions() {}
}

// Stand-in for Google Maps' model (needs Play services, not here): an image laid on the map. The app
// makes none; it names the type in its listeners.
package com.google.android.gms.maps.model;

public final class GroundOverlay {
    private GroundOverlay() {}
}

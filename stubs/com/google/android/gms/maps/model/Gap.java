// Stand-in for Google Maps' model (needs Play services, not here): a gap of a line's pattern.
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {
    public Gap(float length) { super(length); }
}

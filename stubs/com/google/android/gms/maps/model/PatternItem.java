// Stand-in for Google Maps' model (needs Play services, not here): a piece of a line's pattern.
package com.google.android.gms.maps.model;

public class PatternItem {
    public final float length;

    PatternItem(float length) { this.length = length; }
}

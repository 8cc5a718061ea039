// Stand-in for Google Maps' model (needs Play services, not here): a dot of a line's pattern.
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {
    public Dot() { super(0); }
}

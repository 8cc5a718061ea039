package layers

/** A maps-utils data layer, added to and removed from its map as a whole. */
typealias JsonMapLayer = com.google.maps.android.data.Layer

package app.registry

// The map utils library's collection managers, under the names the map screens take them by: its
// cluster manager and GeoJSON layer take these classes. The Java files beside this one are a
// second copy of the same managers, which stays out of the build (README).
typealias ViewRegistry = com.google.maps.android.collections.MarkerManager
typealias EventRegistry = com.google.maps.android.collections.PolygonManager
typealias RequestRegistry = com.google.maps.android.collections.PolylineManager
typealias ItemTracker = com.google.maps.android.collections.GroundOverlayManager

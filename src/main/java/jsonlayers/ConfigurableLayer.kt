package jsonlayers

/** A GeoJSON layer whose style is set before it is added to the map (maps-utils). */
typealias ConfigurableLayer = com.google.maps.android.data.geojson.GeoJsonLayer

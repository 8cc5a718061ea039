// maps-utils GeoJsonLayer under the short name the code uses.
package E6

typealias d_2 = com.google.maps.android.data.geojson.GeoJsonLayer

// GeoJsonLayer and its polygon style: members under the short names the code calls
fun com.google.maps.android.data.geojson.GeoJsonLayer.b(): com.google.maps.android.data.geojson.GeoJsonPolygonStyle =
    defaultPolygonStyle
fun com.google.maps.android.data.geojson.GeoJsonPolygonStyle.m(color: Int) = setFillColor(color)
fun com.google.maps.android.data.geojson.GeoJsonPolygonStyle.n(color: Int) = setStrokeColor(color)
fun com.google.maps.android.data.geojson.GeoJsonPolygonStyle.o(width: Float) = setStrokeWidth(width)
fun com.google.maps.android.data.geojson.GeoJsonPolygonStyle.p(zIndex: Float) = setZIndex(zIndex)

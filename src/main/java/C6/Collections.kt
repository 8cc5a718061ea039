// maps-utils marker and polyline collections: members under the short names the code calls.
package C6

fun com.google.maps.android.collections.MarkerManager.Collection.j(
    options: com.google.android.gms.maps.model.MarkerOptions,
): com.google.android.gms.maps.model.Marker = addMarker(options)

fun com.google.maps.android.collections.PolylineManager.Collection.f(
    options: com.google.android.gms.maps.model.PolylineOptions,
): com.google.android.gms.maps.model.Polyline = addPolyline(options)

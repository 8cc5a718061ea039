// Google Maps model members under the short names the code uses.
package n4

object c_2 {
    fun a(): com.google.android.gms.maps.model.BitmapDescriptor =
        com.google.android.gms.maps.model.BitmapDescriptorFactory.defaultMarker()

    fun b(bitmap: android.graphics.Bitmap): com.google.android.gms.maps.model.BitmapDescriptor =
        com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(bitmap)

    fun c(resourceId: Int): com.google.android.gms.maps.model.BitmapDescriptor =
        com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource(resourceId)
}

// MarkerOptions, PolylineOptions, Marker and Polyline members under the short names the code calls
fun com.google.android.gms.maps.model.MarkerOptions.D0(icon: com.google.android.gms.maps.model.BitmapDescriptor?) = icon(icon)
fun com.google.android.gms.maps.model.MarkerOptions.I0(position: com.google.android.gms.maps.model.LatLng) = position(position)
fun com.google.android.gms.maps.model.MarkerOptions.M0(visible: Boolean) = visible(visible)
fun com.google.android.gms.maps.model.MarkerOptions.o0(u: Float, v: Float) = anchor(u, v)
fun com.google.android.gms.maps.model.PolylineOptions.E0(pattern: List<com.google.android.gms.maps.model.PatternItem>?) = pattern(pattern)
fun com.google.android.gms.maps.model.PolylineOptions.F0(visible: Boolean) = visible(visible)
fun com.google.android.gms.maps.model.PolylineOptions.r0(color: Int) = color(color)
fun com.google.android.gms.maps.model.PolylineOptions.s0(geodesic: Boolean) = geodesic(geodesic)
fun com.google.android.gms.maps.model.Marker.k(icon: com.google.android.gms.maps.model.BitmapDescriptor?) = setIcon(icon)
fun com.google.android.gms.maps.model.Polyline.d(points: List<com.google.android.gms.maps.model.LatLng>) = setPoints(points)

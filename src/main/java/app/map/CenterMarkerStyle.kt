/*
 * Styles a given MarkerOptions with the theme's center-marker value; addCenterMarker applies it to
 * new markers.
 */
package app.map

import com.google.android.gms.maps.model.MarkerOptions
import theme.DefaultMode
import n4.D0
import n4.o0

object CenterMarkerStyle {
    fun configureCenterMarker(marker: MarkerOptions) {
        marker.D0(n4.c_2.c(DefaultMode.centerMarker))
            .o0(0.5f, 0.5f)
    }
}

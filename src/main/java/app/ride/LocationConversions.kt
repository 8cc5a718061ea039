package app.ride

import com.dormeria.lib.api.models.ApiLocation
import com.google.android.gms.maps.model.LatLng

/** The location's point on the map. */
fun ApiLocation.toLatLng(): LatLng = LatLng(lat, lng)

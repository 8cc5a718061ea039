package app.booking.actions

import android.location.Address
import formatting.AddressFormatter
import geo.GeoPoint
import location.SettingValue

/** A geocoder match as the location setting of [point]. */
fun Address.toPlace(point: GeoPoint, formatter: AddressFormatter): SettingValue.Location =
    AddressMapper.toPlace(this, point, formatter)

package extensions

import ride.RideSettingHolder
import ride.holder
import selection.Resolvable
import state.Selection

/** What [mapValue] sees of a resolvable: how settled its location is. */
class SettingSlot(val value: RideSettingHolder)

/** The resolvable with the location [transform] gives for it. */
fun Resolvable.mapValue(transform: SettingSlot.() -> Selection): Resolvable =
    Resolvable.Resolved(SettingSlot(holder).transform())

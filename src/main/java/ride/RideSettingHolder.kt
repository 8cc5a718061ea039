package ride

import selection.Resolvable
import state.Selection
import values.SettingValue

/** How settled a step's location is: chosen by the user ([Resolved]) or only suggested ([Unresolved]). */
sealed class RideSettingHolder {
    data object Resolved : RideSettingHolder()

    data object Unresolved : RideSettingHolder()
}

/** The location of the resolvable: a bare point until it has an address. */
val Resolvable.settingValue: SettingValue
    get() = selection.value.let { if (it.address == null) SettingValue.AreaValue(it.point) else SettingValue.Location(it) }

/** How settled the location of the resolvable is. */
val Resolvable.holder: RideSettingHolder
    get() = when (selection) {
        is Selection.Selected -> RideSettingHolder.Resolved
        is Selection.Suggested -> RideSettingHolder.Unresolved
    }

fun resolvedSetting(location: SettingValue.Location): Selection = Selection.Selected(location.location)

fun unresolvedSetting(location: SettingValue.Location): Selection = Selection.Suggested(location.location)

package state

import location.SettingValue
import selection.Resolvable

/** A location of a step: chosen by the user, or only suggested by the app. */
sealed class Selection {
    abstract val value: SettingValue.Location

    data class Selected(override val value: SettingValue.Location) : Selection()

    data class Suggested(override val value: SettingValue.Location) : Selection()
}

fun selected(location: SettingValue.Location): Selection = Selection.Selected(location)

fun suggested(location: SettingValue.Location): Selection = Selection.Suggested(location)

/** The location a resolvable stands for. */
fun value(resolvable: Resolvable): SettingValue.Location = resolvable.selection.value

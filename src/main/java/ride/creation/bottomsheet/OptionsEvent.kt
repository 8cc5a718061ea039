/*
 * Sealed set of actions the options sheet reports: five payload-free clicks and a ride option
 * change carrying its value.
 */
package ride.creation.bottomsheet

import app.rideoptions.RideOption

sealed interface OptionsEvent {
    data object Origin : OptionsEvent
    data object Destination : OptionsEvent
    data object Time : OptionsEvent
    data object Passenger : OptionsEvent
    data object Continue : OptionsEvent
    data class RideOptionChanged(val option: RideOption, val value: Any) : OptionsEvent
}

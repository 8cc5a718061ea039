package app.settings

/**
 * A value an end of the ride holds, as RideStateUtils reads it: the booking's own values
 * (`location.SettingValue`) are ones.
 */
interface SettingValue {
    /** A location value: `location.SettingValue.Location` is one. */
    interface Location : SettingValue
}

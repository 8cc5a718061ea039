/*
 * Turns an integer ride option value into its decimal text label.
 */
package ride.creation.bottomsheet

internal object IntegerLabelMapper : (Int) -> String {
    override fun invoke(rideOptionValue: Int): String = rideOptionValue.toString()
}

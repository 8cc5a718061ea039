/*
 * Limits a Material date picker to dates from startMillis to endMillis inclusive, and stores the
 * two bounds in a Parcel as longs that CREATOR reads back in the order they were written.
 */
package ride.creation.bottomsheet

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints

internal class DateRangeValidator(
    private val startMillis: Long,
    private val endMillis: Long
) : CalendarConstraints.DateValidator {

    override fun isValid(millis: Long): Boolean {
        // If startMillis is greater than endMillis, no date passes.
        return millis <= endMillis && millis >= startMillis
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateRangeValidator> = DateRangeValidatorCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(startMillis)
        parcel.writeLong(endMillis)
    }

    class DateRangeValidatorCreator : Parcelable.Creator<DateRangeValidator> {
        override fun createFromParcel(source: Parcel): DateRangeValidator {
            // Kotlin evaluates arguments left to right, so the first long read becomes
            // startMillis, matching the write order in writeToParcel.
            return DateRangeValidator(
                source.readLong(),
                source.readLong()
            )
        }

        override fun newArray(size: Int): Array<DateRangeValidator?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * Makes the PaymentMethod enum parcelable by writing each constant's name as a string, and
 * rebuilding the constant by that name through the static CREATOR field that Android looks up.
 */
package app.selvatec.account

import android.os.Parcel
import android.os.Parcelable

enum class PaymentMethod : Parcelable {
    CARD, SEPA_DEBIT, PAYPAL, BACK;

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
    }

    class Creator : Parcelable.Creator<PaymentMethod> {
        /**
         * valueOf throws if the parcel holds a name that matches no constant, and a null string
         * fails at the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): PaymentMethod =
            PaymentMethod.valueOf(parcel.readString()!!)
        override fun newArray(size: Int): Array<PaymentMethod?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PaymentMethod> = Creator()
    }
}

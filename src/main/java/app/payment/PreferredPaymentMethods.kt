/*
 * Remembers the user's last chosen payment method in SharedPreferences under one key and finds it
 * again among loaded methods. save stores the method's id, or its type name when it has no id, and
 * resolvePreferred compares each method's key the same way, so when two methods without an id
 * share a type, the first in the collection is returned.
 */
package app.payment

import android.content.SharedPreferences
import app.paymentmethod.PaymentMethod

interface PreferredPaymentMethodRepository {
    /** The method last chosen, if [paymentMethods] still holds it. */
    fun resolvePreferred(paymentMethods: Collection<PaymentMethod>): PaymentMethod?
}

interface PreferredPaymentRepository {
    fun save(paymentMethod: PaymentMethod)
}

/** Keeps the payment method the user chose last on the device. */
class PreferredPaymentMethodStore(
    private val preferences: SharedPreferences,
) : PreferredPaymentMethodRepository, PreferredPaymentRepository {

    override fun resolvePreferred(paymentMethods: Collection<PaymentMethod>): PaymentMethod? {
        val key = preferences.getString(KEY, null) ?: return null
        return paymentMethods.firstOrNull { it.preferenceKey() == key }
    }

    override fun save(paymentMethod: PaymentMethod) {
        // apply returns before the value reaches disk.
        preferences.edit().putString(KEY, paymentMethod.preferenceKey()).apply()
    }

    private fun PaymentMethod.preferenceKey(): String = id ?: type.name

    private companion object {
        const val KEY = "preferred_payment_method"
    }
}

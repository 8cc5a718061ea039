package com.dormeria.ui.screens.main

import androidx.lifecycle.ViewModel
import io.reactivex.rxjava3.core.Observable

/**
 * Asks for the payment error dialog each time the user's rides with failed payments go from none
 * to some.
 */
class PaymentErrorViewModel(hasFailedPayments: Observable<Boolean>) : ViewModel() {

    val paymentErrorDialogVisible: Observable<Unit> = hasFailedPayments
        .distinctUntilChanged()
        .filter { it }
        .map { }
}

package paymentmethods

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.textitem.CallableTextItem
import text.ErrorMessage
import ui.dialog.showListDialog

/** Lets the user pick one of [paymentMethods]; picking one runs its callback. */
fun showPaymentMethodDialog(
    fragment: Fragment,
    headerText: ErrorMessage,
    paymentMethods: List<CallableTextItem>,
): AlertDialog = fragment.showListDialog(headerText, paymentMethods.map { ui.dialog.CallableTextItem(it.text, it.callback) })

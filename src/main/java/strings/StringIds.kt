package strings

/**
 * String resources of the ticket vouchers.
 */
object StringIds {
    const val voucherCancelled = R.string.voucher_cancelled
    const val voucherIssued = R.string.voucher_issued
}

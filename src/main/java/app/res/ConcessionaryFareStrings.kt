package app.res

/**
 * String resources of the concessionary fare request.
 */
object ConcessionaryFareStrings {
    const val emailBody = R.string.concessionary_fare_email_body
    const val emailSubject = R.string.concessionary_fare_email_subject
    const val title = R.string.concessionary_fare_title
}

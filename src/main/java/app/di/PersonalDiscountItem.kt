package app.di

import text.ErrorMessage

/** A personal discount type as the discounts screen lists it. */
data class PersonalDiscountItem(
    val id: String,
    val name: String,
    val description: ErrorMessage,
    val costText: ErrorMessage,
)

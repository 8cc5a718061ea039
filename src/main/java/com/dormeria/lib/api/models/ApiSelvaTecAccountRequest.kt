/*
 * The body of an account request to the payment service: the person, an email address and an
 * optional account holder, postal address and payment method type. Person's Kotlin names differ
 * from its wire keys: firstName is sent as forename, lastName as surname and dateOfBirth as birth,
 * a plain String whose format the class does not check.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class ApiSelvaTecAccountRequest(
    val person: Person,
    val email: String,
    @Json(name = "account_holder") val accountHolder: String? = null,
    val address: Address? = null,
    @Json(name = "payment_method_type") val paymentMethodType: payment.PaymentMethodType? = null,
) {
    data class Address(
        val street: String,
        @Json(name = "zip_code") val zipCode: String,
        val city: String,
        @Json(name = "country_code") val countryCode: String,
    )


    @JsonClass(generateAdapter = true)
    data class Person(
        val gender: Gender,
        @Json(name = "forename") val firstName: String,
        @Json(name = "surname") val lastName: String,
        @Json(name = "birth") val dateOfBirth: String,
    ) {
        enum class Gender {
            @Json(name = "male") MALE,
            @Json(name = "female") FEMALE,
            @Json(name = "diverse") DIVERSE,
        }
    }
}

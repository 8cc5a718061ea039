package com.dormeria.lib.api.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

data class ApiSelvaTecAccountRequest(
    val person: Person,
    val email: String,
) {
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

/*
 * Request body sending the user's captcha solution as its only field.
 */
package com.dormeria.lib.api.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCaptchaRequest(
    val solution: String,
)

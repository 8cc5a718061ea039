package com.dormeria.lib.api.models

/**
 * Image urls of an avatar in its available sizes.
 */
data class ApiAvatar(
    val url: String,
    val small: String? = null,
    val medium: String? = null,
    val large: String? = null,
)

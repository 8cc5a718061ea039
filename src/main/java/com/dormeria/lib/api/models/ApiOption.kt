package com.dormeria.lib.api.models

/**
 * A ride option chosen by slug; value holds a boolean, number or string as the option's data type
 * says.
 */
data class ApiOption(
    val slug: String,
    val value: Any,
)

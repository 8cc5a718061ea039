// ApiProduct members under the short names the code calls.
package com.dormeria.lib.api.models

fun ApiProduct.l(): ApiProduct.Features = features

fun ApiProduct.Features.a(): Boolean = multipleBookingSolutions

fun ApiProduct.Features.g(): Boolean = venues

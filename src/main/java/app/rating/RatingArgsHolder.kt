/*
 * Wraps RatingArgs so RatingViewModelFactory can pass them to the component builder.
 */
package app.rating

import models.RatingArgs

class RatingArgsHolder(
    val args: RatingArgs,
)

package app.rating

import androidx.fragment.app.Fragment
import models.RatingArgs

/**
 * Returns RatingFragment.newInstance typed as a plain Fragment for callers.
 */
fun newInstance(ratingArgs: RatingArgs): Fragment {
    return RatingFragment.newInstance(ratingArgs)
}

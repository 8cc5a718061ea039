/*
 * Builds ReviewViewModel for the ViewModel framework with the Android main-thread scheduler, so
 * its subscriptions and results run on the main thread.
 */
package app.rating

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

internal object ReviewViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Accepts ReviewViewModel or any supertype of it; other classes throw
        // IllegalStateException.
        if (!modelClass.isAssignableFrom(ReviewViewModel::class.java)) {
            error("Unknown ViewModel class $modelClass")
        }

        val scheduler = AndroidSchedulers.mainThread()
        val viewModel = ReviewViewModel(scheduler)
        return modelClass.cast(viewModel)
    }
}

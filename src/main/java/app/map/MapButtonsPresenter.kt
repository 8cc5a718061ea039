/*
 * Connects the map screen's menu, my-location, back and product-selection buttons to a
 * ButtonsDelegate. observeState subscribes to the delegate's visibility streams and to a job
 * stream per button, keeping the latest job in a field. The listeners set by bindClicks log intent
 * against whichever job is stored when the click happens, then forward the click. Until a job
 * stream emits, clicks are forwarded without logging.
 */
package app.map

import android.view.View
import app.booking.Visibility
import app.ride.home.ButtonsDelegate
import display.isUsingMaps
import jobs.Disposable
import observation.launchObserver
import observation.launchUiObserver
import optional.orNull
import tracking.logIntent
import views.animateVisibility
import views.visibleOrGone
import views.visibleOrInvisible

internal class MapButtonsPresenter(private val fragment: RideCreationFragment,
                          private val viewModel: ButtonsDelegate): MapControls{
    /**
     * Latest job for each button, or null when its stream emitted an empty optional; observeState
     * writes these and the click listeners read them.
     */
    private var menuJob: Disposable? = null
    private var locationJob: Disposable? = null
    private var backJob: Disposable? = null
    private var productJob: Disposable? = null

    override fun bindClicks() {
        fragment.binding.menuButton.setOnClickListener {
            // The safe call skips logging when no job is set, but the click still reaches the view
            // model.
            menuJob?.logIntent()
            viewModel.onMenuButtonClicked()
        }
        fragment.binding.myLocationButton.setOnClickListener {
            locationJob?.logIntent()
            viewModel.onMyLocationButtonClicked(fragment.requireActivity())
        }
        fragment.binding.backButton.setOnClickListener {
            backJob?.logIntent()
            viewModel.onBackButtonClicked()
        }
        fragment.binding.productSelectionButton.setOnClickListener {
            productJob?.logIntent()
            viewModel.onProductSelectionButtonClicked()
        }
    }

    override fun observeState() {

        fragment.launchObserver(viewModel.menuButtonVisible()) {shownMenu ->
            fragment.binding.menuButton.visibleOrGone(shownMenu)
        }

        fragment.launchObserver(viewModel.myLocationButtonState()) { value ->
            if (fragment.requireView().isUsingMaps) {
                fragment.binding.myLocationButton.isEnabled = false
                fragment.binding.myLocationButton.animateVisibility(View.GONE)
            } else if (value == Visibility.Enabled) {
                fragment.binding.myLocationButton.isEnabled = true
                fragment.binding.myLocationButton.animateVisibility(View.VISIBLE)
            } else if (value == Visibility.Disabled) {
                fragment.binding.myLocationButton.isEnabled = false
                fragment.binding.myLocationButton.animateVisibility(View.VISIBLE)
            } else if (value == Visibility.Gone) {
                fragment.binding.myLocationButton.isEnabled = false
                fragment.binding.myLocationButton.animateVisibility(View.GONE)
            }
        }

        fragment.launchObserver(viewModel.notificationDotVisible()) { show ->
            fragment.binding.menuButtonNotificationDot.visibleOrGone(show)
        }

        fragment.launchObserver(viewModel.backButtonVisible()) { show ->
            fragment.binding.backButton.visibleOrInvisible(show)
        }

        fragment.launchUiObserver(viewModel.productSelectionButtonVisible()) { showPro ->
            fragment.binding.productSelectionButton.visibleOrGone(showPro)
        }

        // An empty optional becomes null, which turns off intent logging for that button.
        fragment.launchObserver(viewModel.menuButtonJob()) { job ->
            menuJob = job.orNull()
        }

        fragment.launchObserver(viewModel.myLocationButtonJob()) { job ->
            locationJob = job.orNull()
        }

        fragment.launchObserver(viewModel.backButtonJob()) { job ->
            backJob = job.orNull()
        }

        fragment.launchObserver(viewModel.productSelectionButtonJob()) { job ->
            productJob = job.orNull()
        }
    }

    /**
     * Delegates to the MapControls default implementation.
     */
    override fun release() = super.release()
}

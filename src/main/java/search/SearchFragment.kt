/*
 * Hosts the location search in Compose. The view model is built from the screen argument and app
 * singletons. Its state drives the field and either the ready lists or the results, and its picked
 * flow ends the screen. Each picked location is posted to the parent fragment manager and then the
 * screen navigates back.
 */
package search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.di.provision.UserModule
import base.BackPressHandler
import app.navigator.getNavigator
import app.places.PlacesProvider
import app.ui.scaffold.createComposeView
import com.dormeria.feature.ride.creation.search.repositories.FavoritesRepository
import kotlinx.coroutines.launch
import ready.ReadyStateContent
import ride.search.content.SearchStateContent
import searchfield.SearchTextField

/**
 * The location search of [SearchScreen]: the field, and below it the ready lists or the results of
 * the typed query. The place picked goes back to the booking as the fragment result
 * `search-fragment-bundle` and the screen closes.
 */
class SearchFragment : Fragment(), BackPressHandler {

    /**
     * Read on each access from the arguments set by newInstance; requireArguments throws if the
     * fragment was created without them.
     */
    private val screen: SearchScreen
        get() = requireArguments().getSerializable(ARG_SCREEN) as SearchScreen

    /**
     * Lazy, so the factory first runs once arguments and context exist. The provider keeps the
     * same SearchViewModel across configuration changes. The cast is needed because create is
     * generic.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SearchViewModel(
                screen.lounge,
                UserModule.instance().backendService(),
                PlacesProvider.instance.getPlacesRepository(),
                FavoritesRepository(requireContext().getSharedPreferences("favorite_places", Context.MODE_PRIVATE)),
            ) as T
        })[SearchViewModel::class.java]
    }

    /** Back leaves the search for the booking below it, which keeps its state. */
    override fun onBackPressed(): Boolean {
        getNavigator().navigateBack()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView {
            val keyboard = LocalSoftwareKeyboardController.current
            Column {
                // Reading the state here recomposes the column each time the view model emits.
                val state = viewModel.state.collectAsState().value
                SearchTextField(state, screen.lounge, screen.address.orEmpty(), viewModel::onAction, { keyboard?.hide() })
                // Ready draws the view model's ready lists; Editing draws the separate results
                // flow, so both flows feed the screen.
                when (state) {
                    is SearchState.Ready -> ReadyStateContent(state, { viewModel.onEvent(it) })
                    is SearchState.Editing -> SearchStateContent(viewModel.results.collectAsState().value, { viewModel.onEvent(it) })
                }
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collected in the view's lifecycle scope, so collection stops with the view and starts
        // again in the next onViewCreated.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.picked.collect {
                // The result is set before navigating back, under key search-fragment-bundle with
                // the location stored as search-fragment-location.
                parentFragmentManager.setFragmentResult("search-fragment-bundle", bundleOf("search-fragment-location" to it))
                getNavigator().navigateBack()
            }
        }
    }

    companion object {
        private const val ARG_SCREEN = "search_screen"

        fun newInstance(screen: SearchScreen) = SearchFragment().apply { arguments = bundleOf(ARG_SCREEN to screen) }
    }
}

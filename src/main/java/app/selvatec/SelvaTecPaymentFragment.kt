/*
 * Hosts the payment page in a web view, driven by a store that lives in PageViewModel. The view
 * model's first change either opens the address the screen was given or asks for one by payment
 * type. Each event on the pages channel is an address that the fragment loads and remembers. Each
 * value on the navigation relay steps the web view back, closes the screen or shows an error.
 * Progress, leaving the page's host and back presses all go into the store as changes, so the
 * store decides every outcome.
 */
package app.selvatec

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.flow.util.DialogEvents
import app.navigator.navigator
import com.dormeria.R
import com.jakewharton.rxrelay3.PublishRelay
import feature.Injector
import observers.observe

/**
 * SelvaTec's page on which a card or SEPA mandate is entered, in the app's web view: its address
 * comes with the screen or is asked of the server. The page is done once it hands the user on to
 * an address off its own host.
 */
class SelvaTecPaymentFragment : Fragment(R.layout.fragment_selvatec_payment) {

    /** The page's store, kept across the screen's rebuilds. */
    class PageViewModel(type: DrawerViewState, page: String?) : ViewModel() {
        /**
         * Typed Any; the fragment reacts only to WebViewNavigation values and ignores anything
         * else.
         */
        val navigation: PublishRelay<Any> = PublishRelay.create()
        /**
         * The fragment casts each event to String and loads it as a page address.
         */
        val pages = DialogEvents()
        /**
         * Gets both channels, so its page addresses and outcomes reach the fragment through them;
         * the fragment reads only progress from its state.
         */
        val store = Injector.component.selvaTecPaymentStore(navigation, pages)

        init {
            // Runs once per view model, so a rotation doesn't open or request the page again; a
            // given address skips asking the server.
            store.change.accept(page?.let { Change.OpenSelvaTecUrl(it) } ?: Change.LoadSelvaTecUrl(type.toPaymentMethodType()))
        }

        override fun onCleared() = store.dispose()
    }

    private val viewModel by lazy {
        val type = if (requireArguments().getBoolean(ARG_SEPA)) DrawerViewState.SepaDebit else DrawerViewState.Card
        val page = requireArguments().getString(ARG_PAGE)
        // Returns an existing view model unchanged, so the arguments only matter the first time.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = PageViewModel(type, page) as T
        })[PageViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view.requireViewById<WebView>(R.id.webView)
        val error = view.requireViewById<TextView>(R.id.errorText)
        // The last loaded address; until it is set, no finished page can complete the flow.
        var opened: String? = null
        webView.settings.javaScriptEnabled = true
        webView.webChromeClient = object : WebChromeClient() {
            // newProgress runs from 0 to 100, the percent that PaymentMethodState holds.
            override fun onProgressChanged(view: WebView, newProgress: Int) =
                viewModel.store.change.accept(Change.LoadingProgress(newProgress))
        }
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // A page finishing on a host other than the opened page's host sends Complete; a
                // redirect within the same host doesn't.
                val host = opened?.let { Uri.parse(it).host } ?: return
                if (Uri.parse(url).host != host) viewModel.store.change.accept(Change.Complete)
            }
        }
        // The address is remembered before loading, so the host check compares against the newest
        // page.
        observe(viewModel.pages.events()) { page ->
            opened = page as String
            webView.loadUrl(page)
        }
        observe(viewModel.store.state) { view.requireViewById<ProgressBar>(R.id.progress).progress = it.progress }
        observe(viewModel.navigation) { navigation ->
            when (navigation) {
                // The store answers a back press with CanGoBack when the web view had history, so
                // the page steps back and the screen stays.
                WebViewNavigation.CanGoBack -> webView.goBack()
                // The screen closes both when there is no web history left and when the page is
                // done.
                WebViewNavigation.CannotGoBack, WebViewNavigation.Completed -> navigator.navigateBack()
                is WebViewNavigation.Failed -> {
                    error.text = navigation.message.resolve(requireContext())
                    error.isVisible = true
                }
            }
        }
        // Tied to the view's lifecycle; every back press goes to the store, with whether the web
        // view has history at that moment.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.store.change.accept(Change.BackPressed(webView.canGoBack()))
        }
    }

    companion object {
        private const val ARG_SEPA = "sepa"
        private const val ARG_PAGE = "page"

        /** The page for [type]; [page] is its address when the server already gave it. */
        fun newInstance(type: DrawerViewState, page: String?) = SelvaTecPaymentFragment().apply {
            // The type is stored as a SEPA flag, so reading it back gives SepaDebit or otherwise
            // Card. A null page makes the view model ask the server.
            arguments = bundleOf(ARG_SEPA to (type == DrawerViewState.SepaDebit), ARG_PAGE to page)
        }
    }
}

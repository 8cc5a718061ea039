/*
 * Shows the payment screen and connects it to a LogoutListener view model. The rows, the error
 * dialog and the purchase options all report clicks through the view model's onItemClicked. The
 * fragment observes the view model's streams for items, errors, loading, purchase options,
 * navigation and the promo dialog. Each navigation stream logs an analytics event before it
 * navigates. onViewCreated runs in this order: register observers, fit window insets, log the
 * screen view, then listen for results from child screens, where any result triggers
 * viewModel.refresh.
 */
package app.payment.ui

import databinding.FragmentPaymentBinding
import analytics.events.CreditsOpenedEvent
import analytics.events.InvoicesOpenedEvent
import analytics.events.PaymentBackPressedEvent
import analytics.events.PaymentMethodsOpenedEvent
import analytics.events.PaymentScreenViewedEvent
import analytics.events.PersonalDiscountsOpenedEvent
import analytics.events.PrimaryPurchaseOptionSelectedEvent
import analytics.events.PurchaseOptionsCancelledEvent
import analytics.events.SecondaryPurchaseOptionSelectedEvent
import analytics.events.ServiceCreditsOpenedEvent
import analytics.events.VouchersOpenedEvent
import base.BaseFragment
import common.BackPressHandler
import observers.observe
import bottomoptions.showBottomOptions
import insets.EdgeToEdgeHelper
import insets.InsetsFit
import ui.dialog.showErrorDialog
import app.navigator.getNavigator
import di.AppComponent
import analytics.AnalyticsFacade
import destinations.CreditsDestination
import destinations.InvoicesDestination
import destinations.PaymentMethodsDestination
import destinations.PersonalDiscountsDestination
import destinations.ServiceCreditsDestination
import destinations.VouchersDestination
import extensions.visibleOrInvisible
import resources.StringResources
import text.ErrorMessage
import promo.createServiceCreditPromoDialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class PaymentOptionsFragment : BaseFragment<FragmentPaymentBinding>(), BackPressHandler {

    companion object {
        fun create() = PaymentOptionsFragment()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPaymentBinding = FragmentPaymentBinding::inflate

    /**
     * The view model is created on first access, which happens in onViewCreated. It is obtained
     * through this fragment's ViewModelProvider, so it is scoped to the fragment.
     */
    private val viewModel by lazy {
        ViewModelProvider(this, PaymentMenuViewModelFactory).get(LogoutListener::class.java)
    }

    private fun observeViewModel(viewModel: LogoutListener) {
        // One callback is shared by the rows, the error dialog and both purchase options, so all
        // of them go through viewModel.onItemClicked.
        val onItemClick = viewModel::onItemClicked
        // A new adapter is built on each call, and this method runs from onViewCreated.
        val adapter = PaymentItemAdapter(onItemClick)

        observe(viewModel.paymentItems) { items ->
            adapter.submitItems(items)
        }

        showErrorDialog(viewModel.errors, onItemClick)
        // Each emitted value opens a new bottom sheet. The primary option is always added, and the
        // secondary option only when it is not null. The cancel action only logs an event and
        // sends nothing to the view model.
        observe(viewModel.purchaseOptions) { purchase ->
            showBottomOptions {
                option {
                    title(purchase.primary.title)
                    subtitle(purchase.primary.subtitle)
                    onClick {
                        AnalyticsFacade.logEvent(PrimaryPurchaseOptionSelectedEvent)
                        onItemClick(purchase.primary.clickEvent)
                    }
                }
                purchase.secondary?.let {
                    option {
                        title(it.title)
                        subtitle(it.subtitle)
                        onClick {
                            AnalyticsFacade.logEvent(SecondaryPurchaseOptionSelectedEvent)
                            onItemClick(it.clickEvent)
                        }
                    }
                }
                action {
                    title(ErrorMessage.fromResource(StringResources.cancel))
                    onClick {
                        AnalyticsFacade.logEvent(PurchaseOptionsCancelledEvent)
                    }
                }
            }
        }
        // The loading value switches the progress bar between visible and invisible.
        observe(viewModel.loading, binding.appBar.appProgressBar::visibleOrInvisible)
        observe(viewModel.navigateToPaymentMethods) {
            AnalyticsFacade.logEvent(PaymentMethodsOpenedEvent)
            getNavigator().navigate(PaymentMethodsDestination)
        }
        observe(viewModel.navigateToCredits) {
            AnalyticsFacade.logEvent(CreditsOpenedEvent)
            getNavigator().navigate(CreditsDestination)
        }
        observe(viewModel.navigateToPersonalDiscounts) {
            AnalyticsFacade.logEvent(PersonalDiscountsOpenedEvent)
            getNavigator().navigate(PersonalDiscountsDestination)
        }
        observe(viewModel.navigateToVouchers) {
            AnalyticsFacade.logEvent(VouchersOpenedEvent)
            getNavigator().navigate(VouchersDestination)
        }
        observe(viewModel.navigateToInvoices) {
            AnalyticsFacade.logEvent(InvoicesOpenedEvent)
            getNavigator().navigate(InvoicesDestination)
        }
        observe(viewModel.navigateToServiceCredits) {
            AnalyticsFacade.logEvent(ServiceCreditsOpenedEvent)
            // Service credits is the only destination here that takes an argument; it is opened in
            // BACK mode.
            getNavigator().navigate(ServiceCreditsDestination(ServiceCreditsDestination.Mode.BACK))
        }
        observe(viewModel.showServiceCreditPromo) { showServiceCreditPromoDialog() }

        // The adapter is attached after the observers are registered, and a vertical divider is
        // drawn between rows.
        binding.recyclerView.apply {
            this.adapter = adapter
            addItemDecoration(DividerItemDecoration(context, RecyclerView.VERTICAL))
        }
    }

    /**
     * The title is set from resources every time the toolbar is fetched.
     */
    override fun getToolbar(): Toolbar = binding.appBar.toolbarInclude.toolbar.apply {
        title = getString(StringResources.paymentTitle)
    }

    /**
     * Every back press is logged and false is returned; nothing else happens here.
     */
    override fun onBackPressed(): Boolean {
        return false.also {
            AnalyticsFacade.logEvent(PaymentBackPressedEvent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeViewModel(viewModel)

        // The app bar gets the top inset and the list gets the bottom inset. applyInsets runs
        // after both fits are registered.
        EdgeToEdgeHelper(requireActivity().window).apply {
            fit(binding.appBar.appBarLayout) { InsetsFit.InsetsFitTop }
            fit(binding.recyclerView) { InsetsFit.InsetsFitBottom }
            applyInsets()
        }
        AnalyticsFacade.logEvent(PaymentScreenViewedEvent)
        // The listeners use this fragment as the lifecycle owner.
        registerResultListeners()
    }

    // Any result from one of these child screens reloads the payment items.
    private fun registerResultListeners() {
        // These keys must match the keys that the child screens use when they set a result. The
        // result bundle itself is ignored.
        val requestKeys = listOf(
                "service_credit_promo_dialog_bundle",
                "credits-fragment-bundle",
            "personal-discounts-fragment-bundle"
            )

        requestKeys.forEach { key ->
            childFragmentManager.setFragmentResultListener(key, this) { _, _ ->
                viewModel.refresh()
            }
        }
    }

    private fun showServiceCreditPromoDialog() {
        // The tag check means a repeated promo event, or a dialog restored by the fragment
        // manager, does not open a second copy of the dialog.
        if (childFragmentManager.findFragmentByTag("ServiceCreditPromoDialog") == null) {
            createServiceCreditPromoDialog()
                .show(childFragmentManager, "ServiceCreditPromoDialog")
        }
    }
}

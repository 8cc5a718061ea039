package app.help.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.dormeria.R
import feature.support.SupportEmailDestination
import navigation.getNavigator
import views.ExtendedBrowserLauncher

/** The support menu: the provider's help pages and the ways to reach its support. */
class SupportMenuFragment : BaseHelpFragment() {

    override fun getToolbar(): Toolbar = binding.appBar.toolbarLayout.toolbar.apply { setTitle(R.string.drawer_menu_support) }

    override fun buildMenuItems(data: BaseHelpData): List<BaseHelpItem> = listOfNotNull(
        data.helpUrl?.let { link(android.R.drawable.ic_menu_help, R.string.help_menu_faq, it) },
        data.supportWebsiteUrl?.let { link(android.R.drawable.ic_menu_info_details, R.string.help_menu_website, it) },
        data.supportEmail?.let { link(android.R.drawable.ic_dialog_email, R.string.help_menu_email, "mailto:$it") },
        data.supportPhoneNumber?.let { link(android.R.drawable.ic_menu_call, R.string.help_menu_phone, "tel:$it") },
        data.smsSupportNumber?.let { link(android.R.drawable.ic_menu_send, R.string.help_menu_sms, "smsto:$it") },
        data.supportEmail?.let {
            BaseHelpItem(android.R.drawable.ic_menu_edit, R.string.concessionary_fare_title) {
                getNavigator().navigate(SupportEmailDestination(it))
            }
        },
    )
}

/** The legal menu: the provider's terms of service, privacy policy and imprint. */
class LegalMenuFragment : BaseHelpFragment() {

    override fun getToolbar(): Toolbar = binding.appBar.toolbarLayout.toolbar.apply { setTitle(R.string.drawer_menu_legal) }

    override fun buildMenuItems(data: BaseHelpData): List<BaseHelpItem> = listOf(
        link(android.R.drawable.ic_menu_agenda, R.string.legal_menu_terms, data.termsOfServiceUrl),
        link(android.R.drawable.ic_menu_view, R.string.legal_menu_privacy, data.privacyPolicyUrl),
        link(android.R.drawable.ic_menu_info_details, R.string.imprint, data.imprintUrl),
    )
}

/** A row that opens [uri]: a page in the browser, or the app for a mailto:, tel: or smsto: address. */
private fun BaseHelpFragment.link(@DrawableRes icon: Int, @StringRes text: Int, uri: String) =
    BaseHelpItem(icon, text) { ExtendedBrowserLauncher.launch(requireContext(), uri) }

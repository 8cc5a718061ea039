/*
 * Shows a screen with a button that opens an email to a support address given at creation. The
 * companion invoke stores that address through a property delegate before the fragment is used. On
 * view creation, window insets are applied and the click listener is wired. A click logs an
 * analytics event and hands the address, subject and body to the mail sender. If no email app can
 * take the request, the fragment shows an error message instead.
 */
package feature.support

import analytics.AnalyticsFacade
import analytics.events.BackPressedEvent
import analytics.events.EmailSentEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import text.ErrorMessage
import insets.EdgeToEdgeHelper
import insets.InsetsFit.InsetsFitBottom
import insets.InsetsFit.InsetsFitTop
import app.log.LogLevel
import app.log.Logger
import app.res.ConcessionaryFareStrings
import app.belvaren.SupportEmailProperty
import base.BackPressHandler
import base.BaseFragment
import base.MailSender
import com.dormeria.feature.user.account.databinding.FragmentConcessionaryFareBinding
import common.CommonStrings

public class SupportEmailFragment : BaseFragment<FragmentConcessionaryFareBinding>(), BackPressHandler {

    /**
     * Only the companion invoke sets this value, and sendEmail reads it later when the button is
     * clicked.
     */
    private var supportEmailArg: String by SupportEmailProperty()

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentConcessionaryFareBinding =
        FragmentConcessionaryFareBinding::inflate

    /**
     * Logs the back press and always returns false.
     */
    override fun onBackPressed(): Boolean {
        AnalyticsFacade.logEvent(BackPressedEvent)
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val edgeToEdgeHelper = EdgeToEdgeHelper(requireActivity().window)
        // The app bar takes the top inset and the root view takes the bottom one. applyInsets runs
        // only after both fits are registered.
        edgeToEdgeHelper.fit(binding.appBar.appBarLayout) { InsetsFitTop }
        edgeToEdgeHelper.fit(view) { InsetsFitBottom }
        edgeToEdgeHelper.applyInsets()

        setUpEmailButton()
    }

    private fun setUpEmailButton() {
        // The strings are read once, when the listener is set up, so every click sends the same
        // subject and body.
        val subject = resources.getString(ConcessionaryFareStrings.emailSubject)
        val body = resources.getString(ConcessionaryFareStrings.emailBody)
        binding.sendEmailButton.setOnClickListener {
            sendEmail(subject, body, it)
        }
    }

    private fun sendEmail(subject: String, body: String, view: View) {
        AnalyticsFacade.logEvent(EmailSentEvent)

        MailSender.send(
            context = this@SupportEmailFragment,
            address = ErrorMessage(supportEmailArg),
            subject = ErrorMessage(subject),
            body = ErrorMessage(body),
            chooserTitle = ErrorMessage.DEFAULT,
            onActivityNotFound = { exception ->
                if (Logger.isEnabled(LogLevel.WARN)) {
                    // The error message below is shown whether or not warn logging is enabled.
                    Logger.warn(this@SupportEmailFragment, "No email client installed", exception)
                }
                showMessage(
                    ErrorMessage(CommonStrings.errorTitle),
                    details = ErrorMessage(CommonStrings.errorDetails),
                )
            },
        )
    }

    override fun getToolbar(): Toolbar = binding.appBar.toolbarLayout.toolbar.apply {
        setTitle(getString(ConcessionaryFareStrings.title))
    }

    public companion object {
        public operator fun invoke(supportEmail: String): SupportEmailFragment = SupportEmailFragment().apply {
            this.supportEmailArg = supportEmail
        }
    }
}

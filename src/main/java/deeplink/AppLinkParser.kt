package deeplink

import android.content.Intent
import android.net.Uri
import navigation.AccountDestination
import navigation.LegalDestination
import navigation.MessageCenterDestination
import navigation.MyTicketsDestination
import navigation.PaymentDestination
import navigation.PromosDestination
import navigation.ReferralsDestination
import navigation.RidesDestination
import navigation.SupportDestination
import payment.PaymentInput

/**
 * Turns an app link (https://<host>/<screen>… or <scheme>://<screen>…) into the destination it
 * names; a link to no known screen gives null.
 */
class AppLinkParser {

    suspend fun parse(intent: Intent): PaymentInput? {
        if (intent.action != Intent.ACTION_VIEW) return null
        return parse(intent.data ?: return null)
    }

    fun parse(uri: Uri): PaymentInput? {
        // With a custom scheme the screen is the host; with http(s) it is the first path segment.
        val segments = if (uri.scheme == "http" || uri.scheme == "https") uri.pathSegments else listOfNotNull(uri.host) + uri.pathSegments
        return when (segments.firstOrNull()) {
            "account" -> AccountDestination
            "message-center" -> MessageCenterDestination
            "rides" -> RidesDestination.IxviLin(segments.getOrNull(1) == "past")
            "payment" -> PaymentDestination
            "promos" -> PromosDestination(uri.getQueryParameter("code"))
            "referrals" -> ReferralsDestination
            "legal" -> LegalDestination
            "support" -> SupportDestination
            "tickets" -> MyTicketsDestination
            else -> null
        }
    }
}

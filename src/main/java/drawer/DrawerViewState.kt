package drawer

import referral.SetReferralPromptShownAction
import ride.passengers.ReferralPrompt
import rideactions.ShouldShowReferralPromptAction

/**
 * The app-wide part that a new ride's passenger options are built from: the referral prompt's
 * check and its "shown" mark, kept for the whole run.
 */
interface DrawerViewState {
    fun shouldShowReferralPromptAction(): ShouldShowReferralPromptAction

    fun setReferralPromptShownAction(): SetReferralPromptShownAction

    companion object {
        private val instance = object : DrawerViewState {
            override fun shouldShowReferralPromptAction(): ShouldShowReferralPromptAction = ReferralPrompt
            override fun setReferralPromptShownAction(): SetReferralPromptShownAction = ReferralPrompt
        }

        @JvmStatic
        fun get(): DrawerViewState = instance
    }
}

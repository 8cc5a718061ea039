package referral

/** Records that the referral prompt was shown, so it isn't shown again. */
fun interface SetReferralPromptShownAction {
    fun setShown()

    operator fun invoke() = setShown()
}

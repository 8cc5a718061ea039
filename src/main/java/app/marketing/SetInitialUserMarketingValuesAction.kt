package app.marketing

import app.result.AppResp

/** Stores the user's first marketing decision: [enabled] turns every marketing channel on or off. */
fun interface SetInitialUserMarketingValuesAction {
    suspend operator fun invoke(enabled: Boolean): AppResp
}

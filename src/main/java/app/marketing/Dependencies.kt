package app.marketing

/** What the marketing primer needs from the app. */
interface Dependencies {
    val setInitialUserMarketingValuesAction: SetInitialUserMarketingValuesAction
}

/*
 * Starts the marketing service each time the app-start callback fires.
 */
package app.marketing

import session.AppStartCallback

class AppStartListener(
    private val marketingManager: MarketingService
) : AppStartCallback {
    override fun onAppStart() {
        marketingManager.start()
    }
}

/*
 * Global holder for the Dependencies provider; instance must be assigned before it is read.
 */
package app.onboarding.marketing

import app.marketing.Dependencies

interface PrimerHost {
    fun dependencies(): Dependencies

    companion object PrimerHostHolder {
        lateinit var instance: PrimerHost
    }
}

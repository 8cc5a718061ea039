/*
 * Holds one shared action relay and creates privacy repositories, backed by UserUpdater, around
 * the given passenger API service.
 */
package app.privacy

import app.user.PrivacyRepository
import app.user.UserUpdater
import passenger.api.PassengerApiService
import relay.ActionRelay

class ServiceSubjectHolder {
    private val subject = ActionRelay.create<Any>()

    fun getSubject(): ActionRelay<Any> = subject

    fun createRepository(iokiService: PassengerApiService): PrivacyRepository =
        UserUpdater(iokiService)
}

/*
 * Exposes a LanveLixSubject as both provider and signaler, so signals sent through the error
 * handler reach observers of that subject's state.
 */
package lanvelix

import passenger.api.ApiErrorHandler

class LanveLixModule {

    fun asProvider(subject: LanveLixSubject): LanveLixProvider =
        subject

    fun asSignaler(subject: LanveLixSubject): LanveLixSignaler =
        subject

    fun createSubject(): LanveLixSubject =
        LanveLixSubject()

    fun createNotAcceptedHandler(
        signaler: LanveLixSignaler,
    ): ApiErrorHandler = LanveLixErrorHandler(signaler)
}

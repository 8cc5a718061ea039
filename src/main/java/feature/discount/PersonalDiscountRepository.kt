/*
 * Fetches personal discount types from the service and turns every outcome into a payload
 * extractor result, logging each non-success branch.
 */
package feature.discount

import app.log.logError
import app.log.logWarning
import app.result.PayloadExtractor
import feature.discount.GetAvailablePersonalDiscountsAction.PersonalDiscountsResult
import passenger.api.IokiService
import passenger.api.handle
import passenger.api.logFailure

internal class PersonalDiscountRepository(private val iokiService: IokiService) :
    GetAvailablePersonalDiscountsAction {

    /**
     * The first handler wraps the payload as success. The other four each log and map to a
     * failure: Error for the second and fourth, InvalidCode for the third, Unknown for the last.
     */
    override suspend fun getDiscountTypes() = iokiService.fetchDiscountTypes().handle({ PayloadExtractor.success(it) }, {
        logFailure(it) { "error on getting available personal discount types" }
        PayloadExtractor.failure(PersonalDiscountsResult.Error)
    }, {
        logWarning(it.throwable)
        PayloadExtractor.failure(PersonalDiscountsResult.InvalidCode)
    }, {
        logError(it.throwable)
        PayloadExtractor.failure(PersonalDiscountsResult.Error)
    }, {
        logFailure(it) { "error on getting available personal discount types" }
        PayloadExtractor.failure(PersonalDiscountsResult.Unknown)
    })
}

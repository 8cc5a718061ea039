package p7

import app.bootstrap.BootstrapLoader
import app.bootstrap.GetPaymentMethodTypesAction
import bootstrap.BootstrapRepository
import com.dormeria.lib.api.models.ApiOfferedCreditPackage
import creditdata.LoadInitialCreditDataAction
import creditdata.LoadInitialCreditDataAction.CreditData
import creditdata.LoadInitialCreditDataAction.LoadError
import payment.PaymentChannel
import resources.StringResources
import result.Result
import text.ErrorMessage

/** Loads the credits screen's data. */
interface CreditsUseCase : LoadInitialCreditDataAction

/** The credit packages the provider offers, from the bootstrap data. */
class CreditsRepository(private val bootstrapRepository: BootstrapRepository) {

    /** The packages, none when the provider sells no credits; null when the data can't be loaded. */
    suspend fun packages(): List<ApiOfferedCreditPackage>? =
        bootstrapRepository.getBootstrapResponse()?.let { it.provider.creditOptions?.packages.orEmpty() }
}

/** The packages, and the user's payment methods of the types the provider takes for credits. */
class CreditsInteractor(
    private val repository: CreditsRepository,
    private val paymentMethods: BootstrapLoader,
    private val paymentMethodTypes: GetPaymentMethodTypesAction,
) : CreditsUseCase {

    override suspend fun load(): Result<CreditData, LoadError> {
        val packages = repository.packages()
            ?: return Result.Failure(LoadError(ErrorMessage.fromResource(StringResources.genericError)))
        val methods = when (val result = paymentMethods.getPaymentMethods()) {
            is Result.Success -> result.value
            is Result.Failure -> return Result.Failure(LoadError(result.error.reason()))
        }
        val types = paymentMethodTypes.getPaymentMethodTypes(PaymentChannel.SERVICE_CREDITS)
        return Result.Success(CreditData(packages, methods.filter { it.type in types }))
    }
}

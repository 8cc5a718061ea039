package bootstrap

import com.dormeria.lib.api.models.ApiBootstrapResponse
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import passenger.api.ApiResult
import passenger.api.IokiService

/**
 * The provider's bootstrap data (products, payment setup, features). It is loaded once and kept;
 * after a failure the next [load] asks the server again.
 */
class BootstrapRepository(private val iokiService: IokiService) {

    private val mutex = Mutex()
    @Volatile
    private var response: ApiBootstrapResponse? = null

    suspend fun load(): BootstrapResult = mutex.withLock {
        response?.let { return BootstrapResult.Success(it) }
        when (val result = iokiService.getBootstrap()) {
            is ApiResult.Success -> BootstrapResult.Success(result.value).also { response = result.value }
            is ApiResult.Failure -> BootstrapResult.DataFailure(result)
        }
    }

    /** The bootstrap data loaded so far, without asking the server; null before it is loaded. */
    fun loaded(): ApiBootstrapResponse? = response

    /** The bootstrap data, or null when it can't be loaded. */
    suspend fun getBootstrapResponse(): ApiBootstrapResponse? = (load() as? BootstrapResult.Success)?.response

    /** What a load gives, as the callers that only tell success from failure see it. */
    sealed interface LoadResult {
        sealed interface Success : LoadResult {
            val response: ApiBootstrapResponse
        }

        sealed interface Failure : LoadResult
    }

    sealed class BootstrapResult : LoadResult {
        data class Success(override val response: ApiBootstrapResponse) : BootstrapResult(), LoadResult.Success {
            fun consume(): ApiBootstrapResponse = response
        }

        data class DataFailure(val failure: ApiResult.Failure) : BootstrapResult(), LoadResult.Failure
    }
}

/** The bootstrap data, or null when it can't be loaded. */
suspend fun BootstrapRepository.awaitBootstrapResponse(): ApiBootstrapResponse? = getBootstrapResponse()

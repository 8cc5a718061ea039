package bootstrap

import com.dormeria.lib.api.models.ApiBootstrapResponse

/** The bootstrap data [repository] holds or loads, null when it can't be loaded. */
suspend fun loadBootstrapResponse(repository: BootstrapRepository): ApiBootstrapResponse? = repository.getBootstrapResponse()

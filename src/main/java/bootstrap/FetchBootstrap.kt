package bootstrap

import com.dormeria.lib.api.models.ApiBootstrapResponse

/** The bootstrap data [repository] holds or loads, null when it can't be loaded. */
suspend fun fetchBootstrap(repository: BootstrapRepository): ApiBootstrapResponse? = repository.getBootstrapResponse()

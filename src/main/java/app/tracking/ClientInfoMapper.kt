/*
 * Turns a client info response into a fetch success that holds only its privacy policy URL.
 */
package app.tracking

import com.dormeria.lib.api.models.ApiClientInfoResponse
import app.tracking.FetchResult.Success as FetchSuccess

internal object ClientInfoMapper : (ApiClientInfoResponse) -> FetchResult {
    override fun invoke(it: ApiClientInfoResponse): FetchResult = FetchSuccess(it.privacyPolicyUrl)
}

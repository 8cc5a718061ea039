/*
 * Maps any authenticated-user response to a plain load success and ignores all of its fields.
 */
package app.tracking

import com.dormeria.lib.api.models.ApiAuthenticatedUserResponse
import app.tracking.LoadResult.Success as LoadSuccess

internal object AuthenticatedUserMapper : (ApiAuthenticatedUserResponse) -> LoadResult {
    override fun invoke(it: ApiAuthenticatedUserResponse): LoadResult = LoadSuccess
}

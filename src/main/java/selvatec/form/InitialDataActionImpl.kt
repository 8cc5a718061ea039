/*
 * Loads the user profile and, only on success, the countries, then assembles InitialData whose
 * initial country comes from the caller's code. A profile failure passes unchanged through the
 * first when. The second when turns it into ApiError.Aborted after logging at error or warn level,
 * depending on the reason.
 */
package selvatec.form

import app.log.LogLevel
import app.log.Logger
import app.selvatec.account.Country
import errors.ApiError
import result.Result
import ug.a
import userprofile.GetUserProfileAction

class InitialDataActionImpl(
    private val getCountriesAction: GetCountriesAction,
    private val getUserProfileAction: GetUserProfileAction
) : InitialDataAction {

    override suspend fun loadInitialData(countryCode: String): Result<InitialData, ApiError> {
        val initialData = when (val userProfileResult = getUserProfileAction.loadUserProfile()) {
            is Result.Failure -> userProfileResult
            is Result.Success -> {
                val userProfile = userProfileResult.value

                // Countries are requested only after the profile succeeds, so a failed profile
                // skips this call.
                val countries = getCountriesAction.loadCountries().a()

                // Missing first and last names become empty strings, while phone number and email
                // are taken as the profile holds them.
                val firstName = userProfile.firstName.orEmpty()
                val lastName = userProfile.lastName.orEmpty()
                val phoneNumber = userProfile.phoneNumber
                val email = userProfile.email

                InitialData(
                    firstName = firstName,
                    lastName = lastName,
                    phoneNumber = phoneNumber,
                    email = email,
                    countries = countries.map { Country(it.countryCode, it.displayCountry) },
                    initialCountry = createCountryInfo(countryCode)
                ).let { Result.Success(it) }
            }
        }

        return when (initialData) {
            is Result.Failure -> {
                val reason = initialData.error
                // Reasons other than Failed and Interrupted produce no log line.
                if (reason == GetUserProfileAction.UserProfileFailure.Failed) {
                    if (Logger.isLoggable(LogLevel.ERROR)) {
                        Logger.error(this, "Failed to load data", null)
                    }
                } else if (reason == GetUserProfileAction.UserProfileFailure.Interrupted) {
                    if (Logger.isLoggable(LogLevel.WARN)) {
                        Logger.warn(this, "Failed to load data: Interrupted", null)
                    }
                }
                // every profile failure is reported as an aborted load
                Result.Failure(ApiError.Aborted)
            }
            is Result.Success -> initialData
        }
    }
}

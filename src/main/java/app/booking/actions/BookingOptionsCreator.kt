package app.booking.actions

import app.booking.model.BookingOptions
import app.booking.model.Passenger
import app.userprofile.UserProfileRepository
import booking.BookingConstraints
import com.dormeria.feature.ride.creation.actions.util.PassengerAndOptionsDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.rx3.awaitSingleOrNull
import kotlinx.coroutines.withContext

/**
 * The first booking options under an inquiry's constraints: one passenger, the user, of the type
 * saved by the last booking where the product offers it (with its options where allowed and its
 * vouchers), else of the product's first type; the offered ride options.
 */
class BookingOptionsCreator(
    private val passengerAndOptionsDao: PassengerAndOptionsDao,
    private val userProfileRepository: UserProfileRepository,
    private val dispatcher: CoroutineDispatcher,
) : Saver {

    override suspend fun create(constraints: BookingConstraints): BookingOptions {
        val saved = withContext(dispatcher) { passengerAndOptionsDao.load() }
            ?.takeIf { it.options.type in constraints.passengerTypes }
        val profile = userProfileRepository.userProfile().firstElement().awaitSingleOrNull()?.orElse(null)
        val type = saved?.options?.type ?: constraints.passengerTypes.firstOrNull()
        val passenger = type?.let {
            Passenger(
                type = it,
                options = saved?.options?.options?.takeIf { constraints.allowsPassengerOptions }.orEmpty(),
                firstName = profile?.firstName,
                lastName = profile?.lastName,
                vouchers = saved?.vouchers.orEmpty(),
            )
        }
        return BookingOptions(listOfNotNull(passenger), constraints.rideOptions)
    }
}

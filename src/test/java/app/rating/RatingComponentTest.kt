package app.rating

import android.app.Application
import app.di.provision.UserModule
import core.CoreModule
import kotlinx.coroutines.runBlocking
import models.RatingArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import payment.PaymentModule
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RatingComponentTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("unused") } as T

    @Test
    fun submittedStarsAndCommentAreStoredAndAGoodRatingOffersTheStoreReview() {
        val passenger = SignedInPassenger(server)
        val rideId = passenger.createRide()
        server.advanceRide(rideId, "dropped_off")
        val userModule = object : UserModule {
            override fun backendService() = passenger.service
        }
        val viewModel = RatingComponent.builder()
            .coreModule(unused<CoreModule>())
            .userModule(userModule)
            .paymentModule(unused<PaymentModule>())
            .marketingModule(Any())
            .args(RatingArgsHolder(RatingArgs(rideId)))
            .build()
            .ratingViewModel

        val rows = viewModel.ratingItems.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(RatingCriteria.RIDE_RATING, RatingCriteria.DRIVER_RATING), rows.map { it.criteria })
        val closed = viewModel.closeScreen.test()
        viewModel.onRatingChanged(RatingCriteria.RIDE_RATING, 5f)
        viewModel.onRatingChanged(RatingCriteria.DRIVER_RATING, 4f)
        viewModel.onCommentChanged("Friendly driver")
        viewModel.onSubmitClicked()

        assertTrue(closed.awaitCount(1).values().single().shouldShow)
        val rating = runBlocking { (passenger.service.getRide(rideId) as ApiResult.Success).value.rating!! }
        assertEquals(listOf(5, 4, "Friendly driver"), listOf(rating.rideRating, rating.driverRating, rating.comment))
    }
}

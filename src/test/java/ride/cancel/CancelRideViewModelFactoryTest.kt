package ride.cancel

import android.app.Application
import app.bootstrap.PaymentGraph
import app.di.provision.UserModule
import apimodel.RideState
import core.CoreModule
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import map.MapModule
import models.CancelArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import passenger.api.ApiResult
import passenger.api.SignedInPassenger
import passenger.server.PassengerApiServer
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CancelRideViewModelFactoryTest {
    private val server = PassengerApiServer().start()

    @After
    fun stop() = server.close()

    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> error("unused") } as T

    @Test
    fun confirmedCancellationCancelsTheRideAndClosesTheScreen() = runBlocking {
        val passenger = SignedInPassenger(server)
        val rideId = passenger.createRide()
        UserModule.instance = object : UserModule {
            override fun backendService() = passenger.service
        }
        CoreModule.instance = unused()
        MapModule.instance = unused()
        PaymentGraph.instance = unused()

        val viewModel = CancelRideViewModelFactory(CancelArgs(rideId, CancelArgs.CancelTarget.RIDE))
            .create(CancelRideViewModel::class.java)
        viewModel.await { viewModel.cancelButtonEnabled.first { it } }
        viewModel.cancelRide()
        viewModel.await { viewModel.confirmation.first { it.isPresent } }
        viewModel.confirm()
        viewModel.await { viewModel.closeEvent.first() }

        val ride = (passenger.service.getRide(rideId) as ApiResult.Success).value
        assertEquals(RideState.CANCELLED, ride.state)
    }

    /** Runs the main looper, where the view model works, until [block] returns. */
    private fun <T> CancelRideViewModel.await(block: suspend () -> T): T = runBlocking {
        val result = async(Dispatchers.Unconfined) { block() }
        withTimeout(10_000) {
            while (!result.isCompleted) {
                ShadowLooper.idleMainLooper()
                delay(10)
            }
        }
        result.await()
    }
}

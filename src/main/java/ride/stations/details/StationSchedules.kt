package ride.stations.details

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import alerts.AccountStore
import app.di.provision.UserModule
import com.dormeria.R
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import lorvovan.LorvoVanItem
import lorvovan.PromoCodeChange
import lorvovan.StationScheduleLoader
import lorvovan.createLorvoVanStore
import lorvovan.lorvoVanItems
import observers.observe
import products.BootstrapProductRepository
import ride.models.Station
import ridedata.ApiRideDataSource
import text.ErrorMessage
import time.display.TimeEnvironment
import java.io.Serializable

/** What the station's screen shows of its departures: the button's [title], the ride and whether to offer them. */
internal data class StationSchedulesArgs(val title: String, val rideId: String, val showPTSchedules: Boolean) : Serializable

private const val ARG_SCHEDULES = "schedules"

/** The departures part of the station's screen, set when it is opened for a stop of a ride. */
internal var StationDetailsFragment.schedulesArgs: StationSchedulesArgs?
    @Suppress("DEPRECATION")
    get() = arguments?.getSerializable(ARG_SCHEDULES) as StationSchedulesArgs?
    set(value) {
        arguments = (arguments ?: bundleOf()).apply { putSerializable(ARG_SCHEDULES, value) }
    }

/**
 * The departures at [stationId] for ride [rideId]: the first commit's station schedule store
 * (`lorvovan`) over the passenger API, the ride followed and the app's products and clock.
 */
internal class StationSchedulesViewModel(private val stationId: String, private val rideId: String) : ViewModel() {
    private val service = UserModule.instance().backendService()
    private val timeFormatter = TimeEnvironment.instance.timeFormatter()
    private val messages = BehaviorSubject.create<ErrorMessage>()

    private val products = BootstrapProductRepository(y9.MapModule.instance().bootstrapRepository())

    private val store = createLorvoVanStore(
        products,
        StationScheduleLoader(service, products, TimeEnvironment.instance.timeProvider()),
        AccountStore { messages.onNext(it) },
        ApiRideDataSource(service),
        timeFormatter,
        TimeEnvironment.instance.rangeFormatter(),
        rideId,
    )

    val departures: Observable<List<LorvoVanItem>> = store.state.map { it.lorvoVanItems(timeFormatter) }.distinctUntilChanged()

    /** The pickup time of the ride, once known. */
    val pickup: Observable<String> = store.state.map { it.message.orEmpty() }.distinctUntilChanged()

    val loading: Observable<Boolean> = store.state.map { it.isActive }.distinctUntilChanged()

    /** What went wrong: the departures couldn't be loaded, or the ride's product is gone. */
    val errors: Observable<ErrorMessage> = messages

    fun load() = store.change.accept(PromoCodeChange.ResultAction(stationId, rideId))

    override fun onCleared() = store.dispose()
}

/**
 * Offers the station's departures where [StationSchedulesArgs.showPTSchedules] allows: the
 * button, titled as the booking named it, loads them into the list below it, each with its
 * service's icon, time (coloured by its window) and line.
 */
internal fun StationDetailsFragment.bindSchedules(view: View, station: Station) {
    val args = schedulesArgs?.takeIf { it.showPTSchedules } ?: return
    val schedules = ViewModelProvider(this, viewModelFactory {
        initializer { StationSchedulesViewModel(station.id, args.rideId) }
    })[StationSchedulesViewModel::class.java]
    val button = view.findViewById<Button>(R.id.departuresButton)!!
    val message = view.findViewById<TextView>(R.id.departuresMessage)!!
    val list = view.findViewById<LinearLayout>(R.id.departuresList)!!
    button.visibility = View.VISIBLE
    button.text = args.title
    button.setOnClickListener { schedules.load() }
    observe(schedules.loading) { button.isEnabled = !it }
    observe(schedules.pickup) { message.text = it }
    observe(schedules.errors) { message.text = it.resolve(requireContext()) }
    observe(schedules.departures) { departures ->
        list.removeAllViews()
        departures.forEach { item ->
            list.addView(TextView(requireContext()).apply {
                text = listOfNotNull(listOfNotNull(item.start, item.end).joinToString("–"), item.type, item.licensePlate).joinToString("  ")
                setCompoundDrawablesRelativeWithIntrinsicBounds(item.service, 0, 0, 0)
                item.status?.let { setTextColor(ContextCompat.getColor(context, it)) }
            })
        }
    }
}

package navigation

import app.payment.ui.PaymentOptionsFragment
import credits.creditsFragment
import destinations.ServiceCreditsDestination
import feature.usertickets.ui.UserTicketsFragment
import registration.RegistrationFragment
import user.pincode.PinCodeFragment

/**
 * The app's screens, one line per destination type: `screen(Destination::class.java) { Fragment() }`.
 * A destination without a line opens an empty workflow (WorkflowFragment logs "No screen for …").
 */
fun NavigationGraph.Builder.appScreens(): NavigationGraph.Builder = this
    .screen(MyTicketsDestination::class.java) { UserTicketsFragment() }
    .screen(LoginDestination::class.java) { PinCodeFragment.newInstance(userPhoneNumber = "") }
    .screen(PaymentDestination::class.java) { PaymentOptionsFragment.create() }
    .screen(RegistrationDestination::class.java) { RegistrationFragment.newInstance() }
    .screen(ServiceCreditsDestination::class.java) { creditsFragment() }

package com.dormeria

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import android.location.Address
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.text.AnnotatedString
import app.di4.StringResIds
import app.map.RideCreationFragment
import com.dormeria.lib.dynamic.bottom.sheet.DynamicBottomSheet
import app.places.PlacesProvider
import app.placesapi.PlacesRepositoryImpl
import org.robolectric.Shadows.shadowOf
import search.SearchFragment
import java.util.Locale
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import androidx.fragment.app.Fragment
import app.account.AccountComponent
import app.di.provision.MainScreenKt
import app.di.provision.UserModule
import com.dormeria.lib.api.models.ApiLocation
import com.dormeria.lib.api.models.ApiPhoneVerificationRequest
import com.dormeria.lib.api.models.ApiRideRequest
import com.dormeria.lib.api.models.ApiSignUpRequest
import com.dormeria.lib.api.models.ApiZalnoTroRequest
import com.dormeria.ui.screens.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import passenger.api.ApiResult
import passenger.server.PassengerApiServer
import passenger.server.StatusPageServer
import passenger.server.MarketingToolServer
import app.network.StatusPageApiFactory
import androidx.appcompat.app.AlertDialog
import app.ridestatus.RideStatusFragment
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as Android does (App, then MainActivity) against the passenger API server
 * replacement, signed in as a new user, and prints what the screen shows. With
 * `-Dentry=<drawer item title>` that drawer entry is opened first:
 * `mvn -B -ntp test -Dtest=StartScreen [-Dentry="My tickets"]`.
 */
@RunWith(RobolectricTestRunner::class)
class StartScreen {

    @Test
    fun show() {
        val activity = start().get()
        val entry = System.getProperty("entry")?.takeIf { it.isNotBlank() }
        if (entry != null) {
            openEntry(activity, entry)
        } else {
            // Without an entry the drawer is shown open, as a swipe from the edge opens it.
            activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
            idle(1000)
        }
        println(visibleTexts(activity).joinToString("\n", "--- screen ---\n", "\n--------------"))
    }

    companion object {
        private const val PHONE_COUNTRY = "+49"
        private const val PHONE = "1701234567"
        private var warm = false
        private val started = mutableListOf<ActivityController<MainActivity>>()

        val server: PassengerApiServer by lazy {
            PassengerApiServer().start()
        }

        /** The marketing tool service's replacement, whose messages the tool's inbox syncs. */
        val marketingTool: MarketingToolServer by lazy {
            MarketingToolServer().start()
        }

        /** The status page service's replacement, which the app reads its incident notices from. */
        val statusPage: StatusPageServer by lazy {
            StatusPageServer().start()
        }

        /** Runs the server, with the base URL pointing at it, before a test class's first App is created. */
        @JvmStatic
        @BeforeClass
        fun startServer() {
            // Other test classes point the property at their own servers.
            System.setProperty(MainScreenKt.BASE_URL_PROPERTY, server.baseUrl)
            // The vehicle positions' database stand-in reads them from the same server.
            System.setProperty(app.security.FirebaseVehiclePositionChangeDetector.DATABASE_URL_PROPERTY, server.baseUrl)
            System.setProperty(StatusPageApiFactory.BASE_URL_PROPERTY, statusPage.baseUrl)
            System.setProperty(marketingadapter.MarketingAdapter.BASE_URL_PROPERTY, marketingTool.baseUrl)
        }

        /** Signs a new user up (the one of [phone]) through the app's own session, then launches MainActivity. */
        fun start(signedIn: Boolean = true, phone: String = PHONE): ActivityController<MainActivity> {
            if (signedIn) signIn(phone)
            // Without a session the app's own start-up calls are answered before the login screen's.
            else if (AccountComponent.instance.sessionStore.accessToken() == null) idle(if (warm) 1000 else 4000).also { warm = true }
            return launch()
        }

        /**
         * Signs the user of [phone] up (with [account] false: a token but no account yet) through the app's own session, until the session has outlived
         * the app's start-up calls (made before anyone is signed in): one answered 401 after the
         * sign-up ends the new session, which is then signed up again. A cold first start is slower.
         */
        fun signIn(phone: String = PHONE, account: Boolean = true) {
            val quiet = if (warm) 2500L else 5000L
            warm = true
            val end = System.currentTimeMillis() + 30_000
            signUp(phone, account)
            var since = System.currentTimeMillis()
            while (System.currentTimeMillis() < end) {
                if (AccountComponent.instance.sessionStore.accessToken() == null) {
                    signUp(phone, account)
                    since = System.currentTimeMillis()
                } else if (System.currentTimeMillis() - since >= quiet) break
                idle(100)
            }
        }

        /** Launches MainActivity, which [close] destroys, once it is [shown]: by default once the workflow host shows its first workflow (two seconds after it is bound). */
        fun launch(shown: (MainActivity) -> Boolean = { runCatching { currentScreen(it) }.isSuccess }): ActivityController<MainActivity> {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup().also { started += it }
            idleUntil { shown(controller.get()) }
            idle(500)
            return controller
        }

        /** Destroys the activities [launch] launched, unless the test did. */
        fun close() {
            started.filterNot { it.get().isDestroyed }.forEach { it.destroy() }
            started.clear()
        }

        /** Signs in with [phone]; with [account] false the user gets a token but no account yet. */
        fun signUp(phone: String = PHONE, account: Boolean = true) = runBlocking {
            val api = UserModule.instance().backendService()
            api.requestPhoneVerification(ApiPhoneVerificationRequest(PHONE_COUNTRY + phone))
            api.requestPhoneVerification(ApiPhoneVerificationRequest(PHONE_COUNTRY + phone, server.verificationCode(PHONE_COUNTRY + phone)))
            AccountComponent.instance.tokenProvider().requestToken(PHONE_COUNTRY, phone)
            if (account) api.signUp(ApiSignUpRequest("Ada", "Lovelace", "ada@example.org", termsAccepted = true))
        }

        /** Books a city ride to [destination] for the signed-in user on the server; its id. */
        fun createRide(destination: ApiLocation = ApiLocation(50.93, 6.98)): String = runBlocking {
            val request = ApiRideRequest("product-city", listOf(ApiZalnoTroRequest("adult")), emptyList(), ApiLocation(50.94, 6.96), destination)
            when (val result = UserModule.instance().backendService().createRide(request)) {
                is ApiResult.Success -> result.value.id
                else -> error("The ride wasn't booked: $result")
            }
        }

        fun idle(millis: Long) {
            val end = System.currentTimeMillis() + millis
            do {
                ShadowLooper.idleMainLooper()
                Thread.sleep(50)
            } while (System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
        }

        /** Idles until [condition] holds, for at most [seconds] (a loaded machine answers slowly). */
        fun idleUntil(seconds: Int = 30, condition: () -> Boolean) {
            val end = System.currentTimeMillis() + seconds * 1000L
            while (!condition() && System.currentTimeMillis() < end) idle(250)
        }

        /** Opens the drawer and selects the entry titled [title], as a tap on it does. */
        fun openEntry(activity: MainActivity, title: String) {
            activity.binding.drawerLayout.openDrawer(GravityCompat.START, false)
            val menu = activity.binding.navigationView.binding.drawerMenu.menu
            val item = (0 until menu.size()).map(menu::getItem).firstOrNull { it.title.toString() == title }
                ?: error("No drawer entry \"$title\"; entries: " + (0 until menu.size()).map { menu.getItem(it).title })
            menu.performIdentifierAction(item.itemId, 0)
            idle(500)
        }

        /**
         * Books on the map as far as its options sheet, as a user does: the map's center is taken as
         * the pickup, the destination's field opens the search, where "Heumarkt" finds the place that
         * is tapped and confirmed; the options sheet the map shows then.
         */
        fun toOptionsSheet(activity: MainActivity, street: String = "Heumarkt", number: String = "1", lat: Double = 50.93, lng: Double = 6.98): OptionsSheet {
            chooseDestination(activity, street, number, lat, lng)
            sheetView<View>(activity, R.id.header) { it.isEnabled }.performClick()
            return optionsSheet(activity)
        }

        /** The options sheet the booking map shows, once it offers [button]. */
        fun optionsSheet(activity: MainActivity, button: String = "Continue"): OptionsSheet {
            sheetView<View>(activity, R.id.options_compose)
            val map = currentScreen(activity) as RideCreationFragment
            val options = OptionsSheet(map, (map.binding.dynamicBottomSheet as DynamicBottomSheet).contentView!!)
            idleUntil { runCatching { options.root().clickable(button) != null }.getOrDefault(false) }
            return options
        }

        /**
         * The first steps of [toOptionsSheet]: the destination's field opens the search, where [street] finds the place
         * that is tapped; the map, once its sheet shows the place (which its header then confirms).
         */
        @OptIn(ExperimentalComposeUiApi::class)
        fun chooseDestination(activity: MainActivity, street: String, number: String, lat: Double, lng: Double): RideCreationFragment {
            val map = toDestinationSearch(activity)
            val search = currentScreen(activity) as SearchFragment
            val places = (PlacesProvider.instance.getPlacesRepository() as PlacesRepositoryImpl).apiClient.client
            shadowOf(places.geocoder).setFromLocation(listOf(Address(Locale.GERMANY).apply {
                setAddressLine(0, "$street $number, Köln"); thoroughfare = street; subThoroughfare = number; locality = "Köln"; latitude = lat; longitude = lng
            }))
            val compose = (search.view as ViewGroup).getChildAt(0) as ViewRootForTest
            compose.semanticsOwner.unmergedRootSemanticsNode.editable()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(street))
            // The query's results replace the lists shown before typing, where a past ride may name the same place.
            fun result() = compose.semanticsOwner.unmergedRootSemanticsNode.takeIf { root -> root.texts().none { it.startsWith("Last rides") } }
                ?.clickable("$street $number, Köln")
            idleUntil { compose.measureAndLayoutForTest(); result() != null }
            result()!!.config[SemanticsActions.OnClick].action!!.invoke()
            sheetView<TextView>(activity, R.id.label) { street in it.text }
            return map
        }

        /**
         * Books a ride on the map as a user does ([toOptionsSheet], Continue, then the payment sheet's
         * [method] and Book ride) and waits for the booking to open the ride's status screen as the
         * active ride; the booked ride's id.
         */
        fun bookOnMap(activity: MainActivity, method: String = "Cash"): String {
            val options = toOptionsSheet(activity)
            val api = UserModule.instance().backendService()
            fun rides() = runBlocking { (api.getRides("current", 1, 50) as ApiResult.Success).value.map { it.id } }
            val before = rides()
            options.tap("Continue")
            val root = sheetRoot(activity, R.id.composeSheetContent)
            idleUntil { root().clickable("Book ride") != null }
            // The payment header opens the methods to pick from, once they have loaded.
            val shown = ShadowDialog.getLatestDialog()
            root().clickables().first { "Book ride" !in it.texts() }.config[SemanticsActions.OnClick].action!!.invoke()
            fun picker() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it !== shown && it.isShowing }
            fun item() = picker()?.listView?.adapter?.let { items -> (0 until items.count).firstOrNull { items.getItem(it).toString() == method } }
            idleUntil { item() != null }
            val picker = picker()!!
            val item = item()!!
            picker.listView.performItemClick(picker.listView.adapter.getView(item, null, picker.listView), item, item.toLong())
            idleUntil { !picker.isShowing && root().clickables().first().texts().firstOrNull() == method }
            root().clickable("Book ride")!!.config[SemanticsActions.OnClick].action!!.invoke()
            idleUntil { runCatching { currentScreen(activity) is RideStatusFragment }.getOrDefault(false) }
            return (rides() - before).single()
        }

        /**
         * Opens the search from the booking map's destination field, as a user does once the map took
         * its center as the pickup and its sheet asks for the destination; the map.
         */
        fun toDestinationSearch(activity: MainActivity): RideCreationFragment {
            val arrival = activity.getString(StringResIds.arrivalLounge)
            fun title() = runCatching { sheetView<TextView>(activity, R.id.title, seconds = 0).text.toString() }.getOrNull()
            idleUntil(10) { title() == arrival }
            // A pickup the map only suggests (its center lay outside the area when the time was asked) waits for the user to confirm it.
            if (title() == activity.getString(StringResIds.departureLounge)) sheetView<View>(activity, R.id.header) { it.isEnabled }.performClick()
            sheetView<TextView>(activity, R.id.title) { it.text.toString() == arrival }
            val map = currentScreen(activity) as RideCreationFragment
            sheetView<View>(activity, R.id.label).performClick()
            idleUntil { runCatching { currentScreen(activity) is SearchFragment }.getOrDefault(false) }
            return map
        }

        /** The view [id] that the booking map's own bottom sheet shows, once it shows it and [ready] holds (waiting up to [seconds]). */
        fun <T : View> sheetView(activity: MainActivity, id: Int, seconds: Int = 30, ready: (T) -> Boolean = { true }): T {
            fun find(): T? = runCatching { ((currentScreen(activity) as RideCreationFragment).binding.dynamicBottomSheet as DynamicBottomSheet).contentView?.findViewById<T>(id) }
                .getOrNull()?.takeIf { it.isShown && ready(it) }
            idleUntil(seconds) { find() != null }
            return find() ?: error("The map's sheet shows no ${activity.resources.getResourceEntryName(id)}: " + visibleTexts(activity))
        }

        /** The composed content [id] of the booking map's sheet: its root as it is at each call, laid out as a drawn window would. */
        @OptIn(ExperimentalComposeUiApi::class)
        fun sheetRoot(activity: MainActivity, id: Int): () -> SemanticsNode {
            val compose = sheetView<ComposeView>(activity, id) { it.getChildAt(0) is ViewRootForTest }.getChildAt(0) as ViewRootForTest
            return { compose.measureAndLayoutForTest(); compose.semanticsOwner.unmergedRootSemanticsNode }
        }

        /** The screen the workflow shows. */
        fun currentScreen(activity: MainActivity): Fragment =
            activity.supportFragmentManager.findFragmentById(R.id.workflow_container)!!.childFragmentManager.fragments.single()

        /** The texts a user sees: visible text views, and the drawer's visible entries when it is open. */
        fun visibleTexts(activity: MainActivity): List<String> {
            val texts = mutableListOf<String>()
            fun walk(view: View) {
                if (view.visibility != View.VISIBLE) return
                if (view is DrawerLayout) {
                    // Only an open drawer is seen.
                    for (i in 0 until view.childCount) {
                        val child = view.getChildAt(i)
                        val isDrawer = (child.layoutParams as? DrawerLayout.LayoutParams)?.gravity?.let { it != 0 } ?: false
                        if (!isDrawer || view.isDrawerOpen(child)) walk(child)
                    }
                    return
                }
                if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
                if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
            }
            walk(activity.binding.root)
            val drawer = activity.binding.drawerLayout
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                val menu = activity.binding.navigationView.binding.drawerMenu.menu
                texts += (0 until menu.size()).map(menu::getItem).filter { it.isVisible }.map { "[menu] ${it.title}" }
            }
            val screen = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.lastOrNull()
            texts += "[screen] " + (screen?.javaClass?.simpleName ?: "none")
            return texts
        }
    }
}

/** The node that takes the click for the composed [text]: the innermost clickable node showing it. */
internal fun SemanticsNode.clickable(text: String): SemanticsNode? =
    if (config.getOrNull(SemanticsActions.OnClick) != null && texts().contains(text)) children.firstNotNullOfOrNull { it.clickable(text) } ?: this
    else children.firstNotNullOfOrNull { it.clickable(text) }

/** The clickable nodes among this node and its children, in order. */
internal fun SemanticsNode.clickables(): List<SemanticsNode> =
    listOfNotNull(takeIf { config.getOrNull(SemanticsActions.OnClick) != null }) + children.flatMap { it.clickables() }

/** The first text field among this node and its children. */
internal fun SemanticsNode.editable(): SemanticsNode? =
    if (config.getOrNull(SemanticsActions.SetText) != null) this else children.firstNotNullOfOrNull { it.editable() }

/** The texts this node and its children compose, in order. */
internal fun SemanticsNode.texts(): List<String> =
    config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }

/** The booking map's options sheet as the map shows it ([StartScreen.toOptionsSheet]): the map and the sheet's view. */
class OptionsSheet(val map: RideCreationFragment, val view: View) {
    /** The sheet's composed content, measured as a drawn window would measure it. */
    @OptIn(ExperimentalComposeUiApi::class)
    fun root(): SemanticsNode {
        val compose = view.findViewById<ComposeView>(R.id.options_compose)!!.getChildAt(0) as ViewRootForTest
        compose.measureAndLayoutForTest()
        return compose.semanticsOwner.unmergedRootSemanticsNode
    }

    /** Taps the sheet's entry that shows [text]. */
    fun tap(text: String) = root().clickable(text)!!.config[SemanticsActions.OnClick].action!!.invoke()
}

/**
 * The composed screen of the workflow, once it is a [screen] showing [text] (waiting up to 30 s);
 * under Robolectric Compose lays the screen out only when asked, so each look lays it out.
 */
@androidx.compose.ui.ExperimentalComposeUiApi
internal fun MainActivity.screenShowing(text: String, screen: Class<*> = Fragment::class.java): SemanticsNode {
    var shown: List<String> = emptyList()
    repeat(120) {
        val current = runCatching { StartScreen.currentScreen(this) }.getOrNull()
        val root = (current?.view as? androidx.compose.ui.platform.ComposeView)?.getChildAt(0) as? androidx.compose.ui.platform.ViewRootForTest
        if (screen.isInstance(current) && root != null) {
            root.measureAndLayoutForTest()
            shown = root.semanticsOwner.unmergedRootSemanticsNode.texts()
            if (text in shown) return root.semanticsOwner.unmergedRootSemanticsNode
        }
        StartScreen.idle(250)
    }
    error("\"$text\" not shown on ${StartScreen.currentScreen(this).javaClass.simpleName}: $shown")
}

/** Taps the composed [text] on the workflow's [screen], once it is enabled. */
@androidx.compose.ui.ExperimentalComposeUiApi
internal fun MainActivity.tap(text: String, screen: Class<*> = Fragment::class.java) {
    var node = screenShowing(text, screen).clickable(text)!!
    repeat(120) { if (node.config.getOrNull(SemanticsProperties.Disabled) != null) { StartScreen.idle(250); node = screenShowing(text, screen).clickable(text)!! } }
    node.config[SemanticsActions.OnClick].action!!.invoke()
}
